/*
 * Full-screen, two-step popup for first-time recommendations: a topic grid, then an expert grid,
 * both backed by the popup's own lists. The next button moves from topics to experts on the first
 * press. On the second press it submits both lists through QRecomController and closes as
 * finished. Every dismissal reports to DismissControll with the finished flag, so the caller can
 * tell completion from abandonment. Callers are expected to set the lists and the first page
 * before showing it.
 */
package com.pelvolix.mlds.business.question.view.recom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.question.adapter.recom.QGuideExpertAdapter;
import com.pelvolix.mlds.business.question.adapter.recom.QGuideTopicAdapter;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.recom.QRecomController;
import com.pelvolix.mlds.business.question.view.main.QuestionActivity;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次进入问答时的推荐弹窗:先选感兴趣的话题,再选想关注的专家,完成后提交关注。
 * 完成时回调 controllHandler(true),放弃(关闭)时回调 controllHandler(false)。
 */
public class RecomTopicPopupWindow extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	private View contentView;
	private TextView titleTxt, hintTxt;
	private GridView recomGridView;
	private Button nextBtn;
	private List<QTopicBean> topicList = new ArrayList<QTopicBean>();
	private List<QExpertBean> expertList = new ArrayList<QExpertBean>();
	/**
	 * Tracks which page is showing; it decides whether the next button advances or submits.
	 */
	private boolean isTopicView;
	/**
	 * Set to true only just before dismiss() on completion, so the close button reports false.
	 */
	private boolean finished;
	private DismissControll dismissControll;
	private QRecomController recomController;

	public RecomTopicPopupWindow(Activity activity) {
		super(View.inflate(activity, R.layout.question_recom_topic_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.activity = activity;
		contentView = super.getContentView();
		// A transparent background, so only the inflated layout shows across the full-screen
		// window.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(false);
		setFocusable(true);
		titleTxt = (TextView) contentView.findViewById(R.id.titleTxt);
		hintTxt = (TextView) contentView.findViewById(R.id.hintTxt);
		recomGridView = (GridView) contentView.findViewById(R.id.recomGridView);
		nextBtn = (Button) contentView.findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);
		contentView.findViewById(R.id.closeImg).setOnClickListener(this);
		// 提交关注使用的控制器:问答页面自己的,或首页Tab中的问答
		if (activity instanceof QuestionActivity) {
			recomController = new QRecomController((QuestionActivity) activity);
		} else if (activity instanceof MainActivity) {
			recomController = new QRecomController((MainActivity) activity, null);
		}
	}

	/**
	 * 设置推荐的话题和专家
	 */
	public void setRecomList(List<QTopicBean> topics, List<QExpertBean> experts) {
		topicList.clear();
		expertList.clear();
		// The lists are refilled in place, because the adapters and the follow request use these
		// same list objects. A null argument leaves that list empty.
		if (topics != null) topicList.addAll(topics);
		if (experts != null) expertList.addAll(experts);
	}

	/**
	 * 显示话题选择页
	 */
	public void setTopicView() {
		isTopicView = true;
		titleTxt.setText(R.string.question_recom_topic_title);
		hintTxt.setText(R.string.question_recom_topic_hint);
		nextBtn.setText(R.string.question_recom_next);
		recomGridView.setAdapter(new QGuideTopicAdapter(activity, topicList));
	}

	/**
	 * 显示专家选择页
	 */
	public void setExpertView() {
		isTopicView = false;
		titleTxt.setText(R.string.question_recom_expert_title);
		hintTxt.setText(R.string.question_recom_expert_hint);
		nextBtn.setText(R.string.question_recom_finish);
		recomGridView.setAdapter(new QGuideExpertAdapter(activity, expertList));
	}

	public void setDismissControll(DismissControll dismissControll) {
		this.dismissControll = dismissControll;
	}

	/**
	 * Always centred on the activity's decor view.
	 */
	public void showPopup(View view) {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nextBtn:
				// First press on the topic page switches to experts. The expert page's press
				// submits.
				if (isTopicView) {
					setExpertView();
				} else {
					if (!PhoneUtils.isNetworkOk(activity)) {
						ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
						return;
					}
					// With no controller, the flow counts as finished without sending anything.
					if (recomController == null) {
						finished = true;
						dismiss();
						return;
					}
					// Both full lists are sent. finished is set and the popup closes only when the
					// controller calls backHandler.
					recomController.requestIndexFollowthese(topicList, expertList, new QRecomController.UIHandler() {
						@Override
						public void backHandler() {
							finished = true;
							dismiss();
						}
					});
				}
				break;
			case R.id.closeImg:
				dismiss();
				break;
		}
	}

	@Override
	public void dismiss() {
		// The overridden dismiss runs on every dismiss() call, reporting finished (true after a
		// submit, otherwise false).
		super.dismiss();
		if (dismissControll != null) {
			dismissControll.controllHandler(finished);
		}
	}

	/**
	 * 弹窗关闭回调
	 */
	public interface DismissControll {
		/**
		 * @param visibile true:已完成推荐关注,显示问答内容 false:放弃
		 */
		void controllHandler(boolean visibile);
	}
}
