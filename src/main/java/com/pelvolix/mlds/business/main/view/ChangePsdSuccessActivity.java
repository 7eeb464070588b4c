/*
 * Confirmation screen after a password change, with its title chosen by the "type" extra ("1", "2"
 * or "3"). If the "isReLogin" extra is false, confirm opens LoginActivity with the account. If it
 * is true, confirm logs out on the device, then calls user/unBindBaiduChannel. Both that reply and
 * the user/loginOut reply come to unBindBaiduHandler, and isLoginOutInter tells which one arrived.
 * The back button is hidden and the back key swallowed, so confirm is the only way out.
 */
package com.pelvolix.mlds.business.main.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;
import cn.jpush.android.api.JPushInterface;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.setting.view.SettingActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.Map;

public class ChangePsdSuccessActivity extends SimpleActivity {

	private Button confirmBtn;
	private FrameLayout back;
	/**
	 * False until requestLoginOut() sends the second request; the handler uses it to tell the
	 * unbind reply from the logout reply.
	 */
	private boolean isLoginOutInter;
	private boolean isReLogin = false;
	private String type = "";
	private TextView action_bar_title;

	public Handler unBindBaiduHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// The loading dialog is shown only when the first request starts; the logout
					// request reuses it without showing it again.
					if (!isLoginOutInter) {
						loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.mian_login_unlogin_hint));
						loadDialog.loadDialogShow();
					}
					break;
				case 2:
				case 5:
					break;
				// 退出成功
				case 3:
					// After the unbind reply the logout request follows; after the logout reply
					// auto-login is turned off and the login screen opens.
					if (!isLoginOutInter) {
						requestLoginOut();
					} else {
						loadDialog.loadDialogDismiss();
						loadDialog.dialog
								.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
						try {
							// 关闭自动登录
							PreferencesDB.getInstance().setIsAutoLogin(false);
							// 跳转至登录页面
							Intent tologinIntent = new Intent(
									ZXYApplication.getContext(),
									LoginActivity.class);
							// The flag is needed because the activity is started from the
							// application context, not from an Activity.
							tologinIntent
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							tologinIntent.putExtra("isReLogin",true);
							ZXYApplication.getContext().startActivity(
									tologinIntent);
							finish();
							// The settings and main screens are closed through their static
							// references, so only the login screen is left.
							ActivityUtils.finishActivity(SettingActivity.mActivity);
							ActivityUtils.finishActivity(MainActivity.mContext);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					// Any other code, unbind failures included, still goes on to the logout
					// request; for the logout reply the screens are closed and System.exit(0) ends
					// the process.
					if (!isLoginOutInter) {
						requestLoginOut();
					} else {
						loadDialog.loadDialogDismiss();
						loadDialog.dialog.setMessageText(ResourceUtils.getString(R.string.main_login_loading_txt));
						finish();
						ActivityUtils.finishActivity(SettingActivity.mActivity);
						ActivityUtils.finishActivity(MainActivity.mContext);
						System.exit(0);
					}
					break;
			}
			return true;
		}
	});

	@Override
	public int getLayout() {
		return R.layout.activity_change_psd_suc;
	}

	@Override
	protected void initEvent() {
		confirmBtn = (Button) findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(this);
		back = (FrameLayout)findViewById(R.id.action_bar_back);
		action_bar_title = (TextView)findViewById(R.id.action_bar_title);
		findViewById(R.id.send_btn).setVisibility(View.INVISIBLE);
		type = getIntent().getStringExtra("type");
		if("1".equalsIgnoreCase(type)){
			action_bar_title.setText(getString(R.string.change_pas_title));
		}else if("2".equalsIgnoreCase(type)){
			action_bar_title.setText(getString(R.string.fix_pas_title));
		}else if("3".equalsIgnoreCase(type)){
			action_bar_title.setText(getString(R.string.main_login_register_bt));
		}
		back.setOnClickListener(this);
		// Chooses what confirm does: a full logout when true, otherwise just opening the login
		// screen.
		isReLogin = getIntent().getBooleanExtra("isReLogin", false);
		back.setVisibility(View.INVISIBLE);

	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_bar_back:
				finish();
				break;
			case R.id.confirmBtn:
				if (isReLogin) {
					try {
						loginOut();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("account", getIntent().getStringExtra("account"));
					// The account is passed on to the login screen together with an empty psw
					// extra.
					intent.putExtra("psw", "");
					startActivity(intent);
				}
				break;

			default:
				break;
		}
	}

	private void loginOut() {
		JPushInterface.stopPush(this);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
		PreferencesDB.getInstance().setBaiduPush(false);
		PreferencesDB.getInstance().setIsAutoLogin(false);
		delHead();
		UserBean userBean = ZXYApplication.getUserBean();
		// The user bean may be null; otherwise its password is cleared and saved, so the stored
		// record no longer holds it.
		if (userBean != null) {
			userBean.setPassword("");
			userBean.save();
		}
		// Without network the local logout steps have already run, but no request is sent and the
		// screen stays open.
		if (PhoneUtils.isNetworkOk(this)) {
			unBindBaiduChannel();
		} else {
			ToastUtils.show(this, getString(R.string.common_network_wrong));
		}
	}

	/**
	 * 解绑百度Push
	 */
	public void unBindBaiduChannel() {
		String _url = RequestTask.getUrl("user/unBindBaiduChannel");
		Map<String, Object> params = RequestParams.getUnBaiduChannel(
				PreferencesDB.getInstance().getUserId(), PreferencesDB
						.getInstance().getChannelId());
		RequestTask.task(_url, params, unBindBaiduHandler);
	}

	/**
	 * 注销退出
	 */
	public void requestLoginOut() {
		isLoginOutInter = true;
		String _url = RequestTask.getUrl("user/loginOut");
		Map<String, Object> params = RequestParams.getLoginOut();
		RequestTask.task(_url, params, unBindBaiduHandler);
	}

	private void delHead() {
		// Deletes the cached avatar head.jpg if it exists; the result of delete() is not checked.
		String filePath = new FileCache(this).getHeadPath("head.jpg");
		File file = new File(filePath);
		if(file.exists()){
			file.delete();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
