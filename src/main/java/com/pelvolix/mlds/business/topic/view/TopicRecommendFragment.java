/*
 * Configures the shared topic list page for the "more recommended" list. BaseTopicFragment does
 * the list work; this subclass names a sys/ endpoint, passes the parameters through unchanged, and
 * returns the "topic" and "recommend" type strings.
 */
package com.pelvolix.mlds.business.topic.view;

import com.pelvolix.mlds.business.topic.base.BaseTopicFragment;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 专题:推荐(更多推荐)
 */
public class TopicRecommendFragment extends BaseTopicFragment {

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("sys/findMoreRecommendSubjectList");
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
		return "recommend";
	}
}
