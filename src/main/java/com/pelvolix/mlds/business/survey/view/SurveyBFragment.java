/*
 * One survey-list tab. initEvent reads the tab tag from the arguments and builds the list, adapter
 * and SurveyController around a single shared list. loadData and onResume ask the controller for
 * data, and onDestroy has it save the cache. A row tap sends the row's id to the shared
 * SurveyDetailTwoController. The isPaused flag, set in onPause, makes onResume reload after the
 * user comes back from another screen.
 */
package com.pelvolix.mlds.business.survey.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.survey.adapter.SurveyAdapter;
import com.pelvolix.mlds.business.survey.bean.SurveyBean;
import com.pelvolix.mlds.business.survey.controller.SurveyController;
import com.pelvolix.mlds.business.survey.controller.SurveyDetailTwoController;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷列表（一个 tab），tag 决定请求哪一类问卷；点击条目请求问卷简介后进入问卷详情
 */
public class SurveyBFragment extends SimpleFragment implements AdapterView.OnItemClickListener {

	/**
	 * True between onPause and the next onResume.
	 */
	private boolean isPaused;// 离开过本界面，回来时刷新
	private PullToRefreshListView rListView;
	private ListView mListView;
	private List<Object> list;
	private ListAdapter adapter;
	private SurveyController controller;

	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
		mListView.setDividerHeight(DisplayUtils.dip2px(getContext(), 5.0f));
	}

	@Override
	protected void initEvent() {
		// This list goes by reference to both the adapter and the controller, and onItemClick
		// reads from the same instance.
		list = new ArrayList<Object>();
		Bundle extras = getArguments();
		if (extras != null) {
			String tag = extras.getString("TAG");
			// Without a non-empty TAG argument, the inherited tag is kept and the controller is
			// built with it.
			if (!TextUtils.isEmpty(tag)) {
				setFragTag(tag);
			}
		}
		adapter = new SurveyAdapter(getActivity(), list);
		controller = new SurveyController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void loadData() {
		// Returns without a request while initEvent has not yet created the controller.
		if (controller == null) {
			return;
		}
		super.loadData();
		controller.requestList(controller.getDao());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表有一个下拉头，所以 position - 1
		SurveyBean bean = (SurveyBean) list.get(position - 1);
		SurveyDetailTwoController.singleInstance().startRequest(getActivity(), bean.getMy_id());
	}

	public List<Object> getList() {
		return list;
	}

	@Override
	public void refreshCarchData() {
		// The inherited refreshCarchData flag is set before refreshing, so later calls skip while
		// it stays true; a missing list view or an empty cache also skips.
		if (!refreshCarchData && controller.getBaseListView() != null
				&& controller.getBaseListView().isHasCarchData()) {
			refreshCarchData = true;
			controller.getBaseListView().refreshCarchData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 答完问卷返回后刷新列表，问卷会换到对应的 tab
		if (isPaused && controller != null && getIsLoad()) {
			controller.requestList(controller.getDao());
		}
		isPaused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	public void onDestroy() {
		// The cache is saved before super.onDestroy, while the controller still holds the list.
		if (controller != null) {
			controller.saveCacheData();
		}
		super.onDestroy();
	}
}
