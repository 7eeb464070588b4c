/*
 * Shows a full-screen popup menu for a question with a report entry and four share views. Unlike
 * the owner's menu it holds no bean. The question id comes through the three-argument constructor,
 * and the share title, content and image come through the five-argument one. onClick either opens
 * the report screen after a network check or passes share data to ShareController, then closes the
 * menu.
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

import com.pelvolix.mlds.business.question.controller.operate.QQuestionPopupController;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/*问题详情信息*/
public class QQuestionPopup extends PopupWindow implements View.OnClickListener {
	private String title, content, imageUrl;
	private Activity activity;
	private View contentView;
	private String bussionId;

	private View shareLayout;
	private View reportLayout;
	private View qzoneView, friendView, wechatView, sinaView;

	private QQuestionPopupController moreController;
	private ShareController shareController;

	/**
	 * The title, content and image are set only after the delegated constructor returns. A popup
	 * built with the three-argument constructor alone keeps them null, and the share branches pass
	 * them on as they are.
	 */
	public QQuestionPopup(Context context, String bussionId, String title, String content,
			String imageUrl) {
		this(View.inflate(context, R.layout.question_question_normal_view, null), context, bussionId);
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
	}


	/**
	 * Inflates nothing itself: the given view becomes the content, and its report and share
	 * children must exist, since listeners are set on them without null checks.
	 */
	public QQuestionPopup(View contentView, Context context, String bussionId) {
		super(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				true);
		this.contentView = contentView;
		activity = (Activity) context;
		this.bussionId=bussionId;
		moreController = new QQuestionPopupController(activity);
		shareController = new ShareController(activity);

		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.common_pubic_bg_half));

		shareLayout=contentView.findViewById(R.id.shareLayout);
		reportLayout=contentView.findViewById(R.id.reportLayout);

		qzoneView = contentView.findViewById(R.id.qzoneView);
		friendView = contentView.findViewById(R.id.friendView);
		wechatView = contentView.findViewById(R.id.wechatView);
		sinaView = contentView.findViewById(R.id.sinaView);

		// A tap on the content root outside any entry dismisses the popup.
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
		
	}

	/**
	 * 显示popup
	 */
	public void showPopup(View view) {
			showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * 获取view
	 */
	@Override
	public View getContentView() {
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
		case R.id.reportLayout:
			// With no network, a toast is shown and the popup stays open; the report screen is
			// opened only when a connection is available.
			if (!PhoneUtils.isNetworkOk(activity)) {
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
				break;
			}
			intent = new Intent(activity, QReportActivity.class);
			intent.putExtra("objectType", "1");
			intent.putExtra("bussinessId", bussionId);
			ActivityUtils.startActivity(activity, intent);
			dismiss();
			break;
		case R.id.qzoneView:
			// A failure in the statistics call is caught and printed, so sharing continues.
			try {
				shareController.shareAskStatistics(bussionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Tags are 4 here, then 2, 3 and 1 for the following views. Only this branch sets
			// isQShare to true.
			shareController.setIsQShare(true);
			shareController.setMyTag(4);
			shareController.parasmBean(shareController.getShareBean(title, content, bussionId,ResourceUtils.getString(R.string.question_share_quesstion),imageUrl,"10"));
			dismiss();
			break;
		case R.id.friendView:
			try {
				shareController.shareAskStatistics(bussionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareController.setIsQShare(false);
			shareController.setMyTag(2);
			shareController.parasmBean(shareController.getShareBean(title, content, bussionId,ResourceUtils.getString(R.string.question_share_quesstion),imageUrl,"10"));
			dismiss();
			break;
		case R.id.wechatView:
			try {
				shareController.shareAskStatistics(bussionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareController.setIsQShare(false);
			shareController.setMyTag(3);
			shareController.parasmBean(shareController.getShareBean(title, content, bussionId,ResourceUtils.getString(R.string.question_share_quesstion),imageUrl,"10"));
			dismiss();
			break;
		case R.id.sinaView:
			try {
				shareController.shareAskStatistics(bussionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareController.setIsQShare(false);
			shareController.setMyTag(1);
			shareController.parasmBean(shareController.getShareBean(title, content, bussionId,ResourceUtils.getString(R.string.question_share_quesstion),imageUrl,"10"));
			dismiss();
			break;
		// Clicks from any other view simply close the popup.
		default:
			dismiss();
			break;
		}
	}
 

}
