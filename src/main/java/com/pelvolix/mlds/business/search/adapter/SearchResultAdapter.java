/*
 * Binds search results to rows of the search_result_list_item layout, filling the id, title,
 * description, organisation, study count, rating and cover image. The searchType set from outside
 * decides the layout: "4" hides the cover block, and any other value shows it and loads the image
 * through the shared application image loader. The holder pattern keeps each row's views in its
 * tag, so every field is set again on each bind, and recycled rows carry no old values.
 */
package com.pelvolix.mlds.business.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.search.bean.SearchTypeBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.emoji.EmojiTextView;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SearchResultAdapter extends ListAdapter {

	private ArrayList<SearchTypeBean> list;
	private int drawable;

	private String searchType;

	public SearchResultAdapter(Context context, List<?> list,int drawable) {
		super(context, list);
		// The cast needs a real ArrayList of SearchTypeBean; another List type fails here in the
		// constructor.
		this.list = (ArrayList<SearchTypeBean>) list;
		// The drawable resource is used while the cover image loads and when it is missing.
		this.drawable = drawable;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		super.getView(position, convertView, parent);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			holder.search_result_id = (TextView) convertView.findViewById(R.id.search_result_id);
			holder.search_title = (EmojiTextView) convertView.findViewById(R.id.search_title);
			holder.search_brife = (EmojiTextView) convertView.findViewById(R.id.search_brife);
			holder.search_iamge = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.layout_cover = (LinearLayout) convertView.findViewById(R.id.layout_cover);
			holder.tv_jigou = (TextView) convertView.findViewById(R.id.tv_jigou);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.course_star = (RatingBar) convertView.findViewById(R.id.course_star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.search_result_id.setText(list.get(position).getMy_id());
		// An empty org name clears the text explicitly, because a recycled row would otherwise
		// keep the previous row's organisation.
		if (StringUtils.isEmpty(list.get(position).getOrgName())) holder.tv_jigou.setText("");
		else holder.tv_jigou.setText(StringUtils.getLastOrg(list.get(position).getOrgName()));
		// The study count is appended to an empty string to make a String for
		// displayReadPeopleNum, so a count of 12 is passed as "12".
		holder.tv_time.setText("学习人数:"+ StringUtils.displayReadPeopleNum(list.get(position).getStudy_person_num()+""));
		// Type "4" rows have no cover, so no image request is made for them. All other types,
		// including a null searchType, take the else branch.
		if ("4".equals(this.searchType)) {
			holder.layout_cover.setVisibility(View.GONE);
			holder.search_title.setText(list.get(position).getName());
			holder.search_brife.setText(list.get(position).getDescription());
		} else {
			holder.layout_cover.setVisibility(View.VISIBLE);
			holder.search_title.setText(list.get(position).getName());
			holder.search_brife.setText(list.get(position).getDescription());
			// The same drawable is passed for all three configDisplay arguments.
			ZXYApplication.imageLoader.displayImage(list.get(position).getCover(), holder.search_iamge, ImageLoaderHelper.configDisplay(drawable, drawable, drawable));
		}
		holder.tv_jigou.setVisibility(View.VISIBLE);
		// The rating bar is always hidden, but its rating is still set. Float.parseFloat throws if
		// getScore returns null or text that is not a number, so the score must be numeric.
		holder.course_star.setVisibility(View.GONE);
		holder.course_star.setRating(Float.parseFloat(list.get(position).getScore()));
		return convertView;
	}

	@Override
	public View inflate() {
		return LayoutInflater.from(this.context).inflate(R.layout.search_result_list_item, null);
	}

	private final class ViewHolder {
		public TextView search_result_id;
		public EmojiTextView search_title;
		public EmojiTextView search_brife;
		public ImageView search_iamge;

		public LinearLayout layout_cover;
		private TextView tv_jigou, tv_time;
		private RatingBar course_star;

	}

}
