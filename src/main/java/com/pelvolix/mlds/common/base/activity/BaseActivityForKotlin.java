/*
 * Base activity that gives subclasses hooks instead of an onCreate to override: after an optional
 * early finish and the portrait lock, it runs preInit, then builds the loading dialog, then calls
 * myOnCreate with the saved state. It also offers a network check that shows a toast, a short
 * toast helper and a status bar color setter.
 */
package com.pelvolix.mlds.common.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * Description：Activity基类
 */
public class BaseActivityForKotlin extends AppCompatActivity {

    /**
     * 等待dialog
     */
    public MyDialog loadingDialog;

    public Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On an early finish none of the hooks run and loadingDialog stays null.
        if (ActivityUtils.isTaskRoot(this)) {
            finish();
            return;
        }
        if (portrait()) {
            //强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // preInit runs before loadingDialog exists, so it must not use the dialog; myOnCreate runs
        // after it is built, so it can.
        preInit();
        createDialog();
        myOnCreate(savedInstanceState);
    }

    /**
     * 网络检测
     */
    public void isNetworkOk() {
        if (!PhoneUtils.isNetworkOk(this)) {
            ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    /**
     * 创建等待dialog
     */
    public void createDialog() {
        loadingDialog = new MyDialog(this);
    }

    /**
     * toast
     */
    public void toast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param color 示例："#f0d891" 透明色是："#00000000"
     */
    protected void setStatusBarColor(String color) {
        // Null or empty leaves the color unchanged; an unparsable string such as "f0d891" without
        // the "#" makes Color.parseColor throw IllegalArgumentException, and below API 21 the call
        // does nothing.
        if (TextUtils.isEmpty(color)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * 在创建dialog之前调用
     */
    protected void preInit() {

    }

    protected void myOnCreate(Bundle savedInstanceState) {

    }

    /**
     * 设置方向
     *
     * @return true表示竖屏
     */
    protected boolean portrait() {
        return true;
    }

}
