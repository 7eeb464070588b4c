/*
 * Shows topics as one home page section. Every layout type uses TopicBigPictureHoriAdapter with
 * NOT_LIST_VIEW_LAYOUT and no indicator. When the base class calls setModelOther, it also copies
 * each HomeTopicBean into a TopicBean held in topicBeanList, and the click handler passes the
 * entry at the clicked position to TopicDetailsActivity.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelvolix.mlds.business.home.adapter.TopicBigPictureHoriAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTopicLayout extends ModelBaseLayout {

	/**
	 * Kept parallel to dataLists, so index i here is the topic at index i there.
	 */
	private ArrayList<TopicBean> topicBeanList = new ArrayList<TopicBean>();

	public HomeTopicLayout(Context mContext, HomeCarchController carchController, String titleName) {
		super(mContext);
		// The base constructor has already created modelBean, so it can be filled right after
		// super.
		modelBean.setTitleName(titleName);
	}

	@Override
	protected void setModelOther(int nextLine) {
		// This runs after showLayout, so whatever layout showLayout picked is replaced by
		// NOT_LIST_VIEW_LAYOUT in every branch.
		switch (nextLine) {
		case MODEL_TYPE_HORI:
			modelBean.setAdapterClass(TopicBigPictureHoriAdapter.class);
			modelBean.setLayout(NOT_LIST_VIEW_LAYOUT);
			break;
		case MODEL_TYPE_LIST:
			modelBean.setAdapterClass(TopicBigPictureHoriAdapter.class);
			modelBean.setLayout(NOT_LIST_VIEW_LAYOUT);
			break;
		case MODEL_TYPE_TWO:
			modelBean.setAdapterClass(TopicBigPictureHoriAdapter.class);
			modelBean.setLayout(NOT_LIST_VIEW_LAYOUT);
			break;
		case MODEL_TYPE_FOUR:
			modelBean.setAdapterClass(TopicBigPictureHoriAdapter.class);
			modelBean.setLayout(NOT_LIST_VIEW_LAYOUT);
			break;
		default:
			modelBean.setAdapterClass(TopicBigPictureHoriAdapter.class);
			modelBean.setLayout(NOT_LIST_VIEW_LAYOUT);
			break;
		}
		modelBean.setNeedIndicator(false);
		// Cleared before rebuilding, so repeated setView calls do not append duplicates and the
		// list stays aligned with dataLists.
		topicBeanList.clear();
		// Unchecked cast: dataLists must hold HomeTopicBean elements, or the loop throws
		// ClassCastException.
		for(HomeTopicBean homeTopic:(List<HomeTopicBean>)dataLists){
			TopicBean tb = new TopicBean();
			tb.setMy_id(homeTopic.getMy_id());
			tb.setCover(homeTopic.getCover());
			tb.setDescription(homeTopic.getDescription());
			tb.setTitle(homeTopic.getTitle());
			tb.setCourse_count(homeTopic.getCourse_count());
			tb.setDoc_count(homeTopic.getDoc_count());
			tb.setBrowse_count(homeTopic.getBrowse_count());
			topicBeanList.add(tb);
		}
	}

	@Override
	public void setItemClickListener(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes topicBeanList, which is valid because it was built from the same
		// dataLists the adapter shows.
		ActivityUtils.startActivity(mContext, TopicDetailsActivity.class,topicBeanList.get(position));
	}

}
