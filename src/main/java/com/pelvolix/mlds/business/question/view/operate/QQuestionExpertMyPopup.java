/*
 * Shows a full-screen popup menu, sliding up from the bottom, for a question the user owns, with
 * report, share, continue-asking, close and delete entries. The constructor reads everything from
 * a QPopupBean: it uses the bean's closed flag and isShowAdd to decide whether the close and
 * continue-asking entries are visible, and routes their clicks to onClick. onClick either starts
 * another screen, opens a confirmation popup whose callback sends a close or delete request
 * through QExpertMyQuestionPopupController, or hands share data to ShareController. That
 * controller is built with this popup, and setSuccessDelControl and setSuccessCloseControl pass
 * success on to the callback held by the bean.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.controller.operate.QExpertMyQuestionPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.business.question.view.question.QSuppleContentActivity;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/*我的问题*/
public class QQuestionExpertMyPopup extends PopupWindow implements View.OnClickListener {
	private Activity activity;
	private QExpertMyQuestionPopupController moreController;
	private ShareController shareController;

	private View contentView;
	private View reportLayout;
	private View closedLayout;
	private View delLayout;
	private QPopupBean popupBean;

	/**
	 * shareLayout is looked up but gets no click listener; only the four share views inside it
	 * react to taps.
	 */
	private View qzoneView, friendView, wechatView, sinaView, shareLayout,addLayout;
 
	public QQuestionExpertMyPopup(Context context, QPopupBean popupBean) {
		this(View.inflate(context, R.layout.question_question_expert_my_view, null), context, popupBean);
	}

	/**
	 * Callback taken from the bean; it may be null, which both success methods check before
	 * calling it.
	 */
	private CollectInteface collectInteface;

