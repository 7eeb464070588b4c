/*
 * Builds the full-screen "more" menu for a question. The constructor wires each option row to
 * onClick, then reads the QPopupBean to decide which rows appear and how the essence and pin
 * labels read. onClick turns a tap into one of four things: a confirmation dialog, a request on
 * QTopicQuestionPopupController, a share through ShareController, or a jump to QReportActivity or
 * QSuppleContentActivity. The controller is handed this popup, which gives it the public
 * setSuccess*Control methods. Those methods forward each outcome to the CollectInteface carried by
 * the bean, when one is set.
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
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.controller.operate.QTopicQuestionPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.business.question.view.question.QSuppleContentActivity;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/******************************************************
 * 文件名：QQuestionTopicPopup.java 
 * 说  明：问答的更多点击弹出框
 *******************************************************/
public class QQuestionTopicPopup extends PopupWindow implements View.OnClickListener {

	private View contentView,reportLayout,addLayout;
	private Activity activity;
	private View qzoneView,friendView,wechatView,sinaView,creamLayout,closedLayout,topLayout,delLayout;
	private QPopupBean popupBean;
	private QTopicQuestionPopupController moreController;
	private ShareController shareController;
	/**
	 * Receives the success callbacks. When the bean carries no listener this is null, and every
	 * setSuccess*Control method then does nothing.
	 */
	private CollectInteface collectInteface;
	public QQuestionTopicPopup(Context context, QPopupBean popupBean) {
		// Inflates the question menu layout and hands off to the main constructor, so context must
		// be an Activity on this path too.
		this(View.inflate(context, R.layout.question_question_topic_view, null),context,popupBean);
	}

