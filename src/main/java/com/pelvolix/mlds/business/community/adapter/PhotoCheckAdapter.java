/*
 * Shows local gallery images as checkable thumbnails and keeps the shared upload selection in step
 * with the checkboxes. Checking an image copies it through UploadBitmap.copy, records that copy by
 * path and appends it to UploadBitmap.temp. Unchecking removes the same copy again. The activity's
 * confirm button shows the running count. Thumbnails are decoded downsampled once per path and
 * cached until clearCache recycles them.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.ImageItem;
import com.pelvolix.mlds.business.community.bean.UploadBitmapBean;
import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.community.view.CheckPhotoActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册图片网格：勾选的图片复制到 UploadBitmap.temp，确定后由 CheckPhotoActivity 放入 bmp
 */
public class PhotoCheckAdapter extends ListAdapter {

	/** 缩略图边长上限 */
	private static final int THUMB_SIDE = 200;

	private CheckPhotoActivity activity;
	/**
	 * Thumbnails keyed by file path; a null decode result is stored too, so a failed path is not
	 * decoded again.
	 */
	private Map<String, Bitmap> thumbs = new HashMap<String, Bitmap>();
	/**
	 * Maps each checked path to the exact copy added to UploadBitmap.temp, so unchecking can
	 * remove that same object.
	 */
	private Map<String, UploadBitmapBean> picked = new HashMap<String, UploadBitmapBean>();

	public PhotoCheckAdapter(CheckPhotoActivity activity, List<ImageItem> list) {
		super(activity, list);
		this.activity = activity;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.community_photo_check_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		final ImageItem item = (ImageItem) list.get(position);
		((ImageView) convertView.findViewById(R.id.check_image)).setImageBitmap(thumb(item.imagePath));
		CheckBox check = (CheckBox) convertView.findViewById(R.id.check_box);
		// Restores the item's own flag on a recycled cell; no checked-change listener is set, so
		// this triggers no selection.
		check.setChecked(item.isSelected);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(item, ((CheckBox) v).isChecked());
			}
		});
		return convertView;
	}

	private void select(ImageItem item, boolean selected) {
		if (selected) {
			UploadBitmapBean bean = UploadBitmap.copy(item.imagePath);
			// When the copy fails the item stays unselected and the grid is redrawn so the
			// checkbox reverts; temp and the count are unchanged.
			if (bean == null) {
				item.isSelected = false;
				notifyDataSetChanged();
				return;
			}
			picked.put(item.imagePath, bean);
			UploadBitmap.temp.add(bean);
		} else {
			UploadBitmap.temp.remove(picked.remove(item.imagePath));
		}
		item.isSelected = selected;
		// Label is the confirm text plus the size of UploadBitmap.temp in parentheses, e.g. two
		// checked images give "(2)".
		activity.sure_btn.setText(ResourceUtils.getString(R.string.confirm) + "(" + UploadBitmap.temp.size() + ")");
	}

	private Bitmap thumb(String path) {
		if (thumbs.containsKey(path)) {
			return thumbs.get(path);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image's width and height without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the longer side divided by it is at most 200; e.g. 1600x1200
		// goes 1600, 800, 400, 200 and stops at sample 8.
		while (Math.max(options.outWidth, options.outHeight) / sample > THUMB_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// Cached even when decoding returned null, so each path is decoded at most once until
		// clearCache.
		thumbs.put(path, bitmap);
		return bitmap;
	}

	/**
	 * 释放缩略图
	 */
	public void clearCache() {
		// Recycles each cached bitmap not already recycled, then empties the cache so later binds
		// decode again; only call this once the grid no longer shows them.
		for (Bitmap bitmap : thumbs.values()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		thumbs.clear();
	}
}
