/*
 * Sets a new password for the account passed in the "account" extra. A tap on the button runs
 * verifice(), which checks that both fields are filled in and match, that the network is up, the
 * length and the character mix. It then posts the encrypted password to user/setNewPassword
 * through RequestTask, which reports back to handler. There, code 1 shows the loading dialog, code
 * 3 parses the reply and on result "1" opens ChangePsdSuccessActivity with type "2", and codes 4,
 * 7 and 8 dismiss the dialog and show an error.
 */
package com.pelvolix.mlds.business.main.view;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PassWordEncryption;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends SimpleActivity {

	private EditText et_new_psd, et_new_psd_confirm;
	private Button loginBtn;
	private String account;
	private FrameLayout back;
	/**
	 * Bounds of the trimmed length check in verifice(); for example "abc12" (5) and a 19-character
	 * password are both rejected.
	 */
	private static final int MIN_COUNT = 6;
	private static final int MAX_COUNT = 18;
	private TextView action_bar_title;


	/**
	 * Receives RequestTask's status messages and returns true, so every code, including unknown
	 * ones, counts as handled.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1://加载中
					loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
					loadDialog.loadDialogShow();
					break;
				case 4://数据请求返回错误
					loadDialog.loadDialogDismiss();
					ToastUtils.show(ChangePasswordActivity.this,
							ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
					break;
				case 8://请求超时
					ToastUtils.show(ChangePasswordActivity.this,
							ResourceUtils.getString(R.string.request_timeout_error));
					loadDialog.loadDialogDismiss();
					break;
				case 3://请求成功
					loadDialog.loadDialogDismiss();
					try {
						// On success msg.obj is the raw reply text; a result other than "1" leaves
						// the user here with no message, and a parse failure is only logged.
						JSONObject jsonObject = new JSONObject((String) msg.obj);
						if ("1".equalsIgnoreCase(jsonObject.getString("result"))) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("account", account);
							map.put("type", "2");
							ActivityUtils.startActivity(
									ChangePasswordActivity.this,
									ChangePsdSuccessActivity.class, map);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 7://服务端返回错误信息
					loadDialog.loadDialogDismiss();
					// For code 7 msg.obj is a parsed BaseJson whose message is shown as it is.
					BaseJson baseJson = (BaseJson) msg.obj;
					ToastUtils.show(ChangePasswordActivity.this, baseJson.getMsg());
					break;
			}
			return true;
		}
	});

	@Override
	public int getLayout() {
		return R.layout.activity_change_password;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initEvent() {
		et_new_psd = (EditText) findViewById(R.id.et_new_psd);
		et_new_psd_confirm = (EditText) findViewById(R.id.et_new_psd_confirm);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		back = (FrameLayout)findViewById(R.id.action_bar_back);
		action_bar_title = (TextView)findViewById(R.id.action_bar_title);
		action_bar_title.setText(getString(R.string.fix_pas_title));
		findViewById(R.id.send_btn).setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		// The account is sent with the request and passed on to the success screen.
		account = getIntent().getStringExtra("account");
		et_new_psd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		et_new_psd_confirm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.action_bar_back:
				finish();
				break;
			case R.id.loginBtn:
				verifice();
				break;

			default:
				break;
		}
	}

	private void verifice() {
		// All checks use trimmed text, so leading and trailing spaces are ignored and a field of
		// only spaces counts as empty.
		if (TextUtils.isEmpty(et_new_psd.getText().toString().trim())) {
			ToastUtils.show(this,
					ResourceUtils.getString(R.string.main_regist_lab_pwd_hint));
			return;
		}
		if (TextUtils.isEmpty(et_new_psd_confirm.getText().toString().trim())) {
			ToastUtils.show(this,
					ResourceUtils.getString(R.string.change_psd_hint));
			return;
		}
		if (!et_new_psd.getText().toString().trim()
				.equals(et_new_psd_confirm.getText().toString().trim())) {
			ToastUtils.show(this,
					ResourceUtils.getString(R.string.change_psd_unanimous));
			return;
		}
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(this,
					ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}

		String psw = et_new_psd.getText().toString().trim();
		if (psw.length() < MIN_COUNT || psw.length() > MAX_COUNT) {
			ToastUtils.show(this, "密码长度必须在6~18位之间");
			return;
		}

		// Each lookahead rejects a password made only of letters, or only of two classes
		// (uppercase+digits, uppercase+specials, lowercase+digits, lowercase+specials,
		// digits+specials), so at least three of the four classes are needed; the final class
		// allows 8 to 18 characters. "Abcdef12" passes, and "abcdef12" fails on the
		// lowercase+digits lookahead.
		String regex = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,18}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(psw);
		et_new_psd.clearFocus();
		et_new_psd_confirm.clearFocus();
		if (!matcher.matches()){
			Toast.makeText(this,"密码长度要求6-18位，且为大小写字母、数字、特殊字符中的任意三种组合",Toast.LENGTH_LONG).show();
			return;
		}

		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(this,
					ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("type", "1");
		// The password is read again from the field, trimmed and passed through PassWordEncryption
		// before it is sent; type "1" goes with this request.
		params.put("password", PassWordEncryption.encrypt(et_new_psd.getText().toString().trim()));
		// The reply comes back through handler, which closes the loading dialog in each of codes
		// 3, 4, 7 and 8.
		RequestTask.task(RequestTask.getUrl("user/setNewPassword"), params,
				handler);

	}
}
