/*
 * Fills a photo grid with thumbnails loaded from each image bean's thumbnail URL, with a default
 * logo as the fallback. getCount can cap how many cells the grid requests, so getView is called
 * only for the first maxCount positions.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

/**
 * 动态中的图片九宫格，显示缩略图
 */
public class TalkPhotoAdapter extends ListAdapter {

	/** 只显示前 maxCount 张，0 为不限 */
	private int maxCount;

	public TalkPhotoAdapter(Context context, List<ImageBean> list, int maxCount) {
		super(context, list);
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		// A positive maxCount caps the count, e.g. 12 images with maxCount 9 gives 9; zero or a
		// negative value shows every image.
		return maxCount > 0 ? Math.min(count, maxCount) : count;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.community_talk_photo_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		ImageBean bean = (ImageBean) list.get(position);
		ImageController.loadingCoverUrl((ImageView) convertView.findViewById(R.id.talk_photo),
				bean.getThumbnail_url(), R.drawable.common_list_item_default_logo);
		return convertView;
	}
}
