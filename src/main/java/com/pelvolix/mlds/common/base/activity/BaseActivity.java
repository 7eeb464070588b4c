/*
 * Base for the app's activities; onCreate may finish at once, and otherwise it forces portrait
 * unless portrait() is overridden, asks for dark status bar icons, reads the title extra and
 * builds the loading dialog. A static field tracks the activity that was last created or resumed,
 * and only that same activity clears it when it is destroyed.
 */
package com.pelvolix.mlds.common.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * 头部工具条标题
     */
    public final static String TITLE_NAME = "titleShowName";
    /**
     * Shared by all instances; onCreate and onResume point it at the current activity, so it
     * follows whichever one most recently came to the front.
     */
    public static Activity mActivity;
    /**
     * 等待dialog
     */
    public BaseLoadDialog loadDialog;
    protected String titleShowName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ActivityUtils.isTaskRoot reports true, the activity finishes and returns before the
        // orientation, the static reference, the title or the dialog are set.
        if (ActivityUtils.isTaskRoot(this)) {
            finish();
            return;
        }
        if (portrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mActivity = this;
        // Null when the launching intent carries no extra under the key "titleShowName".
        titleShowName = getIntent().getStringExtra(TITLE_NAME);
        createDialog();

    }

    /**
     * 设置沉浸式状态栏
     */
    protected void setTranslucentStatus(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // setSystemUiVisibility replaces the whole flag set, so the light status bar flag set
            // in onCreate no longer applies after this call; content is laid out behind both bars,
            // which are then painted the same color.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ResourceUtils.getColor(colorId));
            window.setNavigationBarColor(ResourceUtils.getColor(colorId));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Example: A resumes, then B opens and resumes, then A is destroyed; mActivity still holds
        // B, and only B's own onDestroy clears it.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    public void isNetworkOk() {
        if (!PhoneUtils.isNetworkOk(this)) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    /**
     * 创建等待dialog
     */
    public void createDialog() {
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    /**
     * toast
     */
    protected void toast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    protected boolean portrait() {
        return true;
    }
}
