/*
 * Static helpers for a two-step flow started from list items. A request method sends the detail
 * request through the caller's handler. When the caller's success callback gets the JSON, it
 * passes it to the matching onSuccess method, which parses it, puts the bean in a static field of
 * the detail activity and starts that activity. The bean travels through that static field rather
 * than the Intent, so it must be assigned before the start. Parse errors and null results both end
 * in a request-error toast and no navigation.
 */
package com.pelvolix.mlds.business.question.base;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.Map;

/**
 * 列表adapter共用的请求:点击条目上的"讨论/回复"时先取详情,再进入问题详情或讨论详情页
 */
public class BaseAdapterController {

	/**
	 * 请求问题详情
	 */
	public static void requestQuestionDetail(BaseLoadRequestHandler handler, String questionId) {
		// The response is not returned here. It arrives later on the handler's callback, which
		// must then call onSuccessQuestion.
		handler.sendRequest(RequestTask.getUrl("question/questionDetail"),
				QuestionRequestParams.getQuestionDetail(questionId));
	}

	/**
	 * 请求讨论详情
	 */
	public static void requestDiscussDetail(BaseLoadRequestHandler handler, String talkId) {
		handler.sendRequest(RequestTask.getUrl("question/talkDetail"),
				QuestionRequestParams.getDiscussDetail(talkId));
	}

	/**
	 * 问题详情返回:解析后进入问题详情页
	 */
	public static void onSuccessQuestion(Context context, Map<String, Object> params, String json) {
		QQuestionDetailBean detailBean = null;
		try {
			// Exceptions are only printed; the null check below turns them into the same toast as
			// an empty parse.
			detailBean = JsonUtils.parseToObjectBean(json, QQuestionDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (detailBean == null) {
			ToastUtils.show(context, R.string.common_request_exception);
			return;
		}
		// Assigned before startActivity because the activity gets the bean from this static field,
		// not from Intent extras.
		QQuestionDetailActivity.detailBean = detailBean;
		ActivityUtils.startActivity(context, QQuestionDetailActivity.class);
	}

	/**
	 * 讨论详情返回:解析后带上所属问题的标题进入讨论详情页
	 * @param title 讨论所属问题的标题
	 */
	public static void onSuccessDiscuss(Context context, Map<String, Object> params, String json, String title) {
		QDiscussDetailBean detailBean = null;
		try {
			detailBean = JsonUtils.parseToObjectBean(json, QDiscussDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (detailBean == null) {
			ToastUtils.show(context, R.string.common_request_exception);
			return;
		}
		// The title comes from the caller, not from the parsed JSON, and overwrites whatever the
		// parse set.
		detailBean.setTitle(title);
		QDiscussDetailActivity.detailBean = detailBean;
		ActivityUtils.startActivity(context, QDiscussDetailActivity.class);
	}
}
