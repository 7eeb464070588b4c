/*
 * Keeps an in-memory map from download URL to the downloader's DownloadFileInfo and turns each
 * record into a state string for course sections and training files. initDownLoads fills the map
 * from FileDownloader's records and addDownloadFileInfo adds new ones. getState reads the map, and
 * when a finished file has vanished from disk it purges that record everywhere. The encryption
 * state of each file path lives in the FILE_STATE_KEY SharedPreferences: encryptFile and decrypt
 * flip it between FILE_STATE_DECRYPT and FILE_STATE_ENCRYPT, and each acts only when the stored
 * state is the opposite one, so repeated calls do not encrypt or decrypt twice. The Handler-based
 * decrypt posts OPEN_DEC_FILE with a TrainFileBean so the receiver can open the file.
 */
package com.pelvolix.mlds.business.train.comms;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.train.bean.TrainFileBean;
import com.pelvolix.mlds.business.train.down.EncryptionFiles;
import com.pelvolix.mlds.common.utils.AESUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;

import java.io.File;
import java.util.HashMap;

import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.DownloadConfiguration;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloadManager;
import org.wlf.filedownloader.FileDownloader;

public class Consts {

    /**
     * Keyed by download URL; it is a plain HashMap, and initDownLoads writes to it from a post on
     * the main looper.
     */
    public static HashMap<String, DownloadFileInfo> sDownloads = new HashMap<>();

