/*
 * Lays out a set of topics as tappable text chips in a flow layout and reports a tapped topic to a
 * callback. The constructor inflates the layout into this view, then looks up the flow layout and
 * sets up the list and margin size. setDatas copies the topics, clears every earlier chip and adds
 * one chip per remaining topic, selected when the topic is the current one; a tap hands that topic
 * to the QChooseTopicInteface.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.QChooseTopicInteface;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.myview.layout.FlowLayout;
import com.pelvolix.mlds.common.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 专家中心-问答档案管理-学科分类
 *
 */

public class QTopicChooseView extends RelativeLayout{
	
	private Context context;
	private FlowLayout topicFlowLayout;
	private List<QTopicBean> topicBeanList;
	private int marginSize;
	//接口
	private QChooseTopicInteface topicInteface;
	
	public QTopicChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attaching to this view lets initView find topicFlowLayout, so inflation has to come
		// before initView and initEvent.
		LayoutInflater.from(context).inflate(R.layout.question_fragment_choose_topic_layout,this,true);
		initView();
		initEvent();
	}

	private void initView() {
		topicFlowLayout = (FlowLayout)findViewById(R.id.topicFlowLayout);
	}

	private void initEvent() {
		topicBeanList = new ArrayList<>();
		// For example, on a screen where 10dp is 20px, each chip gets 10px left and right margins
		// and 20px top and bottom margins.
		marginSize = DisplayUtils.dip2px(context, 10);
	}
	
	public void setDatas(QChooseTopicInteface topicInteface,List<QTopicBean> topics){
		this.topicInteface = topicInteface;
		
		topicBeanList.clear();
		topicBeanList.addAll(topics);
		// The first entry of topics is dropped, so topics must be non-empty or this throws
		// IndexOutOfBoundsException. The caller's list is copied, not changed.
		topicBeanList.remove(0);
		// Clearing the old chips keeps repeated calls from stacking duplicates.
		topicFlowLayout.removeAllViews();
		
		for(final QTopicBean topicBean : topicBeanList){
			TextView btn = (TextView) LayoutInflater.from(context).inflate(R.layout.question_fragment_qexpert_topic_expan_list_item_layout, null);
			MarginLayoutParams params = new MarginLayoutParams(
					MarginLayoutParams.WRAP_CONTENT,
					MarginLayoutParams.WRAP_CONTENT);
			btn.setLayoutParams(params);
			// The margins are set after setLayoutParams, but on the same params object, so they
			// still apply when the chip is added.
			params.setMargins(marginSize/2, marginSize, marginSize/2, marginSize);
			btn.setText(topicBean.getName());
			btn.setSelected(topicBean.isCurrentSelect());
			//选择
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When no callback has been set, the tap does nothing.
					if(topicInteface != null){
						topicInteface.requestTopicList(topicBean);
					}
				}
			});
			
			topicFlowLayout.addView(btn);
		}
	}
}
