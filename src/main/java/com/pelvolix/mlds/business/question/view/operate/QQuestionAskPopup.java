/*
 * Shows a full-screen popup of actions on an asked question: close, delete, report, sharing to
 * four targets, and an add view. The constructor reads the QPopupBean to decide which actions are
 * visible and takes the result listener. onClick sends close and delete through a confirmation
 * popup and then QAskQuestionPopupController, which is built with this popup. setSuccessDelControl
 * and setSuccessCloseControl pass results to the listener.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.controller.operate.QAskQuestionPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 提问的dialog
 */
public class QQuestionAskPopup extends PopupWindow implements OnClickListener {

	private View contentView;
	private Activity activity;
	private QAskQuestionPopupController moreController;
	/**
	 * Taken from the bean; may be null, in which case the setSuccess methods do nothing.
	 */
	private CollectInteface collectInteface;

	private View closedLayout;
	private View addLayout;
	private View reportLayout;
	private View delLayout;
	private QPopupBean popupBean;

	private View qzoneView;
	private View friendView;
	private View wechatView;
	private View sinaView;
	private ShareController shareController;
	private View closeLineView;

	public QQuestionAskPopup(Context activity, QPopupBean popupBean) {
		this(View.inflate(activity, R.layout.question_question_ask_popup_view, null), activity, popupBean);
	}

	/**
	 * context must be an Activity because of the casts. The bean's listener must implement this
	 * class's CollectInteface or be null, else the cast throws ClassCastException.
	 */
	public QQuestionAskPopup(View contentView, Context context, QPopupBean popupBean) {
		super(contentView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		this.popupBean = popupBean;
		collectInteface = (CollectInteface) popupBean.getCollectInteface();
		this.contentView = contentView;
		this.activity = (Activity) context;
		moreController = new QAskQuestionPopupController((Activity)context, this);
		shareController = new ShareController(activity);
		setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.common_pubic_bg_half));

		qzoneView = contentView.findViewById(R.id.qzoneView);
		friendView = contentView.findViewById(R.id.friendView);
		wechatView = contentView.findViewById(R.id.wechatView);
		sinaView = contentView.findViewById(R.id.sinaView);
		addLayout = contentView.findViewById(R.id.addLayout);
		reportLayout = contentView.findViewById(R.id.reportLayout);
		delLayout = contentView.findViewById(R.id.delLayout);
		closedLayout = contentView.findViewById(R.id.closedLayout);
		closeLineView = contentView.findViewById(R.id.closeLineView);

