/*
 * Runs a screen where the user enters a phone number, requests an SMS code and sets a
 * six-character password twice. The code button checks the number, disables itself, fires the code
 * request and starts a worker thread. That thread counts the shared time field down once per
 * second and posts TIME_REDUCE and TIME_OVER messages to timeHandler, which relabels and
 * re-enables the button on the main thread. The finish button validates its input, shows the
 * loading dialog and sends the reset request, whose reply setPwdHandler turns into a toast or
 * closes the screen.
 */
package com.pelvolix.mlds.business.maket.view.setpwd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.business.maket.controller.MallHandler;
import com.pelvolix.mlds.common.base.model.skin.view.SkinButton;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.DESUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class SetPwdActivity extends MaketBaseActivity {
	private View baseView;// 整个页面布局
	private EditText setpwdPhonenumEt;// 账号手机号输入框
	private ImageView setpwdPhonenumDelBtn;// 清除手机号
	private EditText setpwdIdcodeEt;// 短信验证码输入框
	private ImageView setpwdIdcodeDelBtn;// 清除验证码按钮
	private SkinButton setpwdIdcodeGetIdcodeBtn;// 获取验证码按钮
	private EditText setpwdNewPwdEt;// 新密码输入框
	private ImageView setpwdNewPwdDelBtn;// 清除新密码
	private EditText setpwdSurePwdEt;// 确认密码输入框
	private ImageView setpwdSurePwdDelBtn;// 清除确认密码
	private TextView setpwdSurePwdFinishBtn;// 完成按钮
	private TitleView titleBarLayout;// 副标题
	/**
	 * Seconds left in the code countdown; the worker thread decrements it and TimeHandler resets
	 * it to 60 on TIME_OVER.
	 */
	private int time = 60;// 设置等待时间，单位为秒
	/**
	 * Message codes the countdown thread posts to timeHandler: TIME_REDUCE after each second,
	 * TIME_OVER once time reaches 0.
	 */
	private final int TIME_REDUCE = 1;// 时间递减
	private final int TIME_OVER = 2;// 时间结束

	/**
	 * Sent as the type parameter of both requests; onCreate replaces this default with the
	 * launching intent's "type" extra.
	 */
	private String type = "resetPwd";//请求接口需要的参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra returns null when the extra is absent, and type then holds null.
		type = getIntent().getStringExtra("type");

		// baseView is only assigned in getLayout, so that must have run before this line.
		setContentView(baseView);
		// findView must come first because the later init steps use the views it looks up.
		init();// 初始化布局
	}

	@Override
	public View getLayout() {// 装载根布局
		baseView = InflaterUtils.inflater(this, R.layout.set_pwd_layout);
		return baseView;
	}

	private void init() {
		findView();// 查找布局
		initTtitle();// 设置副标题
		initEditText();// 设置输入框监听
		initBtn();// 设置按钮的点击响应事件
		initDialog();
	}

	/**
	 * The dialog is shown only by the finish button and is dismissed on the offline, reply and
	 * error paths.
	 */
	private void initDialog() {
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
		loadDialog.loadHint(ResourceUtils.getString(R.string.commit_loading));
	}

	private void initBtn() {
		// 获取验证码按钮
		setpwdIdcodeGetIdcodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String telPhone = setpwdPhonenumEt.getText().toString();
				// Accepts only an 11-character string starting with "1": "12345678901" passes,
				// while "22345678901" or a 10-digit number is rejected; the other characters
				// aren't checked.
				if (telPhone.length() != 11
						|| !"1".equals(telPhone.subSequence(0, 1))) {
					Toast.makeText(SetPwdActivity.this, ResourceUtils.getString(R.string.right_phoneNum_type),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Stays disabled for the whole countdown, so repeated taps can't start a second
				// thread; only TIME_OVER enables it again.
				setpwdIdcodeGetIdcodeBtn.setEnabled(false);
				// vcodeHandler ignores the reply, so the countdown below starts whatever the
				// request's outcome, even when it wasn't sent for lack of network.
				MessageNetRequest();//获取验证码网络请求
				new Thread(new Runnable() {// 使用子线程模拟验证码等待时间
							public void run() {
								// Each pass sleeps one second, decrements time and posts
								// TIME_REDUCE, so from 60 the button shows 59, 58 … 0 over about a
								// minute before TIME_OVER.
								while (time > 0) {
									try {
										Thread.sleep(1000);
										time--;
										timeHandler.obtainMessage(TIME_REDUCE)
												.sendToTarget();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								timeHandler.obtainMessage(TIME_OVER)
										.sendToTarget();
							}
						}).start();
			}
		});
		// 完成按钮事件监听
		setpwdSurePwdFinishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String telPhone = setpwdPhonenumEt.getText().toString();
				if (telPhone.length() != 11
						|| !"1".equals(telPhone.subSequence(0, 1))) {
					Toast.makeText(SetPwdActivity.this, ResourceUtils.getString(R.string.right_phoneNum_type),
							Toast.LENGTH_SHORT).show();
					return;
				}
				String newPwd = setpwdNewPwdEt.getText().toString();
				String surePwd = setpwdSurePwdEt.getText().toString();
				// 验证密码格式
				if (newPwd.length() != 6) {
					Toast.makeText(SetPwdActivity.this, ResourceUtils.getString(R.string.input_pwd),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 验证两次密码是否相同
				if (!newPwd.equals(surePwd)) {
					Toast.makeText(SetPwdActivity.this, ResourceUtils.getString(R.string.twice_is_the_same),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Shown before the request; SetPwdNetRequest dismisses it when offline,
				// setPwdHandler when a reply or error arrives.
				loadDialog.loadDialogShow();
				SetPwdNetRequest();
			}
		});
	}

	/**
	 * Sends the phone, new password, SMS code and type on top of the base sid parameters to
	 * mall/resetUserPassword, with setPwdHandler receiving the reply.
	 */
	private void SetPwdNetRequest() {
		String url = RequestTask.getUrl("mall/resetUserPassword");
		if(PhoneUtils.isNetworkOk(SetPwdActivity.this)) {
			Map<String, Object> requestMap = BaseRequestParams.sidParams();
			requestMap.put("phone", String.valueOf(setpwdPhonenumEt.getText()));
			// Only the password is encrypted; the phone and code go as plain text.
			requestMap.put("password", DESUtils.encryptStr(String.valueOf(setpwdNewPwdEt.getText()),"12312123"));
			requestMap.put("vcode", String.valueOf(setpwdIdcodeEt.getText()));
			requestMap.put("type", type);
			RequestTask.task(url, requestMap, setPwdHandler);
		}else {
			loadDialog.loadDialogDismiss();
			ToastUtils.show(SetPwdActivity.this, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	private MallHandler setPwdHandler = new MallHandler() {

		@Override
		public void handlerSuc(String result) {
			// Reads the top-level "result" value of the reply: "1" dismisses the dialog and
			// finishes the activity, while "0" or an empty value shows the failure toast and
			// dismisses it.
			String resultStr = JsonUtils.getKeyResult(result, "result");
			if (!TextUtils.isEmpty(resultStr)) {
				if ("0".equals(resultStr)) {
					ToastUtils.show(SetPwdActivity.this, ResourceUtils.getString(R.string.alter_failed));
					loadDialog.loadDialogDismiss();
				} else if ("1".equals(resultStr)) {
					loadDialog.loadDialogDismiss();
					finish();
				}
			} else {
				ToastUtils.show(SetPwdActivity.this, ResourceUtils.getString(R.string.alter_failed));
				loadDialog.loadDialogDismiss();
			}
		}

		@Override
		protected void handlerStart() {

		}

		@Override
		protected void handlerCache() {

		}

		@Override
		protected void handlerNewData() {

		}

		@Override
		protected void handlerError() {
			// The error path only dismisses the dialog and shows no toast.
			loadDialog.loadDialogDismiss();
		}
	};

	/**
	 * Posts the phone and type with the base sid parameters to mall/getSIMVcode; no dialog is
	 * shown for this request.
	 */
	private void MessageNetRequest() {
		String url = RequestTask.getUrl("mall/getSIMVcode");
		if(PhoneUtils.isNetworkOk(SetPwdActivity.this)) {
			String phone = String.valueOf(setpwdPhonenumEt.getText());
			Map<String, Object> requestMap = BaseRequestParams.sidParams();
			requestMap.put("phone", phone);
			requestMap.put("type", type);
			RequestTask.task(url, requestMap, vcodeHandler);
		}else {
			ToastUtils.show(SetPwdActivity.this, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}

	private MallHandler vcodeHandler = new MallHandler() {

		@Override
		protected void handlerStart() {
		}

		@Override
		public void handlerSuc(String result) {

		}

		@Override
		protected void handlerCache() {
		}

		@Override
		protected void handlerNewData() {
		}

		@Override
		protected void handlerError() {
		}
	};

	/**
	 * 设置输入框监听并过滤表情
	 */
	private void initEditText() {
		// 添加文字监听事件
		setpwdPhonenumEt.addTextChangedListener(new EtTextWatcher(
				setpwdPhonenumEt, setpwdPhonenumDelBtn));
		setpwdIdcodeEt.addTextChangedListener(new EtTextWatcher(setpwdIdcodeEt,
				setpwdIdcodeDelBtn));
		setpwdNewPwdEt.addTextChangedListener(new EtTextWatcher(setpwdNewPwdEt,
				setpwdNewPwdDelBtn));
		setpwdSurePwdEt.addTextChangedListener(new EtTextWatcher(
				setpwdSurePwdEt, setpwdSurePwdDelBtn));
		// 过滤掉emoji表情
		EmojiFilter.filtEmojiEditText(this,setpwdPhonenumEt);
		EmojiFilter.filtEmojiEditText(this,setpwdIdcodeEt);
		EmojiFilter.filtEmojiEditText(this,setpwdNewPwdEt);
		EmojiFilter.filtEmojiEditText(this,setpwdSurePwdEt);
	}

	/**
	 * 自定义文字监听事件
	 */
	class EtTextWatcher extends SetPwdTextWatcher {
		private ImageView imageView;
		private EditText editText;

		public EtTextWatcher(EditText editText, ImageView imageView) {
			super(editText, imageView);
			this.editText = editText;
			this.imageView = imageView;
		}

		@Override
		protected void setPwd() {
			// Shows the paired clear icon while the field has text and hides it with INVISIBLE, so
			// the layout keeps the icon's space.
			if (!TextUtils.isEmpty(editText.getText().toString())) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 设置标题
	 */
	private void initTtitle() {
		maketTitleNameTv.setText(ResourceUtils.getString(R.string.set_pwd));
	}

	/**
	 * 查找布局
	 */
	private void findView() {
		setpwdPhonenumEt = (EditText) findViewById(R.id.setpwd_phonenum_et);
		setpwdPhonenumDelBtn = (ImageView) findViewById(R.id.setpwd_phonenum_del_btn);
		setpwdIdcodeEt = (EditText) findViewById(R.id.setpwd_idcode_et);
		setpwdIdcodeDelBtn = (ImageView) findViewById(R.id.setpwd_idcode_del_btn);
		setpwdIdcodeGetIdcodeBtn = (SkinButton) findViewById(R.id.setpwd_idcode_get_idcode_btn);
		setpwdNewPwdEt = (EditText) findViewById(R.id.setpwd_new_pwd_et);
		setpwdNewPwdDelBtn = (ImageView) findViewById(R.id.setpwd_new_pwd_del_btn);
		setpwdSurePwdEt = (EditText) findViewById(R.id.setpwd_sure_pwd_et);
		setpwdSurePwdDelBtn = (ImageView) findViewById(R.id.setpwd_sure_pwd_del_btn);
		setpwdSurePwdFinishBtn = (TextView) findViewById(R.id.setpwd_sure_pwd_finish_btn);
	}

	// 定时更新handler
	private TimeHandler timeHandler = new TimeHandler();

	/**
	 * Created as a field on the main thread, so its messages are handled on that thread's looper,
	 * where it can update the button for the worker thread.
	 */
	class TimeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 如果收到TIME_REDUCE消息则更新到时时间
			case TIME_REDUCE:
				// Appends the get_vcode_time string to the remaining seconds, e.g. 42 followed by
				// that suffix.
				setpwdIdcodeGetIdcodeBtn.setText(time
						+ ResourceUtils.getString(R.string.get_vcode_time));
				break;
			case TIME_OVER:
				// Resets the counter for the next request; the button is enabled only if the phone
				// field has text, and the number's format is checked again on the next tap.
				time = 60;
				if (!TextUtils.isEmpty(setpwdPhonenumEt.getText())) {
					setpwdIdcodeGetIdcodeBtn.setEnabled(true);
				} else{
					setpwdIdcodeGetIdcodeBtn.setEnabled(false);
				}
				setpwdIdcodeGetIdcodeBtn.setText(ResourceUtils.getString(R.string.get_again));
				break;
			}
		}
	};
}
