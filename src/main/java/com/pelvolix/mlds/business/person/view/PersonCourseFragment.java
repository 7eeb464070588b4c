/*
 * Shows the user's course list in a pull-to-refresh list and opens a tapped course. initEvent
 * builds the shared list and adapter and hands both to CourseListController, which loads and
 * caches the data. It also registers a broadcast receiver for course progress updates. A tap
 * either requests the course's SCORM directory online, with the reply arriving in onSuccess, or
 * falls back to an offline copy when the network is down. Broadcasts patch the matching CourseBean
 * in place and refresh the adapter through handler, and onDestroy saves the cache and unregisters
 * the receiver.
 */
package com.pelvolix.mlds.business.person.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.newhome.adapter.NewMyCourseAdapter;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonCourseFragment extends SimpleFragment implements
		AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
	private UpdateStatusReceiver receiver;
	/**
	 * Bound to the looper of the thread that creates the fragment, so every Runnable posted here
	 * runs on that thread, in posting order.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	private PullToRefreshListView rListView;
	private NewMyCourseAdapter adapter;
	/**
	 * Shared by reference with the adapter and the controller, which fill it; onItemClick and
	 * updateStatus read this same instance, so it must not be replaced after initEvent.
	 */
	private List<Object> list;
	private CourseListController controller;
	private BaseLoadRequestHandler requestHandle;
	private ListView mListView;

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		list = new ArrayList<>();
		adapter = new NewMyCourseAdapter(getContext(), list);
		controller = new CourseListController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);
		// Data is requested only after setUIDao, since the controller writes into the list and
		// adapter it was given.
		controller.requestListData(controller.getDao());
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		initReceiver();
	}

	private void initReceiver() {
		receiver = new UpdateStatusReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("TO_UPDATE_COURSE");
		// Registered on the host activity rather than the fragment, so onDestroy has to unregister
		// it through getActivity() as well.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions run one ahead of list indices, so position 1 is list index 0.
		int pos = position - 1;
		String release_status = ((CourseBean) list.get(pos)).getRelease_status();
		// Statuses "3" and "2" only show a toast; any other status goes on to the network check.
		if (release_status.equals("3")) {
			ToastUtils.show(getActivity(), preStr(R.string.course_fragment_xiajia_course_hint));
		} else if (release_status.equals("2")){
			ToastUtils.show(getActivity(), "当前课程不可学习");
		}else if (PhoneUtils.isNetworkOk(getActivity())) {
			// Online, the course opens asynchronously: requestHandle delivers the reply to
			// onSuccess.
			controller.requestScormDir(requestHandle, ((CourseBean) list.get(pos)).getMy_id());
		} else {
			// Offline, the course opens only if a local copy with this my_id exists, and the
			// offline list is started for a result on the host activity.
			OfflineCourseInfoBean offlineCourseInfo = controller
					.searchOfflineCourse(((CourseBean) list.get(pos)).getMy_id());
			if (offlineCourseInfo != null) {
				Intent intent = new Intent(getActivity(),
						OfflineCourseListActivity.class);
				intent.putExtra("course_id", offlineCourseInfo.getCourse_id());
				intent.putExtra("course_name", offlineCourseInfo.getName());
				getActivity().startActivityForResult(intent, OfflineCourseListActivity.CARCHCOURSECODE);
			} else {
				ToastUtils.show(getActivity(),preStr(R.string.common_network_wrong));
			}
		}
	}

	@Override
	public void onSuccess(Map<String, Object> map, String content) {
		// content is the SCORM directory reply; a null parse result means it could not be read and
		// only an error toast is shown.
		ScormCategoryBean bean = controller.parseScormDir(content);
		if (bean != null) {
			// Only client type "2" opens the course activity, starting at index 0; any other type
			// shows a hint instead.
			if (bean.getClient_type().equals("2")) {
				ActivityUtils.startCourseActivity(getActivity(), bean, 0);
			} else {
				ToastUtils.show(getActivity(),
						ResourceUtils.getString(R.string.can_view_course_detail));
			}
		} else {
			ToastUtils.show(getActivity(), R.string.common_request_exception);
		}
	}

	public List<Object> getList() {
		return list;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	public void refreshCarchData() {
		// Runs the cached-data refresh at most once while refreshCarchData stays true. The flag is
		// set only when cache data exists, so a call with no cache leaves it false and a later
		// call tries again.
		if (!refreshCarchData) {
			if (controller.getBaseListView().isHasCarchData()) {
				refreshCarchData = true;
				controller.getBaseListView().refreshCarchData();
			}
		}
	}

	@Override
	public void onDestroy() {
		// The cache is saved before teardown, while the controller still holds the list.
		controller.saveCacheData();
		// receiver stays null if initEvent never ran.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	public void reshListView() {
		// Resets the controller's paging to its start, then sets pull-from-start mode, calls
		// setRefreshing with its scroll flag false and jumps to the top row.
		controller.getBaseListView().setStartParams();
		rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rListView.setRefreshing(false);
		mListView.setSelection(0);
	}

	private class UpdateStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			final String id = intent.getStringExtra("id");
			// Missing extras give progress 0 and null strings, which updateStatus stores as they
			// are.
			final int progress = intent.getIntExtra("progress", 0);
			final String examStatus = intent.getStringExtra("examStatus");
			final String finishStatus = intent.getStringExtra("finish_status");
			// The list scan and the adapter refresh both run through handler, on the thread that
			// also fills the list.
			handler.post(new Runnable() {
				@Override
				public void run() {
					updateStatus(id, progress, examStatus, finishStatus);
				}
			});
		}

	}

	@SuppressWarnings("unchecked")
	private void updateStatus(String id, int progress, String examStatus,
			String finishStatus) {
		// There is nothing to match against when the list is empty or the broadcast carried no id.
		if (ListUtils.isEmpty(list) || TextUtils.isEmpty(id)) {
			return;
		}
		// Assumes every entry is a CourseBean, and only the first course with a matching my_id is
		// updated. For example, id "42" sets progress and finish status on that course, and sets
		// exam status only if it has an exam_id.
		for (CourseBean course : (List<CourseBean>) (List) list) {
			if (course.getMy_id().equals(id)) {
				course.setProgress(progress);
				course.setFinish_status(finishStatus);
				if (!TextUtils.isEmpty(course.getExam_id())) {
					course.setExam_status(examStatus);
				}
				break;
			}
		}
		// Posted again, so the redraw runs as a separate message after the current one.
		handler.post(new Runnable() {

			@Override
			public void run() {
				adapter.notifyDataSetChanged();				
			}
		});
	}
}
