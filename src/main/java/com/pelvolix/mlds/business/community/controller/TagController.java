/*
 * Drives the tag directory behind the "category" tab. The overlay and its grid are shown and
 * hidden together by dissDir, and whether the grid is visible doubles as the open or closed state.
 * The first time the directory opens, tags are requested from the listener's URL and params. The
 * reply fills the list that the grid's adapter shares. Picking a tag closes the directory and
 * reports the bean, while tapping the blank overlay closes it and reports onParentClick.
 */
package com.pelvolix.mlds.business.community.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityTagBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 顶部“分类”tab 的标签目录：布局中 id 为 tag_layout 的遮罩层（含 id 为 tag_gridview 的标签网格，
 * 见 community_tag_dir.xml）。第一次打开时按 listener 给出的地址请求标签列表。
 */
public class TagController implements LoadRequesHandlerCallBack, AdapterView.OnItemClickListener {

	private Activity activity;
	private TagOnClickListener listener;
	private View tagLayout;
	private GridView gv;
	/**
	 * This same list instance backs the adapter, so it is changed in place and never replaced.
	 */
	private List<CommunityTagBean> tags = new ArrayList<CommunityTagBean>();
	private TagAdapter adapter;
	private BaseLoadRequestHandler requestHandler;

	public TagController(Activity activity, View baseView, TagOnClickListener listener) {
		this.activity = activity;
		this.listener = listener;
		tagLayout = baseView.findViewById(R.id.tag_layout);
		gv = (GridView) baseView.findViewById(R.id.tag_gridview);
		adapter = new TagAdapter(activity, tags);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		requestHandler = new BaseLoadRequestHandler(activity, this);
		// 点击标签以外的空白处关闭目录，回到之前的 tab
		tagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dissDir(true);
				TagController.this.listener.onParentClick(v);
			}
		});
		// The directory starts hidden until the tab is tapped.
		dissDir(true);
	}

	public GridView getGv() {
		return gv;
	}

	/**
	 * 点击“分类”tab：目录已打开时关闭，否则打开（没有标签时先请求）
	 */
	public void tabPageOnclick() {
		if (gv.getVisibility() == View.VISIBLE) {
			dissDir(true);
			return;
		}
		dissDir(false);
		// Tags load only while the list is empty. After a non-empty reply, later openings reuse
		// the list; an empty reply means the next opening asks again.
		if (ListUtils.isEmpty(tags)) {
			requestHandler.sendRequest(listener.requestTagDir(), listener.requestTagParams());
		}
	}

	/**
	 * @param diss true 关闭目录，false 打开目录
	 */
	public void dissDir(boolean diss) {
		tagLayout.setVisibility(diss ? View.GONE : View.VISIBLE);
		gv.setVisibility(diss ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// Clearing first makes a repeated reply replace the tags instead of adding to them.
		tags.clear();
		tags.addAll(JsonUtils.parseToObjectList(json, CommunityTagBean.class));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dissDir(true);
		// The grid has no header, so the click position indexes tags directly.
		listener.onClick(view, tags.get(position));
	}

	private static class TagAdapter extends ListAdapter {

		TagAdapter(Activity context, List<CommunityTagBean> list) {
			super(context, list);
		}

		@Override
		public View inflate() {
			return InflaterUtils.inflater(context, R.layout.community_tag_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = super.getView(position, convertView, parent);
			((TextView) convertView.findViewById(R.id.tag_name))
					.setText(((CommunityTagBean) list.get(position)).getName());
			return convertView;
		}
	}
}
