/*
 * Shows a full-screen popup whose only action is delete. A tap on it opens a confirmation, and on
 * confirm QQuestionDelPopupController sends the delete with the id and type given to the
 * constructor. The listener is passed in directly rather than through a bean, and
 * setSuccessDelControl forwards the result to it if it is set.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.controller.operate.QQuestionDelPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 只有删除功能的dialog
 */
public class QQuestionDelPopup extends PopupWindow implements OnClickListener {

	private View contentView;
	private Activity activity;
	private QQuestionDelPopupController moreController;
	private CollectInteface collectInteface;
	/**
	 * Stored as given and checked for emptiness only when the user confirms.
	 */
	private String bussionId;
	private String bussionType;

	private View delLayout;

	public QQuestionDelPopup(Context activity, String bussionId,
							 String bussionType, CollectInteface collectInteface) {
		this(View.inflate(activity, R.layout.question_question_only_del_view, null),
				activity, bussionId, bussionType, collectInteface);
	}

	/**
	 * context must be an Activity, since it is cast for the controller and the confirmation popup.
	 */
	public QQuestionDelPopup(View contentView, Context context, String bussionId,
							 String bussionType, CollectInteface collectInteface) {
		super(contentView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		this.contentView = contentView;
		this.bussionId = bussionId;
		this.bussionType = bussionType;
		this.collectInteface = collectInteface;
		this.activity = (Activity) context;
		this.moreController = new QQuestionDelPopupController((Activity)context, this);
		setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.common_pubic_bg_half));

		delLayout = contentView.findViewById(R.id.delLayout);

		// The content view fills the screen, so a tap outside the delete action closes the popup.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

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
			// Listing default first does not change matching; any view other than delLayout just
			// closes the popup.
			default:
				this.dismiss();
				break;
			case R.id.delLayout:
				QQSurePopupUtils.sureDelQuestionPopup(activity,
						ResourceUtils.getString(R.string.question_detail_question_del_question_hint),
						new QQSurePopupUtils.DelControllInter() {
							@Override
							public void afterControl() {
								// Both values must be non-empty, otherwise confirming does
								// nothing. The request is sent through requestionDel with the
								// id and the type.
								if (!StringUtils.isEmpty(bussionId) &&
										!StringUtils.isEmpty(bussionType)) {
									moreController.requestionDel(bussionId, bussionType);
								}
							}
						});
				// Closes at once; the confirmation callback still uses this object's id, type and
				// controller.
				this.dismiss();
				break;
		}
	}

	/**
	 * Does nothing when the popup was built with a null listener.
	 */
	public void setSuccessDelControl() {
		if (collectInteface != null) {
			collectInteface.successDel();
		}
	}

	public interface CollectInteface extends BaseCollectInteface {
		void successDel();
	}
}
