/*
 * Offers one recovery route picked by the type extra: only the exact string "1" selects email, so
 * "0", null or any other value takes the phone route. The phone route forwards a copy of the
 * incoming intent to FindPsdGetCodeActivity; the email route posts a reset request whose result
 * codes arrive on emailHandler. The loading dialog and mContext come from SimpleActivity, and
 * emailHandler shows the dialog on code 1 and dismisses it on codes 3, 4, 7 and 8.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.constant.UrlConstants;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 找回密码：type 为 "0" 时经手机验证码找回（转到 FindPsdGetCodeActivity），
 * 为 "1" 时向用户的邮箱发送重置密码的邮件。
 * 额外参数：org、account、company_id，以及 user_phone 或 user_email。
 */
public class FindPasswordActivity extends SimpleActivity {

	private TextView wayTxt;
	private Button nextBtn;
	/**
	 * Read once in initEvent and reused by onClick, so the texts shown and the click action always
	 * follow the same route.
	 */
	private String type;

	/**
	 * 1 加载中 3 成功 4 失败 7 服务器返回错误 8 超时
	 */
	Handler emailHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
					loadDialog.loadDialogShow();
					break;
				// Success closes this screen right after its toast, returning the user to the
				// previous one.
				case 3:
					loadDialog.loadDialogDismiss();
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.main_findpsw_email_sent));
					finish();
					break;
				case 4:
					loadDialog.loadDialogDismiss();
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
					break;
				case 7:
					loadDialog.loadDialogDismiss();
					// For code 7, msg.obj must be a BaseJson; like codes 4 and 8, this keeps the
					// screen open so the user can send again.
					ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
					break;
				case 8:
					loadDialog.loadDialogDismiss();
					ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_timeout_error));
					break;
				default:
					break;
			}
			return true;
		}
	});

	@Override
	public int getLayout() {
		return R.layout.main_activity_find_password;
	}

	@Override
	protected void initEvent() {
		((TextView) findViewById(R.id.common_activity_title_textview))
				.setText(ResourceUtils.getString(R.string.main_regist_findpwd_pager_title));
		ImageView back = (ImageView) findViewById(R.id.common_activity_backImage);
		wayTxt = (TextView) findViewById(R.id.find_pwd_way_txt);
		nextBtn = (Button) findViewById(R.id.find_pwd_next_btn);
		back.setOnClickListener(this);
		nextBtn.setOnClickListener(this);

		type = getIntent().getStringExtra("type");
		if ("1".equals(type)) {
			setText(R.id.find_pwd_way_txt, R.string.main_findpsw_by_email_hint,
					getIntent().getStringExtra(InputAccoutMsgActivity.USER_EMAIL));
			// Only the email route relabels the button; the phone route keeps the layout's own
			// text.
			nextBtn.setText(ResourceUtils.getString(R.string.main_findpsw_send_email));
		} else {
			setText(R.id.find_pwd_way_txt, R.string.main_findpsw_by_phone_hint,
					getIntent().getStringExtra(InputAccoutMsgActivity.USER_PHONE));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.common_activity_backImage:
				finish();
				break;
			case R.id.find_pwd_next_btn:
				if ("1".equals(type)) {
					sendResetEmail();
				} else {
					// 单位、账号等参数一并带到获取验证码和设置新密码的页面
					Intent intent = new Intent(getIntent());
					// The copied intent already carries every incoming extra; setClass retargets
					// it, and the phone is added again under a second key, phoneNumber.
					intent.setClass(this, FindPsdGetCodeActivity.class);
					intent.putExtra("phoneNumber", getIntent().getStringExtra(InputAccoutMsgActivity.USER_PHONE));
					// This screen is not finished, so going back from the code screen returns
					// here.
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	private void sendResetEmail() {
		// The network check comes first, so an offline tap shows only a toast and sends nothing.
		if (!PhoneUtils.isNetworkOk(mContext)) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Only the company id and account are sent; the email shown in the hint is not part of the
		// request.
		RequestTask.task(RequestTask.getUrl(UrlConstants.METHOD_RESET_PWD_BY_EMAIL),
				RequestParams.getFindPwdByEmailParams(
						getIntent().getStringExtra(InputAccoutMsgActivity.COMPANY_ID),
						getIntent().getStringExtra(InputAccoutMsgActivity.ACCOUNT)),
				emailHandler);
	}
}
