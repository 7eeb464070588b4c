/*
 * Shows the public exam fragments in the same tab pager layout as the my-exam screen, built from
 * the public tab, class and tag arrays. Here the tab strip is hidden and no starting tab is
 * chosen.
 */
package com.pelvolix.mlds.business.exam.view;

import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

public class PublicExamFragment extends SimpleFragment implements TabsPagerCallBack {

	private SimpleFragmentPagerAdapter tabAdapter;
	@Override
	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}

	@Override
	protected void initEvent() {
		tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(),
				new SimpleTabBean(preStr(R.string.exam_fragment_class_packname),R.array.exam_public_exam_tabs,
				R.array.exam_public_fragment_class,R.array.exam_public_fragment_tag));
		// Created after tabAdapter is set, so setAdapter returns the built adapter to this pager.
		BaseTabsPager baseTabsPager = new BaseTabsPager(baseView,this);
		baseTabsPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
		// Unlike the my-exam screen, the tab strip stays hidden, so no tab headers are shown.
		baseView.findViewById(R.id.tabs).setVisibility(View.GONE);
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}
}
