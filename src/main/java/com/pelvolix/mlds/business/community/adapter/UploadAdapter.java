/*
 * Shows the shared static list UploadBitmap.bmp as a grid of thumbnails, followed by one extra
 * cell that shows the add-image icon. Every count and lookup reads that list directly and nothing
 * is copied, so the grid only follows changes to the list after the adapter is notified.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.common.utils.InflaterUtils;

/**
 * 待上传图片（UploadBitmap.bmp）的网格，最后一格为添加图片
 */
public class UploadAdapter extends BaseAdapter {

	/** 最多上传的图片数，满了以后不再显示添加格 */
	private static final int MAX_COUNT = 9;

	private Context context;

	public UploadAdapter(Context context) {
		this.context = context;
	}

	/**
	 * With 3 pictures there are 4 cells: 3 thumbnails plus the add cell. With 9 pictures there are
	 * 9 cells and no add cell.
	 */
	@Override
	public int getCount() {
		int size = UploadBitmap.bmp.size();
		return size < MAX_COUNT ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no data behind it, so its item is null.
		return position < UploadBitmap.bmp.size() ? UploadBitmap.bmp.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = InflaterUtils.inflater(context, R.layout.community_upload_item);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.upload_image);
		// Any position at or past the list size can only be the add cell.
		if (position < UploadBitmap.bmp.size()) {
			image.setImageBitmap(UploadBitmap.bmp.get(position).getBitmap());
		} else {
			image.setImageResource(R.drawable.community_upload_add);
		}
		return convertView;
	}
}
