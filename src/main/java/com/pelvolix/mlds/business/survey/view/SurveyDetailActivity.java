/*
 * Answer screen: shows the opening text and loads the survey page in a WebView with JavaScript and
 * DOM storage enabled. The page's submit call goes through the bridge onto the main thread. There
 * commitSurvey guards with isCommitting and a network check, and the controller then reports back
 * through commitHandler messages. After a success message the screen asks whether the survey is
 * recorded as finished, and finishSurveySuccess closes with RESULT_OK, returning the type and id
 * so the caller can refresh.
 */
package com.pelvolix.mlds.business.survey.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.survey.controller.SurveyDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 答卷页面：卷首语 + 问卷网页。网页通过 JS 接口 survey.commitSurvey(answerJson) 交卷，
 * 提交成功后向服务端确认是否已完成，完成则带 RESULT_OK 返回
 */
public class SurveyDetailActivity extends SimpleActivity {

	private SurveyDetailController controller;
	private WebView webView;
	private TextView juanShouTxt;

	private String surveyType;
	private String surveyId;
	private String url;
	/**
	 * Set in commitSurvey and cleared by messages 7 and 4 and by both finish callbacks; while it
	 * is true, further submits from the page are dropped.
	 */
	private boolean isCommitting;// 提交中，不重复提交

	/**
	 * Bridge methods run on a WebView background thread, so this main-looper handler moves the
	 * submit onto the UI thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public int getLayout() {
		return R.layout.survey_activity_detail;
	}

	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.survey_webview);
		juanShouTxt = (TextView) findViewById(R.id.survey_juanshou);
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void initEvent() {
		controller = new SurveyDetailController(this);
		Intent intent = getIntent();
		// surveyType and survey_id are echoed back unchanged in the result intent.
		surveyType = intent.getStringExtra("surveyType");
		surveyId = intent.getStringExtra("survey_id");
		url = intent.getStringExtra("url");
		String titleName = intent.getStringExtra("titleName");
		String juanShouStr = intent.getStringExtra("juanShouStr");

		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(
				StringUtils.isEmpty(titleName) ? preStr(R.string.survey_detail_title) : titleName);
		if (StringUtils.isEmpty(juanShouStr)) {
			juanShouTxt.setVisibility(View.GONE);
		} else {
			juanShouTxt.setText(juanShouStr);
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.addJavascriptInterface(new SurveyJsInterface(), "survey");
		// Every navigation stays inside this WebView instead of opening an external browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// This only warns; the page load is still attempted without a network.
		if (!PhoneUtils.isNetworkOk(this)) {
			ToastUtils.show(this, preStr(R.string.common_network_wrong));
		}
		// With an empty url nothing is loaded and the WebView stays blank.
		if (!StringUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/**
	 * 交卷：answerJson 为网页收集的答案
	 */
	public void commitSurvey(String answerJson) {
		if (isCommitting) {
			return;
		}
		if (!PhoneUtils.isNetworkOk(this)) {
			ToastUtils.show(this, preStr(R.string.common_network_wrong));
			return;
		}
		isCommitting = true;
		// The controller reports progress through commitHandler, which was created on the main
		// thread.
		controller.commitSurvey(surveyId, answerJson, commitHandler);
	}

	/**
	 * Message codes: 1 shows the loading dialog, 3 means the submit went through, 7 carries a
	 * BaseJson whose message is shown, and 4 is a generic failure; other codes are ignored.
	 */
	private Handler commitHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadDialog.loadDialogShow();
				break;
			case 3:
				loadDialog.loadDialogDismiss();
				// 提交成功，再确认服务端是否已记录完成
				controller.requestSurveyIsFinish(surveyId);
				break;
			case 7:
				loadDialog.loadDialogDismiss();
				isCommitting = false;
				ToastUtils.show(SurveyDetailActivity.this, ((BaseJson) msg.obj).getMsg());
				break;
			case 4:
				loadDialog.loadDialogDismiss();
				isCommitting = false;
				ToastUtils.show(SurveyDetailActivity.this, preStr(R.string.survey_detail_commit_fail));
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * survey/isFinished 的返回：1 已完成
	 */
	public void finishSurveySuccess(String result) {
		isCommitting = false;
		// Any other value, null included, keeps the user on the page with a failure toast and
		// allows another submit.
		if ("1".equals(result)) {
			ToastUtils.show(this, preStr(R.string.survey_detail_commit_success));
			Intent data = new Intent();
			data.putExtra("surveyType", surveyType);
			data.putExtra("survey_id", surveyId);
			setResult(Activity.RESULT_OK, data);
			finish();
		} else {
			ToastUtils.show(this, preStr(R.string.survey_detail_commit_fail));
		}
	}

	/**
	 * Only unlocks resubmission; no message is shown.
	 */
	public void finishSurveyFail() {
		isCommitting = false;
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView history, so a survey spread over several pages steps back
		// before the screen closes.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The bridge is removed and the WebView destroyed before super.onDestroy.
		webView.removeJavascriptInterface("survey");
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public SimpleControllerImpl getController() {
		return controller;
	}

	/**
	 * 提供给问卷网页调用的接口，window.survey.commitSurvey(answerJson)
	 */
	public class SurveyJsInterface {
		@JavascriptInterface
		public void commitSurvey(final String answerJson) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					SurveyDetailActivity.this.commitSurvey(answerJson);
				}
			});
		}
	}
}
