/*
 * Survey home screen with one tab per entry of survey_tabs. SimpleFragmentPagerAdapter is built
 * from three parallel resource arrays (titles, fragment class names, fragment tags) plus a
 * package-name string. BaseTabsPager then receives that adapter through setAdapter, and
 * CarchPagerListener gets the same fragment list for page changes.
 */
package com.pelvolix.mlds.business.survey.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 问卷调查：待参与 / 已参与 / 已结束 三个 tab，每个 tab 是一个 SurveyBFragment
 */
public class SurveyActivity extends SimpleActivity implements TabsPagerCallBack {

	private SimpleFragmentPagerAdapter tabAdapter;

	@Override
	public int getLayout() {
		return R.layout.survey_activity_main;
	}

	@Override
	protected void initEvent() {
		TitleView titleView = (TitleView) findViewById(R.id.title_bar_layout);
		// The built-in title is used when the inherited titleShowName is empty.
		titleView.setTitleAndBackEvent(StringUtils.isEmpty(titleShowName)
				? preStr(R.string.survey_title) : titleShowName);

		// tabAdapter is assigned before BaseTabsPager is built; setAdapter returns this field,
		// which is null until this line runs.
		tabAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(),
				new SimpleTabBean(preStr(R.string.survey_fragment_class_packname),
						R.array.survey_tabs, R.array.survey_fragment_class,
						R.array.survey_fragment_tag));
		new BaseTabsPager(baseView, this).setOnPageChangeListener(
				new CarchPagerListener(tabAdapter.getFragments()));
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	@Override
	public SimpleControllerImpl getController() {
		// This screen makes no requests of its own; each tab fragment runs its own controller.
		return null;
	}
}
