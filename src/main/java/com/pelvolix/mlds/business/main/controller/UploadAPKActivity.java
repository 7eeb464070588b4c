/*
 * Downloads the new APK from the URL kept in PreferencesDB into the app's external downloads
 * folder, shows its progress, and installs it when the user taps the button. onCreate binds the
 * views, clears old files on a background thread and starts the download. The download listener
 * sets canClick or downloadFailed, and the one button reads those flags to install, retry or ask
 * the user to wait. On API 26 and above, installing first needs the unknown-sources permission: a
 * dialog opens the system settings page, and onActivityResult runs the check again. The back key
 * is swallowed, and onDestroy clears ZXYApplication.isUploadApp.
 */
package com.pelvolix.mlds.business.main.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.train.comms.Consts;
import com.pelvolix.mlds.common.picture.view.AppInstallCenterDialog;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.io.File;

/**
 * 升级弹窗
 */
public class UploadAPKActivity extends Activity {
    public static final String CHECK_MANAGE = "CHECK_MANAGE";
    public static final String UPLOAD = "UploadReceiver_Upload";
    public static final String COUNT = "COUNT";
    /**
     * Request code for the settings screen opened from dialog(); onActivityResult matches it to
     * run check() again.
     */
    public static final int CHECK_CODE = 10086;
    private TextView btn;
    private ProgressBar notificationProgress;
    private TextView notificationTitle;
    private TextView info;
    /**
     * Set before each download, then replaced in completed() with the path the downloader actually
     * wrote; check() installs from it.
     */
    private String path = null;
    /**
     * Created with the activity on the main thread and used only to delay the install by 500 ms.
     */
    private Handler handler = new Handler();
    private AppInstallCenterDialog dialog;
    /**
     * Becomes true only in the completed callback and is never reset, so a finished download stays
     * installable.
     */
    boolean canClick = false;
    /**
     * Set by the error callback and cleared when the user taps to retry, so a failed download does
     * not block the button.
     */
    boolean downloadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_activity_layout);
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPLOAD);
        filter.addAction(CHECK_MANAGE);
        // Clearing runs off the UI thread so onCreate can go straight on to start the download.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Consts.clearFiles();
            }
        }).start();
        startDownload();
    }

    private void initView() {
        info = (TextView) findViewById(R.id.info);
        String upgradeInfo = getIntent().getStringExtra("upgradeInfo");
        if (!TextUtils.isEmpty(upgradeInfo)) {
            info.setText(upgradeInfo);
        }
        btn = (TextView) findViewById(R.id.btn);
        notificationProgress = (ProgressBar) findViewById(R.id.notificationProgress);
        notificationTitle = (TextView) findViewById(R.id.notificationTitle);
        notificationProgress.setMax(100);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three states for the button: finished means install, failed means reset the flag
                // and download again, anything else means still downloading.
                if (canClick) {
                    check();
                } else if (downloadFailed) {
                    downloadFailed = false;
                    startDownload();
                } else {
                    Toast.makeText(UploadAPKActivity.this, "请等待下载完成", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on the update screen; other keys get the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZXYApplication.isUploadApp = false;
    }

    private void startDownload() {
        final String url = PreferencesDB.getInstance().getAPKUrl();
        path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                File.separator + "/ltzm/zxy/apks/sampleacademy.apk";
        // FileDownloader must be set up before getImpl(), and a retry runs this again on the same
        // activity.
        FileDownloader.setup(this);
        FileDownloader.getImpl().create(url)
                .setPath(path).setListener(new FileDownloadSampleListener() {

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                if (notificationProgress != null) {
                    // The ratio is computed in float so it is not cut to 0 by integer division;
                    // 512 of 2048 bytes gives 0.25 * 100 = 25.
                    notificationProgress.setProgress((int) (((soFarBytes * 1.0f) / (totalBytes * 1.0f)) * 100));
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                downloadFailed = true;
                Toast.makeText(UploadAPKActivity.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                canClick = true;
                notificationProgress.setProgress(100);
                notificationTitle.setText("下载完成");
                btn.setTextColor(Color.WHITE);
                path = task.getTargetFilePath();
                btn.setBackgroundResource(R.drawable.main_login_button_new_bg);
            }

        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void dialog() {
        if (dialog == null) {
            dialog = new AppInstallCenterDialog(this);
            dialog.getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = null;
                    // On API 26 and above the intent opens this package's own entry on the
                    // install-unknown-apps settings page; dialog() is reached only from check()'s
                    // API 26+ branch.
                    if (Build.VERSION.SDK_INT >= 26) {
                        //打开系统设置中“允许安装来自其他应用”页面
                        intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                    }
                    startActivityForResult(intent, CHECK_CODE);
                }
            });

        }
        dialog.show();
        // The left button is hidden after each show, so only the button that opens settings is
        // offered.
        dialog.getLeftBtn().setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored: the permission is simply checked again, and if it is still
        // missing the dialog appears again.
        if (requestCode == CHECK_CODE) {
            check();
        }
    }

    /**
     * Below API 26 there is no per-app install permission to check, so both branches end in the
     * same 500 ms delayed install of the file at path.
     */
    private void check() {
        if (Build.VERSION.SDK_INT >= 26) {
            if (getPackageManager().canRequestPackageInstalls()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(path);
                        Util.installAPK(UploadAPKActivity.this, file);
                    }
                }, 500);
            } else {
                dialog();
            }

        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    File file = new File(path);
                    Util.installAPK(UploadAPKActivity.this, file);
                }
            }, 500);
        }
    }

}
