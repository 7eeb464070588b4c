/*
 * Binds a list of TopicBean objects to rows built from the topic_list_item layout. getView creates
 * or reuses a row, keeping its child views in a ViewHolder stored as the row's tag. displayData
 * then copies each field of the bean at that position into those views, loading the cover image
 * with a fallback drawable.
 */
package com.pelvolix.mlds.business.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class TopicAdapter extends ListAdapter {

	public TopicAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicAdapter.ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available. The row is built, initView looks
		// up its views once, and the holder is stored as the tag so later reuse of the row skips
		// those lookups.
		if(convertView == null){
			viewHolder = new TopicAdapter.ViewHolder();
			convertView = super.getView(position, convertView, parent);
			initView(convertView, viewHolder);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (TopicAdapter.ViewHolder)convertView.getTag();
		}	
		displayData(position, viewHolder);
		return convertView;
	}
	
	private void displayData(int position, TopicAdapter.ViewHolder viewHolder){
		// Concatenating with an empty string turns a null title or description into the visible
		// text "null" instead of an empty view. The three counts become strings the same way
		// before StringUtils.displayNum formats them.
		viewHolder.name.setText(""+getBean(position).getTitle());
		viewHolder.description.setText(""+getBean(position).getDescription());
		viewHolder.courseNum.setText(StringUtils.displayNum(""+getBean(position).getCourse_count()));
		viewHolder.docNum.setText(StringUtils.displayNum(""+getBean(position).getDoc_count()));
		viewHolder.browseNum.setText(StringUtils.displayNum(""+getBean(position).getBrowse_count()));
		ImageController.loadingCoverUrl(viewHolder.cover, getBean(position).getCover(), R.drawable.default_spceial);
		viewHolder.tv_create_time.setText(getBean(position).getCreate_time());
	}
	
	private void initView(View convertView, TopicAdapter.ViewHolder viewHolder){
		viewHolder.name = (TextView)convertView.findViewById(R.id.more_live_tv_name);
		viewHolder.description = (TextView)convertView.findViewById(R.id.more_live_tv_content);
		viewHolder.courseNum = (TextView)convertView.findViewById(R.id.tv_course_num);
		viewHolder.docNum = (TextView)convertView.findViewById(R.id.tv_doc_num);
		viewHolder.browseNum = (TextView)convertView.findViewById(R.id.tv_browse_num);
		viewHolder.cover = (ImageView)convertView.findViewById(R.id.iv_cover);
		viewHolder.tv_create_time = (TextView)convertView.findViewById(R.id.tv_create_time);
	}

	/**
	 * Casts without checking, so every element of the list passed to the constructor must be a
	 * TopicBean, or binding that row throws ClassCastException.
	 */
	private TopicBean getBean(int position){
		return (TopicBean)list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.topic_list_item);
	}
	
	static class ViewHolder{
		public TextView name, description, courseNum, docNum, browseNum,tv_create_time;
		public ImageView cover;
	}
}
