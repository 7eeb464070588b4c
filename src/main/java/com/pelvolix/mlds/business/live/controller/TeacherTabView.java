/*
 * Lists the lecturers of a live session: the constructor wires the list and sends a request for
 * the teacher list keyed by the session id, and onSuccess replaces the list with the parsed result
 * and toggles the empty view.
 */
package com.pelvolix.mlds.business.live.controller;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.adapter.GengseeTeacherAdapter;
import com.pelvolix.mlds.business.live.bean.GenseeTeacherBean;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播详情-讲师：按直播id请求讲师列表
 */
public class TeacherTabView implements LoadRequesHandlerCallBack {

	private List<GenseeTeacherBean> list = new ArrayList<GenseeTeacherBean>();
	private GengseeTeacherAdapter adapter;
	private View emptyView;

	public TeacherTabView(Activity activity, View view, LiveBean bean) {
		ListView lv = (ListView) view.findViewById(R.id.live_teacher_lv);
		emptyView = view.findViewById(R.id.live_teacher_empty);
		adapter = new GengseeTeacherAdapter(activity, list);
		lv.setAdapter(adapter);
		BaseLoadRequestHandler handler = new BaseLoadRequestHandler(activity, this);
		// The request runs without a loading indicator.
		handler.setNoNeedLoading(true);
		handler.sendRequest(RequestTask.getUrl("gensee/getGenseeTeacherList"), TrianRequestParams.liveDetail(bean.getMy_id()));
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// Clear before adding so a repeated response replaces the list rather than duplicating it.
		list.clear();
		list.addAll(JsonUtils.parseToPathCourseList(json, GenseeTeacherBean.class));
		adapter.notifyDataSetChanged();
		// An empty result shows the empty view, otherwise it is hidden.
		emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
