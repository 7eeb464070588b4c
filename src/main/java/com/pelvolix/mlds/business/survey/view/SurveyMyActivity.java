/*
 * "My surveys" screen with one tab per entry of survey_my_tabs. It uses the same layout and pager
 * wiring as the survey home screen but reads a different set of three parallel arrays for titles,
 * fragment classes and tags. The adapter built here is handed to BaseTabsPager through setAdapter,
 * and its fragment list goes to CarchPagerListener.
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
 * 我的问卷：未完成 / 已完成 两个 tab，每个 tab 是一个 SurveyBFragment
 */
public class SurveyMyActivity extends SimpleActivity implements TabsPagerCallBack {

	private SimpleFragmentPagerAdapter tabAdapter;

	@Override
	public int getLayout() {
		return R.layout.survey_activity_main;
	}

	@Override
	protected void initEvent() {
		TitleView titleView = (TitleView) findViewById(R.id.title_bar_layout);
		// Uses the built-in "my surveys" title when the inherited titleShowName is empty.
		titleView.setTitleAndBackEvent(StringUtils.isEmpty(titleShowName)
				? preStr(R.string.survey_my_title) : titleShowName);

		// The three arrays must match in length and order, since each index describes one tab; the
		// field is set before the pager is built because setAdapter returns it.
		tabAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(),
				new SimpleTabBean(preStr(R.string.survey_fragment_class_packname),
						R.array.survey_my_tabs, R.array.survey_my_fragment_class,
						R.array.survey_my_fragment_tag));
		new BaseTabsPager(baseView, this).setOnPageChangeListener(
				new CarchPagerListener(tabAdapter.getFragments()));
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	@Override
	public SimpleControllerImpl getController() {
		// Each tab fragment issues its own requests, so this screen has no controller.
		return null;
	}
}
