/*
 * Second step of changing the phone number. It shows the number passed as "strPhone" and lets the
 * user resend the verification code or submit the code together with the number. A 120-second
 * countdown starts on entry and after each successful resend, hiding the send button until it
 * ends. Both requests use PersonController with personPhoneHandler, and the isgetCode flag tells
 * the handler whether a "1" result answers a resend or the final save.
 */
package com.pelvolix.mlds.business.person.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**
 * 个人信息修改手机号界面
 *
 */
public class PhoneUpdateActivity extends SimpleActivity implements LoadRequesHandlerCallBack {


	private TextView sendPhoneTxt;
	private EditText etCode;

	private Button sendBtn;
	private Button finishBtn;
	private TextView codeSendHint;


	private PersonController controller;

	private BaseLoadRequestHandler baseLoadRequestHandler;

	/**
	 * True when the latest request was a code resend and false for the final save. The handler
	 * reads it to pick the success branch.
	 */
	private boolean isgetCode;
	private Handler personPhoneHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1: // 前显示
					loadDialog.loadDialogShow();
					break;
				case 4:
					loadDialog.loadDialogDismiss();
					break;
				case 3:
					loadDialog.loadDialogDismiss();
					// A non-"1" result shows nothing in this handler. Only an empty body and code
					// 7 produce toasts.
					if (StringUtils.isEmpty((String) msg.obj)) {
						loadDialog.loadDialogDismiss();
						ToastUtils.show(mContext, preStr(R.string.common_request_exception));
					} else {
						String result = controller.parseResult((String) msg.obj);
						if(result.equals("1")){
							if(isgetCode){
								// A successful resend restarts the countdown, which hides the send
								// button again.
								scheduleTimer();
							}else{
								// Saves the new number through the controller and raises
								// MyInfoActivity's static updatePhone flag before this screen
								// closes.
								controller.updatePersonhone(sendPhoneTxt.getText().toString().trim());
								MyInfoActivity.updatePhone=true;
								ActivityUtils.finishActivity(mContext);
							}
						}
					}

					break;
				case 7:
					ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
					loadDialog.loadDialogDismiss();
					break;
			}
			return true;
		}
	});

	@Override
	protected void initView() {
		sendPhoneTxt = (TextView) findViewById(R.id.sendPhoneTxt);
		etCode = (EditText) findViewById(R.id.etCode);
		sendBtn = (Button) findViewById(R.id.sendBtn);
		finishBtn = (Button) findViewById(R.id.finishBtn);
		codeSendHint = (TextView) findViewById(R.id.codeSendHint);
	}

	@Override
	protected void initEvent() {
		Intent intent = getIntent();

		findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});

		((TextView)findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.new_my_info_phone_edit_title));
		sendPhoneTxt.setText(intent.getStringExtra("strPhone"));

		sendBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);

		baseLoadRequestHandler = new BaseLoadRequestHandler(this,this);

		controller = new PersonController();

		// The countdown starts right away because the previous screen has just requested a code
		// for this number.
		scheduleTimer();
	}

	/**
	 * Handles the two buttons registered in initEvent. Each one checks the network before sending
	 * anything.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sendBtn:

				if (!PhoneUtils.isNetworkOk(mContext)) {
					ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
				} else {
					isgetCode=true;
					controller.getVersioncode("modifyPhone",sendPhoneTxt.getText().toString().trim(), personPhoneHandler, ZXYApplication.getLogin_Org());
				}
				break;
			case R.id.finishBtn:
				if (!PhoneUtils.isNetworkOk(mContext)) {
					ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
				} else {
					String code = etCode.getText().toString().trim();
					if (StringUtils.isEmpty(code)) {
						ToastUtils.show(mContext, preStr(R.string.new_my_info_phone_edit_code_empty));
					} else {
						// Cleared only when the code is sent, so a click that sends nothing leaves a
						// pending resend's result counted as a resend.
						isgetCode=false;
						controller.requestSaveEditPhone(sendPhoneTxt.getText().toString().trim(), personPhoneHandler, code);
					}
				}
				break;
		}

	}

	@Override
	public void onSuccess(Map<String, Object> resMap, String tag) {

	}

	/**
	 * Hides the send button, shows the hint and posts a Runnable that refreshes the hint once per
	 * second via postDelayed on sendBtn. Its counter starts at 120 and is decremented after use,
	 * so the hint counts from 120 down to 1. The 121st run, about 120 seconds later, restores the
	 * button and hides the hint.
	 */
	private void scheduleTimer() {
		sendBtn.setVisibility(View.GONE);
		codeSendHint.setVisibility(View.VISIBLE);
		final Runnable run = new Runnable() {
			int i = 120;
			@Override
			public void run() {
				if (i > 0) {
					// Every '%' in the resource string is replaced by the remaining seconds. For
					// example, with i at 57 the hint shows 57 where '%' was.
					codeSendHint.setText(ResourceUtils.getString(R.string.new_my_info_phone_edit_code_send_hint).replace("%", "" + (i--)));
					sendBtn.postDelayed(this, 1000);
				} else {
					sendBtn.setVisibility(View.VISIBLE);
					codeSendHint.setVisibility(View.GONE);
				}
			}
		};
		// The first run is posted rather than called directly, so it executes on the UI thread
		// after the current message. Each call builds a separate Runnable with its own counter.
		sendBtn.post(run);
	}

	@Override
	public int getLayout() {
		return R.layout.main_activity_my_phone_update;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
