/*
 * Builds the personal "mine" panel. It shows follow counts, an unread-message badge and admin and
 * expert entries, and each row opens its own screen. On resume and on every hide or show,
 * QMoreController re-requests the summary, and setUIView applies it, storing check_topic_admin and
 * expert_id for later clicks. The expert row asks the controller for the expert detail, and
 * expertDetailHandler shows a loading dialog, then parses the reply into the static
 * QExpertDetailActivity.detailBean and opens that screen.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QMoreInfoBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreController;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 我的
 *
 */
public class QMoreFragment extends SimpleFragment implements View.OnClickListener{

	/**
	 * Counts of followed questions, topics and experts, plus the unread-message badge.
	 */
	private TextView attentContentTxt,  attentTopicTxt, attentExpertTxt, messageTxt;
	private View adminLayout, expertLayout, bothAdminExpertLine;

	private SimpleActivity activity;
	
	private QMoreController controller;

	/**
	 * Set only when the server value is not "0". Otherwise the admin row is hidden and this keeps
	 * any earlier value.
	 */
	private String check_topic_admin;//是否话题管理员
	
	private String expert_id;//专家id

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qmore_layout;
	}

	@Override
	protected void initView() {
		attentContentTxt = (TextView) baseView.findViewById(R.id.attentContentTxt);
		attentTopicTxt = (TextView) baseView.findViewById(R.id.attentTopicTxt);
		attentExpertTxt = (TextView) baseView.findViewById(R.id.attentExpertTxt);
		messageTxt = (TextView) baseView.findViewById(R.id.messageTxt);
		adminLayout = baseView.findViewById(R.id.adminLayout);
		expertLayout = baseView.findViewById(R.id.expertLayout);
		bothAdminExpertLine = baseView.findViewById(R.id.bothAdminExpertLine);
	}

	@Override
	protected void initEvent() {
		// The host activity is cast here so the handler can use its loadDialog.
		activity=(SimpleActivity) getActivity();
		controller=new QMoreController(this,getFragTag());
		
		baseView.findViewById(R.id.attentContentLayout).setOnClickListener(this);
		baseView.findViewById(R.id.attentTopicLayout).setOnClickListener(this);
		baseView.findViewById(R.id.attentExpertLayout).setOnClickListener(this);
		baseView.findViewById(R.id.messageLayout).setOnClickListener(this);
		baseView.findViewById(R.id.askLayout).setOnClickListener(this);
		baseView.findViewById(R.id.collectLayout).setOnClickListener(this);
		adminLayout.setOnClickListener(this);
		expertLayout.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Each of the three follow rows opens the same attention screen with a different "tag",
		// which picks the first tab.
		switch (v.getId()) {
		case R.id.attentContentLayout:
			Intent contentIntent=new Intent(getActivity(), QMoreAttentionActivity.class);
			contentIntent.putExtra("tag", QMoreAttentionActivity.ATTENT_CONTENT_TAG);
			ActivityUtils.startActivity(getActivity(), contentIntent);
			break;
		case R.id.attentTopicLayout:
			Intent topicIntent=new Intent(getActivity(), QMoreAttentionActivity.class);
			topicIntent.putExtra("tag", QMoreAttentionActivity.ATTENT_TOPIC_TAG);
			ActivityUtils.startActivity(getActivity(), topicIntent);
			break;
		case R.id.attentExpertLayout:
			Intent expertIntent=new Intent(getActivity(), QMoreAttentionActivity.class);
			expertIntent.putExtra("tag", QMoreAttentionActivity.ATTENT_EXPERT_TAG);
			ActivityUtils.startActivity(getActivity(), expertIntent);
			break;
		case R.id.messageLayout:
			// The badge is hidden at once on opening messages; the next summary reload sets it
			// again.
			messageTxt.setVisibility(View.GONE);
			ActivityUtils.startActivity(getActivity(), QMoreMessageActivity.class);
			break;
		case R.id.askLayout:
			ActivityUtils.startActivity(getActivity(), QMoreAskActivity.class);
			break;
		case R.id.collectLayout:
			ActivityUtils.startActivity(getActivity(), QMoreCollectActivity.class);
			break;
		case R.id.adminLayout:
			Intent adminIntent=new Intent(getActivity(), QMoreTopicActivity.class);
			adminIntent.putExtra("check_topic_admin", check_topic_admin);
			ActivityUtils.startActivity(getActivity(), adminIntent);
			break;
		case R.id.expertLayout:
			// With no network, a toast is shown and no request is sent.
			if(!PhoneUtils.isNetworkOk(getActivity())){
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
				break;
			}
			controller.requestExpertDetail(expertDetailHandler, expert_id);
			break;
		}
	}
	
	public void setUIView(QMoreInfoBean infoBean){
		attentContentTxt.setText(infoBean.getFollow_question_num());
		attentTopicTxt.setText(infoBean.getFollow_topic_num());
		attentExpertTxt.setText(infoBean.getFollow_expert_num());
		
		// A count of "0" hides the badge; any other string, such as "5", is shown as is.
		if(!infoBean.getMessage_num().equals("0")){
			messageTxt.setVisibility(View.VISIBLE);
			messageTxt.setText(infoBean.getMessage_num());
		}else{
			messageTxt.setVisibility(View.GONE);
		}
		
		if(infoBean.getCheck_topic_admin().equals("0")){
			adminLayout.setVisibility(View.GONE);
		}else{
			check_topic_admin=infoBean.getCheck_topic_admin();
			adminLayout.setVisibility(View.VISIBLE);
		}
		
		// The expert row appears only when check_expert is exactly "1".
		if(infoBean.getCheck_expert().equals("1")){
			expertLayout.setVisibility(View.VISIBLE);
		}else{
			expertLayout.setVisibility(View.GONE);
		}
		
		// The divider is shown only when both the admin row and the expert row are visible.
		if(!infoBean.getCheck_topic_admin().equals("0")&&infoBean.getCheck_expert().equals("1")){
			bothAdminExpertLine.setVisibility(View.VISIBLE);
		}else{
			bothAdminExpertLine.setVisibility(View.GONE);
		}
		
		expert_id=infoBean.getExpert_id();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The controller is null until initEvent runs, so an early lifecycle call skips the
		// reload.
		if(controller!=null){
			controller.requestionMoreInfo();
		}
	}
	
	/**
	 * This reloads the summary on both hide and show, not only when the fragment becomes visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(controller!=null){
			controller.requestionMoreInfo();
		}
	}
	
	// 专家详情请求的回调：1 请求前，3 成功，4/8 未知错误，7 失败
	private Handler expertDetailHandler=new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// Every case other than 1 closes the loading dialog before showing a result or an
			// error.
			switch (msg.what) {
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 3:
				activity.loadDialog.loadDialogDismiss();
				// If parsing the reply fails, the user sees an unknown-error toast and the detail
				// screen does not open.
				try {

					QExpertDetailActivity.detailBean= controller.parseExpertDetail((String) msg.obj);
					ActivityUtils.startActivity(getActivity(), QExpertDetailActivity.class);
				} catch (Exception e) {
					ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				}
				
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				// For code 7, msg.obj is a BaseJson whose server message is shown as the toast.
				ToastUtils.show(getActivity(), ((BaseJson)msg.obj).getMsg());
				break;
			case 8:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.request_unknown_error));
				break;
			}
			return true;
		}
	});
}
