/*
 * Survey detail screen. The brief comes from the "serializeEntity" extra, or is an empty bean when
 * that extra is missing, and showView draws it. The button sends a canSurvey request whose reply
 * reaches onSuccess through canSurveyHandler. That reply leads either to the answer screen or to a
 * popup giving the reason. When the answer screen returns RESULT_OK, this activity registers
 * itself on the shared SurveyDetailTwoController and requests the brief again; adapteData then
 * swaps the bean and redraws.
 */
package com.pelvolix.mlds.business.survey.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.controller.SurveyDetailTwoController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**
 * 问卷详情：显示问卷简介，可参与时进入答卷页面（SurveyDetailActivity），答完返回后重新请求简介刷新界面
 */
public class SurveyDetailTwoActivity extends SimpleActivity implements IadapteData, LoadRequesHandlerCallBack {

	/** 答卷页面的请求码 */
	public static final int SURVEY_REQUEST = 50010;

	/**
	 * Not null after initEvent, because a missing extra becomes an empty bean whose getters fall
	 * back to defaults.
	 */
	private SurveyDetailBean detailBean;
	private SurveyDetailTwoController controller;
	private BaseLoadRequestHandler canSurveyHandler;

	private ImageView coverImg;
	private TextView nameTxt;
	private TextView timeTxt;
	private TextView userTxt;
	private TextView numTxt;
	private TextView descriptionTxt;
	private Button surveyBtn;

	@Override
	public int getLayout() {
		return R.layout.survey_activity_detail_two;
	}

	@Override
	protected void initView() {
		coverImg = (ImageView) findViewById(R.id.survey_detail_cover);
		nameTxt = (TextView) findViewById(R.id.survey_detail_name);
		timeTxt = (TextView) findViewById(R.id.survey_detail_time);
		userTxt = (TextView) findViewById(R.id.survey_detail_user);
		numTxt = (TextView) findViewById(R.id.survey_detail_num);
		descriptionTxt = (TextView) findViewById(R.id.survey_detail_description);
		surveyBtn = (Button) findViewById(R.id.survey_detail_btn);
	}

	@Override
	protected void initEvent() {
		detailBean = (SurveyDetailBean) getIntent().getSerializableExtra("serializeEntity");
		if (detailBean == null) {
			detailBean = new SurveyDetailBean();
		}
		// A singleton that the list fragments also call, so the adapter set on it is shared;
		// onDestroy clears it for that reason.
		controller = SurveyDetailTwoController.singleInstance();
		// This activity is both the context and the callback, so canSurvey replies arrive in
		// onSuccess.
		canSurveyHandler = new BaseLoadRequestHandler(this, this);
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(preStr(R.string.survey_detail_title));
		// The activity is the click listener; onClick calls super before handling the button.
		surveyBtn.setOnClickListener(this);
		showView();
	}

	/**
	 * 按当前的问卷简介刷新界面
	 */
	private void showView() {
		ZXYApplication.imageLoader.displayImage(detailBean.getImage_path(), coverImg,
				ImageLoaderHelper.configDisplay(R.drawable.default_survey, R.drawable.default_survey, R.drawable.default_survey));
		nameTxt.setText(detailBean.getName());
		// %s is replaced by plain text substitution; here both times go through TimeUtil.strToDate
		// and are joined with " - ".
		timeTxt.setText(preStr(R.string.survey_detail_time).replace("%s",
				TimeUtil.strToDate(detailBean.getBegin_time()) + " - " + TimeUtil.strToDate(detailBean.getEnd_time())));
		userTxt.setText(preStr(R.string.survey_detail_user).replace("%s", detailBean.getCreate_user_name()));
		numTxt.setText(preStr(R.string.survey_detail_num).replace("%s", String.valueOf(detailBean.getQuestion_num())));
		descriptionTxt.setText(StringUtils.isEmpty(detailBean.getDescription())
				? preStr(R.string.survey_detail_no_description) : detailBean.getDescription());
		// Only "1" disables the button; any other value, including the "0" default, allows
		// joining.
		if ("1".equals(detailBean.getIs_finished())) {
			surveyBtn.setText(preStr(R.string.survey_detail_btn_finished));
			surveyBtn.setEnabled(false);
		} else {
			surveyBtn.setText(preStr(R.string.survey_detail_btn_join));
			surveyBtn.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.survey_detail_btn) {
			// Checked before any request, so offline taps only show a toast.
			if (!PhoneUtils.isNetworkOk(this)) {
				ToastUtils.show(this, preStr(R.string.common_network_wrong));
				return;
			}
			controller.requestIsCanSurvey(canSurveyHandler, detailBean.getMy_id());
		}
	}

	/**
	 * survey/canSurvey 的返回：1 可以参与，0 未开始，2 已结束，3 已参与
	 */
	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// Any code other than 1, 0, 2 or 3, null included, falls through to the generic
		// request-error toast.
		String canSurvey = controller.parseIsCanSurvey(result);
		if ("1".equals(canSurvey)) {
			startSurvey();
		} else if ("0".equals(canSurvey)) {
			showCannotSurvey(preStr(R.string.survey_detail_cannot_nostart));
		} else if ("2".equals(canSurvey)) {
			showCannotSurvey(preStr(R.string.survey_detail_cannot_over));
		} else if ("3".equals(canSurvey)) {
			showCannotSurvey(preStr(R.string.survey_detail_cannot_finished));
		} else {
			ToastUtils.show(this, preStr(R.string.common_request_exception));
		}
	}

	/**
	 * 进入答卷页面，结果在 onActivityResult 中处理
	 */
	private void startSurvey() {
		Intent intent = new Intent(this, SurveyDetailActivity.class);
		// The type is always the waiting tab's tag here; the answer screen echoes it back in its
		// result.
		intent.putExtra("surveyType", preStr(R.string.survey_fragment_tag_wait));
		intent.putExtra("url", detailBean.getUrl());
		intent.putExtra("survey_id", detailBean.getMy_id());
		intent.putExtra("titleName", detailBean.getName());
		intent.putExtra("juanShouStr", detailBean.getJuanshou());
		ActivityUtils.startActivityForResult(this, intent, SURVEY_REQUEST);
	}

	private void showCannotSurvey(String message) {
		// A new popup is built on every refusal, and its only wired button dismisses it.
		final CenterPopupWindow popupWindow = new CenterPopupWindow(this, true, true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(preStr(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(message);
		popupWindow.getRightBtn().setText(preStr(R.string.survey_fragment_close_survey_hint));
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 提交成功后重新请求简介，结果通过 adapteData 回到本界面
		if (requestCode == SURVEY_REQUEST && resultCode == Activity.RESULT_OK) {
			// The adapter is set just before the request because onDestroy clears it and the
			// singleton is shared.
			controller.setAdapter(this);
			controller.startRequest(this, detailBean.getMy_id());
		}
	}

	@Override
	public void adapteData(Object... objects) {
		// A call without a SurveyDetailBean as the first argument is ignored and the screen stays
		// as it is.
		if (objects != null && objects.length > 0 && objects[0] instanceof SurveyDetailBean) {
			detailBean = (SurveyDetailBean) objects[0];
			showView();
		}
	}

	@Override
	protected void onDestroy() {
		// 共享的控制器不再持有本界面
		controller.setAdapter(null);
		super.onDestroy();
	}

	@Override
	public SimpleControllerImpl getController() {
		// Null because this screen uses the shared singleton directly rather than through the base
		// class.
		return null;
	}
}
