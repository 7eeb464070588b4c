/*
 * Shows a full-screen popup of actions on a discussion item: cream, collect, top, delete, report,
 * and sharing to four targets. The constructor reads the QPopupBean once to pick each toggle's
 * label and to take the result listener. onClick sends the chosen request through
 * QTopicDiscussPopupController, which is built with this popup, and the setSuccess methods pass
 * results on to that listener. Every branch of onClick closes the popup, except report when the
 * network check fails.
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
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.controller.operate.QTopicDiscussPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 讨论操作的dialog
 */
public class QDiscussTopicPopup extends PopupWindow implements OnClickListener {

	private View contentView;
	private Activity activity;
	/**
	 * Built with the activity and this popup; the cream, collect, top and delete requests all go
	 * through it.
	 */
	private QTopicDiscussPopupController moreController;
	/**
	 * Result listener taken from the bean; when it is null the setSuccess methods do nothing.
	 */
	private CollectInteface collectInteface;

	private View delLayout;
	private View reportLayout;
	private View creamLayout;
	private View collectLayout;
	private TextView collectTxt;
	private View topLayout;

	private View qzoneView;
	private View friendView;
	private View wechatView;
	private View sinaView;
	private ShareController shareController;
	/**
	 * Source of every id, type, flag and share text the click handlers use; its getters are called
	 * again at each click.
	 */
	private QPopupBean popupBean;

	public QDiscussTopicPopup(Context activity, QPopupBean popupBean) {
		this(View.inflate(activity, R.layout.question_discuss_topic_view, null), activity, popupBean);
	}

	/**
	 * context must be an Activity, because it is cast for the controller, the confirmation, report
	 * and share calls. The bean's listener must implement this class's CollectInteface or be null,
	 * otherwise the cast throws ClassCastException.
	 */
	public QDiscussTopicPopup(View contentView, Context context, QPopupBean popupBean) {
		super(contentView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		this.popupBean = popupBean;
		collectInteface = (CollectInteface) popupBean.getCollectInteface();
		this.contentView = contentView;
		this.activity = (Activity) context;
		moreController = new QTopicDiscussPopupController((Activity) context, this);
		shareController = new ShareController(activity);
		setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.common_pubic_bg_half));

		delLayout = contentView.findViewById(R.id.delLayout);
		reportLayout = contentView.findViewById(R.id.reportLayout);
		creamLayout = contentView.findViewById(R.id.creamLayout);
		collectLayout = contentView.findViewById(R.id.collectLayout);
		collectTxt = (TextView) contentView.findViewById(R.id.collectTxt);
		topLayout = contentView.findViewById(R.id.topLayout);

		// The content view fills the screen, so a tap that no child action consumes lands here and
		// closes the popup.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		reportLayout.setOnClickListener(this);
		creamLayout.setOnClickListener(this);
		delLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		topLayout.setOnClickListener(this);

		// A flag of Y makes the label offer the cancel action; any other value shows the plain
		// action. Collect and top below follow the same rule.
		if(popupBean.getYnType_jing().equals("Y")){
			((TextView)creamLayout.findViewById(R.id.creamTxt)).setText(R.string.question_activity_more_view_cream_cancle);
		}else{
			((TextView)creamLayout.findViewById(R.id.creamTxt)).setText(R.string.question_activity_more_view_cream);
		}

		if(popupBean.getYnType_collect().equals("Y")){
			collectTxt.setText(ResourceUtils.getString(R.string.question_activity_more_view_collect_cancle));
		}else{
			collectTxt.setText(ResourceUtils.getString(R.string.question_activity_more_view_collect));
		}

		if(popupBean.getYnType_ding().equals("Y")){
			((TextView)topLayout.findViewById(R.id.topTxt)).setText(R.string.question_activity_more_view_top_cancle);
		}else{
			((TextView)topLayout.findViewById(R.id.topTxt)).setText(R.string.question_activity_more_view_top);
		}

		// Delete-only mode hides just the cream action; collect, top, report and share stay
		// visible.
		if(popupBean.isOnlyShowDel()){
			creamLayout.setVisibility(View.GONE);
		}