	public QQuestionTopicPopup(View contentView, Context context,QPopupBean popupBean) {
		// The window fills the screen and takes focus, so the half-transparent background covers
		// everything. A tap that misses every option row lands on contentView, which dismisses the
		// menu.
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.popupBean=popupBean;
		// The cast succeeds for null or for a QQuestionTopicPopup.CollectInteface. Any other
		// BaseCollectInteface stored in the bean throws ClassCastException here.
		this.collectInteface=(CollectInteface) popupBean.getCollectInteface();
		this.contentView = contentView;
		// The Activity is needed to build both controllers, show toasts and confirmation dialogs,
		// and start activities.
		this.activity = (Activity) context;
		// The controller receives this popup, which gives it access to the public
		// setSuccess*Control methods.
		moreController=new QTopicQuestionPopupController(activity,this);
		shareController=new ShareController(activity);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pubic_bg_half));
		reportLayout = contentView.findViewById(R.id.reportLayout);
		addLayout = contentView.findViewById(R.id.addLayout);
		qzoneView = contentView.findViewById(R.id.qzoneView);
		friendView = contentView.findViewById(R.id.friendView);
		wechatView = contentView.findViewById(R.id.wechatView);
		sinaView = contentView.findViewById(R.id.sinaView);
		creamLayout=contentView.findViewById(R.id.creamLayout);
		closedLayout=contentView.findViewById(R.id.closedLayout);
		topLayout=contentView.findViewById(R.id.topLayout);
		delLayout=contentView.findViewById(R.id.delLayout);

		// Taps on the root view, outside any row that has its own listener, close the menu.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		reportLayout.setOnClickListener(this);
		qzoneView.setOnClickListener(this);
		friendView.setOnClickListener(this);
		wechatView.setOnClickListener(this);
		sinaView.setOnClickListener(this);
		creamLayout.setOnClickListener(this);
		closedLayout.setOnClickListener(this);
		// addLayout is not wired here. It gets this listener further down, and only when the bean
		// asks for it to be shown.
		delLayout.setOnClickListener(this);

		//加精显示
		if(popupBean.getYnType_jing().equals("Y")){
			((TextView)creamLayout.findViewById(R.id.creamTxt)).setText(R.string.question_activity_more_view_cream_cancle);
		}else{
			((TextView)creamLayout.findViewById(R.id.creamTxt)).setText(R.string.question_activity_more_view_cream);
		}
		//关闭问题显示
		if(popupBean.getCheck_closed().equals("1")){
			//不显示
			closedLayout.setVisibility(View.GONE);
		}else{
			closedLayout.setVisibility(View.VISIBLE);
		}
		//置顶显示
		topLayout.setOnClickListener(this);
		// The label reads as cancel-pin only when the flag equals "Y" exactly. Any other value,
		// including lowercase "y", shows the plain pin label.
		if(popupBean.getYnType_ding().equals("Y")){
			((TextView)topLayout.findViewById(R.id.topTxt)).setText(R.string.question_activity_more_view_top_cancle);
		}else{
			((TextView)topLayout.findViewById(R.id.topTxt)).setText(R.string.question_activity_more_view_top);
		}

		// This block runs after the check_closed test and overrides it. With onlyShowClosed true
		// and check_closed "1", closedLayout still ends up VISIBLE. The admin and non-admin
		// branches leave closedLayout as that earlier test set it.
		if (popupBean.isOnlyShowClosed()) {//只显示关闭
			topLayout.setVisibility(View.GONE);
			creamLayout.setVisibility(View.GONE);
			closedLayout.setVisibility(View.VISIBLE);
		}else if(popupBean.isAdmin()){
			creamLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.VISIBLE);
		}else {
			creamLayout.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
		}

		//添加补充内容显示
		if (popupBean.isShowAdd()) {//显示
			// The listener is attached only in this branch, so a hidden add row never receives
			// clicks through this class.
			addLayout.setVisibility(View.VISIBLE);
			addLayout.setOnClickListener(this);
		}else{
			addLayout.setVisibility(View.GONE);
		}
	}

	public void showPopup(View v) {
		// Centres the full-screen window. v only supplies the window to attach to.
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
		case R.id.closedLayout://关闭问题
			// The popup is dismissed as soon as the dialog opens. The close request is sent only
			// if the user confirms, and only when the business id is non-empty.
			QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils.getString(R.string.question_detail_question_del_question_hint3), new QQSurePopupUtils.DelControllInter() {
				@Override
				public void afterControl() {
					if (!StringUtils.isEmpty(popupBean.getBussionId())) {
						moreController.requestionClosed(popupBean.getBussionId());
					}
				}
			});
			dismiss();
			break;
		case R.id.creamLayout://加精
			// All three of id, type and flag must be non-empty. The flag is passed as it stood
			// when the popup was built.
			if(!StringUtils.isEmpty(popupBean.getBussionId())&& !StringUtils.isEmpty(popupBean.getBussionType_jing())&& !StringUtils.isEmpty(popupBean.getYnType_jing())){
			moreController.requestionJing(popupBean.getBussionId(),popupBean.getBussionType_jing(),popupBean.getYnType_jing());
			}
			dismiss();
			break;
		case R.id.topLayout: //置顶
			if(!StringUtils.isEmpty(popupBean.getBussionId())&& !StringUtils.isEmpty(popupBean.getBussionType_ding())){
			// Unlike the essence case, the pin flag itself is not checked for emptiness. An empty
			// string fills the third argument.
			moreController.requestionTop(popupBean.getBussionId(),popupBean.getBussionType_ding(), "", popupBean.getYnType_ding());
			}
			dismiss();
			break;
		case R.id.delLayout: //删除
			QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils.getString(R.string.question_detail_question_del_question_hint), new QQSurePopupUtils.DelControllInter() {
				@Override
				public void afterControl() {
					// The cannot-delete check runs after the user confirms, so a protected
					// question still shows the dialog before the toast appears.
					if(popupBean.isCannotDel()){
						ToastUtils.show(activity, activity.getString(R.string.question_operate_del_question_hint));
					}else if(!StringUtils.isEmpty(popupBean.getBussionId())&& !StringUtils.isEmpty(popupBean.getBussionType_del())){
						moreController.requestionDel(popupBean.getBussionId(), popupBean.getBussionType_del());
					}
				}
			});
			dismiss();
			break;
		case R.id.reportLayout://举报
			// When offline, only a toast appears and the popup stays open, because dismiss is
			// called only on the online branch.
			if (!PhoneUtils.isNetworkOk(activity)) {
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			} else {
				Intent intent = new Intent(activity, QReportActivity.class);
				//问题举报
				intent.putExtra("objectType", popupBean.getBussionType_report());
				// These keys match the ones QReportActivity reads, including the "bussinessId"
				// spelling.
				intent.putExtra("bussinessId",popupBean.getBussionId());
				ActivityUtils.startActivity(activity, intent);
				dismiss();
			}
			break;
		case R.id.qzoneView://分享到qq空间
			// Any exception from the statistics call is caught and printed, so the share below
			// still proceeds.
			try {
				shareController.shareAskStatistics(popupBean.getBussionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareController.setIsQShare(true);
			// QQ space is the only target that sets setIsQShare(true). The four targets use tags
			// 4, 2, 3 and 1 and otherwise build the same share bean from the popup's title,
			// content, id and image.
			shareController.setMyTag(4);
			shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(), popupBean.getShareContent(), popupBean.getBussionId(), ResourceUtils.getString(R.string.question_share_quesstion), popupBean.getShareImage(),"10"));
			dismiss();
			break;
		case R.id.friendView: //分享到朋友圈
			try {
				shareController.shareAskStatistics(popupBean.getBussionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareController.setIsQShare(false);
			shareController.setMyTag(2);
			shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(), popupBean.getShareContent(), popupBean.getBussionId(), ResourceUtils.getString(R.string.question_share_quesstion), popupBean.getShareImage(),"10"));
			dismiss();
			break;
		case R.id.wechatView:
			try {
				shareController.shareAskStatistics(popupBean.getBussionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareController.setIsQShare(false);
			shareController.setMyTag(3);
			shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(), popupBean.getShareContent(), popupBean.getBussionId(), ResourceUtils.getString(R.string.question_share_quesstion), popupBean.getShareImage(),"10"));
			dismiss();
			break;
	   case R.id.sinaView://分享到新浪
			try {
				shareController.shareAskStatistics(popupBean.getBussionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareController.setIsQShare(false);
			shareController.setMyTag(1);
		    shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(), popupBean.getShareContent(), popupBean.getBussionId(), ResourceUtils.getString(R.string.question_share_quesstion), popupBean.getShareImage(),"10"));
		    dismiss();
			break;
		case R.id.addLayout: //去补充内容
			Intent toSupple=new Intent(activity, QSuppleContentActivity.class);
			// Only the business id is passed on, under the key "questionId".
			toSupple.putExtra("questionId", popupBean.getBussionId());
			ActivityUtils.startActivity(activity, toSupple);
			dismiss();
			break;
		default:
			dismiss();
			break;
		}
	}

	/**成功加精后回调**/
	public void setSuccessJingControl(String type){
		// Guarded because the bean may carry no listener. The same applies to the three callbacks
		// below.
		if(collectInteface !=null){
			collectInteface.successJing(type);
		}
	}
	/**成功关闭后回调**/
	public void setSuccessCloseControl(){
		if(collectInteface !=null){
			collectInteface.successClose();
		}
	}
	/**成功置顶后回调**/
	public void setSuccessDingControl(String type){
		if(collectInteface !=null){
			collectInteface.successDing(type);
		}
	}
	/**成功删除后回调**/
	public void setSuccessDelControl(){
		if(collectInteface !=null){
			collectInteface.successDel();
		}
	}

	/**
	 * Callers that want outcomes implement this interface and place the instance in the
	 * QPopupBean, where the constructor casts it back to this type.
	 */
	public interface CollectInteface extends BaseCollectInteface {
		void successJing(String type);
		void successClose();
		void successDing(String type);
		void successDel();
	}
}
