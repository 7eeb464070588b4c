/*
 * Builds the smaller "more" menu for a reply or comment, which offers only delete and report. The
 * constructor wires the two rows and a dismiss-on-backdrop tap. onClick either confirms deletion
 * and then calls QTopicReplyPopupController, or opens QReportActivity. setSuccessDelControl
 * forwards a successful delete to the CollectInteface carried by the QPopupBean.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.controller.operate.QTopicReplyPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/******************************************************
 * 文件名：QReplyTopicPopup.java
 * 说  明：问答的评论更多点击弹出框
 *******************************************************/
public class QReplyTopicPopup extends PopupWindow implements View.OnClickListener {

	private View contentView,reportLayout;
	private Activity activity;
	private View delLayout;
	private QPopupBean popupBean;
	private QTopicReplyPopupController moreController;
	private CollectInteface collectInteface;
	public QReplyTopicPopup(Context context, QPopupBean popupBean) {
		// Inflates the reply menu layout and hands off to the main constructor, which casts
		// context to Activity.
		this(View.inflate(context, R.layout.question_discuss_reply_topic_view, null),context,popupBean);
	}

	public QReplyTopicPopup(View contentView, Context context,QPopupBean popupBean) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.popupBean=popupBean;
		// The bean's listener must be this class's CollectInteface or null. The question popup's
		// interface of the same name is a distinct type and would fail this cast.
		this.collectInteface=(CollectInteface) popupBean.getCollectInteface();
		this.contentView = contentView;
		this.activity = (Activity) context;
		// The controller receives this popup, giving it access to setSuccessDelControl.
		moreController=new QTopicReplyPopupController(activity,this);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pubic_bg_half));
		delLayout = contentView.findViewById(R.id.delLayout);
		reportLayout = contentView.findViewById(R.id.reportLayout);
		// A tap anywhere outside the two option rows closes the menu.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		reportLayout.setOnClickListener(this);
		delLayout.setOnClickListener(this);
	}

	public void showPopup(View v) {
		super.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	@Override
	public View getContentView() {
		return contentView;
	}


	@Override
	public void dismiss() {

		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delLayout: //删除
				// The popup closes as the dialog opens. The delete request is sent only after
				// confirmation, and only when both the business id and the delete type are
				// non-empty. There is no cannot-delete check here, unlike the question menu.
				QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils.getString(R.string.question_detail_question_del_question_hint), new QQSurePopupUtils.DelControllInter() {
					@Override
					public void afterControl() {
						//请求删除
					if(!StringUtils.isEmpty(popupBean.getBussionId())&& !StringUtils.isEmpty(popupBean.getBussionType_del())){
							moreController.requestionDel(popupBean.getBussionId(), popupBean.getBussionType_del());
					}
					}
				});
				dismiss();
				break;
			case R.id.reportLayout://举报
				// When offline, a toast appears and the menu stays open. It is dismissed only
				// after the report screen starts.
				if (!PhoneUtils.isNetworkOk(activity)) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
				} else {
					Intent intent = new Intent(activity, QReportActivity.class);
					//问题评论举报
					intent.putExtra("objectType", popupBean.getBussionType_report());
					// These keys match those read in QReportActivity.initEvent.
					intent.putExtra("bussinessId",popupBean.getBussionId());
					ActivityUtils.startActivity(activity, intent);
					dismiss();
				}
				break;
			default:
				dismiss();
				break;
		}
	}

	/**成功删除后回调**/
	public void setSuccessDelControl(){
		// Does nothing when the bean carried no listener.
		if(collectInteface !=null){
			collectInteface.successDel();
		}
	}


	/**
	 * Implemented by callers that want to hear about a successful reply delete, and passed in
	 * through the QPopupBean.
	 */
	public interface CollectInteface extends BaseCollectInteface {
		void successDel();
	}
}
