/*
 * Shows the my-exam tabs in a sliding tab pager. The adapter builds its child fragments from
 * resource arrays of tab titles, fragment class names and tags, with the class names prefixed by a
 * package string. CarchPagerListener receives those fragments so it can react to page changes.
 */
package com.pelvolix.mlds.business.exam.view;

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

public class MyExamFragment extends SimpleFragment implements TabsPagerCallBack {

	private SimpleFragmentPagerAdapter tabAdapter;
	@Override
	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}

	@Override
	protected void initEvent() {
		tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(),
				new SimpleTabBean(preStr(R.string.exam_fragment_class_packname),R.array.exam_my_exam_tabs,
				R.array.exam_my_fragment_class,R.array.exam_my_fragment_tag));
		// tabAdapter is assigned above before this callback is handed to the pager, so from here
		// on setAdapter returns the built adapter rather than null.
		BaseTabsPager baseTabsPager = new BaseTabsPager(baseView,this);
		baseTabsPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
		Bundle bundle = getArguments();
		if(bundle != null){
			// The INDEX argument picks the opening tab and defaults to the first when absent.
			baseTabsPager.setCurrentItem(bundle.getInt("INDEX", 0));
		}
		baseView.findViewById(R.id.tabs).setVisibility(View.VISIBLE);
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}
}
