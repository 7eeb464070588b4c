/*
 * Header view for the expert page, drawn from the static QExpertDetailActivity.detailBean and
 * requiring that Activity as its context. The constructor looks up the views, wires the follow
 * button and calls refreshView. The host can call refreshView again after replacing detailBean.
 * When a follow change succeeds, controllAttention updates the bean and the follow count and
 * button in place. It also records the new follow state in static fields of QExpertDetailActivity,
 * so the expert list can refresh from them.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 专家详情的头部:头像、姓名、部门、简介、回答/分享/关注数、关注按钮。
 * 只能放在QExpertDetailActivity中,读取其静态的detailBean。
 */
public class QExpertContentView extends RelativeLayout {
	private QExpertDetailActivity activity;
	private QExpertDetailController controller;
	private ImageView creatorImg;
	private TextView nameTxt, departmentTxt, introduceTxt, answerNumTxt, shareNumTxt, careNumTxt, attentionTxt;

	public QExpertContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating this view under any other context throws a ClassCastException on this cast.
		activity = (QExpertDetailActivity) context;
		LayoutInflater.from(context).inflate(R.layout.question_activity_detail_expert_content_layout, this, true);
		creatorImg = (ImageView) findViewById(R.id.creatorImg);
		nameTxt = (TextView) findViewById(R.id.nameTxt);
		departmentTxt = (TextView) findViewById(R.id.departmentTxt);
		introduceTxt = (TextView) findViewById(R.id.introduceTxt);
		answerNumTxt = (TextView) findViewById(R.id.answerNumTxt);
		shareNumTxt = (TextView) findViewById(R.id.shareNumTxt);
		careNumTxt = (TextView) findViewById(R.id.careNumTxt);
		attentionTxt = (TextView) findViewById(R.id.attentionTxt);
		// The controller is created before refreshView runs, so the follow button can send
		// requests as soon as it appears.
		controller = new QExpertDetailController(activity);
		attentionTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!PhoneUtils.isNetworkOk(activity)) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				// 发送当前状态:已关注("1")发Y取消,否则发N关注
				controller.requestionAttentQuestion(QExpertDetailActivity.detailBean.getCheck_follow().equals("1") ? "Y" : "N");
			}
		});
		refreshView();
	}

	/**
	 * 按detailBean刷新
	 */
	public void refreshView() {
		// Unlike the discussion header, this view reloads the avatar on every refresh.
		ZXYApplication.imageLoader.displayImage(QExpertDetailActivity.detailBean.getHead_photo(), creatorImg,
				ImageLoaderHelper.configDisplay(R.drawable.default_expert, R.drawable.default_expert, R.drawable.default_expert,
						(int) ResourceUtils.getDimens(R.dimen.space_size_20)));
		nameTxt.setText(QExpertDetailActivity.detailBean.getName());
		departmentTxt.setText(QExpertDetailActivity.detailBean.getDepartment());
		if (StringUtils.isEmpty(QExpertDetailActivity.detailBean.getIntroduce())) {
			// An empty introduction shows a placeholder string instead of a blank line.
			introduceTxt.setText(R.string.question_expert_introduce_empty);
		} else {
			introduceTxt.setText(QExpertDetailActivity.detailBean.getIntroduce());
		}
		// Each count string has its "%s" replaced with the bean's value. Whether the text can be
		// empty depends on the bean's getters.
		answerNumTxt.setText(ResourceUtils.getString(R.string.question_expert_answer_num).replace("%s", QExpertDetailActivity.detailBean.getAnswer_num()));
		shareNumTxt.setText(ResourceUtils.getString(R.string.question_expert_share_num).replace("%s", QExpertDetailActivity.detailBean.getShare_num()));
		careNumTxt.setText(ResourceUtils.getString(R.string.question_expert_care_num).replace("%s", QExpertDetailActivity.detailBean.getCare_num()));
		// 自己的主页不显示关注按钮
		attentionTxt.setVisibility(QExpertDetailActivity.detailBean.getCheck_myself().equals("1") ? View.GONE : View.VISIBLE);
		setAttentionText();
	}

	private void setAttentionText() {
		if (QExpertDetailActivity.detailBean.getCheck_follow().equals("1")) {
			attentionTxt.setText(R.string.question_home_expert_item_attent_cancle);
		} else {
			attentionTxt.setText(R.string.question_detail_question_attention_add);
		}
	}

	/**
	 * 关注/取消关注成功后更新
	 * @param state 发送的状态 N:关注 Y:取消
	 */
	public void controllAttention(String state) {
		// A follow count that is not numeric is treated as 0. "N" marks the expert as followed and
		// adds one, so "12" becomes "13". Any other state clears the flag and subtracts one, never
		// going below 0. Only the count text and the button are redrawn, not the full header.
		int num;
		try {
			num = Integer.parseInt(QExpertDetailActivity.detailBean.getCare_num());
		} catch (Exception e) {
			num = 0;
		}
		if (state.equals("N")) {
			QExpertDetailActivity.detailBean.setCheck_follow("1");
			num++;
		} else {
			QExpertDetailActivity.detailBean.setCheck_follow("0");
			num = num <= 0 ? 0 : num - 1;
		}
		QExpertDetailActivity.detailBean.setCare_num(num + "");
		careNumTxt.setText(ResourceUtils.getString(R.string.question_expert_care_num).replace("%s", QExpertDetailActivity.detailBean.getCare_num()));
		setAttentionText();
		// 返回专家列表时按新的关注状态刷新
		QExpertDetailActivity.isFreshData = true;
		// The static cheouk_follow receives the flag just stored, which is "1" after a follow and
		// "0" after a cancel.
		QExpertDetailActivity.cheouk_follow = QExpertDetailActivity.detailBean.getCheck_follow();
	}
}
