/*
 * Shows one training class passed in as the "train_class_detail" intent extra, with guide,
 * schedule and train-list tabs that a radio group switches through RadioGroupFragmentManager. The
 * action bar offers back navigation, a share dialog and a class group icon, and the rest of the
 * screen can open the class community, the classmate list and a talk composer. A single sign
 * button drives participation: while train_flag is 0 it posts trainConfirm, otherwise it opens a
 * QR scanner whose result, in onActivityResult, posts a sign request tagged 2 that success()
 * handles. initEvent must load the intent data before initUi, and initSignIn must create
 * requestHandler before any scan result arrives.
 */
package com.pelvolix.mlds.business.train.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;
import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.view.ClassmateListActivity;
import com.pelvolix.mlds.business.community.view.CommunityByDynamicTalkActivity;
import com.pelvolix.mlds.business.community.view.CommunityByDynamicTalkFragment;
import com.pelvolix.mlds.business.community.view.SendTalkActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainDownControl;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;

import java.util.HashMap;
import java.util.Map;

/**
 * Tab fragments are created lazily and kept in fields, so a tab that is switched away from and
 * back to reuses the same fragment instance.
 */
public class TrainDetailTabActivity extends SimpleActivity implements View.OnClickListener {

	/**
	 * Visible only when the class has a non-empty community id.
	 */
	private ImageView classGroupLayout;
	private Fragment guideFragment;

	private ImageView edit;
	/**
	 * When this fragment is non-null and added, onClick starts the talk composer through it, so
	 * the fragment receives the result for request code 20.
	 */
	private Fragment classmateFragment;

	private ImageView friend;

	private TrainDownControl trainDownControl;

	private RadioGroupFragmentManager manager;
	private ScheduleTabFragment scheduleFragment;
	private RadioGroup mRgHost;
	private Fragment trainListFragment;
	/**
	 * The last fragment chosen by the radio group; the keyboard listener checks its type.
	 */
	private Fragment currentFragment;
	private Fragment questionnaireFragment;
	private int checkedTabId = 0;

	/**
	 * Created in initSignIn and used by onActivityResult to post the sign request, so initSignIn
	 * must have run first.
	 */
	private BaseLoadRequestHandler requestHandler;

	private TrainClassDetail classDetailBean;
	private TextView sendBtn;

	/**
	 * Rebuilt from classDetailBean each time the class group or classmate list is opened; null
	 * until one of those builders runs.
	 */
	public CommunityBean communityBean;
	private JudgeIdentityBean judgeIdentityBean;
	/**
	 * Created on the first trainConfirm call and reused on later calls.
	 */
	private BaseLoadRequestHandler trainConfirmHandler;
	/**
	 * Static, so it is shared by every instance; pressBack reads it and resets it to false.
	 */
	public static boolean isShare = false;
	private TextView actionbarTitle;
	private View view_space;

	/**
	 * Compared against getIs_signed() by isShowSign, partInTraining and success.
	 */
	public static final String SIGNED = "2";// 已签到
	public static final String UN_SIGNED = "0";// 未签到
	public static final String PARTICIPATE = "3";// 已参训


	@Override
	protected void initEvent() {
		// getIntentData must run first because initUi reads classDetailBean.
		getIntentData();
		initUi();

	}

	private void getIntentData() {
		classDetailBean = (TrainClassDetail) getIntent().getSerializableExtra(
				"train_class_detail");
		trainDownControl = new TrainDownControl(this);
	}

