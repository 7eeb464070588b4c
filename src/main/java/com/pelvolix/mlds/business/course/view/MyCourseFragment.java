/*
 * Hosts the my-courses tabs. A pager adapter is built from resource arrays of tab titles, fragment
 * classes and tags under a package name, then handed to a BaseTabsPager through setAdapter. A
 * CarchPagerListener over the adapter's fragments watches page changes.
 */
package com.pelvolix.mlds.business.course.view;

import android.os.Bundle;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

/** 
 * [我的课程]
 *  
 */
public class MyCourseFragment extends SimpleFragment implements TabsPagerCallBack{
	private SimpleFragmentPagerAdapter tabAdapter;

	@Override
	protected void initEvent() {
		// Built first, because setAdapter returns this field to the pager created next with this
		// fragment as its callback.
		tabAdapter =new SimpleFragmentPagerAdapter(getChildFragmentManager(), new SimpleTabBean(preStr(R.string.course_fragment_class_packname),R.array.course_my_course_tabs,R.array.course_my_fragment_class,R.array.course_my_fragment_tag));
		BaseTabsPager tabsPager =new BaseTabsPager(baseView, this);
		tabsPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
		Bundle bundle=getArguments();
		if (null!=bundle) {
			// An INDEX argument picks the first tab shown; without arguments, or without that key,
			// tab 0 opens.
			tabsPager.setCurrentItem(bundle.getInt("INDEX",0));
		}else{
			tabsPager.setCurrentItem(0);
		}
		baseView.findViewById(R.id.tabs).setVisibility(View.VISIBLE);
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	@Override
	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}
}
