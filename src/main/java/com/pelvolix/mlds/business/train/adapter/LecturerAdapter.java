/*
 * Shows LecturerBean entries in list rows with name, title and a head photo loaded through
 * UserInfoController. Rows reuse a ViewHolder kept in the view tag, and displayData refreshes all
 * three views on each bind. inflate uses a layout passed to the constructor when one was given,
 * otherwise the default lecturer item layout. Either layout must contain the three view ids that
 * initView looks up.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

public class LecturerAdapter extends ListAdapter {

	/**
	 * -1 means no custom layout; inflate only uses a value greater than zero.
	 */
	private int layoutId = -1;
	
	public LecturerAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	/**
	 * Any layoutId of zero or less falls back to the default lecturer layout in inflate.
	 */
	public LecturerAdapter(Context context, List<?> list,int layoutId) {
		super(context, list);
		this.layoutId = layoutId;
	}
	
	/**
	 * A new row is built with super.getView and its views stored in a fresh holder; a reused row
	 * hands its holder back through the tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			initView(convertView, holder);
			convertView.setTag(holder);
		} else  {
			holder = (ViewHolder) convertView.getTag();
		}
		displayData(position, holder);
		return convertView;
	}

	private void displayData(int position, ViewHolder holder) {
		holder.lecturerName.setText(getBean(position).getName());
		holder.lecturerTitle.setText(getBean(position).getTitle());
		// The photo request is made on every bind, so a reused row is pointed at this lecturer's
		// head photo and not the previous one.
		UserInfoController.loadingUserInfoUrl(holder.lecturerLogo, getBean(position).getHead_photo());
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.lecturerLogo = (ImageView) convertView.findViewById(R.id.iv_lecturer_logo);
		holder.lecturerName = (TextView) convertView.findViewById(R.id.tv_lecturer_name);
		holder.lecturerTitle = (TextView) convertView.findViewById(R.id.tv_lecturer_title);
	}
	
	/**
	 * The cast is unchecked; the list must hold only LecturerBean items.
	 */
	private LecturerBean getBean(int position) {
		return (LecturerBean) list.get(position);
	}
	
	/**
	 * Returns a new unattached row from the custom layout when one was set, else from the default
	 * lecturer layout.
	 */
	public View inflate() {
		if(layoutId > 0) {
			return InflaterUtils.inflater(context, layoutId);
		} else {
			return InflaterUtils.inflater(context, R.layout.train_lecturer_list_item);
		}
	}
	
	private class ViewHolder {
		public ImageView lecturerLogo;
		public TextView lecturerName;
		public TextView lecturerTitle;
	}
	
}
