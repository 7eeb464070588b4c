/*
 * Shows one tab's course list in a pull-to-refresh list and opens a tapped course. initEvent
 * shares one list and adapter with a CourseListController, which fills them and starts the first
 * load. When the network is available, a tap asks the controller for the course directory, and
 * onSuccess opens the course from that reply. When it isn't, a tap opens the downloaded copy if
 * the controller finds one.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.course.adapter.AllCourseAdapter;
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

public class AllCourseBFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack{
	
	private AllCourseAdapter adapter;
	private PullToRefreshListView rListView;
	private ListView mListView;
	private CourseListController controller;
	/**
	 * Backing list shared by the adapter and the controller; onItemClick reads courses from it by
	 * position.
	 */
	private List<Object> list;
	private BaseLoadRequestHandler requestHandle;
	

	@Override
	protected void initView() {
		rListView=(PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView=rListView.getRefreshableView();
		
	}
	
	@Override
	protected void initEvent() {
		 list=new ArrayList<Object>();
		 adapter=new AllCourseAdapter(getActivity(), list);
		 controller=new CourseListController(this, getFragTag());
		 // Hands the list, adapter and root view to the controller, so the load started on the
		 // next line fills this fragment's rows.
		 controller.setUIDao(list, adapter,baseView);
		 controller.requestListData(controller.getDao());
		 mListView.setOnItemClickListener(this);
		 requestHandle=new BaseLoadRequestHandler(getActivity(), this);
	}
	
	/**
	 * Reloads from the start: the controller refreshes its request data, paging is reset, and
	 * pulling is limited to the top. The widget enters its refreshing state without scrolling the
	 * header into view, and the list jumps to row 0.
	 */
	public void reshListView(){
		controller.updateDao();
		controller.getBaseListView().setStartParams();
		rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		rListView.setRefreshing(false);
		mListView.setSelection(0);
	}

	@Override
	public int getLayout() {
		return R.layout.common_refresh_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list has a refresh header, so item positions are shifted by one
		if(PhoneUtils.isNetworkOk(getActivity())){
			controller.requestScormDir(requestHandle, ((CourseBean) list.get(position-1)).getMy_id());
			// Score and organisation name are passed to CourseDetailActivity through its static
			// fields, so they hold the values of the course tapped last.
			CourseDetailActivity.composite_avg_score=((CourseBean) list.get(position-1)).getComposite_avg_score();
			CourseDetailActivity.pulishOrgName=((CourseBean) list.get(position-1)).getOrgName();
		}else{
			OfflineCourseInfoBean mOfflineCourse=controller.searchOfflineCourse(((CourseBean) list.get(position-1)).getMy_id());
			if(mOfflineCourse!=null){
				Intent intent=new Intent(getActivity(), OfflineCourseListActivity.class);
				intent.putExtra("course_id", mOfflineCourse.getCourse_id());
				intent.putExtra("course_name",mOfflineCourse.getName() );
				// Started from the host activity, so the result for request code 50009 is
				// delivered to the activity, not to this fragment.
				getActivity().startActivityForResult(intent, 50009);
			}else {
				ToastUtils.show(getActivity(), preStr(R.string.common_network_wrong));
			} 
		}
		
	}

	@Override
	public void onSuccess(Map<String, Object> params, String content) {
		ScormCategoryBean mScormCategoryBean=controller.parseScormDir(content);
		if(mScormCategoryBean!=null){
			// Only a client type of exactly "2" opens the course, at index 0. Any other type shows
			// a toast, and a reply that fails to parse shows the request-exception toast.
			if(mScormCategoryBean.getClient_type().equals("2")){
				ActivityUtils.startCourseActivity(getActivity(), mScormCategoryBean,0);
			}else{
				ToastUtils.show(getActivity(),ResourceUtils.getString(R.string.can_view_course_detail));//此课程目录不能观看课程详情
			}
		}else{
			ToastUtils.show(getActivity(),R.string.common_request_exception);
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
		// The cache refresh runs at most once. The flag is set only when the controller reports
		// cached data, so calls made before any cache exists try again.
		if(!refreshCarchData){
			if(controller.getBaseListView().isHasCarchData()){
				refreshCarchData=true;
				controller.getBaseListView().refreshCarchData();
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		controller.saveCacheData();
		super.onDestroy();
	}
	
}
