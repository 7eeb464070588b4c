package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.CheckUpdataBean;
import com.pelvolix.mlds.common.myview.dialog.CenterDialog;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

/**
 * Checks whether the server offers a newer app version and, if it does, shows an upgrade dialog.
 * run compares the server version stored in PreferencesDB with the application's local version
 * name and posts 4097 with a CheckUpdataBean, or 4098, to upgradeHandler. It then sends 4099
 * carrying the Boolean result straight to afterHandler. upgradeHandler forwards 4097 or 4098 to
 * afterHandler and, on 4097, opens the dialog, whose upgrade button starts UploadAPKActivity.
 * Because that forward happens only when upgradeHandler processes its message, afterHandler can
 * receive 4099 before 4097 or 4098.
 */
public class LoadCheckUpdata implements Runnable {

    private Context mContext;
    private Handler afterHandler;
    private CenterDialog updateApp;
    private boolean forceUpdate;


    public LoadCheckUpdata(Context mContext, Handler afterHandler, boolean forceUpdate) {
        this.mContext = mContext;
        this.afterHandler = afterHandler;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void run() {
        CheckForUpdates cup = new CheckForUpdates();
        // The application context must be a ZXYApplication, or this cast throws
        // ClassCastException.
        boolean isUpgrade = cup.checkApkVersion(PreferencesDB.getInstance().getServerVersion(), ((ZXYApplication) mContext.getApplicationContext()).localVersionName);
        if (isUpgrade) {
            CheckUpdataBean cub = new CheckUpdataBean();
            cub.setVersion(PreferencesDB.getInstance().getServerVersion());
            cub.setUrl(PreferencesDB.getInstance().getServerDurl());
            cub.setDescription(PreferencesDB.getInstance().getServerDescription());
            // The server download URL is copied into the APK URL preference as well as into the
            // bean.
            PreferencesDB.getInstance().setAPKUrl(PreferencesDB.getInstance().getServerDurl());
            Message mes = new Message();
            mes.obj = cub;
            mes.what = 4097;
            upgradeHandler.sendMessage(mes);
        } else {
            Message messge = new Message();
            messge.what = 4098;
            upgradeHandler.sendMessage(messge);
        }
        if (afterHandler != null) {
            Message messge = new Message();
            messge.what = 4099;
            messge.obj = isUpgrade;
            afterHandler.sendMessage(messge);
        }
    }

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs this
     * object, and the dialog is shown on that thread; constructing on a thread without a Looper
     * throws.
     */
    Handler upgradeHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4097:
                    if (afterHandler != null) {
                        Message messge = new Message();
                        messge.what = 4097;
                        afterHandler.sendMessage(messge);
                    }

                    // A failure while building the dialog is printed and swallowed, after
                    // afterHandler has already been sent 4097.
                    try {
                        CheckUpdataBean bean = (CheckUpdataBean) msg.obj;
                        showUpdataDialog(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4098:
                    if (afterHandler != null) {
                        Message messge = new Message();
                        messge.what = 4098;
                        afterHandler.sendMessage(messge);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    /**
     * forceUpdate selects the three-argument CenterDialog and sets no text or listener on the left
     * button; otherwise the left button dismisses the dialog.
     */
    public void showUpdataDialog(final CheckUpdataBean checkUpdata) {
        if (forceUpdate) {
            updateApp = new CenterDialog(mContext, true, true);
        } else {
            updateApp = new CenterDialog(mContext, true);
        }

        updateApp.showPopup(updateApp.getContentView());
        updateApp.getTitle().setText(ResourceUtils.getString(R.string.common_app_new_version) + checkUpdata.getVersion());
        if (StringUtils.isEmpty(checkUpdata.getDescription())) {
            updateApp.getContent().setVisibility(View.GONE);
        } else {
            updateApp.getContent().setVisibility(View.VISIBLE);
            updateApp.getContent().setPadding(DisplayUtils.dip2px(mContext, 10),
                    DisplayUtils.dip2px(mContext, 5),
                    DisplayUtils.dip2px(mContext, 10),
                    DisplayUtils.dip2px(mContext, 5));
            // Full-width semicolons in the description become line breaks, so "A；B" shows as A and
            // B on two lines.
            updateApp.getContent().setText(checkUpdata.getDescription().replaceAll("；", "\n"));
        }

        updateApp.getRightBtn().setText(ResourceUtils.getString(R.string.common_app_new_version_update));
        if (forceUpdate) {

        } else {
            updateApp.getLeftBtn().setText(ResourceUtils.getString(R.string.common_app_new_version_ignore));
            updateApp.getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateApp.dismiss();
                }
            });
        }
        // These fixed texts are applied last, so they replace the version title, button label and
        // description set above.
        updateApp.getRightBtn().setText("马上升级");
        updateApp.getTitle().setText("温馨提示");
        updateApp.getContent().setText("亲，再不升级，我就老了！");
        updateApp.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUploadActivity(checkUpdata.getDescription());
            }
        });

        // Content and title are made visible regardless of the empty-description branch above.
        updateApp.getContent().setVisibility(View.VISIBLE);
        updateApp.getTitle().setVisibility(View.VISIBLE);
    }

    private void startUploadActivity(String body) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity, because starting an
        // activity from any other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, UploadAPKActivity.class);
        intent.putExtra("upgradeInfo", body);
        mContext.startActivity(intent);
        ZXYApplication.isUploadApp = true;
        if (mContext instanceof Activity) {
        }

    }
}