		// The content view fills the screen, so a tap that no child action consumes closes the
		// popup.
		contentView.setOnClickListener(new OnClickListener() {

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
		// add has a listener but no case in onClick, so a tap on it falls to default and only
		// closes the popup.
		addLayout.setOnClickListener(this);
		closedLayout.setOnClickListener(this);
		delLayout.setOnClickListener(this);

		// With isShowAdd, check_closed of 1 hides both close and add, and any other value shows
		// both; without isShowAdd add is hidden.
		if(popupBean.isShowAdd()){
			if(popupBean.getCheck_closed().equals("1")){
				closedLayout.setVisibility(View.GONE);
				addLayout.setVisibility(View.GONE);
			}else{
				closedLayout.setVisibility(View.VISIBLE);
				addLayout.setVisibility(View.VISIBLE);
			}
		}else{
			addLayout.setVisibility(View.GONE);
			closedLayout.setVisibility(View.VISIBLE);
		}

		if(popupBean.isCannotDel()){
			delLayout.setVisibility(View.GONE);
		}else{
			delLayout.setVisibility(View.VISIBLE);
		}

		// This check runs last and alone decides closedLayout. For example, isShowAdd false with
		// check_closed 1 first makes close visible above, then hides it here.
		if(popupBean.getCheck_closed().equals("1")){
			closedLayout.setVisibility(View.GONE);
		}else{
			closedLayout.setVisibility(View.VISIBLE);
		}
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
			// Close needs only a non-empty id and runs after its own confirmation text is
			// accepted; this popup closes before the user answers.
			case R.id.closedLayout:
				QQSurePopupUtils.sureDelQuestionPopup(activity,
						ResourceUtils.getString(R.string.question_detail_question_del_question_hint3),
						new QQSurePopupUtils.DelControllInter() {
							@Override
							public void afterControl() {
								if (!StringUtils.isEmpty(popupBean.getBussionId())) {
									moreController.requestionClosed(popupBean.getBussionId());
								}
							}
						});
				this.dismiss();
				break;
			// Delete needs both the id and the delete type, checked only when the user confirms.
			case R.id.delLayout:
				QQSurePopupUtils.sureDelQuestionPopup(activity,
						ResourceUtils.getString(R.string.question_detail_question_del_question_hint),
						new QQSurePopupUtils.DelControllInter() {
							@Override
							public void afterControl() {
								if (!StringUtils.isEmpty(popupBean.getBussionId()) &&
										!StringUtils.isEmpty(popupBean.getBussionType_del())) {
									moreController.requestionDel(popupBean.getBussionId(),
											popupBean.getBussionType_del());
								}
							}
						});
				this.dismiss();
				break;
			// Report sends the fixed object type 1 rather than a bean value; with no network a
			// toast is shown and the popup stays open.
			case R.id.reportLayout:
				if(!PhoneUtils.isNetworkOk(activity)){
					ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
					break;
				}
				Intent intent = new Intent(activity, QReportActivity.class);
				intent.putExtra("objectType",
						"1");
				intent.putExtra("bussinessId",
						popupBean.getBussionId());
				ActivityUtils.startActivity(activity, intent);
				this.dismiss();
				break;
			// Share statistics are sent first inside a try, so an exception is printed and the
			// share still goes ahead. Targets differ only by setMyTag and setIsQShare, which is
			// true only here; all use the question share text and the code 10.
			case R.id.qzoneView:
				try {
					shareController.shareAskStatistics(popupBean.getBussionId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				shareController.setIsQShare(true);
				shareController.setMyTag(4);
				shareController.parasmBean(
						shareController.getShareBean(
								popupBean.getShareTitle(),
								popupBean.getShareContent(),
								popupBean.getBussionId(),
								ResourceUtils.getString(R.string.question_share_quesstion),
								popupBean.getShareImage(),
								"10"));
				this.dismiss();
				break;
			case R.id.friendView:
				try {
					shareController.shareAskStatistics(popupBean.getBussionId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				shareController.setIsQShare(false);
				shareController.setMyTag(2);
				shareController
						.parasmBean(shareController.getShareBean(
								popupBean.getShareTitle(),
								popupBean.getShareContent(),
								popupBean.getBussionId(),
								ResourceUtils.getString(R.string.question_share_quesstion),
								popupBean.getShareImage(), "10"));
				this.dismiss();
				break;
			case R.id.wechatView:
				try {
					shareController.shareAskStatistics(popupBean.getBussionId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				shareController.setIsQShare(false);
				shareController.setMyTag(3);
				shareController
						.parasmBean(shareController.getShareBean(
								popupBean.getShareTitle(),
								popupBean.getShareContent(),
								popupBean.getBussionId(),
								ResourceUtils.getString(R.string.question_share_quesstion),
								popupBean.getShareImage(),"10"));
				this.dismiss();
				break;
			case R.id.sinaView:
				try {
					shareController.shareAskStatistics(popupBean.getBussionId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				shareController.setIsQShare(false);
				shareController.setMyTag(1);
				shareController.parasmBean(
						shareController.getShareBean(
								popupBean.getShareTitle(),
								popupBean.getShareContent(),
								popupBean.getBussionId(),
								ResourceUtils.getString(R.string.question_share_quesstion),
								popupBean.getShareImage(), "10"));
				this.dismiss();
				break;
			default:
				this.dismiss();
				break;
		}
	}

	/**
	 * Forwards the delete result to the listener, if any.
	 */
	public void setSuccessDelControl() {
		if (collectInteface != null) {
			collectInteface.successDel();
		}
	}

	/**
	 * Forwards the close result to the listener, if any.
	 */
	public void setSuccessCloseControl() {
		if (collectInteface != null) {
			collectInteface.successClose();
		}
	}

	public interface CollectInteface extends BaseCollectInteface {
		void successDel();
		void successClose();
	}
}
