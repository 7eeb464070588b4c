/*
 * Tries a silent login with the credentials stored from the last session, then opens the main
 * screen or the login screen depending on the result. onCreate sets up the window and calls
 * requestLogin, which sends the newest stored UserBean and device details to user/login. The reply
 * comes back to loginHandler. On success the handler rebuilds the stored user and opens
 * MainActivity. On failure codes, or with no network, toLogin opens LoginActivity.
 */
package com.pelvolix.mlds.business.newhome.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.AnimUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.OperatorUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.litepal.crud.DataSupport;

/**
 * Description : 自动登录页面
 * 根据登录结果跳转至main或登陆页面
 */
public class AutoLoginActivity extends Activity {
    /**返回 登录接口*/
    Handler loginHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Intent intent= null;
            // Only codes 3, 4 and 7 lead anywhere; code 1 and any other code leave the activity
            // open on the start layout with no further navigation.
            switch (msg.what) {
                case 1:
                    break;
                case 3:  //成功
                    //将用户信息保存到数据库并拼接登录信息
                    UserBean bean = JsonUtils.parseToObjectBean((String) msg.obj, UserBean.class);
                    // The parsed reply is completed with org, login name and password from the
                    // last stored record; these reads must happen before deleteAll below, which
                    // removes that record.
                    bean.setLogin_org(DataSupport.findLast(UserBean.class).getLogin_org());
                    bean.setLogin_name(DataSupport.findLast(UserBean.class).getLogin_name());
                    bean.setPassword(DataSupport.findLast(UserBean.class).getPassword());
                    // Clearing the table first leaves the saved bean as the only UserBean row, so
                    // later findLast calls return it.
                    DataSupport.deleteAll(UserBean.class);
                    bean.getUnread_count();
                    bean.save();
                    intent = new Intent(AutoLoginActivity.this, MainActivity.class);
                    AutoLoginActivity.this.startActivity(intent);
                    AnimUtils.alphaAnim(AutoLoginActivity.this);
                    AutoLoginActivity.this.finish();
                    break;
                case 4:
                case 7:
                    toLogin();
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When ActivityUtils.isTaskRoot returns true the activity ends here with no layout or
        // login request, and the return keeps the rest of onCreate from running.
        if (ActivityUtils.isTaskRoot(this)) {
            finish();
            return;
        }
        //设置竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  //透明导航栏
        // requestWindowFeature above has to run before setContentView, because Android rejects
        // feature requests once content has been added.
        setContentView(R.layout.main_activity_start);
        requestLogin();
    }

    //请求登录
    public void requestLogin() {
        Log.d("devtag", "StartActivity--requestLogin");
        String login_org = DataSupport.findLast(UserBean.class).getLogin_org();
        String login_name = DataSupport.findLast(UserBean.class).getLogin_name();
        String password = DataSupport.findLast(UserBean.class).getPassword();
        String phone_model = "";
        String system_version = "";
        // A failure in the model or version lookup is only logged, and the request still goes out
        // with empty strings for those fields.
        try {
            phone_model = Util.getModel(this);
            system_version = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (PhoneUtils.isNetworkOk(AutoLoginActivity.this)) {//有可用网络连接  质量不好还是要请求
            String imsi = OperatorUtils.getOperatorCode(AutoLoginActivity.this);
            RequestTask.task(RequestTask.getUrl("user/login"),
                    RequestParams.get_LOGIN(login_org, login_name, password, phone_model, system_version, imsi),
                    loginHandler);
        } else {  //没有可用网络连接
            toLogin();
        }
    }

    private void toLogin() {  //关闭自动登录,跳转登录页
        // The auto-login flag is set to false before the login screen opens, whatever the cause: a
        // failed reply or no network.
        PreferencesDB.getInstance().setIsAutoLogin(false);
        startActivity(new Intent(this,LoginActivity.class));
        AnimUtils.clearAnim(this);
        finish();
    }
}
