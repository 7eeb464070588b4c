/*
 * Edits either the user's phone number or email address, chosen by the "type" intent extra. The
 * finish button validates the input and sends a request through PersonController, passing
 * phoneOrEmailHandler, whose messages drive the loading dialog and the outcome. In phone mode, a
 * result of "1" opens PhoneUpdateActivity with the number as "strPhone" and closes this screen. In
 * email mode, a result of "1" stores the new address through the controller, sets RESULT_OK and
 * closes.
 */
package com.pelvolix.mlds.business.person.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 个人信息修改手机号或者电子信箱
 *
 */
public class PhoneEditActivity extends SimpleActivity{

	/**
	 * These values are compared against the "type" extra. Any value other than PHONE_TAG selects
	 * email mode.
	 */
	public static final String PHONE_TAG = "phone";

	public static final String EMAIL_TAG = "email";

	private PersonController controller;

	private EditText phoneTxt;
	private TextView labPhone;

	private Button finishBtn;

	/**
	 * Read once in initEvent. It is dereferenced with equals without a null check, so the
	 * launching intent must supply the "type" extra.
	 */
	private String type;

	/**
	 * Message codes handled: 1 shows the loading dialog and 4 dismisses it. 3 carries the response
	 * body as a String, and 7 carries a BaseJson whose message is toasted. Other codes are
	 * ignored, and returning true marks every message as consumed.
	 */
	private Handler phoneOrEmailHandler = new Handler(new Handler.Callback() {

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

					if (StringUtils.isEmpty((String) msg.obj)) {
						ToastUtils.show(mContext, preStr(R.string.common_request_exception));
					}else {
						// Only the exact string "1" counts as success. Any other parsed result
						// shows the failure toast for the current mode.
						String result = controller.parseResult((String) msg.obj);
						if(result.equals("1")){
							if(type.equals(PHONE_TAG)){
								Intent intent = new Intent(mContext, PhoneUpdateActivity.class);
								// The number is read from the field again when the response
								// arrives, so PhoneUpdateActivity gets the trimmed text as it
								// stands then.
								intent.putExtra("strPhone", phoneTxt.getText().toString().trim());
								ActivityUtils.startActivity(mContext, intent);
								ActivityUtils.finishActivity(mContext);
							}else{
								controller.updatePersonEmail(phoneTxt.getText().toString().trim());
								// RESULT_OK tells a caller that started this screen for a result
								// that the email changed.
								setResult(RESULT_OK);
								ActivityUtils.finishActivity(mContext);
							}
						}else {
							if(type.equals(PHONE_TAG)){
								ToastUtils.show(mContext, preStr(R.string.main_regist_phone_wrong_geshi));
							}else{
								ToastUtils.show(mContext, preStr(R.string.alter_failed));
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
		phoneTxt = (EditText) findViewById(R.id.phoneTxt);
		labPhone = (TextView) findViewById(R.id.labPhone);
		finishBtn = (Button) findViewById(R.id.finishBtn);
	}

	@Override
	protected void initEvent() {
		controller = new PersonController();

		type = getIntent().getStringExtra("type");

		findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});

		// Only phone mode switches the keyboard to phone input. Email mode keeps the input type
		// from the layout.
		if (type.equals(PHONE_TAG)) {
			((TextView)findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.new_my_info_phone_edit_title));
			phoneTxt.setInputType(InputType.TYPE_CLASS_PHONE);
			labPhone.setText(preStr(R.string.new_my_info_phone_edit_lab));
			phoneTxt.setHint(preStr(R.string.new_my_info_phone_edit_hint));
			finishBtn.setText(preStr(R.string.new_my_info_phone_edit_next));
		} else {
			((TextView)findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.new_my_info_email_edit_title));
			labPhone.setText(preStr(R.string.new_my_info_email_edit_lab));
			phoneTxt.setHint(preStr(R.string.new_my_info_email_edit_hint));
			finishBtn.setText(preStr(R.string.new_my_info_phone_edit_finish));
		}

		finishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (type.equals(PHONE_TAG)) {
					updatePhone();
				} else {
					updateEmail();
				}

			}
		});
	}

	/**
	 * 修改邮箱
	 */
	private void updateEmail() {

		if (StringUtils.isEmpty(phoneTxt.getText().toString().trim())) {
			ToastUtils.show(mContext, preStr(R.string.new_my_info_email_edit_empty_hint));
			return;
		}

		// The format check runs on the untrimmed text, while the empty check above and the request
		// below use the trimmed text.
		if (!StringUtils.isEmail(phoneTxt.getText().toString())) {
			ToastUtils.show(mContext, preStr(R.string.common_email_wrong));
			return;
		}

		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
		} else {
			controller.requestSaveEditEmail(phoneTxt.getText().toString().trim(), phoneOrEmailHandler);
		}

	}

	/**
	 * 修改手机号
	 */
	private void updatePhone() {

		if (StringUtils.isEmpty(phoneTxt.getText().toString().trim())) {
			ToastUtils.show(mContext, preStr(R.string.new_my_info_phone_edit_empty_hint));
			return;
		}

		// Only the length is checked here. Input of 11 characters passes, and 10 or 12 are
		// rejected, with no digit check in this method.
		if (phoneTxt.getText().toString().trim().length() != 11) {
			ToastUtils.show(mContext,ResourceUtils.getString(R.string.main_regist_phone_wrong_geshi));
			return;
		}

		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
		} else {
			// Requests a verification code for the "modifyPhone" purpose, along with the user's
			// login organization. A "1" result in the handler then moves on to
			// PhoneUpdateActivity, which starts its resend countdown at once.
			controller.getVersioncode("modifyPhone",phoneTxt.getText().toString().trim(), phoneOrEmailHandler, ZXYApplication.getLogin_Org());
		}

	}

	@Override
	public int getLayout() {
		return R.layout.main_activity_my_phone_edit;
	}

	@Override
	public SimpleControllerImpl getController() {
		// Returns null. The requests in this class go through the PersonController created in
		// initEvent.
		return null;
	}
}
