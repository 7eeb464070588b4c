/*
 * View-holder for ListView rows. get either inflates a new row and stores a fresh holder as its
 * tag, or reuses the holder found on a recycled row and updates its position. getView looks up a
 * child by id once and caches it in a SparseArray, so later binds skip findViewById. Callers
 * return getConvertView() from their adapter's getView.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用 ViewHolder：行视图第一次创建时绑定在其 tag 上，按 id 缓存找到的子视图
 */
public class SimpleViewHolder {
	private SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;

	private SimpleViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// Storing the holder in the tag is what lets get find it again when the row is recycled.
		mConvertView.setTag(this);
	}

	/**
	 * 取得某行的 holder，convertView 为空时新建
	 */
	public static SimpleViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A recycled row whose tag is not a holder gets a new inflated row instead of causing a
		// ClassCastException.
		if (convertView == null || !(convertView.getTag() instanceof SimpleViewHolder)) {
			return new SimpleViewHolder(context, parent, layoutId, position);
		}
		SimpleViewHolder holder = (SimpleViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	/**
	 * 通过 id 获取行中的 view
	 */
	public View getView(int viewId) {
		View view = mViews.get(viewId);
		// If an id is not found in the row, null is stored, so that id is searched again on every
		// call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getmPosition() {
		return mPosition;
	}
}
