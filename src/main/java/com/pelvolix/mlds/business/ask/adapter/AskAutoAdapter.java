/*
 * Binds question beans into list rows and turns a row tap into a request on the shared
 * BaseLoadRequestHandler. The handler's owner reads the reply by its callback tag.
 */
package com.pelvolix.mlds.business.ask.adapter;

import android.content.Context;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

/**
 * 答疑社区问题列表(搜索联想、各列表页共用)。
 * 点击问题请求问题详情(回调tag 1);my_id为"-1"的条目是"我要提问"入口,点击加载发布信息(回调tag 2)。
 */
public class AskAutoAdapter extends SimpleBaseAdapter {
	/**
	 * Owned by the hosting screen. Replies go to that screen's callback, not to this adapter.
	 */
	private BaseLoadRequestHandler requestHandle;

	public AskAutoAdapter(Context context, List<AskBean> list, BaseLoadRequestHandler requestHandle) {
		super(context, list);
		this.requestHandle = requestHandle;
	}

	@Override
	public int getLayout() {
		return R.layout.ask_question_list_item;
	}

	@Override
	public void initEvent(Object obj) {
		final AskBean bean = (AskBean) obj;
		TextView(R.id.contentTxt).setText(bean.getContent());
		// The ask-question entry row shows only its text. The info block is hidden, so fields that
		// entry lacks are never read.
		if ("-1".equals(bean.getMy_id())) {
			View(R.id.infoLayout).setVisibility(View.GONE);
		} else {
			View(R.id.infoLayout).setVisibility(View.VISIBLE);
			TextView(R.id.userNameTxt).setText(bean.getUser_name());
			TextView(R.id.timeTxt).setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
			// The label is the resource string with %s replaced by the count. The bean returns "0"
			// when the count is empty.
			TextView(R.id.answerNumTxt).setText(ResourceUtils.getString(R.string.ask_answer_num).replace("%s", bean.getAnswer_count()));
			// Status 0 shows waiting, 3 shows closed, and any other value, including 1, shows
			// solved. An empty status reads as 0.
			TextView(R.id.statusTxt).setText(bean.getStatus().equals("0") ? R.string.ask_status_wait
					: bean.getStatus().equals("3") ? R.string.ask_status_close : R.string.ask_status_solve);
		}
		// The listener captures the bean bound in this call and is set again on every bind.
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network the tap only shows a toast and sends nothing.
				if (!PhoneUtils.isNetworkOk(context)) {
					ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
					return;
				}
				if ("-1".equals(bean.getMy_id())) {
					// 我要提问:先取可用积分和标签
					requestHandle.sendRequest(RequestTask.getUrl("ask/my/askIndexInfo"), AskRequestParams.askIndexInfo(), MapParamsUtils.callbackTag(2));
				} else {
					requestHandle.sendRequest(RequestTask.getUrl("ask/questionDetail"), AskRequestParams.askItemOnClick(bean.getMy_id()), MapParamsUtils.callbackTag(1));
				}
			}
		});
	}
}