	private void initUi() {

		baseView.findViewById(R.id.black).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pressBack();
			}
		});

		
		actionbarTitle = (TextView)baseView.findViewById(cn.com.crc.mlearning.R.id.action_bar_title);

		sendBtn = (TextView) baseView.findViewById(R.id.btn_sgin);
		View sendTalkBtn = baseView.findViewById(R.id.send_btn);

		// The separate send_btn view stays hidden on this screen.
		sendTalkBtn.setVisibility(View.GONE);

		edit = (ImageView) baseView.findViewById(R.id.iv_edit);
		friend = (ImageView) baseView.findViewById(R.id.iv_friend);
		classGroupLayout = (ImageView) baseView
				.findViewById(R.id.class_group_layout);
		
		if(TextUtils.isEmpty(classDetailBean.getCommunity_id())){
			classGroupLayout.setVisibility(View.GONE);
		}else{
			classGroupLayout.setVisibility(View.VISIBLE);
		}

		// 信息发布与聊天界面
		edit.setOnClickListener(this);
		friend.setOnClickListener(this);


		// fragment管理
		manager = new RadioGroupFragmentManager(getSupportFragmentManager(), R.id.train_tab_content);


		mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
		mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each handled branch hides the share button, creates its fragment if needed and
				// records it as currentFragment; any other id falls to default and changes
				// nothing.
				switch (checkedId) {
					case R.id.rb1:
						findViewById(R.id.common_activity_share).setVisibility(View.INVISIBLE);
						if (guideFragment == null) {
							guideFragment = new GuideTabFragment();
						}

						manager.switchFragments(guideFragment);
						// checkedTabId holds the checked radio button id, not a tab position.
						checkedTabId = R.id.rb1;
						currentFragment = guideFragment;
						break;
					case R.id.rb2:
						findViewById(R.id.common_activity_share).setVisibility(View.INVISIBLE);
						if (scheduleFragment == null) {
							scheduleFragment = new ScheduleTabFragment();
						}
						manager.switchFragments(scheduleFragment);
						checkedTabId = R.id.rb2;
						currentFragment = scheduleFragment;
						break;
					case R.id.rb4:
						findViewById(R.id.common_activity_share).setVisibility(View.INVISIBLE);
						if (trainListFragment == null) {
							trainListFragment = new TrainListFragment();
						}

						manager.switchFragments(trainListFragment);
						checkedTabId = R.id.rb4;
						currentFragment = trainListFragment;
						break;
					default:
						break;
				}

			}

		});
		// Clicking the first child selects rb1 through the listener just set, so the guide tab is
		// shown on start; the listener must be attached before this call.
		mRgHost.getChildAt(0).performClick();

		((HiddenKeyBookLayout)findViewById(R.id.HiddenKeyBookLayout))
				.setOnResizeListener(new HiddenKeyBookLayout.InputListener() {
					@Override
					public void OnInputListener(boolean hidden) {
						// The keyboard listener only acts while the current tab is a
						// BaseCommunityTalkFragment. When hidden is true the tabs show and the
						// option panel hides. Otherwise the tabs hide only while the option panel
						// is visible.
						if(currentFragment instanceof BaseCommunityTalkFragment){
							if(hidden){
								mRgHost.setVisibility(View.VISIBLE);
								// optLayout may be null, so it is checked before changing its
								// visibility.
								if((((BaseCommunityTalkFragment) currentFragment)).optLayout!=null)
									(((BaseCommunityTalkFragment) currentFragment)).optLayout.setVisibility(View.GONE);

							}else{
								if((((BaseCommunityTalkFragment) currentFragment)).optLayout!=null)
									if((((BaseCommunityTalkFragment) currentFragment)).optLayout.getVisibility()==View.VISIBLE){
										mRgHost.setVisibility(View.GONE);
									}else{
										mRgHost.setVisibility(View.VISIBLE);
									}
							}
						}
					}
				});


		// Starts hidden, and every tab switch sets it hidden again.
		findViewById(R.id.common_activity_share).setVisibility(View.INVISIBLE);
		findViewById(R.id.common_activity_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the share content from the class detail; the same type code "4" goes into
				// both the share URL and the share type.
				ShareBean shareBean = new ShareBean();
				shareBean.setTitle(classDetailBean.getName());
				shareBean.setBd_text(classDetailBean.getTrain_introduction());
				shareBean.setResource(R.drawable.default_class);
				shareBean.setUrl(ThirdContants.getUrl("4",classDetailBean.getMy_id()));
				shareBean.setShareType("4");
				shareBean.setBd_pic(classDetailBean.getCover());
				shareBean.setId(classDetailBean.getMy_id());
				shareBean.setTypeName(ResourceUtils.getString(R.string.main_menu_train));
				ShareDialog shareDialog  = new ShareDialog(TrainDetailTabActivity.this,shareBean);
				if (!shareDialog.isShowing()) {
					shareDialog.show();
				}
			}
		});
		
		
		
		actionbarTitle.setText("培训班详情");
		classGroupLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToClassGroupActivity();
			}
		});
		
		// Widens the right action bar area before the sign button is set up.
		resetLayout();
		
		// Runs last, attaching the sign button handler and creating requestHandler.
		initSignIn();

	}
	
	private void initSignIn(){
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A train_flag of 0 sends the participation confirmation; any other value opens
				// the scanner.
				if (classDetailBean.getTrain_flag()==0){
					trainConfirm();
				}else {
					Intent intent = new Intent(v.getContext(),
							MipcaActivityCapture.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Joins the sign-in times one per line, e.g. a list of "08:00" and "14:00"
					// gives "08:00\n14:00\n"; a null or empty list leaves it "".
					String sginTime="";
					if (!ListUtils.isEmpty(getClassDetailBean().getSignin_list()))
						for (String time : getClassDetailBean().getSignin_list())
							sginTime += (time + "\n");
					intent.putExtra("SIGNS_TIME",sginTime);
					// Request code 1 is the case onActivityResult handles as a sign-in.
					startActivityForResult(intent, 1);
				}
			}
		});
		// Every response is forwarded to success(), which chooses what to do from the callback tag
		// in params.
		requestHandler = new BaseLoadRequestHandler(this, new LoadRequesHandlerCallBack() {

			@Override
			public void onSuccess(Map<String, Object> params,String result) {
				success(params,result);
			}

		});
	}
	
	
	/**
	 *  重设Layout
	 * 
	 */
	private void resetLayout(){
		LinearLayout rightLayout = (LinearLayout)baseView.findViewById(cn.com.crc.mlearning.R.id.right);
		ViewGroup.LayoutParams rightLayoutParams = rightLayout.getLayoutParams();
		// 90 dp is converted to pixels for the current screen density before it is set as the
		// width.
		rightLayoutParams.width = DisplayUtils.dip2px(this, 90);
		rightLayout.setLayoutParams(rightLayoutParams);
	}
	/**
	 *  社群判断
	 *
	 */
	private boolean hasCommunity(){
		// Shows a toast and returns false when the class has no community id.
		if(StringUtils.isEmpty(classDetailBean.getCommunity_id())){
			ToastUtils.show(this,ResourceUtils.getString(R.string.train_not_community));
			return false;
		}
		return true;
	}
	private void trainConfirm(){
		// The confirmation request carries the session parameters plus class_id.
		if (trainConfirmHandler==null){
			trainConfirmHandler = new BaseLoadRequestHandler(this, new LoadRequesHandlerCallBack() {

				@Override
				public void onSuccess(Map<String, Object> params,String result) {
					// An empty response is ignored with no message.
					if (TextUtils.isEmpty(result)) {
						return;
					}
					// A "result" of "1" marks the class as joined by setting train_flag to 1, then
					// refreshes the button's visibility and text.
					if ("1".equals(JsonUtils.getKeyResult(result, "result"))) {
						classDetailBean.setTrain_flag(1);
						partInTraining();
						setSendBtnText();
						Toast.makeText(mContext,"参训成功",Toast.LENGTH_SHORT).show();
					}else {
						ToastUtils.show(getApplicationContext(),"参训失败");
					}
				}

			});
		}
		Map<String, Object> params = BaseRequestParams.sidParams();
		params.put("class_id",classDetailBean.getMy_id());
		trainConfirmHandler.sendRequest(RequestTask.getUrl("/train/class/trainConfirm"),params);
	}
	
	/**
	 *  设置传递的数据
	 * 
	 */
	private void setCommunityData(){
		// The beans and the fragment are built only once, guarded by classmateFragment being null.
		if(classmateFragment == null){
			communityBean = new CommunityBean();
			communityBean.setMy_id(classDetailBean.getCommunity_id());
			communityBean.setName(classDetailBean.getName());
			communityBean.setCommunity_type("2");

			judgeIdentityBean = new JudgeIdentityBean();
			judgeIdentityBean.setIs_company("1");
			judgeIdentityBean.setCommunity_type("2");
			judgeIdentityBean.setIdentity(classDetailBean.getIdentity());
			classmateFragment = new CommunityByDynamicTalkFragment();
			((CommunityByDynamicTalkFragment)classmateFragment).setDatas(
					communityBean, judgeIdentityBean, 1);
		}
	}
	private void goToClassGroupActivity(){

		// Builds fresh beans on every call, so they reflect the current classDetailBean, and
		// passes them as intent extras along with the class id.
		communityBean = new CommunityBean();
		communityBean.setMy_id(classDetailBean.getCommunity_id());
		communityBean.setName(classDetailBean.getName());
		communityBean.setCommunity_type("2");

		judgeIdentityBean = new JudgeIdentityBean();
		judgeIdentityBean.setIs_company("1");
		judgeIdentityBean.setCommunity_type("2");
		judgeIdentityBean.setIdentity(classDetailBean.getIdentity());
		Intent intent = new Intent(this,CommunityByDynamicTalkActivity.class);
		intent.putExtra("COMMUNITYBEAN", communityBean);
		intent.putExtra("JUDGEIDENTITYBEAN", judgeIdentityBean);
		intent.putExtra("classID", getClassDetailBean().getMy_id());
		startActivity(intent);
	}
	public void gotoClassmateListActivity(boolean isManage){
		communityBean = new CommunityBean();
		communityBean.setMy_id(classDetailBean.getCommunity_id());
		communityBean.setName(classDetailBean.getName());
		communityBean.setCommunity_type("2");

		judgeIdentityBean = new JudgeIdentityBean();
		judgeIdentityBean.setIs_company("1");
		judgeIdentityBean.setCommunity_type("2");
		judgeIdentityBean.setIdentity(classDetailBean.getIdentity());
		// isManage and classID are passed to ClassmateListActivity together with the two beans.
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("serializeEntity", communityBean);
		params.put("judge_identity", judgeIdentityBean);
		params.put("isManage", isManage);
		params.put("classID",getClassDetailBean().getMy_id());
		ActivityUtils.startActivity(TrainDetailTabActivity.this, ClassmateListActivity.class, params);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_edit:
			Map<String,Object> params = new HashMap<String,Object>();
			// communityBean is added only when it has been built; otherwise the composer starts
			// without it.
			if(communityBean!=null)
				params.put("serializeEntity", communityBean);
			Intent sendIntent = ActivityUtils.setIntent(this, SendTalkActivity.class, params);
			if (classmateFragment != null && classmateFragment.isAdded())
				classmateFragment.startActivityForResult(sendIntent, 20);
			else
				startActivityForResult(sendIntent, 20);
            break;
		case R.id.iv_friend:
			
			Map<String,Object> friendParams = new HashMap<String,Object>();
			// Uses whichever beans the last builder call left in the fields.
			friendParams.put("serializeEntity", communityBean);
			friendParams.put("judge_identity", judgeIdentityBean);
			ActivityUtils.startActivity(TrainDetailTabActivity.this, ClassmateListActivity.class, friendParams);
			break;
		default:break;
		}
	}

	public TrainClassDetail getClassDetailBean() {
		return classDetailBean;
	}

	public void setClassDetailBean(TrainClassDetail classDetailBean) {
		this.classDetailBean = classDetailBean;
	}

	/**
	 * Accepts a Button, which is a TextView subtype, so it fits the sendBtn field.
	 */
	public void setSendBtn(Button sendBtn) {
		this.sendBtn = sendBtn;
	}

	public ImageView getEdit(){
		return edit;
	}
	public void setEdit(ImageView edit){
		this.edit = edit;
	}

	public ImageView getFriend() {
		return friend;
	}

	public void setFriend(ImageView friend) {
		this.friend = friend;
	}
	public void setActionbarTitle(TextView actionbarTitle) {
		this.actionbarTitle = actionbarTitle;
	}
	
	public Fragment getGuideFragment(){
		return guideFragment;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key goes through pressBack, and the method returns false for every key, so the
	    // event is reported as not handled.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	pressBack();
	    }
		return false;
		
	}
	
	private void pressBack(){
		 // When the screen was reached through a share, MainActivity is started before this
		 // activity finishes.
		 if(isShare){
			    ActivityUtils.startActivity(this, MainActivity.class);
		    	isShare = false;
		    }
		ActivityUtils.finishActivity(this);
	}
	
	@Override
	public int getLayout() {
		return R.layout.train_fragment_detail_by_sign_up;
	}

	@Override
	public SimpleControllerImpl getController() {
		// This screen supplies no controller.
		return null;
	}

	public TrainDownControl getTrainDownControl() {
		return trainDownControl;
	}

	/**
	 * Shows the sign button and hides both community icons.
	 */
	public void showSginBtn(){
		sendBtn.setVisibility(View.VISIBLE);
		getEdit().setVisibility(View.GONE);
		getFriend().setVisibility(View.GONE);
	}
	public void isShowSign(){
		// Non-students, and classes that have not started, get no sign button.
		if(!CurrentUserRoleManage.isStudent(getClassDetailBean().getIdentity())){
			sendBtn.setVisibility(View.GONE);
			return;
		}
		if (!TrianClassStatesManage.isStart(getClassDetailBean().getClass_status())){
			sendBtn.setVisibility(View.GONE);
			return;
		}
		// Signed and unsigned states both show the button, and setSendBtnText picks the label from
		// train_flag.
		if (SIGNED.equals(getClassDetailBean().getIs_signed())) {
			sendBtn.setVisibility(View.VISIBLE);
			setSendBtnText();
		} else if (UN_SIGNED.equals(getClassDetailBean().getIs_signed())) {
			sendBtn.setVisibility(View.VISIBLE);
			setSendBtnText();
		} else if (PARTICIPATE.equals(getClassDetailBean().getIs_signed())){
			partInTraining();
			setSendBtnText();
		}else {
			sendBtn.setVisibility(View.GONE);
		}
	}
	private void partInTraining(){
		// Changes visibility only when is_signed is the participated value; other states keep the
		// current visibility.
		if (PARTICIPATE.equals(getClassDetailBean().getIs_signed())){
			if (classDetailBean.getTrain_flag()==0)
				sendBtn.setVisibility(View.VISIBLE);
			else
				sendBtn.setVisibility(View.GONE);
		}
	}
	private void setSendBtnText(){
		// A train_flag of 1 labels the button with the registration string; any other value shows
		// the confirm-participation text.
		if (classDetailBean.getTrain_flag()==1) {
			sendBtn.setText(ResourceUtils.getString(R.string.registration));
		}
		else {
			sendBtn.setText("确认参训");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results return before data is read.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch ( requestCode ){
		case 1:// 签到
			// The scan counts only when its "result" extra equals this class's id; any other value
			// shows the failure toast.
			if (getClassDetailBean().getMy_id().equals(data.getExtras().getString("result"))) {

				String location = data.getExtras().getString("location") ;
				// 上传签到情况
				requestHandler.sendRequest(RequestTask.getUrl("train/class/sign"),
						TrianRequestParams.sign(getClassDetailBean().getMy_id(), "0", location),  MapParamsUtils.callbackTag(2));
			} else {
				ToastUtils.show(getApplicationContext(), ResourceUtils.getString(R.string.registration_failure));
			}
			
			
			break;
		default:
			
			break;
		}
		
	}

	public void success(Map<String, Object> params, String result) {
		// Responses without params carry no tag and are ignored.
		if (MapUtils.isEmpty(params)) {
			return;
		}
		// Tag 1 passes user info to UserInfoController; tag 2 handles the sign-in reply.
		switch (MapParamsUtils.getTag(params)) {
			case 1:	    // 用户信息
				UserInfoController.userInfoCallBack(this, result);
				break;
			case 2:		// 签到
				// A "[]" response shows the sign error; any other response shows its "message"
				// field for a long duration.
				if (result.equals("[]")) {
					ToastUtils.show(getApplicationContext(), ResourceUtils.getString(R.string.sign_error));
				} else {
					ToastUtils.show(getApplicationContext(), JsonUtils.getKeyResult(result, "message"), Toast.LENGTH_LONG);
					// A status of "1" stores the signed value "2" and reruns isShowSign so the
					// button shows the signed state.
					if (StringUtils.isEquals("1",JsonUtils.getKeyResult(result, "status"))){
						getClassDetailBean().setIs_signed("2");
						isShowSign();
					}
				}
				break;
			default:
				break;
		}
	}
	@Override
	protected void onDestroy() {
		// Only delegates to the superclass.
		super.onDestroy();
	}
}
