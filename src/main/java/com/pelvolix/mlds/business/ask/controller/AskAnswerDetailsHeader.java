/*
 * Builds the header view of an answer screen from an AskBean and keeps handles to the answer-count
 * text and the supplement container so they can be updated later. displayData must run first,
 * because it inflates the view and sets the handles that setReplyNum and setSupplyAdapter use.
 * Supplements are shown by inflating one row per item into a LinearLayout rather than through an
 * adapter.
 */
package com.pelvolix.mlds.business.ask.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.bean.SupplyQuestionBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答详情的头部:提问人、时间、悬赏、问题内容、补充内容、回答数
 */
public class AskAnswerDetailsHeader {
	private Activity activity;
	private AskBean askBean;
	private View headerView;
	private TextView replyNumTxt;
	private LinearLayout supplyLayout;

	public AskAnswerDetailsHeader(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 生成头部视图
	 */
	public View displayData(AskBean bean) {
		this.askBean = bean;
		// A null supplement list is replaced by an empty one on the bean itself, so later callers
		// of getAskBean also get a list.
		if (askBean.getSupplyquestionlist() == null) {
			askBean.setSupplyquestionlist(new ArrayList<SupplyQuestionBean>());
		}
		// Each call inflates a new view and replaces the stored handles.
		headerView = LayoutInflater.from(activity).inflate(R.layout.ask_answer_details_header, null);
		ZXYApplication.imageLoader.displayImage(bean.getHead_photo(), (ImageView) headerView.findViewById(R.id.creatorImg),
				ImageLoaderHelper.configDisplay(R.drawable.default_user, R.drawable.default_user, R.drawable.default_user));
		((TextView) headerView.findViewById(R.id.creatorTxt)).setText(bean.getUser_name());
		((TextView) headerView.findViewById(R.id.timeTxt)).setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		((TextView) headerView.findViewById(R.id.scoreTxt)).setText(ResourceUtils.getString(R.string.ask_score_num).replace("%s", bean.getScore()));
		((TextView) headerView.findViewById(R.id.contentTxt)).setText(bean.getContent());
		replyNumTxt = (TextView) headerView.findViewById(R.id.replyNumTxt);
		supplyLayout = (LinearLayout) headerView.findViewById(R.id.supplyLayout);
		// The answer count reads "0" when empty, so the label then shows 0.
		setReplyNum(bean.getAnswer_count());
		setSupplyAdapter(askBean.getSupplyquestionlist());
		return headerView;
	}

	public AskBean getAskBean() {
		return askBean;
	}

	/**
	 * 显示回答数
	 */
	public void setReplyNum(String num) {
		// replyNumTxt is only set in displayData, so calling this first fails.
		replyNumTxt.setText(ResourceUtils.getString(R.string.ask_answer_num).replace("%s", num));
	}

	/**
	 * 显示补充内容
	 */
	public void setSupplyAdapter(List<SupplyQuestionBean> supplyList) {
		// Clearing first lets the method run again with an updated list without duplicating rows.
		supplyLayout.removeAllViews();
		// A null or empty list hides the whole block.
		if (ListUtils.isEmpty(supplyList)) {
			supplyLayout.setVisibility(View.GONE);
			return;
		}
		supplyLayout.setVisibility(View.VISIBLE);
		for (SupplyQuestionBean supply : supplyList) {
			// Inflated against supplyLayout with attach set to false, so the row gets that
			// layout's parameters and is added explicitly below.
			View item = LayoutInflater.from(activity).inflate(R.layout.ask_supply_item, supplyLayout, false);
			((TextView) item.findViewById(R.id.contentTxt)).setText(supply.getContent());
			((TextView) item.findViewById(R.id.timeTxt)).setText(TimeUtils.getSystemTimeFormatForQuestion(supply.getCreate_time(), "yyyy-MM-dd HH:mm"));
			supplyLayout.addView(item);
		}
	}
}