	public QQuestionExpertMyPopup(View contentView, Context context,
			QPopupBean popupBean) {
		// The popup fills the screen and takes focus, so a tap outside the visible menu lands on
		// the content root and closes it.
		super(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				true);
		this.popupBean = popupBean;
		// The bean's callback must implement CollectInteface, or this cast throws
		// ClassCastException; a null callback passes through as null.
		this.collectInteface = (CollectInteface)popupBean.getCollectInteface();
		this.contentView = contentView;
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		moreController = new QExpertMyQuestionPopupController(activity, this);
		shareController = new ShareController(activity);

		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.common_pubic_bg_half));
		reportLayout=contentView.findViewById(R.id.reportLayout);
		shareLayout=contentView.findViewById(R.id.shareLayout);
		addLayout=contentView.findViewById(R.id.addLayout);
		closedLayout=contentView.findViewById(R.id.closedLayout);
		delLayout=contentView.findViewById(R.id.delLayout);

		qzoneView = contentView.findViewById(R.id.qzoneView);
		friendView = contentView.findViewById(R.id.friendView);
		wechatView = contentView.findViewById(R.id.wechatView);
		sinaView = contentView.findViewById(R.id.sinaView);

		// A tap on the root view outside any child entry closes the popup without an action.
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
		
		addLayout.setOnClickListener(this);//继续提问
		closedLayout.setOnClickListener(this);//关闭问题
		delLayout.setOnClickListener(this);//删除问题
		// If check_closed is "1", the close and continue-asking entries are both hidden, whatever
		// isShowAdd says. Otherwise close is shown and continue-asking follows isShowAdd: true
		// shows both, false shows only close.
		if (popupBean.getCheck_closed().equals("1")) {
			closedLayout.setVisibility(View.GONE);
			addLayout.setVisibility(View.GONE);
		} else if (popupBean.isShowAdd()) {
			closedLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.VISIBLE);
		} else {
			closedLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示popup
	 */
	public void showPopup(View view) {
		// Centred on the window that holds the given view, with no offset.
		showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * 获取view
	 */
	@Override
	public View getContentView() {
		// Returns the view passed to the constructor, which is the same field either way.
		if (null == contentView) {
			return null;
		}
		return contentView;
	}

	/**
	 * 隐藏
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.addLayout://继续提问
			// The question id is passed under the key "questionId" for the follow-up screen.
			intent = new Intent(activity,QSuppleContentActivity.class);
			intent.putExtra("questionId",popupBean.getBussionId());
			ActivityUtils.startActivity(activity,intent);
			dismiss();
			break;
		case R.id.closedLayout://关闭问题
			// Only the confirmation popup opens here, and this menu is dismissed at once. The
			// close request is sent later, from afterControl, and only when the question id is not
			// empty.
			QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils.getString(R.string.question_detail_question_del_question_hint3), new QQSurePopupUtils.DelControllInter() {
				@Override
				public void afterControl() {
					if(!StringUtils.isEmpty(popupBean.getBussionId())){
						moreController.requestionClosed(popupBean.getBussionId());
					}
				}
			});
			dismiss();
			break;
		case R.id.delLayout://删除问题
			QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils.getString(R.string.question_detail_question_del_question_hint), new QQSurePopupUtils.DelControllInter() {
				@Override
				public void afterControl() {
					// Deleting needs both the id and the delete type; if either is empty, no
					// request is sent.
					if(!StringUtils.isEmpty(popupBean.getBussionId())
							&&!StringUtils.isEmpty(popupBean.getBussionType_del())){
						moreController.requestionDel(popupBean.getBussionId(), popupBean.getBussionType_del());
					}

				}
			});
			dismiss();
			break;
		case R.id.reportLayout:
			// When offline, a toast is shown and the switch exits without dismissing, so the menu
			// stays open.
			if(!PhoneUtils.isNetworkOk(activity)){
				ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
				break;
			}
			intent = new Intent(activity, QReportActivity.class);
			intent.putExtra("objectType", "1");
			intent.putExtra("bussinessId", popupBean.getBussionId());
			ActivityUtils.startActivity(activity, intent);
			dismiss();
			break;
		case R.id.qzoneView:
			// A failure in the share statistics call is caught and printed, so the share still
			// goes ahead.
			try {
				shareController.shareAskStatistics(popupBean.getBussionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each share view sets its own tag: 4 here, and 2, 3 and 1 for the next three. The
			// isQShare flag is true only in this branch. All four build the same share bean from
			// the popup's title, content, id and image.
			shareController.setIsQShare(true);
			shareController.setMyTag(4);
			shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(), popupBean.getShareContent(), popupBean.getBussionId(),ResourceUtils.getString(R.string.question_share_quesstion),popupBean.getShareImage(),"10"));
			dismiss();
			break;
		case R.id.friendView:
			try {
				shareController.shareAskStatistics(popupBean.getBussionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareController.setIsQShare(false);
			shareController.setMyTag(2);
			shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(), popupBean.getShareContent(), popupBean.getBussionId(),ResourceUtils.getString(R.string.question_share_quesstion),popupBean.getShareImage(),"10"));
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
			shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(), popupBean.getShareContent(), popupBean.getBussionId(),ResourceUtils.getString(R.string.question_share_quesstion),popupBean.getShareImage(),"10"));
			dismiss();
			break;
		case R.id.sinaView:
			try {
				shareController.shareAskStatistics(popupBean.getBussionId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareController.setIsQShare(false);
			shareController.setMyTag(1);
			shareController.parasmBean(shareController.getShareBean(popupBean.getShareTitle(), popupBean.getShareContent(), popupBean.getBussionId(),ResourceUtils.getString(R.string.question_share_quesstion),popupBean.getShareImage(),"10"));
			dismiss();
			break;
		// Any other clicked view only closes the menu.
		default:
			dismiss();
			break;
		}
	}

	/**
	 * Callback the bean supplies: it receives success of a delete or a close.
	 */
	public interface CollectInteface extends BaseCollectInteface{
		void successDel();
		void successClose();
	}
 
	/**
	 * Does nothing when the bean supplied no callback; the same holds for the close variant below.
	 */
	public void setSuccessDelControl(){
		if(collectInteface!=null){
			collectInteface.successDel();
		}
	}
	public void setSuccessCloseControl(){
		if(collectInteface!=null){
			collectInteface.successClose();
		}

	}

}
