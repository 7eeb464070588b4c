/*
 * Builds a tab pager for simulated exams from array resources that list the tab titles, fragment
 * class names and tags under a package prefix string. It then hides the tab strip, so only the
 * pages show.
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

public class SimuExamFragment extends SimpleFragment implements TabsPagerCallBack {
	private SimpleFragmentPagerAdapter tabAdapter;

	@Override
	protected void initEvent() {
		tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(),
				new SimpleTabBean(preStr(R.string.exam_fragment_class_packname),
						R.array.exam_simu_exam_tabs,
						R.array.exam_simu_fragment_class, R.array.exam_simu_fragment_tag));
		// tabAdapter is built first because setAdapter returns it; the page listener gets the
		// adapter's fragment list.
		new BaseTabsPager(baseView, this).setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));

		//简版
		View tab_indicator_tabs_view = baseView.findViewById(R.id.tabs);
		// Only the tab strip is hidden; the pager and its pages stay.
		tab_indicator_tabs_view.setVisibility(View.GONE);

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
