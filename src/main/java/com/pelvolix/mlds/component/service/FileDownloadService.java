/*
 * Relays download-library events as app broadcasts. Start intents register a TrainFileBean under
 * its file URL or an OfflineCourseSectionBean under its download URL in downloadBeans. They can
 * also ask for a file path to be encrypted later. On creation the service registers itself as the
 * status listener and resumes all tasks; on destruction it unregisters and pauses them. Each
 * status callback looks up the bean by the download URL and sends a DOWNLOAD_RECEIVER broadcast
 * carrying a status string. Completion first encrypts the file on a worker thread when encryption
 * is enabled.
 */
package com.pelvolix.mlds.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.train.bean.TrainFileBean;
import com.pelvolix.mlds.business.train.comms.Consts;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;

import java.io.Serializable;
import java.util.HashMap;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnRetryableFileDownloadStatusListener;

public class FileDownloadService extends Service implements OnRetryableFileDownloadStatusListener {

    /**
     * Every status broadcast uses this action, so receivers filter on it and then read
     * "down_state" or "state".
     */
    public static final String DOWNLOAD_RECEIVER = "com.pelvolix.mlds.business.cach.TrainDownService.stopDownload";

    //下载地址对应的下载 bean
    private HashMap<String, Object> downloadBeans = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A non-empty "DELETEPAT" extra only schedules encryption of that path, and delete
            // returns at once when encryption is off.
            String deletePath = intent.getStringExtra("DELETEPAT");
            if (!TextUtils.isEmpty(deletePath)) {
                delete(deletePath);
            }

