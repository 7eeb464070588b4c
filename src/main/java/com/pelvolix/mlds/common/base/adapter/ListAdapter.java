/*
 * Base class for ListView adapters over a raw List. Count, item and id come from the list and the
 * position. getView only asks the subclass's inflate() for a row when none is recycled, and
 * returns that row without filling in any data.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有上下文和数据列表，新行由子类的 inflate() 创建
 */
public abstract class ListAdapter extends BaseAdapter {
	protected Context context;
	protected List list;

	public ListAdapter(Context context, List<?> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * @return 新建一行的视图
	 */
	public abstract View inflate();

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView never calls getItem.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions, so they change whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 可复用的行直接返回，否则新建
		if (convertView == null) {
			convertView = inflate();
		}
		return convertView;
	}
}