    public static void initDownLoads() {
        // The map is emptied at once but refilled on the main thread after a background read.
        // Until then, getState reports "nodownload" for files that are really recorded.
        sDownloads.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The records are collected into a local map first so that the shared map is
                // written only inside the main-thread post.
                final HashMap<String, DownloadFileInfo> loaded = new HashMap<>();
                for (DownloadFileInfo fileInfo : FileDownloader.getDownloadFiles()) {
                    loaded.put(fileInfo.getUrl(), fileInfo);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sDownloads.putAll(loaded);
                    }
                });
            }
        }).start();
    }

    /**
     * Maps the section's record to a state string: status 5 with the file on disk gives "finish"
     * and stores the absolute path in the bean, 1 gives "waitting", 6 gives "pause", 4 gives
     * "downing" with the downloaded byte count, and any other status or no record gives
     * "nodownload".
     */
    public static String getState(OfflineCourseSectionBean sectionBean) {
        // 没有下载地址时用 launch 地址查找下载记录
        String url = TextUtils.isEmpty(sectionBean.getDown_url()) ? sectionBean.getLaunch() : sectionBean.getDown_url();
        DownloadFileInfo info = sDownloads.get(url);
        if (info == null) return "nodownload";
        if (info.getStatus() == 5) {
            File file = new File(info.getFilePath());
            if (file.exists()) {
                sectionBean.setSavelocalUrl(file.getAbsolutePath());
                return "finish";
            } else {
                // A status-5 record whose file is gone is removed from the map, the downloader,
                // the download manager, the EncryptionFiles table and the file-state preferences,
                // so the next call finds no record and reports "nodownload".
                if (sectionBean != null) {
                    sDownloads.remove(url);
                    FileDownloader.delete(url, true, null);
                    FileDownloadManager.getInstance(ZXYApplication.mContext)
                            .removeDownloadFile(url);
                    DataSupport.deleteAll(EncryptionFiles.class, "file_url = ? and file_id = ?",
                            sectionBean.getDown_url(), sectionBean.getChild_id());
                    removeFileState(info.getFilePath());
                }
                return "nodownload";
            }
        } else if (info.getStatus() == 1) {
            return "waitting";
        } else if (info.getStatus() == 6) {
            return "pause";
        } else if (info.getStatus() == 4) {
            // The long byte count is cast to int, so counts above Integer.MAX_VALUE wrap to
            // negative values.
            sectionBean.setCompeleteSize((int) info.getDownloadedSizeLong());
            return "downing";
        }
        return "nodownload";
    }

    /**
     * Same mapping as the section overload, but the lookup is always by the file URL, and cleanup
     * deletes EncryptionFiles rows by that URL and the file id.
     */
    public static String getState(TrainFileBean trainFileBean) {
        DownloadFileInfo info = sDownloads.get(trainFileBean.getFile_url());
        if (info == null) return "nodownload";
        if (info.getStatus() == 5) {
            File file = new File(info.getFilePath());
            if (file.exists()) {
                trainFileBean.setFile_save_path(file.getAbsolutePath());
                return "finish";
            } else {
                sDownloads.remove(trainFileBean.getFile_url());
                FileDownloader.delete(trainFileBean.getFile_url(), true, null);
                FileDownloadManager.getInstance(ZXYApplication.mContext)
                        .removeDownloadFile(trainFileBean.getFile_url());
                DataSupport.deleteAll(EncryptionFiles.class, "file_url = ? and file_id = ?",
                        trainFileBean.getFile_url(),trainFileBean.getFile_id());
                removeFileState(info.getFilePath());
                return "nodownload";
            }
        } else if (info.getStatus() == 1) {
            return "waitting";
        } else if (info.getStatus() == 6) {
            return "pause";
        } else if (info.getStatus() == 4) {
            trainFileBean.setCompeleteSize((int) info.getDownloadedSizeLong());
            return "downing";
        }
        return "nodownload";
    }

    /**
     * 删除数据库中的下载信息，并删除本地已经下载的文件
     */
    public static void deleteFileDown(String url) {
        // The file is deleted through FileDownloader and the record is then dropped from the
        // manager; sDownloads is not touched, so callers that keep the map must remove the entry
        // themselves.
        FileDownloader.delete(url, true, null);
        FileDownloadManager.getInstance(ZXYApplication.mContext).removeDownloadFile(url);
    }

    public static void addDownloadFileInfo(DownloadFileInfo info) {
        // Null is ignored; a later record for the same URL replaces the earlier one.
        if (info == null) return;
        sDownloads.put(info.getUrl(), info);
    }

    //文件加密
    public static void encryptFile(DownloadFileInfo info, String fileId, String fileUrl) {
        // Encrypts only when the encryption switch is on and the path's stored state is DECRYPT,
        // which is also the default for unknown paths, then records the file in EncryptionFiles
        // and marks the path ENCRYPT; a second call finds ENCRYPT and does nothing.
        if (info == null) return;
        File file = new File(info.getFilePath());
        try {
            Log.d("devtag", "encryptFile=" + getFileState(info.getFilePath()));
            if (AppInfoConfigure.IS_FILE_ENCRYPT && getFileState(info.getFilePath()) == FILE_STATE_DECRYPT) {
                AESUtils.encryptVoiceHeader(file.getAbsolutePath(), "FILE_KEY_PLACEHOLDER");
                EncryptionFiles encryptionFiles = new EncryptionFiles();
                encryptionFiles.setFile_id(fileId);
                encryptionFiles.setFile_url(fileUrl);
                // If encryptVoiceHeader throws, the catch block is reached before this save, so
                // neither the row nor the new state is written.
                encryptionFiles.save();
                Log.d("devtag", "encryptFile path=" + info.getFilePath());
                putFileState(info.getFilePath(), FILE_STATE_ENCRYPT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //文件加密，已知文件路径
    public static void encryptFile(String filePath) {
        Log.d("devtag", "encryptFile=" + getFileState(filePath));
        try {
            // This path-only variant updates the preference state but writes no EncryptionFiles
            // row.
            if (AppInfoConfigure.IS_FILE_ENCRYPT && getFileState(filePath) == FILE_STATE_DECRYPT) {
                AESUtils.encryptVoiceHeader(filePath, "FILE_KEY_PLACEHOLDER");
                putFileState(filePath, FILE_STATE_ENCRYPT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //文件解密
    public static void decryptFile(String fileId, String url, String fileName, final Handler handler) {
        // Lookup is by URL only and fileId is not used; an unknown URL gives a null info, which
        // decrypt ignores without messaging the handler.
        DownloadFileInfo info = Consts.sDownloads.get(url);
        decrypt(handler, fileName, info);
    }

    //文件解密，已知文件路径
    public static void decrypt(String filePath) {
        try {
            if (AppInfoConfigure.IS_FILE_ENCRYPT) {
                Log.d("devtag", "decryptFile=" + filePath);
                // Mirrors encryptFile: it acts only when the stored state is ENCRYPT and flips it
                // to DECRYPT, so decrypting a plain file does nothing.
                if (getFileState(filePath) == FILE_STATE_ENCRYPT) {
                    AESUtils.decryptFileHead(filePath, "FILE_KEY_PLACEHOLDER");
                    Log.d("devtag", "path=" + filePath);
                    putFileState(filePath, FILE_STATE_DECRYPT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message "what" that decrypt(Handler, ...) sends once the file is ready to open.
     */
    public static final int OPEN_DEC_FILE = 101; // 打开文件的意图

    public static void decrypt(final Handler handler, String fileName, DownloadFileInfo info) {
        if (info == null) return;
        final TrainFileBean trainFileBean = new TrainFileBean();
        try {
            // Blocks the calling thread for one second before the file is touched.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            if (AppInfoConfigure.IS_FILE_ENCRYPT) {
                Log.d("devtag", "decryptFile=" + getFileState(info.getFilePath()));
                if (getFileState(info.getFilePath()) == FILE_STATE_ENCRYPT) {
                    AESUtils.decryptFileHead(info.getFilePath(), "FILE_KEY_PLACEHOLDER");
                    Log.d("devtag", "path=" + info.getFilePath());
                    putFileState(info.getFilePath(), FILE_STATE_DECRYPT);
                }
            }
            // The open message is sent whether or not decryption ran, for example with the switch
            // off or the state already DECRYPT; only an exception skips it.
            trainFileBean.setFile_save_path(info.getFilePath());
            trainFileBean.setFile_name(fileName);
            Message msg = new Message();
            msg.what = OPEN_DEC_FILE;
            msg.obj = trainFileBean;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载或者重新下载
     */
    public static void statrtFile(String url) {
        // The downloader's own record is tried first, then the manager's.
        DownloadFileInfo fileInfo = FileDownloader.getDownloadFile(url);
        if (fileInfo == null) {
            fileInfo = FileDownloadManager.getInstance(ZXYApplication.mContext).getDownloadFile(url);
        }
        if (fileInfo != null) {
            //如果下载过了，清除文件，然后重新下载
            if (fileInfo.getStatus() == 5
                    || fileInfo.getStatus() == 8) {
                deleteFileDown(url);
            }
        }
        DownloadConfiguration.MultiBuilder multiBuilder = new DownloadConfiguration.MultiBuilder();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("referer", " ");
        // The download is started for this single URL with the referer header attached.
        FileDownloader.start(url, multiBuilder.addHeadersWithUrl(url, headers).build());
    }


    /**
     * Removes every recorded download together with its file, wipes all file-state preferences and
     * EncryptionFiles rows, then deletes the entries directly inside the pdfs folder on external
     * storage.
     */
    public static void clearFiles() {
        for (String url : sDownloads.keySet()) {
            String path = sDownloads.get(url).getFilePath();

            FileDownloader.delete(sDownloads.get(url).getUrl(), true, null);
            FileDownloadManager.getInstance(ZXYApplication.mContext)
                    .removeDownloadFile(sDownloads.get(url).getUrl());
        }
        clearAll();
        sDownloads.clear();
        DataSupport.deleteAll(EncryptionFiles.class);


        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "/ltzm/zxy/pdfs";

        File folder = new File(path);
        // 文件夹不存在
        if (!folder.exists()) {
            return;
        }
        // Only the folder's direct entries are deleted; File.delete fails on a non-empty subfolder
        // and leaves it in place.
        File[] files = folder.listFiles();
        for (File file : files) {
            file.delete();
        }
    }

    public static final String FILE_STATE_KEY = "FILE_STATE_KEY";

    /**
     * Stored per file path; getFileState returns FILE_STATE_DECRYPT for paths never stored, so new
     * files count as plain.
     */
    public static final int FILE_STATE_ENCRYPT = 0;
    public static final int FILE_STATE_DECRYPT = 1;

    public static int getFileState(String path) {
        SharedPreferences sp = ZXYApplication.mContext.getSharedPreferences(FILE_STATE_KEY, Context.MODE_PRIVATE);
        return sp.getInt(path, FILE_STATE_DECRYPT);
    }

    public static void putFileState(String path, int state) {
        SharedPreferences sp = ZXYApplication.mContext.getSharedPreferences(FILE_STATE_KEY, Context.MODE_PRIVATE);
        // commit writes synchronously, so the state is stored before the method returns.
        sp.edit().putInt(path, state).commit();
    }

    public static void removeFileState(String path) {
        SharedPreferences sp = ZXYApplication.mContext.getSharedPreferences(FILE_STATE_KEY, Context.MODE_PRIVATE);
        sp.edit().remove(path).commit();
    }

    /**
     * Drops the state of every path; afterwards every file reads as FILE_STATE_DECRYPT.
     */
    public static void clearAll() {
        SharedPreferences sp = ZXYApplication.mContext.getSharedPreferences(FILE_STATE_KEY, Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }
}
