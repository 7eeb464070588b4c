/*
 * Shows the user's enrolled courses in a pull-to-refresh list. A CourseListController runs the
 * list's loading, paging and caching and shares the fragment's list and adapter. Tapping a course
 * first checks its release status. With a network, the tap requests the course directory, whose
 * reply arrives in onSuccess and opens the course screen; without one, it opens the course's
 * offline copy. A static isRefresh flag lets other screens ask for a reload on the next resume,
 * and the cache is saved when the fragment is destroyed.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.adapter.MyCourseAdapter;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * [我的课程]
 *  
 */
public class MyCourseBFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
	/**
	 * Set outside this class; onResume clears it and restarts the list from the first page.
	 */
	public static boolean isRefresh;
	private ListView mListView;
	private PullToRefreshListView rListView;
	private List<Object> list;
	private MyCourseAdapter adapter;
	private BaseLoadRequestHandler requestHandle;
	private CourseListController controller;

	@Override
	protected void initView() {
		// initEvent attaches the item listener to mListView, so this lookup must run before it.
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		// The controller receives this list and adapter and fills them, so getList and getAdapter
		// expose the same data the controller loads.
		list = new ArrayList<>();
		adapter = new MyCourseAdapter(getActivity(), list, getFragTag());
		controller = new CourseListController(this,getFragTag());
		controller.setUIDao(list, adapter, baseView);
		controller.requestListData(controller.getDao());

		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isRefresh) {
			isRefresh = false;
			// Resets paging, then starts a pull-from-start refresh and scrolls back to the top.
			controller.getBaseListView().setStartParams();
			rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			rListView.setRefreshing(false);
			mListView.setSelection(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions are one ahead of list indexes, so position 1 reads the first course.
		String release_status = ((CourseBean) list.get(position - 1)).getRelease_status();
		if (release_status.equals("3")) {// {3下架}
			ToastUtils.show(getActivity(), preStr(R.string.course_fragment_xiajia_course_hint));
		} else if (release_status.equals("2")) {
			ToastUtils.show(getActivity(), "当前课程不可学习");
		} else if (PhoneUtils.isNetworkOk(getActivity())) {
			controller.requestScormDir(requestHandle,((CourseBean) list.get(position - 1)).getMy_id());
			// The course's score and publishing organisation are stored in static fields on
			// CourseDetailActivity before that screen is opened.
			CourseDetailActivity.composite_avg_score=((CourseBean) list.get(position - 1)).getComposite_avg_score();//记录课程评分
			CourseDetailActivity.pulishOrgName=((CourseBean) list.get(position - 1)).getOrgName();//记录课程发布机构名称
		} else {
			OfflineCourseInfoBean bean = controller.searchOfflineCourse(((CourseBean) list.get(position - 1)).getMy_id());
			if (null != bean) {
				Intent intent = new Intent(getActivity(), OfflineCourseListActivity.class);
				intent.putExtra("course_id", bean.getCourse_id());
				intent.putExtra("course_name", bean.getName());
				// The host activity starts the offline screen with request code 50009, so the
				// activity's onActivityResult receives the result rather than this fragment.
				getActivity().startActivityForResult(intent, 50009);
			} else {
				ToastUtils.show(getActivity(), preStr(R.string.common_network_wrong));
			}
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		ScormCategoryBean categoryBean = controller.parseScormDir(result);
		if(null != categoryBean){
			// Only client type "2" opens the course, at index 0; other types show the cannot-view
			// hint, and a failed parse shows the request-exception hint.
			if(categoryBean.getClient_type().equals("2")){
				ActivityUtils.startCourseActivity(getActivity(), categoryBean, 0);
			}else{
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.can_view_course_detail));
			}
		}else{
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
	public void refreshCarchData() {
		// refreshCarchData is an inherited flag; once it is set, later calls are skipped, so the
		// cache marker is refreshed only once and only when cached data exists.
		if (!refreshCarchData && controller.getBaseListView().isHasCarchData()) {
			refreshCarchData = true;
			controller.getBaseListView().refreshCarchData();// 刷新缓存标记
		}
	}

	@Override
	public void onDestroy() {
		// Cached list data is saved before the base class tears the fragment down.
		controller.saveCacheData();
		super.onDestroy();
	}

	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

}
