/*
 * Shows a community's member list in a pull-to-refresh grid, with a button to close or leave the
 * community. Setup reads the community, identity, manage flag and class ID from the host
 * activity's intent, then builds the adapter, the button and the grid; the grid drives loading
 * through the ListCallBack methods (URL, params, parse class, list, adapter). Each request sent
 * through requestHandle carries a numeric tag that onSuccess switches on: 1 for a tapped member's
 * profile, 2 for closing, 3 for leaving. The button's tag, set in closeBtnProperty, decides which
 * dialog, request and success toast are used.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.community.adapter.AllMemberAdapter;
import com.pelvolix.mlds.business.community.base.BaseCommunityFragment;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.bean.SchoolmateBean;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.gridview.BasePullToRefreshGridView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小组成员-全部成员列表视图
 *
 */
public class AllMemberPagerFragment extends BaseFragment implements ListCallBack,
		LoadRequesHandlerCallBack, AdapterView.OnItemClickListener, View.OnClickListener{

	private View baseView;
	private BasePullToRefreshGridView mPullRefreshGridView;
	private AllMemberAdapter adapter;
	private List list;
	
	private CommunityBean communityBean;//外传的社区数据对象
	private JudgeIdentityBean judgeIdentityBean ;//外传的社区身份对象
	private String classID;
	private boolean isManage;
	private Button optBtn;
	private BaseLoadRequestHandler requestHandle;
	
	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Intent data is read first because initAdatper and initProperty use communityBean,
		// judgeIdentityBean and isManage. The view is inflated before super.onCreateView, so
		// getBaseView already returns it.
		getIntentData();
		baseView = InflaterUtils.inflater(getActivity(),R.layout.community_fragment_member_all);
		super.onCreateView(inflater, container, savedInstanceState);
		initAdatper();
		initProperty();
		return baseView;
	}

	private void getIntentData(){
		communityBean = (CommunityBean) getActivity().getIntent().getSerializableExtra("serializeEntity");
		judgeIdentityBean = (JudgeIdentityBean) getActivity().getIntent().getSerializableExtra("judge_identity");
		isManage = getActivity().getIntent().getBooleanExtra("isManage", false);
		classID =getActivity().getIntent().getStringExtra("classID");
	}
	
	
	
	private void initProperty(){
		optBtn = (Button) baseView.findViewById(R.id.btn_close);
		optBtn.setOnClickListener(this);
		closeBtnProperty();
		mPullRefreshGridView =new BasePullToRefreshGridView(getActivity(),this,PullToRefreshBase.Mode.BOTH);
		requestHandle = new BaseLoadRequestHandler(getActivity(),this);
		
		mPullRefreshGridView.getGridView().setOnItemClickListener(this);	
	}
	
	/**
	 * Picks the button's role. It is hidden when is_company is "0". Otherwise, for community_type
	 * "1", identity "2" gives the close label with tag 2 and identity "1" gives the exit label
	 * with tag 1; every other combination hides the button.
	 */
	private void closeBtnProperty(){
		if(judgeIdentityBean.getIs_company().equals("0")){
			optBtn.setVisibility(View.GONE);
		}else{
			if(!StringUtils.isEmpty(communityBean.getCommunity_type()) && communityBean.getCommunity_type().equals("1") && judgeIdentityBean.getIdentity().equals("2")){
				optBtn.setVisibility(View.VISIBLE);
				optBtn.setText(ResourceUtils.getString(R.string.colse_community));
				optBtn.setTag(2);
			}else if(!StringUtils.isEmpty(communityBean.getCommunity_type()) && communityBean.getCommunity_type().equals("1")  && judgeIdentityBean.getIdentity().equals("1")){
				optBtn.setVisibility(View.VISIBLE);
				optBtn.setText(ResourceUtils.getString(R.string.exit_community));
				optBtn.setTag(1);
			}else{
				optBtn.setVisibility(View.GONE);
			}
		}	
	}
	
	private void initAdatper(){
		list = new ArrayList();
		adapter = new AllMemberAdapter(getActivity(), list, communityBean);
		adapter.setManage(isManage);
	}
	
	@Override
	public View getBaseView() {
		return baseView;
	}
	
	
	@Override
	public void endParseJson(String data) {
		if(list!=null){
			Log.d("huangjun", "list.size = "+list.size());
		}
	}
	
	@Override
	public void startParseJson(String data) {
		
	}
	
	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}
	
	@Override
	public List getList() {
		return list;
	}
	
	
	@Override
	public void onSuccess(Map<String, Object> params, String data) {
		if(MapUtils.isEmpty(params)){
			return;
		}
		// Tag 1 hands a member profile to UserInfoController. Tags 2 and 3 both set the shared
		// refresh flag, show a toast chosen by the button's tag (2 gives the close message), and
		// finish both CommunityTalkActivity and the current activity.
		int tag = MapParamsUtils.getTag(params);
		switch (tag) {
		case 1:
			UserInfoController.userInfoCallBack(getActivity(),data);
			break;
		case 2:
		case 3:
			BaseCommunityFragment.refresh = true;
			ToastUtils.show(getActivity(), 
					(((Integer)optBtn.getTag()==2)?R.string.colse_community_dialog_success:R.string.exit_community_dialog_success));
			CommunityTalkActivity.context.finish();
			ActivityUtils.finishActivity(getActivity());
			break;
		}
	}
	
	@Override
	public List loadLocalCache() {
		return null;
	}
	
	
	@Override
	public Class<?> parseClass() {
		return SchoolmateBean.class;
	}
	
	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("train/class/classUserList");
	}
	
	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// The type parameter is "1" in manage mode and "0" otherwise. The map, with class_id
		// added, is then passed on with the community's my_id to build the member-list request.
		if(isManage){
			params.put("type", "1");
		}else{
			params.put("type", "0");
		}
		params.put("class_id", classID);
		return CommunityRequestParams.memberList(params, communityBean.getMy_id());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the grid position directly as an index into list, then requests that member's
		// profile with tag 1 so onSuccess routes the reply to UserInfoController.
		requestHandle.sendRequest(RequestTask.getUrl("user/personalInfoDetail"),
				CommunityRequestParams.userInfo(((SchoolmateBean)list.get(position)).getUser_id())
				,MapParamsUtils.callbackTag(1));
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close://关闭小组或退出小组
			// Tag 2 on the button selects the close dialog; any other tag, such as 1, selects the
			// exit dialog.
			showDialog(((Integer)optBtn.getTag()==2));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Nothing is sent until the right button is pressed. It dismisses the popup and then sends the
	 * close or exit request; the left button only dismisses.
	 */
	protected void showDialog(final boolean isColse) {
		final CenterPopupWindow pw = new CenterPopupWindow(getActivity(), true);
		pw.showPopup(pw.getContentView());
		pw.setContentLines(1);
		pw.getTitle().setText(
				ResourceUtils.getString(R.string.common_center_popup_title_txt));
		pw.getContent().setText((isColse?
				ResourceUtils.getString(R.string.colse_community_dialog_txt):
					ResourceUtils.getString(R.string.exit_community_dialog_txt)));
		pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				if(isColse){
					colseCommunity();
				}else{
					exitCommunity();
				}
			}
		});
		pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}
	
	
	/**
	 * Sent with tag 2 and handled in onSuccess together with exitCommunity's tag 3.
	 */
	private void colseCommunity(){
		requestHandle.sendRequest(RequestTask.getUrl("community/closeCommunity"),
				CommunityRequestParams.closeCommunity(communityBean.getMy_id())
				,MapParamsUtils.callbackTag(2));		
	}

	private void exitCommunity(){
		requestHandle.sendRequest(RequestTask.getUrl("community/exitCommunity"),
				CommunityRequestParams.exitCommunity(communityBean.getMy_id())
				,MapParamsUtils.callbackTag(3));
	}
}
