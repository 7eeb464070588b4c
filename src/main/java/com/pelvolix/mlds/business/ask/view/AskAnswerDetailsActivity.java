/*
 * Shows one answer with its replies and lets the user reply or, as the question's author, mark the
 * answer best. Both beans come from the intent in initView. Every request goes through one
 * BaseLoadRequestHandler, whose replies arrive in onSuccess and are routed by callback tag. The
 * list tag refills the replies, the reply tag clears the input and reloads, the best tag updates
 * the screen and the result, and the user tag shows profile info. The reply adapter sends its
 * profile requests with tag 5 through the same handler.
 */
package com.pelvolix.mlds.business.ask.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.adapter.AskReplyAdapter;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.bean.AskReplyBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回答详情:回答内容和它下面的回复,可回复;提问人可把它采纳为最佳答案。
 * intent参数:ask_bean 问题(AskBean)、serializeEntity 回答(AskReplyBean)。
 * 问题状态有变化时以 resultCode 20 返回,extra "status" 为新状态。
 */
public class AskAnswerDetailsActivity extends SimpleActivity implements LoadRequesHandlerCallBack {

	/**
	 * These values must match the cases in onSuccess. Tag 5 is also written directly into
	 * AskReplyAdapter's avatar click.
	 */
	private static final int TAG_LIST = 1, TAG_REPLY = 2, TAG_BEST = 3, TAG_USER = 5;

	private AskBean askBean;
	private AskReplyBean answerBean;
	/**
	 * Typed as Object because AskReplyAdapter takes an untyped list. Every item added is an
	 * AskReplyBean.
	 */
	private List<Object> list = new ArrayList<Object>();
	private AskReplyAdapter adapter;
	private BaseLoadRequestHandler requestHandle;
	private EditText contentEdt;
	private TextView bestBtn;

	@Override
	public int getLayout() {
		return R.layout.ask_activity_answer_reply;
	}

