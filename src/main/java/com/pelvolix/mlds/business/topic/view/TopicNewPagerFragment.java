/*
 * Configures the shared topic list page for the "newest" tab. BaseTopicFragment does the list
 * work; this subclass only supplies the endpoint, passes the parameters through unchanged, and
 * returns the "topic" and "newest" type strings.
 */
package com.pelvolix.mlds.business.topic.view;

import com.pelvolix.mlds.business.topic.base.BaseTopicFragment;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 专题:最新
 */
public class TopicNewPagerFragment extends BaseTopicFragment {

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("subject/newestList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		return params;
	}

	@Override
	public String getMenuType() {
		return "topic";
	}

	@Override
	public String getPagerType() {
		return "newest";
	}
}
