/*
 * Shows a pull-to-refresh list of exams and opens the detail screen for a tapped row. initEvent
 * builds the shared list, an adapter over it and an ExamController keyed by the fragment tag. The
 * controller's dao receives that same list, adapter and root view, so loading fills the list the
 * adapter displays. A tap stores the row's nature and asks the controller for the exam detail;
 * onSuccess reads that nature to mark the parsed detail SIMULATE or FORMAL before starting
 * ExamDetailActivity.
 */
package com.pelvolix.mlds.business.exam.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.exam.adapter.BaseExampAdapter;
import com.pelvolix.mlds.business.exam.bean.ExamBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.controller.ExamController;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamBFragment extends SimpleFragment implements
		OnItemClickListener, LoadRequesHandlerCallBack {

	private boolean isFirst = true;// the first onResume skips the reload
	private String nature;
	private PullToRefreshListView rListView;
	private ExamController controller;
	private ListAdapter adapter;
	private ListView mListView;
	private List<Object> list;
	private SimpleFragmentDao dao;
	private BaseLoadRequestHandler requestHandle;

	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
		mListView.setDividerHeight(DisplayUtils.dip2px(getContext(), 5.0f));
	}

	@Override
	protected void initEvent() {
		list = new ArrayList<Object>();
		Bundle extras = getArguments();
		if (extras != null) {
			String tag = extras.getString("TAG");
			if (!TextUtils.isEmpty(tag)) {
				// When the TAG argument is present and non-empty it replaces the fragment tag
				// before that tag reaches the adapter and controller below.
				setFragTag(tag);
			}
		}
		adapter = new BaseExampAdapter(getActivity(), list, getFragTag());
		// Must follow the adapter construction, because the dao is handed this adapter and list;
		// calling it earlier would give the dao a null adapter.
		setFragmentDao();
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);

	}

	public void setFragmentDao() {
		controller = new ExamController(this, getFragTag());
		dao = controller.getSimpleFragmentDao();
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}

	@Override
	public void loadData() {
		// loadData can run before initEvent has created the controller; in that case nothing is
		// requested.
		if (controller == null) {
			return;
		}
		super.loadData();
		controller.requestExam(dao);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list has a header row, hence position - 1
		nature = ((ExamBean) list.get(position - 1)).getNature();
		controller.requestExamDetailByNature(requestHandle,
				((ExamBean) list.get(position - 1)).getMy_id(), nature);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		ExamDetailBean bean;
		// nature holds the value from the last tapped row, so this callback depends on onItemClick
		// having run first; "3" is sent on as SIMULATE and any other value as FORMAL.
		if (nature.equals("3")) {
			bean = controller.parseDetailBean(result);
			if (bean == null) {
				ToastUtils.show(this.getActivity(),
						R.string.common_request_exception);
				return;
			}
			bean.setExam_type("SIMULATE");
			// The answer arrives after the request, so the activity may already be gone or
			// finishing; in that case the detail screen is not started.
			if (getActivity() != null && !getActivity().isFinishing()) {
				ActivityUtils.startExamActivity(getActivity(), bean,
						ExamDetailActivity.class);
			}

		} else {
			bean = controller.parseDetailBean(result);
			if (bean == null) {
				ToastUtils.show(this.getActivity(),
						R.string.common_request_exception);
				return;
			}
			bean.setExam_type("FORMAL");
			if (getActivity() != null && !getActivity().isFinishing()) {
				ActivityUtils.startExamActivity(getActivity(), bean,
						ExamDetailActivity.class);
			}

		}
	}

	public List<Object> getList() {
		return list;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onDestroy() {
		// Persists the controller's cached list data before the fragment is torn down.
		controller.saveCacheData();
		super.onDestroy();
	}

	@Override
	public void refreshCarchData() {
		// The refresh runs only while the refreshCarchData flag is unset and the controller's list
		// view reports cached data; setting the flag makes repeated calls skip it.
		if (!refreshCarchData && controller.getBaseListView().isHasCarchData()) {
			refreshCarchData = true;
			controller.getBaseListView().refreshCarchData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (controller != null && dao != null) {
			if (isFirst) {
				isFirst = false;
			} else {
				// Every resume after the first requests the exam list again through the same dao.
				controller.requestExam(dao);
			}
		}
	}

}