	@Override
	protected void initView() {
		// Both extras must be present, because the code below uses them without null checks.
		askBean = (AskBean) getIntent().getSerializableExtra("ask_bean");
		answerBean = (AskReplyBean) getIntent().getSerializableExtra("serializeEntity");
		contentEdt = (EditText) findViewById(R.id.contentEdt);
		bestBtn = (TextView) findViewById(R.id.bestBtn);
		ZXYApplication.imageLoader.displayImage(answerBean.getHead_photo(), (ImageView) findViewById(R.id.creatorImg),
				ImageLoaderHelper.configDisplay(R.drawable.default_user, R.drawable.default_user, R.drawable.default_user));
		((TextView) findViewById(R.id.creatorTxt)).setText(answerBean.getUser_name());
		((TextView) findViewById(R.id.timeTxt)).setText(TimeUtils.getSystemTimeFormatForQuestion(answerBean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		((TextView) findViewById(R.id.answerContentTxt)).setText(answerBean.getContent());
		// An empty best flag reads as "0", so the badge stays hidden.
		findViewById(R.id.bestImg).setVisibility(answerBean.getIs_best_answer().equals("1") ? View.VISIBLE : View.GONE);
		// 待解决的问题,提问人可以采纳别人的回答
		boolean isMyQuestion = StringUtils.isEquals(askBean.getUser_id(), ZXYApplication.getUserBean().getMy_id());
		// The button shows only to the asker, only while the status is 0, and never on the asker's
		// own answer. For example, asker A sees it on B's answer to a waiting question, but not on
		// A's own answer.
		boolean canBest = isMyQuestion && askBean.getStatus().equals("0")
				&& !StringUtils.isEquals(answerBean.getUser_id(), askBean.getUser_id());
		bestBtn.setVisibility(canBest ? View.VISIBLE : View.GONE);
		// 只有待解决的问题可以回复
		findViewById(R.id.inputLayout).setVisibility(askBean.getStatus().equals("0") ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initEvent() {
		requestHandle = new BaseLoadRequestHandler(this, this);
		// Type 1 hides the best badge and the reply counts, which apply only to answers.
		adapter = new AskReplyAdapter(this, list, requestHandle, 1);
		((ListView) findViewById(R.id.replyListView)).setAdapter(adapter);
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.sendBtn).setOnClickListener(this);
		bestBtn.setOnClickListener(this);
		requestList();
	}

	private void requestList() {
		// Builds the list parameters on a new map and adds the session id by hand.
		Map<String, Object> params = AskRequestParams.replyAnswer(new HashMap<String, Object>(), answerBean.getMy_id());
		params.put("sid", ZXYApplication.getSid());
		requestHandle.sendRequest(RequestTask.getUrl("ask/replyList"), params, MapParamsUtils.callbackTag(TAG_LIST));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backImg:
				ActivityUtils.finishActivity(this);
				break;
			case R.id.sendBtn:
				// The text is trimmed, so input of only spaces counts as empty.
				String content = contentEdt.getText().toString().trim();
				if (StringUtils.isEmpty(content)) {
					ToastUtils.show(this, ResourceUtils.getString(R.string.ask_content_not_empty));
					return;
				}
				requestHandle.sendRequest(RequestTask.getUrl("ask/my/replyAnswer"),
						AskRequestParams.replyAnswer(answerBean.getMy_id(), StringUtils.changeYinHao(content)), MapParamsUtils.callbackTag(TAG_REPLY));
				break;
			case R.id.bestBtn:
				// The score defaults to 0 when the stored string cannot be parsed, for example
				// "abc". The bean already returns "0" for an empty score.
				int score = 0;
				try {
					score = Integer.parseInt(askBean.getScore());
				} catch (Exception e) {
				}
				requestHandle.sendRequest(RequestTask.getUrl("ask/setBestAnswer"),
						AskRequestParams.setBestAnswer(askBean.getMy_id(), answerBean.getMy_id(), answerBean.getUser_id(), score),
						MapParamsUtils.callbackTag(TAG_BEST));
				break;
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// Replies without parameters carry no tag and are ignored.
		if (MapUtils.isEmpty(params)) return;
		switch (MapParamsUtils.getTag(params)) {
			case TAG_LIST:
				list.clear();
				// Replaces the whole list with the parsed "list" field every time.
				list.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(json, "list"), AskReplyBean.class));
				adapter.notifyDataSetChanged();
				findViewById(R.id.emptyTxt).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case TAG_REPLY:
				contentEdt.setText("");
				// After a successful reply the list is fetched again, so the new reply appears
				// from the server's data.
				requestList();
				break;
			case TAG_BEST:
				// Only a result of "1" counts as success. Any other value shows the failure toast.
				if (StringUtils.isEquals(JsonUtils.getKeyResult(json, "result"), "1")) {
					ToastUtils.show(this, ResourceUtils.getString(R.string.ask_best_answer_success));
					// Status 1 means solved. The local beans are updated so the screen matches
					// without a reload.
					askBean.setStatus("1");
					answerBean.setIs_best_answer("1");
					findViewById(R.id.bestImg).setVisibility(View.VISIBLE);
					bestBtn.setVisibility(View.GONE);
					// Replies close once the question is solved, following the same rule as in
					// initView.
					findViewById(R.id.inputLayout).setVisibility(View.GONE);
					Intent data = new Intent();
					data.putExtra("status", askBean.getStatus());
					// Result code 20 and the new status reach the opening screen when this
					// activity finishes.
					setResult(20, data);
				} else {
					ToastUtils.show(this, ResourceUtils.getString(R.string.ask_best_answer_fail));
				}
				break;
			case TAG_USER:
				UserInfoController.userInfoCallBack(this, json);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the request handler before the activity is destroyed.
		requestHandle.removeHandler(false);
		super.onDestroy();
	}

	@Override
	public SimpleControllerImpl getController() {
		// There is no controller; all requests go through requestHandle.
		return null;
	}
}