		qzoneView = contentView.findViewById(R.id.qzoneView);
		friendView = contentView.findViewById(R.id.friendView);
		wechatView = contentView.findViewById(R.id.wechatView);
		sinaView = contentView.findViewById(R.id.sinaView);
		qzoneView.setOnClickListener(this);
		friendView.setOnClickListener(this);
		wechatView.setOnClickListener(this);
		sinaView.setOnClickListener(this);
	}

	/**
	 * Centers on v's window; since the popup is MATCH_PARENT in both directions it covers the
	 * whole screen.
	 */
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
			// The request is sent only when the id, the cream type and the current flag are all
			// non-empty; the popup closes either way.
			case R.id.creamLayout:
				if(!StringUtils.isEmpty(popupBean.getBussionId()) &&
						!StringUtils.isEmpty(popupBean.getBussionType_jing()) &&
						!StringUtils.isEmpty(popupBean.getYnType_jing())){
					moreController.requestionJing(popupBean.getBussionId(),
							popupBean.getBussionType_jing(),
							popupBean.getYnType_jing());
				}
				this.dismiss();
				break;
			case R.id.collectLayout:
				if(!StringUtils.isEmpty(popupBean.getBussionId()) &&
						!StringUtils.isEmpty(popupBean.getYnType_collect())){
					moreController.requestionCollect(popupBean.getBussionId(),
							popupBean.getYnType_collect());
				}
				this.dismiss();
				break;
			// Top checks only the id and its type; the question id and current flag are passed on
			// as they are, even if empty.
			case R.id.topLayout:
				if(!StringUtils.isEmpty(popupBean.getBussionId()) &&
						!StringUtils.isEmpty(popupBean.getBussionType_ding())){
					moreController.requestionTop(popupBean.getBussionId(),
							popupBean.getBussionType_ding(),
							popupBean.getQuestionId(),
							popupBean.getYnType_ding());
				}
				this.dismiss();
				break;
			// The confirmation opens and this popup closes at once; the delete request runs later,
			// only on confirm, and still reads this object's bean and controller.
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
			// Without network a toast is shown and the switch breaks before dismiss, so the popup
			// stays open.
			case R.id.reportLayout:
				if(!PhoneUtils.isNetworkOk(activity)){
					ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
					break;
				}
				Intent intent = new Intent(activity, QReportActivity.class);
				intent.putExtra("objectType", popupBean.getBussionType_report());
				intent.putExtra("bussinessId", popupBean.getBussionId());
				ActivityUtils.startActivity(activity, intent);
				this.dismiss();
				break;
			// The four share targets differ only in the value passed to setMyTag and in
			// setIsQShare, which is true only here; all use the discussion share text and the code
			// 11.
			case R.id.qzoneView:
				shareController.setIsQShare(true);
				shareController.setMyTag(4);
				shareController.parasmBean(
						shareController.getShareBean(
								popupBean.getShareTitle(),
								popupBean.getShareContent(),
								popupBean.getBussionId(),
								ResourceUtils.getString(R.string.question_share_discuss),
								popupBean.getShareImage(),
								"11"));
				this.dismiss();
				break;
			case R.id.friendView:
				shareController.setIsQShare(false);
				shareController.setMyTag(2);
				shareController.parasmBean(
						shareController.getShareBean(
								popupBean.getShareTitle(),
								popupBean.getShareContent(),
								popupBean.getBussionId(),
								ResourceUtils.getString(R.string.question_share_discuss),
								popupBean.getShareImage(), "11"));
				this.dismiss();
				break;
			case R.id.wechatView:
				shareController.setIsQShare(false);
				shareController.setMyTag(3);
				shareController.parasmBean(
						shareController.getShareBean(
								popupBean.getShareTitle(),
								popupBean.getShareContent(),
								popupBean.getBussionId(),
								ResourceUtils.getString(R.string.question_share_discuss),
								popupBean.getShareImage(), "11"));
				this.dismiss();
				break;
			case R.id.sinaView:
				shareController.setIsQShare(false);
				shareController.setMyTag(1);
				shareController.parasmBean(
						shareController.getShareBean(
								popupBean.getShareTitle(),
								popupBean.getShareContent(),
								popupBean.getBussionId(),
								ResourceUtils.getString(R.string.question_share_discuss),
								popupBean.getShareImage(), "11"));
				this.dismiss();
				break;
			default:
				this.dismiss();
				break;
		}
	}

	/**
	 * Forwards a result to the bean's listener, skipped when there is none. The three methods
	 * below work the same way.
	 */
	public void setSuccessDingControl(String ynType_ding) {
		if (collectInteface != null) {
			collectInteface.successDing(ynType_ding);
		}
	}

	public void setSuccessJingControl(String ynType_jing) {
		if (collectInteface != null) {
			collectInteface.successJing(ynType_jing);
		}
	}

	public void setSuccessCollectControl(String ynType_collect) {
		if (collectInteface != null) {
			collectInteface.successCollect(ynType_collect);
		}
	}

	public void setSuccessDelControl() {
		if (collectInteface != null) {
			collectInteface.successDel();
		}
	}

	/**
	 * Listener the bean must carry for this popup; each method receives the value handed to the
	 * matching setSuccess method, and successDel receives nothing.
	 */
	public interface CollectInteface extends BaseCollectInteface {
		void successDing(String ynType_ding);
		void successJing(String ynType_jing);
		void successCollect(String ynType_collect);
		void successDel();
	}
}
