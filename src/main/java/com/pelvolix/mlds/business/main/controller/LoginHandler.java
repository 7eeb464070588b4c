/*
 * Runs one login round trip: the constructor prepares a loading dialog and sends the request at
 * once, and the Handler callback turns result codes into loginSuccess or loginFailed. The Handler
 * is bound to the Looper of the constructing thread, so the object must be created on a thread
 * that has one, normally the main thread. Success writes to the database, to static fields of
 * ZXYApplication and to preferences before navigating, and both outcomes branch on whether the
 * host Activity is LoginActivity.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.MicroSchoolChooseDialog;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.LoginParams;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.MicroSchoolBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.OperatorUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.SPUtil;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 登录：构造时即发送 user/login 请求。
 * 成功后把会话保存为唯一一条 UserBean（sid、my_id 以及登录机构、账号、密码），记下自动登录和账号密码，
 * 保存历史机构，然后进入 MainActivity（登录页上用户有多个微学院时先弹出选择框）。
 * 失败时提示服务器返回的信息；不是在登录页上（自动登录）时关闭自动登录并转到登录页。
 */
public class LoginHandler {
	/** 上次进入的站点（微学院 clientid，本地为 study） */
	public static final String LAST_SITE = "last_site";

	private Activity activity;
	private LoginParams params;
	/**
	 * Created in the constructor before requestLogin runs, so the callback always finds it when a
	 * result arrives.
	 */
	private BaseLoadDialog loadDialog;

	/**
	 * 1 开始 3 成功 4 失败 5 结束 7 服务器拒绝 8 超时
	 */
	private Handler loginHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Each result code other than 1 dismisses the dialog before acting, so it does not
			// stay open after a result; code 5 only dismisses, and unlisted codes are ignored.
			switch (msg.what) {
				case 1:
					loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
					loadDialog.loadDialogShow();
					break;
				case 3:
					loadDialog.loadDialogDismiss();
					// For code 3, msg.obj must be the raw response data as a String.
					loginSuccess((String) msg.obj);
					break;
				case 4:
					loadDialog.loadDialogDismiss();
					loginFailed(ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
					break;
				case 7:
					loadDialog.loadDialogDismiss();
					// For code 7, msg.obj must be a BaseJson, whose own message is shown.
					loginFailed(((BaseJson) msg.obj).getMsg());
					break;
				case 8:
					loadDialog.loadDialogDismiss();
					loginFailed(ResourceUtils.getString(R.string.request_timeout_error));
					break;
				case 5:
					loadDialog.loadDialogDismiss();
					break;
				default:
					break;
			}
			return true;
		}
	});

	/**
	 * Constructing is enough to send the request; there is no separate start call, so every new
	 * instance sends one more login.
	 */
	public LoginHandler(Activity activity, LoginParams params) {
		this.activity = activity;
		this.params = params;
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(activity);
		requestLogin();
	}

	private void requestLogin() {
		// The operator code is read from the device at request time and sent with the five login
		// inputs.
		String operatorCode = OperatorUtils.getOperatorCode(activity);
		RequestTask.task(RequestTask.getUrl("user/login"),
				RequestParams.get_LOGIN(params.getOrg(), params.getName(), params.getPwd(),
						params.getModel(), params.getRelease(), operatorCode),
				loginHandler);
	}

	private void loginSuccess(String data) {
		UserBean bean = JsonUtils.parseToObjectBean(data, UserBean.class);
		// A response that cannot be parsed into a UserBean is handled like a failed request.
		if (bean == null) {
			loginFailed(ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
			return;
		}
		// 登录机构、账号和密码随会话保存，自动登录时从这里读取
		bean.setLogin_org(params.getOrg());
		bean.setLogin_name(params.getName());
		bean.setPassword(params.getPwd());
		// 只保留一条会话
		DataSupport.deleteAll(UserBean.class);
		// Saved right after the delete-all, so this becomes the only UserBean row, the one
		// LoginActivity later reads with findLast.
		bean.save();
		ZXYApplication.mUserBean = bean;
		// Cleared so no cached value from an earlier session sits beside the new one.
		ZXYApplication.S_A_USER_BEAN = null;
		ZXYApplication.org_name = bean.getLogin_org();
		ZXYApplication.user_id = bean.getMy_id();

		// Preferences are written only after the session is stored, so auto-login is switched on
		// only for a parsed, saved session.
		PreferencesDB.getInstance().setIsAutoLogin(true);
		PreferencesDB.getInstance().setLoginUserName(params.getName());
		PreferencesDB.getInstance().setUserPassword(params.getPwd());
		ActivityUtils.saveHistoryLogOrg(params);

		// 登录页上，有多个微学院的用户先选择要进入的站点
		List<MicroSchoolBean> schools = bean.getCrc_micro_college_list();
		// The chooser appears only on the login screen and only for more than one school; with a
		// null, empty or single-entry list, or during auto-login, the flow goes straight on with
		// site study.
		if (activity instanceof LoginActivity && schools != null && schools.size() > 1) {
			for (MicroSchoolBean school : schools) {
				// Flags every entry whose clientid equals study as the current site and clears the
				// flag on the rest.
				school.setCurrentSite("study".equals(school.getClientid()));
			}
			new MicroSchoolChooseDialog(activity, schools).show();
			// Returns without recording a last site, starting MainActivity or finishing this
			// activity.
			return;
		}
		saveLastSiteToApp("study");
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

	/**
	 * On LoginActivity only the toast appears, leaving the user there to retry; any other host is
	 * replaced by the login screen.
	 */
	private void loginFailed(String msg) {
		ToastUtils.show(activity, msg);
		if (!(activity instanceof LoginActivity)) {
			// 自动登录失败：关闭自动登录，转到登录页
			PreferencesDB.getInstance().setIsAutoLogin(false);
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.finish();
		}
	}

	/**
	 * 记录本次进入的站点
	 *
	 * @param clientId 微学院的 clientid，本地学习为 study
	 */
	public static void saveLastSiteToApp(String clientId) {
		// Overwrites the previous value under LAST_SITE; being static, it needs no instance or
		// login in progress.
		SPUtil.getInstance().putString(LAST_SITE, clientId);
	}
}
