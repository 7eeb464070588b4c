/*
 * Change-password screen with three password fields, each paired with a clear button driven by
 * MyTextSwitcher, and a confirm button. The confirm button validates the input locally and then
 * sends an update request. Validation checks the old password against the one held in the
 * application's user bean, then the new password's length, its match with the confirmation and its
 * character mix. Only when every check passes is a progress dialog shown and both passwords sent
 * DES-encrypted to user/updatePassword. RequestTask posts the result to mHandler. On success,
 * mHandler clears the fields and adopts the new password locally, so a second change in the same
 * session checks against it.
 */
package com.pelvolix.mlds.business.setting.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.button.MyTextSwitcher;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.DESUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * <p>Title: 修改密码界面</p>
 * <p>Description: 用户修改新密码功能的界面</p>
 */
@SuppressLint("HandlerLeak")
public class UpdataPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	/**刪除按钮*/
	private ImageView   del_old_password_btn;
	private ImageView   del_new_password_btn;
	private ImageView   del_new_confirm_password_btn;
	/**原密码*/
	private EditText    user_old_password_edit;
	/**新密码*/
	private EditText    user_new_password_edit;
	//确认密码
	private EditText    user_new_confirm_password;
	/**确认修改按钮*/
	private Button      sure_updata_password_btn;
	//上下文对象
	private Context     context;
	//请求对话框
	private MyDialog    dialog;
	//上传的密码
	private String      updatePassWord;
	TextView            common_activity_title_textview;
	private TitleView title;
	//从本地获取的密码
	private String      myPassWord;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_updata_password_page);
		context = this;
		
		initView();
	}
	
	private void initView() {
		//密码编辑框
		user_old_password_edit = (EditText) findViewById(R.id.user_old_password_edit);
		user_new_password_edit = (EditText) findViewById(R.id.user_new_password_edit);
		user_new_confirm_password = (EditText)findViewById(R.id.user_new_confirm_password);
		//刪除按钮
		del_old_password_btn=(ImageView)findViewById(R.id.del_old_password_btn);
		del_new_password_btn = (ImageView)findViewById(R.id.del_new_password_btn);
		del_new_confirm_password_btn = (ImageView)findViewById(R.id.del_new_confirm_password_btn);
		//设置原密码框获得焦点并弹出软键盘
		user_old_password_edit.setFocusable(true);
		user_old_password_edit.setFocusableInTouchMode(true);
		user_old_password_edit.requestFocus();
		// The old-password field takes focus first so the soft keyboard opens on it.
		InputMethodManagerUtils.toggleSoftInput(this);

		title = (TitleView) findViewById(R.id.layout_title);
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.updata_password));

		sure_updata_password_btn = (Button) findViewById(R.id.sure_updata_password_btn);
		//刪除单击事件
		del_old_password_btn.setOnClickListener(this);
		del_new_password_btn.setOnClickListener(this);
		del_new_confirm_password_btn.setOnClickListener(this);
		//确认修改按钮
		sure_updata_password_btn.setOnClickListener(this);
		//给密码编辑框添加监听事件
		user_old_password_edit.addTextChangedListener(new MyTextSwitcher(
				del_old_password_btn, user_old_password_edit));
		user_new_password_edit.addTextChangedListener(new MyTextSwitcher(
				del_new_password_btn, user_new_password_edit));
		user_new_confirm_password.addTextChangedListener(new MyTextSwitcher(
				del_new_confirm_password_btn, user_new_confirm_password));
		//从全局变量中获取原密码
		myPassWord = ZXYApplication.getUserBean().getPassword();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.del_old_password_btn:
			user_old_password_edit.setText("");
			break;
		case R.id.del_new_password_btn:
			user_new_password_edit.setText("");
			break;
		case R.id.del_new_confirm_password_btn:
			user_new_confirm_password.setText("");
			break;
		//确认修改密码
		case R.id.sure_updata_password_btn:
			// Without a network nothing is validated and only a toast is shown.
			if(!PhoneUtils.isNetworkOk(this)) {
				ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong)); return;
			}
			// Inputs are trimmed, so leading and trailing spaces never count toward length or
			// matching.
			validateAndUpdatePassword(
					user_old_password_edit.getText().toString().trim(),
					user_new_password_edit.getText().toString().trim(),
					user_new_confirm_password.getText().toString().trim());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 验证密码的正确性
	 * @param oldPassword 原密码
	 * @param newPassword 新密码
	 * @param confirmPassword 确认密码
	 */
	private void validateAndUpdatePassword(String oldPassword, String newPassword,String confirmPassword) {
		// The checks run in order and the first failure shows its toast and stops. For example,
		// "abc123" (length 6, mixed) is sent; "123456" fails the digits-only test; "abcdef" fails
		// the letters-only test; "ab1" fails the length test.
		int newPasswordLength = newPassword.length();
		Pattern pattern =null;
		if ("".equals(oldPassword)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.old_password));
		} else if(!myPassWord.equals(oldPassword)){
			ToastUtils.show(this, ResourceUtils.getString(R.string.old_password_error));
		}else if ("".equals(newPassword)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.new_password));
		} else if(newPasswordLength < 6 || newPasswordLength > 20) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.password_length));
		}else if("".equals(confirmPassword)){
			ToastUtils.show(this, ResourceUtils.getString(R.string.password_confirmation));
		}else if(!newPassword.equals(confirmPassword)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.two_password_not_match));
		} else { 
			// matches() needs the whole string to fit, so this rejects a password made only of
			// digits.
			pattern = Pattern.compile("[0-9]*"); 
			if(pattern.matcher(newPassword).matches()){
				ToastUtils.show(this, ResourceUtils.getString(R.string.main_regist_pwd_fit_empty));
				return;
			}
			pattern = Pattern.compile("[a-zA-Z]*"); 
			if(pattern.matcher(newPassword).matches()){
				ToastUtils.show(this, ResourceUtils.getString(R.string.main_regist_pwd_fit_empty));
				return;
			}
			dialog = new MyDialog(this);
			dialog.show();
			// Remembered so the handler can adopt it as the local password on success.
			updatePassWord = newPassword;
			sendRequest(RequestParams.get_UPDATEPWD(DESUtils.encryptStr(oldPassword, "<DES_KEY>"),DESUtils.encryptStr(newPassword, "<DES_KEY>")));
		}
	}

	/**
	 * 发送请求
	 * @param map 请求参数集合
	 */
	private void sendRequest(Map<String,Object> map) {
		if(!PhoneUtils.isNetworkOk(context)) {
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));return;
		}
		String url = RequestTask.getUrl("user/updatePassword");
		// Results arrive at mHandler as message 3 for success or 7 for error, with a BaseJson in
		// obj on error.
		RequestTask.task(url, map, mHandler);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Messages that arrive while no progress dialog is showing are dropped.
			if(dialog == null || !dialog.isShowing()) return;
			switch (msg.what) {
			case 3:// 正确
				dialog.cancel();
				ToastUtils.show(context, ResourceUtils.getString(R.string.please_use_the_new_password_at_next_login));
				user_old_password_edit.setText("");
				user_new_password_edit.setText("");
				user_new_confirm_password.setText("");
				// From now on, the next validation checks the old password against the new one.
				myPassWord = updatePassWord;
				break;
			case 7:// 错误
				dialog.cancel();
				BaseJson baseJson=(BaseJson) msg.obj;
				 // The server message is shown for every error code except 0504 and 0003, using
				 // BaseActivity.mActivity as the context.
				 if (!baseJson.getCode().equals("0504")&&!baseJson.getCode().equals("0003")) {
					 ToastUtils.show(BaseActivity.mActivity, baseJson.getMsg());
				 }
				break;
			}
		}
	};
}
