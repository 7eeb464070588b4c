/*
 * Lists a community's pending members in a pull-to-refresh grid and lets the user accept or reject
 * selected ones in bulk. The host MemberPagerActivity's menu button acts as a select-all toggle
 * whose tag holds the state: 1 means the next press selects all, 2 means it clears all. getAdapter
 * resets that tag to 1 whenever it is called. Accept and reject send the comma-joined IDs of the
 * selected members together with the selected beans, and onSuccess reads those beans back from the
 * callback params and removes them from the list; tag 1 replies carry a tapped member's profile.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.community.adapter.CheckMemberAdapter;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.bean.SchoolmateBean;
import com.pelvolix.mlds.business.community.controller.UserRole;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.gridview.BasePullToRefreshGridView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *小组成员-待验证成员列表视图
 */
public class CheckMemberPagerFragment extends BaseFragment implements ListCallBack,
		LoadRequesHandlerCallBack, AdapterView.OnItemClickListener, View.OnClickListener {
	
	private View baseView;
	private BasePullToRefreshGridView mPullRefreshGridView;
	private CheckMemberAdapter adapter;
	private List list;
	
	private CommunityBean communityBean;//外传的社区数据对象
	private JudgeIdentityBean judgeIdentityBean ;//外传的社区身份对象
	private BaseLoadRequestHandler requestHandle;
	private Button agreeBtn,rejectBtn;
	private LinearLayout optLayout;

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getIntentData();
		baseView = InflaterUtils.inflater(getActivity(),R.layout.community_fragment_member_check);
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Order matters: initView creates requestHandle and finds optLayout before initAdatper
		// passes the handler into the adapter, and initProperty needs judgeIdentityBean and the
		// buttons found by initView.
		initView();
		initAdatper();
		initProperty();
		return baseView;
	}

	private void getIntentData(){
		communityBean = (CommunityBean) getActivity().getIntent().getSerializableExtra("serializeEntity");
		judgeIdentityBean = (JudgeIdentityBean) getActivity().getIntent().getSerializableExtra("judge_identity");
		
		//初始化右上角按钮
		getMenuOpt().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Starts the toggle in the select-all state with a matching label. This runs before the
		// view is inflated, so it relies only on the host activity.
		getMenuOpt().setTag(1);
		getMenuOpt().setText(ResourceUtils.getString(R.string.check_all_community));
	}
	
	private Button getMenuOpt(){
		return ((MemberPagerActivity)getActivity()).getMenuOpt();
	}
	
	private void initView(){
		optLayout = (LinearLayout) baseView.findViewById(R.id.layout_opt);
		requestHandle = new BaseLoadRequestHandler(getActivity(),this);
		agreeBtn = (Button) baseView.findViewById(R.id.btn_agree);
		rejectBtn = (Button) baseView.findViewById(R.id.btn_reject);
		getMenuOpt().setOnClickListener(this);
		agreeBtn.setOnClickListener(this);
		rejectBtn.setOnClickListener(this);
	}
	
	/**
	 * The reject button is shown only when UserRole.isAdmin accepts the identity.
	 */
	private void initProperty(){
		rejectBtn.setVisibility((UserRole.isAdmin(judgeIdentityBean.getIdentity())?
				View.VISIBLE:View.GONE));
		mPullRefreshGridView =new BasePullToRefreshGridView(getActivity(),this,PullToRefreshBase.Mode.BOTH);
		mPullRefreshGridView.getGridView().setOnItemClickListener(this);	
	}
	
	private void initAdatper(){
		list = new ArrayList();
		adapter = new CheckMemberAdapter(getActivity(), list, requestHandle,getMenuOpt(), communityBean);
	}
	
	@Override
	public View getBaseView() {
		return baseView;
	}
	
	@Override
	public void onSuccess(Map<String, Object> params, String data) {
		if(MapUtils.isEmpty(params)){
			return;
		}
		int tag = MapParamsUtils.getTag(params);
		switch (tag) {
		case 1:
			UserInfoController.userInfoCallBack(getActivity(),data);
			break;
		case 2://接受或拒绝 返回
		case 3:
			// The beans attached by agree or reject are removed from list by equality, one at a
			// time, and the grid is then refreshed. An empty or missing list of beans leaves
			// everything unchanged.
			if(!ListUtils.isEmpty(getParamList(params))){
				for (int i = 0; i < getParamList(params).size(); i++) {
					list.remove(getParamList(params).get(i));
				}
				getAdapter().notifyDataSetChanged();
			}
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		requestHandle.sendRequest(RequestTask.getUrl("user/personalInfoDetail"),
				CommunityRequestParams.userInfo(((SchoolmateBean)list.get(position)).getUser_id())
				,MapParamsUtils.callbackTag(1));	
	}
	
	/**
	 * Returns the "obj" entry of the callback params, which holds the beans agree or reject passed
	 * to callbackTag, or null when the map is empty.
	 */
	private List<SchoolmateBean> getParamList(Map<String, Object> params){
		if(MapUtils.isEmpty(params)){
			return null;
		}
		return (List<SchoolmateBean>) params.get("obj");
	}
	
	
	@Override
	public void endParseJson(String data) {
		
	}
	
	@Override
	public void startParseJson(String data) {
		
	}
	
	/**
	 * Besides returning the adapter, keeps the controls in step with the list. The accept/reject
	 * bar is hidden while the list is empty, and the toggle is reset to tag 1. With no items and a
	 * grid already built, the empty prompt shows and the toggle is hidden. Otherwise the toggle
	 * gets the select-all label and is visible only while the activity's pager is not on page 0.
	 */
	@Override
	public ListAdapter getAdapter() {
		optLayout.setVisibility(ListUtils.isEmpty(list)?View.GONE:View.VISIBLE);
		if(ListUtils.isEmpty(list) && mPullRefreshGridView!=null){
			mPullRefreshGridView.getPromptView().displayEmpty();
			getMenuOpt().setTag(1);
			getMenuOpt().setVisibility(View.INVISIBLE);
		}else{
			getMenuOpt().setTag(1);
			getMenuOpt().setText(ResourceUtils.getString(R.string.check_all_community));
			getMenuOpt().setVisibility(View.VISIBLE);
			getMenuOpt().setVisibility((MemberPagerActivity.pager.getPager().getCurrentItem()==0)?
					View.INVISIBLE:View.VISIBLE);
		}
		return adapter;
	}
	
	@Override
	public List getList() {
		return list;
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
		return RequestTask.getUrl("community/auditingList");
	}
	
	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		return CommunityRequestParams.auditingList(params, communityBean.getMy_id());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn://全选拒选事件
			// Tag 1 selects every member and switches the label and tag to the cancel state; tag 2
			// clears them all and switches back. Nothing happens before the adapter exists.
			if(adapter!=null && (Integer)getMenuOpt().getTag()==1){
				setAllSelect(true);
				getMenuOpt().setText(ResourceUtils.getString(R.string.cancel_check_all_community));
				getMenuOpt().setTag(2);
			}else if(adapter!=null && (Integer)getMenuOpt().getTag()==2){
				setAllSelect(false);
				getMenuOpt().setText(ResourceUtils.getString(R.string.check_all_community));
				getMenuOpt().setTag(1);
			}
			break;
		case R.id.btn_agree://接受事件
			if(hasSelection()){
				showDialog(true);
			}
			break;
		case R.id.btn_reject://拒绝事件
			if(hasSelection()){
				showDialog(false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends audit status "1" with the selected IDs, and attaches the selected beans under tag 2 so
	 * onSuccess can remove exactly those rows.
	 */
	private void agree(){
		requestHandle.sendRequest(RequestTask.getUrl("community/audit"),
				CommunityRequestParams.audit(getSelectIds() ,communityBean.getMy_id(), "1")
				,MapParamsUtils.callbackTag(2,getSelectObj()));		
	}
	
	private void reject(){
		requestHandle.sendRequest(RequestTask.getUrl("community/audit"),
				CommunityRequestParams.audit(getSelectIds() ,communityBean.getMy_id(), "2")
				,MapParamsUtils.callbackTag(3,getSelectObj()));	
	}
	
	/**
	 * Guards both actions: when no member is selected, a toast is shown and no dialog opens.
	 */
	private boolean hasSelection(){
		if(getSelectIds().equals("")){
			ToastUtils.show(getActivity(), R.string.empty_select_txt);
			return false;
		}
		return true;
	}
	
	/**
	 * Joins the my_id of each selected member with commas, adding a comma only once the buffer is
	 * non-empty. For example, selected IDs 5 and 9 with an unselected member between them give
	 * "5,9". An empty or null list gives the empty string.
	 */
	private String getSelectIds(){
		StringBuffer buffer = new StringBuffer("");
		if(ListUtils.isEmpty(list)){
			return buffer.toString();
		}else{
			for (int i = 0; i < list.size(); i++) {
				if(buffer.length()==0 && ((SchoolmateBean)list.get(i)).isSelected()){
					buffer.append(((SchoolmateBean)list.get(i)).getMy_id());
				}else if(((SchoolmateBean)list.get(i)).isSelected()){
					buffer.append(","+((SchoolmateBean)list.get(i)).getMy_id());
				}
			}
			return buffer.toString();
		}
	}
	/**
	 * Sets the flag on every bean and redraws; the adapter is notified even when the list is
	 * empty.
	 */
	private void setAllSelect(boolean flag){
		if(!ListUtils.isEmpty(list)){
			for (int i = 0; i < list.size(); i++) {
				((SchoolmateBean)list.get(i)).setSelected(flag);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Collects the selected beans in list order. The result is never null, and it is empty when
	 * nothing is selected.
	 */
	private List<SchoolmateBean> getSelectObj(){
		List<SchoolmateBean> selected = new ArrayList<SchoolmateBean>();
		if(!ListUtils.isEmpty(list)){
			for (int i = 0; i < list.size(); i++) {
				if(((SchoolmateBean)list.get(i)).isSelected()){
					selected.add((SchoolmateBean)list.get(i));
				}
			}
		}
		return selected;
	}
	
	/**
	 * The right button dismisses the popup and then sends agree or reject, reading the selection
	 * at that moment; the left button only dismisses.
	 */
	protected void showDialog(final boolean isAgree) {
		final CenterPopupWindow pw = new CenterPopupWindow(getActivity(), true);
		pw.showPopup(pw.getContentView());
		pw.setContentLines(1);
		pw.getTitle().setText(
				ResourceUtils.getString(R.string.common_center_popup_title_txt));
		pw.getContent().setText(isAgree?
				ResourceUtils.getString(R.string.agree_community_dialog_txt):
					ResourceUtils.getString(R.string.reject_community_dialog_txt));
		pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				if(isAgree){
					agree();
				}else{
					reject();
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
}
