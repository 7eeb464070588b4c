/*
 * Decides at startup between automatic login with saved credentials and the manual login screen.
 * The constructor calls requestLogin at once. With a stored user and a working network, it builds
 * a LoginHandler from that user's credentials and device info. With a stored user but no network,
 * it turns auto-login off and opens LoginActivity. With no stored user, it opens LoginActivity
 * directly. loginHandler maps message codes to outcomes: 200 saves the returned user and opens
 * MainActivity, 3 is re-posted as 200, 4 and 7 fall back to login, and 1 is ignored. Each branch
 * that navigates also finishes the given activity.
 */
package com.pelvolix.mlds.business.newhome.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.LoginParams;
import com.pelvolix.mlds.business.main.controller.LoginHandler;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import org.litepal.crud.DataSupport;

//启动app登陆
public class AutoLogin {
    Activity activity;
    /**
     * Built with Handler(Callback), so it is bound to the Looper of the thread that constructs
     * AutoLogin. That thread must have a Looper.
     */
    Handler loginHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                // Codes 7 and 4 share one outcome: auto-login is cleared and the login screen
                // opens.
                case 7:
                case 4:
                    toLogin();
                    break;
                case 200:
                    // msg.obj must be the JSON string of a user. Login org, name and password are
                    // copied from ZXYApplication's current user, so the saved row still carries
                    // the credentials that getLoginParams reads.
                    UserBean userBean = JsonUtils.parseToObjectBean((String) msg.obj,
                            UserBean.class);
                    userBean.setLogin_org(ZXYApplication.getUserBean().getLogin_org());
                    userBean.setLogin_name(ZXYApplication.getUserBean().getLogin_name());
                    userBean.setPassword(ZXYApplication.getUserBean().getPassword());
                    // All UserBean rows are deleted before saving, so exactly one user row
                    // remains.
                    DataSupport.deleteAll(UserBean.class);
                    userBean.getUnread_count();     //获取未读消息的数量
                    userBean.save();
                    Intent intent;
                    intent = new Intent(activity, MainActivity.class);       //进入MainAcivity
                    activity.startActivity(intent);
                    activity.finish();
                    break;
                case 3:
                    // 转为登录成功消息处理
                    Message msg1 = new Message();
                    msg1.what = 200;
                    msg1.obj = msg.obj;
                    loginHandler.sendMessage(msg1);
                    break;

            }

            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // never reached.
            return true;
        }
    });

    /**
     * Login starts inside the constructor, so the activity must already be able to start
     * activities and finish.
     */
    public AutoLogin(Activity activity) {
        this.activity = activity;
        requestLogin();

    }

    public void requestLogin() {
        Log.d("huangjun", "StartActivity--requestLogin");

        UserBean bean = ZXYApplication.getUserBean();

        if (bean != null) {
            if (PhoneUtils.isNetworkOk(activity)) {
                //设置账号密码
                new LoginHandler(activity, getLoginParams(activity, bean));
            } else {
                toLogin();
            }
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

    }

    // 获取登录的请求参数
    private LoginParams getLoginParams(Activity activity, UserBean bean) {
        // 登陆名 机构ID 密码
        String login_org, login_name, password;
        // 设备型号，操作系统版本
        String device_model, os_version;

        login_org = bean.getLogin_org();
        login_name = bean.getLogin_name();
        password = bean.getPassword();
        // Both values default to "" so that, if reading the model throws, login still goes ahead
        // with empty device fields.
        device_model = "";
        os_version = "";
        try {
            // 获取型号
            device_model = Util.getModel(activity);
            // 版本
            os_version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new LoginParams(login_org, login_name, password, device_model, os_version);
    }

    private void toLogin() {
        // Auto-login is switched off before the login screen opens.
        PreferencesDB.getInstance().setIsAutoLogin(false);
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
