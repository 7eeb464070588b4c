/*
 * Header for the topic detail screen. It draws from the host's static detailBean and redraws on
 * refreshView. The follow button sends the current follow state through QTopicDetailController.
 * After the request succeeds, controllAttention flips check_follow, adjusts care_num and flags the
 * host to refresh its list. Tapping an expert fetches that expert's detail and opens
 * QExpertDetailActivity through its static field.
 */
package com.pelvolix.mlds.business.question.view.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.topic.QTopicExpertAdapter;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.controller.topic.QTopicDetailController;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 话题详情的头部:封面、名称、描述、关注/问题/专家数、关注按钮、话题专家。
 * 只能放在QTopicDetailActivity中,读取其静态的detailBean。
 */
public class QTopicContentView extends RelativeLayout {
	private QTopicDetailActivity activity;
	private QTopicDetailController controller;
	private ImageView coverImg;
	private TextView nameTxt, descriptionTxt, careNumTxt, questionNumTxt, expertNumTxt, attentionTxt;
	private View expertLayout;
	private List<Object> expertList = new ArrayList<Object>();
	private QTopicExpertAdapter expertAdapter;

	public QTopicContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The constructor calls refreshView, so QTopicDetailActivity.detailBean must be set before
		// this view is inflated.
		activity = (QTopicDetailActivity) context;
		LayoutInflater.from(context).inflate(R.layout.question_activity_detail_topic_content_layout, this, true);
		coverImg = (ImageView) findViewById(R.id.coverImg);
		nameTxt = (TextView) findViewById(R.id.nameTxt);
		descriptionTxt = (TextView) findViewById(R.id.descriptionTxt);
		careNumTxt = (TextView) findViewById(R.id.careNumTxt);
		questionNumTxt = (TextView) findViewById(R.id.questionNumTxt);
		expertNumTxt = (TextView) findViewById(R.id.expertNumTxt);
		attentionTxt = (TextView) findViewById(R.id.attentionTxt);
		expertLayout = findViewById(R.id.expertLayout);
		GridView expertGridView = (GridView) findViewById(R.id.expertGridView);
		controller = new QTopicDetailController(activity);
		expertAdapter = new QTopicExpertAdapter(activity, expertList);
		expertGridView.setAdapter(expertAdapter);
		expertGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list holds the QExpertBean entries copied from detailBean.
				openExpert((QExpertBean) expertList.get(position));
			}
		});
		attentionTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!PhoneUtils.isNetworkOk(activity)) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				// 发送当前状态:已关注("1")发Y取消,否则发N关注
				controller.requestionAttentQuestion(QTopicDetailActivity.detailBean.getCheck_follow().equals("1") ? "Y" : "N");
			}
		});
		refreshView();
	}

	private void openExpert(QExpertBean bean) {
		if (!PhoneUtils.isNetworkOk(activity)) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// A fresh handler for each tap. A null parse result toasts, and nothing opens.
		controller.requestExpertDetail(new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
			@Override
			public void onSuccess(Map<String, Object> params, String json) {
				QExpertDetailActivity.detailBean = controller.parseExpertDetail(json);
				if (QExpertDetailActivity.detailBean == null) {
					ToastUtils.show(activity, R.string.common_request_exception);
					return;
				}
				ActivityUtils.startActivity(activity, QExpertDetailActivity.class);
			}
		}), bean.getMy_id());
	}

	/**
	 * 按detailBean刷新
	 */
	public void refreshView() {
		// Every field comes from the static bean, so callers replace or update it before calling
		// this.
		ZXYApplication.imageLoader.displayImage(QTopicDetailActivity.detailBean.getCover(), coverImg,
				ImageLoaderHelper.configDisplay(R.drawable.default_topic, R.drawable.default_topic, R.drawable.default_topic));
		nameTxt.setText(QTopicDetailActivity.detailBean.getName());
		descriptionTxt.setText(QTopicDetailActivity.detailBean.getDescription());
		// Each count string replaces "%s" in its template with the raw text. For example, care_num
		// "12" fills in "12".
		careNumTxt.setText(ResourceUtils.getString(R.string.question_tab_home_care_num).replace("%s", QTopicDetailActivity.detailBean.getCare_num()));
		questionNumTxt.setText(ResourceUtils.getString(R.string.question_topic_question_num).replace("%s", QTopicDetailActivity.detailBean.getQuestion_num()));
		expertNumTxt.setText(ResourceUtils.getString(R.string.question_topic_expert_num).replace("%s", QTopicDetailActivity.detailBean.getExpert_num()));
		setAttentionText();
		// Refilled in place, because the adapter holds this list. The expert block is hidden when
		// the list is empty.
		expertList.clear();
		if (!ListUtils.isEmpty(QTopicDetailActivity.detailBean.getExpert_list())) {
			expertList.addAll(QTopicDetailActivity.detailBean.getExpert_list());
		}
		expertLayout.setVisibility(expertList.isEmpty() ? View.GONE : View.VISIBLE);
		expertAdapter.notifyDataSetChanged();
	}

	private void setAttentionText() {
		// A check_follow of "1" means followed, so the button offers to cancel.
		if (QTopicDetailActivity.detailBean.getCheck_follow().equals("1")) {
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
		int num;
		try {
			// An unparseable care_num counts as 0.
			num = Integer.parseInt(QTopicDetailActivity.detailBean.getCare_num());
		} catch (Exception e) {
			num = 0;
		}
		// "N" means a follow was added: for example, "12" becomes "13" and the state becomes "1".
		// Otherwise the count drops by one but never below zero, so "0" stays "0".
		if (state.equals("N")) {
			QTopicDetailActivity.detailBean.setCheck_follow("1");
			num++;
		} else {
			QTopicDetailActivity.detailBean.setCheck_follow("0");
			num = num <= 0 ? 0 : num - 1;
		}
		QTopicDetailActivity.detailBean.setCare_num(num + "");
		careNumTxt.setText(ResourceUtils.getString(R.string.question_tab_home_care_num).replace("%s", QTopicDetailActivity.detailBean.getCare_num()));
		setAttentionText();
		// 返回话题列表时按新的关注状态刷新
		QTopicDetailActivity.isFreshData = true;
		QTopicDetailActivity.cheouk_follow = QTopicDetailActivity.detailBean.getCheck_follow();
	}
}
