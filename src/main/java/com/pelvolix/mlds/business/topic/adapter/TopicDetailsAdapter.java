/*
 * Shows the items of a topic as rows of the topic_details_list_item layout, each with a name, a
 * cover image and a coloured study-status label. getView reuses rows through a ViewHolder stored
 * in the view tag, then displayData fills the row from the TopicDetailsBean at that position. The
 * activity passed in is both the context for the base adapter and kept in a field.
 */
package com.pelvolix.mlds.business.topic.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.topic.bean.TopicDetailsBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

public class TopicDetailsAdapter extends ListAdapter {

	private TopicDetailsActivity activity;
	
	public TopicDetailsAdapter(TopicDetailsActivity activity, List list) {
		super(activity, list);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicDetailsAdapter.ViewHolder viewHolder = null;
		// A recycled row carries the holder set when it was first built here, so the cast in the
		// else branch relies on every row passed back having come from this adapter.
		if(convertView == null){
			viewHolder = new TopicDetailsAdapter.ViewHolder();
			convertView = super.getView(position, convertView, parent);
			initView(convertView, viewHolder);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (TopicDetailsAdapter.ViewHolder)convertView.getTag();
		}	
		displayData(position, viewHolder);
		displayTag(position, viewHolder);
		return convertView;
	}
	
	private void displayData(int position, TopicDetailsAdapter.ViewHolder viewHolder){
		viewHolder.name.setText(""+getBean(position).getName());
		int cover_default;
		// The fallback cover rotates through three backgrounds by position, so neighbouring rows
		// differ while a cover loads or when none is set. For example, position 4 gives 4 % 3 = 1
		// and uses new_course_bg_3, while position 6 gives 0 and uses new_course_bg_2.
		if(position%3 == 0){
			cover_default = R.drawable.new_course_bg_2;
		}else if(position%3 == 1){
			cover_default = R.drawable.new_course_bg_3;
		}else{
			cover_default = R.drawable.new_course_bg_1;
		}
		ImageController.loadingCoverUrl(viewHolder.cover, getBean(position).getCover(), cover_default);
		
		// Status codes map to labels. The literal text "null" means not started and "0" means
		// waiting to study, both orange; "1" means studying, in green; "2" means completed, in
		// grey. A real null or any other value clears the text but keeps whatever colour the
		// recycled row last had.
		if("null".equals(getBean(position).getFinishstatus())){
			viewHolder.status.setText("未开始");
			viewHolder.status.setTextColor(Color.parseColor("#FFA719"));
		}else if("0".equals(getBean(position).getFinishstatus())){
			viewHolder.status.setText("待学习");
			viewHolder.status.setTextColor(Color.parseColor("#FFA719"));
		}else if("1".equals(getBean(position).getFinishstatus())){
			viewHolder.status.setText("学习中");
			viewHolder.status.setTextColor(Color.parseColor("#1AD270"));
		}else if("2".equals(getBean(position).getFinishstatus())){
			viewHolder.status.setText("已完成");
			viewHolder.status.setTextColor(Color.parseColor("#999999"));
		}else{
			viewHolder.status.setText("");
		}
	}
	
	private void displayTag(int position, TopicDetailsAdapter.ViewHolder viewHolder){

	}
	
	/**
	 * Looks up only the three views that displayData fills. It runs once per newly built row, not
	 * on reuse.
	 */
	private void initView(View convertView, TopicDetailsAdapter.ViewHolder viewHolder){
		viewHolder.name = (TextView)convertView.findViewById(R.id.more_live_tv_name);
		viewHolder.cover = (ImageView)convertView.findViewById(R.id.iv_cover);
		viewHolder.status = (TextView)convertView.findViewById(R.id.study_status_tv);
	}

	private TopicDetailsBean getBean(int position){
		return (TopicDetailsBean)list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.topic_details_list_item);
	}
	
	static class ViewHolder{
		public TextView name,status;
		public ImageView cover;
	}
	
	private int isType(String fileType){
		fileType = fileType.toLowerCase();
		if(fileType.contains("txt")){
			return R.drawable.default_txt;
		}else if(fileType.contains("pdf")){
			return R.drawable.default_pdf;
		}else if(fileType.contains("doc")){
			return R.drawable.default_doc;
		}else if(fileType.contains("docx")){
			return R.drawable.default_docx;
		}else if(fileType.contains("ppt")){
			return R.drawable.default_ppt;
		}else if(fileType.contains("pptx")){
			return R.drawable.default_pptx;
		}else if(fileType.contains("xls")){
			return R.drawable.default_xls;
		}else if(fileType.contains("xlsx")){
			return R.drawable.default_xlsx;
		}else if(fileType.contains("mp4")){
			return R.drawable.default_mp4;
		}else if(fileType.contains("mp3")){
			return R.drawable.default_mp3;
		}else if(fileType.contains("epub")){
			return R.drawable.default_epub;
		}else{
			return R.drawable.default_knowledge;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
