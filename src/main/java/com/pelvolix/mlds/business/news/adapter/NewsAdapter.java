/*
 * Binds NewsBean items to list rows from the news_list_item layout using a view holder. getView
 * reuses a recycled row together with the holder stored in its tag, or creates a new row and
 * holder. displayData then fills the name, description, formatted times, browse count and cover
 * image for each position.
 */
package com.pelvolix.mlds.business.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.news.bean.NewsBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.List;

public class NewsAdapter extends ListAdapter {

	public NewsAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		// A holder is built only for a new row. Recycled rows carry theirs in the tag, so the view
		// lookups run once per row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			this.initView(convertView, holder);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs for both new and recycled rows, so every field is set again here to replace the old
		// row's content.
		this.displayData(position, holder);
		return convertView;
	}
	
	private void displayData(final int position, ViewHolder holder) {
		holder.name.setText(this.getBean(position).getName());
		holder.description.setText(getBean(position).getDescription());
		holder.createTime.setText(TimeUtils.getSystemTimeFormatForQuestion(this.getBean(position).getPublish_time(),"yyyy-MM-dd HH:mm"));
		try{
			// This turns a "yyyy-MM-dd HH:mm" string into "yyyy年MM月dd日 HH:mm" by replacing the
			// first dash, then the next dash, then the first space. If this step throws, the text
			// is left as formatted above.
			if(holder.createTime.getText().toString().contains("-")){
					holder.createTime.setText(holder.createTime.getText().toString().replaceFirst("-","年").replaceFirst("-","月").replaceFirst(" ","日 "));
			}
		}catch(Exception e){

		}
		holder.tv_publish_time.setText(TimeUtils.getTimeYear(this.getBean(position).getPublish_time()));
		// The count is turned into a string before StringUtils.displayNum formats it.
		holder.browseNum.setText(StringUtils.displayNum(""+this.getBean(position).getBrowse_count()));
        // A resource id from ResourceUtils, chosen by position, is passed to the cover loader
        // along with the cover URL.
        int id = ResourceUtils.getInfoIds(position);
		ImageController.loadingCoverUrl(holder.cover, this.getBean(position).getCover(),id);
	}
	
	private void initView(View convertView, ViewHolder holder) {
		holder.name = (TextView) convertView.findViewById(R.id.more_live_tv_name);
		holder.description = (TextView) convertView.findViewById(R.id.more_live_tv_title);
		holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
        holder.browseNum = (TextView) convertView.findViewById(R.id.tv_browse_num);
        holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
		holder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
	}

	public NewsBean getBean(int position) {
		// Every element of list must be a NewsBean, or this cast throws a ClassCastException.
		return (NewsBean) this.list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.news_list_item);
	}
	
	static class ViewHolder {
		public TextView name;
		public TextView description;
		public TextView createTime;
        public TextView browseNum;
        public ImageView cover;
		public TextView tv_publish_time;
	}
}
