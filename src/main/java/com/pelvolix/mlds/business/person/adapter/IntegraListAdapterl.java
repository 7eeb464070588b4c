/*
 * Feeds a list of PresentRecord rows in which each record is drawn either as a month header or as
 * a detail entry, chosen by isParent. getView recycles row views and caches their child lookups in
 * a ViewHolder kept as the view's tag. update appends to the backing list and clear empties it;
 * neither calls notifyDataSetChanged, so callers do that after changing the data.
 */
package com.pelvolix.mlds.business.person.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.person.bean.PresentRecord;

import java.util.ArrayList;
import java.util.List;

public class IntegraListAdapterl extends BaseAdapter {
	/**
	 * Starts empty, so getCount is 0 until update is called.
	 */
	private List<PresentRecord> datas = new ArrayList<PresentRecord>();
	private Context ctx;
	
	public IntegraListAdapterl(Context ctx) {
		super();
		this.ctx = ctx;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id changes when the list is cleared and
		// refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		// Child views are looked up once per inflated view; a recycled view brings its holder back
		// through getTag.
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.integra_list_adapterl_layout, null);
			viewHolder.monthDateTv = (TextView) convertView.findViewById(R.id.monthDateTv);
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			viewHolder.monthScoreTv = (TextView) convertView.findViewById(R.id.monthScoreTv);
			viewHolder.line = convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
			view = convertView;
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		
		// Visibility is set in both branches because a recycled view may still show the state of a
		// different record.
		PresentRecord presentRecord = datas.get(position);
		if (presentRecord.isParent()) {
			viewHolder.monthDateTv.setVisibility(View.VISIBLE);
			viewHolder.layout.setVisibility(View.GONE);
			
		}else {
			viewHolder.monthDateTv.setVisibility(View.GONE);
			viewHolder.layout.setVisibility(View.VISIBLE);
		}
		
		// The separator shows above every month header except one at position 0.
		if (presentRecord.isParent() && position>0) {
			viewHolder.line.setVisibility(View.VISIBLE);
		}else {
			viewHolder.line.setVisibility(View.GONE);
		}
		
		viewHolder.monthDateTv.setText(presentRecord.getMonthDate());
		viewHolder.titleTv.setText(presentRecord.getDetail());
		viewHolder.timeTv.setText(presentRecord.getApplyDate());
		// A score of 5 shows as "+5".
		viewHolder.monthScoreTv.setText("+"+String.valueOf(presentRecord.getScore()));
		return view;
	}

	/**
	 * Adds to the existing rows instead of replacing them, so call clear first to replace the
	 * data.
	 */
	public void update(List<PresentRecord> list) {
		datas.addAll(list);
	}
	
	public void clear() {
		datas.clear();
	}
	
	class ViewHolder{
		TextView monthDateTv;
		TextView titleTv;
		TextView timeTv;
		TextView monthScoreTv;
		View line;
		RelativeLayout layout;
	}
	
}
