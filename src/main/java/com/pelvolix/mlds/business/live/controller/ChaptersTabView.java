/*
 * Shows a recorded session's chapters, one document page per row with the time it appears, and
 * highlights the chapter given to setSelectedPosition. The tab builds the list and adapter over
 * chaptersList, which is public so its owner can fill it and then refresh the adapter.
 */
package com.pelvolix.mlds.business.live.controller;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.bean.ChapterInfo;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播详情-章节：文档各页及其出现时间，正在播放的一页高亮
 */
public class ChaptersTabView {

	public ListView lv;
	public List<ChapterInfo> chaptersList = new ArrayList<ChapterInfo>();
	public ChaptersAdapter chaptersAdapter;

	public ChaptersTabView(Activity activity, View view, LiveBean bean) {
		lv = (ListView) view.findViewById(R.id.live_chapters_lv);
		chaptersAdapter = new ChaptersAdapter(activity, chaptersList);
		lv.setAdapter(chaptersAdapter);
	}

	public static class ChaptersAdapter extends ListAdapter {

		/**
		 * -1 matches no row, so nothing is highlighted until a position is set.
		 */
		private int selectedPosition = -1;

		public ChaptersAdapter(Activity context, List<ChapterInfo> list) {
			super(context, list);
		}

		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
			// Redraw every row so the old highlight is cleared and the new one applied.
			notifyDataSetChanged();
		}

		@Override
		public View inflate() {
			return InflaterUtils.inflater(context, R.layout.live_chapter_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = super.getView(position, convertView, parent);
			ChapterInfo info = (ChapterInfo) list.get(position);
			TextView title = (TextView) convertView.findViewById(R.id.chapter_title);
			TextView time = (TextView) convertView.findViewById(R.id.chapter_time);
			// A null or empty page title falls back to the document name.
			title.setText(info.getPageTitle() == null || info.getPageTitle().length() == 0 ? info.getDocName() : info.getPageTitle());
			// Milliseconds to whole seconds, then hours, minutes and seconds: 3725000 ms gives
			// 3725 s, shown as 01:02:05; hours are not capped at 24.
			int seconds = info.getPageTimeStamp() / 1000;
			time.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
			// The selected row gets blue text and every other row dark gray, on both title and
			// time; both branches set the color because rows are recycled and would keep an old
			// highlight.
			int color = position == selectedPosition ? Color.parseColor("#2B71C8") : Color.parseColor("#333333");
			title.setTextColor(color);
			time.setTextColor(color);
			return convertView;
		}
	}
}