            // Beans of any other type are ignored. A bean with a URL already in the map replaces
            // the earlier entry. Events for URLs never registered here produce no broadcast.
            Serializable serBean = intent.getSerializableExtra("downBean");
            if (serBean != null) {
                if (serBean instanceof TrainFileBean) {
                    TrainFileBean fileBean = (TrainFileBean) serBean;
                    downloadBeans.put(fileBean.getFile_url(), fileBean);
                } else if (serBean instanceof OfflineCourseSectionBean) {
                    OfflineCourseSectionBean courseSectionBean = (OfflineCourseSectionBean) serBean;
                    downloadBeans.put(courseSectionBean.getDown_url(), courseSectionBean);
                }
            }
        }
        // Returns the default start mode of Service, whatever the extras contained.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // 注册下载监听器
        FileDownloader.registerDownloadStatusListener(this);
        //断点续传所有下载中的任务
        FileDownloader.continueAll(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        //取消注册下载监听器
        FileDownloader.unregisterDownloadStatusListener(this);
        //停止下载中的任务
        FileDownloader.pauseAll();
    }


    /**
     * Dispatches on the runtime type of the bean stored for the URL; an unknown key gives null,
     * which matches neither branch, so nothing is sent.
     */
    public void sendBrodCast(String key, String status, DownloadFileInfo info) {
        Object bean = downloadBeans.get(key);
        if (bean instanceof TrainFileBean) {
            sendTrainFileBeanCast((TrainFileBean) bean, info, status);
        } else if (bean instanceof OfflineCourseSectionBean) {
            sendOfflineCast((OfflineCourseSectionBean) bean, info, status);
        }
    }


    private void sendTrainFileBeanCast(TrainFileBean fileBean, DownloadFileInfo info, String status) {
        if (fileBean == null)
            return;
        Consts.addDownloadFileInfo(info);

        Bundle bundle = new Bundle();
        bundle.putString("train_id", fileBean.getTrain_id());
        bundle.putString("downFile_id", fileBean.getFile_id());
        bundle.putString("down_state", status); //下载状态
        Log.d("FileDownload", "state=" + status);
        // Status must be non-null, which holds because every caller here passes a literal; "path"
        // is added only for "finish" with a non-null info.
        if (status.equals("finish")) {
            if (info != null) {
                bundle.putString("path", info.getFilePath());
            }
        }

        if (info != null) {
            // Writes the downloaded byte count back into the bean held in downloadBeans, so that
            // shared bean tracks the latest progress as an int.
            fileBean.setSize(info.getDownloadedSize());
            bundle.putInt("size", fileBean.getSize());
        } else {
            bundle.putInt("size", 0);
        }
        Intent intent = new Intent();
        intent.setAction(DOWNLOAD_RECEIVER);
        intent.putExtras(bundle);
        // The same status goes out twice, as "down_state" in the bundle and as the separate
        // "state" extra.
        intent.putExtra("state", status);
        sendBroadcast(intent);
    }


    private void sendOfflineCast(OfflineCourseSectionBean fileBean, DownloadFileInfo info, String status) {
        if (fileBean == null)
            return;
        // Unlike the train variant, this uses child_id as "downFile_id", adds "course_id", and
        // does not write the size back to the bean.
        Consts.addDownloadFileInfo(info);
        Bundle bundle = new Bundle();
        bundle.putString("downFile_id", fileBean.getChild_id());
        bundle.putString("down_state", status);
        bundle.putString("course_id", fileBean.getCourse_id());
        Log.d("FileDownload", "state=" + status);
        if (status.equals("finish")) {
            if (info != null) {
                bundle.putString("path", info.getFilePath());
            }
        }
        if (info != null) {
            Log.d("FileDownload", "file--size=" + info.getDownloadedSizeLong());
            // Only the int size is broadcast; the long size is just logged.
            bundle.putInt("size", info.getDownloadedSize());
        } else {
            bundle.putInt("size", 0);
        }
        Intent intent = new Intent();
        intent.setAction(DOWNLOAD_RECEIVER);
        intent.putExtras(bundle);
        intent.putExtra("state", status);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents and library
        // callbacks.
        return null;
    }

    /**
     * Retrying, preparing and prepared events only log and send no broadcast.
     */
    @Override
    public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int i) {
        Log.d("FileDownload", "onFileDownloadStatusRetrying");
    }

    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
        Log.d("FileDownload", "onFileDownloadStatusCompleted");
        // The status strings "waitting", "downing", "pause", "finish" and "failed" are matched
        // literally by receivers, so their spelling must stay as it is.
        sendBrodCast(downloadFileInfo.getUrl(), "waitting", downloadFileInfo);
    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
        Log.d("FileDownload", "onFileDownloadStatusPreparing");
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
        Log.d("FileDownload", "onFileDownloadStatusPrepared");
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float v, long l) {
        Log.d("FileDownload", "info=" + downloadFileInfo);
        // Sent on every progress callback, so receivers get a stream of "downing" updates with a
        // growing size.
        sendBrodCast(downloadFileInfo.getUrl(), "downing", downloadFileInfo);
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        sendBrodCast(downloadFileInfo.getUrl(), "pause", downloadFileInfo);
    }

    @Override
    public void onFileDownloadStatusCompleted(final DownloadFileInfo info) {
        Log.d("FileDownload", "onFileDownloadStatusCompleted");
        // The completion path is chosen by bean type, and URLs with no registered bean produce no
        // "finish".
        Object objectFile = downloadBeans.get(info.getUrl());
        if (objectFile instanceof TrainFileBean) {
            final TrainFileBean fileBean = (TrainFileBean) objectFile;
            sendTrainFileCompleted(info, fileBean);
        } else if (objectFile instanceof OfflineCourseSectionBean) {
            final OfflineCourseSectionBean fileBean = (OfflineCourseSectionBean) objectFile;
            sendOfflineCourseCompleted(info, fileBean);
        }

    }

    private void sendOfflineCourseCompleted(final DownloadFileInfo info, final OfflineCourseSectionBean fileBean) {
        // With encryption on, the file is encrypted on a new thread and "finish" is broadcast from
        // that thread after encryptFile returns. With encryption off, "finish" goes out directly
        // on the callback thread.
        if (AppInfoConfigure.IS_FILE_ENCRYPT) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String filePath = "";
                    if (TextUtils.isEmpty(fileBean.getDown_url())) {
                        filePath = fileBean.getLaunch();
                    } else {
                        filePath = fileBean.getDown_url();
                    }
                    // Encryption is keyed by the section's child id and its download URL.
                    Consts.encryptFile(info, fileBean.getChild_id(), fileBean.getDown_url());
                    sendOfflineCast(fileBean, info, "finish");
                }
            }).start();
        } else {
            sendBrodCast(info.getUrl(), "finish", info);
        }
    }

    private void sendTrainFileCompleted(final DownloadFileInfo info, final TrainFileBean fileBean) {
        if (AppInfoConfigure.IS_FILE_ENCRYPT) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Encryption is keyed by the train file id and URL, and "finish" follows only
                    // after it returns.
                    Consts.encryptFile(info, fileBean.getFile_id(), fileBean.getFile_url());
                    sendTrainFileBeanCast(fileBean, info, "finish");
                }
            }).start();
        } else {
            sendBrodCast(info.getUrl(), "finish", info);
        }
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
        Log.d("FileDownload", "onFileDownloadStatusFailed");
        Log.d("FileDownload", "msg=" + failReason.getMessage());
        // Uses the url argument, not the info, for lookup; an unregistered URL returns without
        // broadcasting.
        Object fileBean = downloadBeans.get(url);
        if (fileBean == null) {
            return;
        }
        if (fileBean instanceof TrainFileBean) {
            sendBrodCast(url, "failed", downloadFileInfo);
        } else if (fileBean instanceof OfflineCourseSectionBean) {
            sendBrodCast(url, "failed", downloadFileInfo);
        }

    }

    /**
     * 延迟后对指定路径的文件做加密处理
     */
    public void delete(final String path) {
        // Runs on a new thread so onStartCommand is not blocked by the 200 ms pause or the
        // encryption; any exception there, including an interruption, is printed.
        if (!AppInfoConfigure.IS_FILE_ENCRYPT)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    Consts.encryptFile(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }
}
