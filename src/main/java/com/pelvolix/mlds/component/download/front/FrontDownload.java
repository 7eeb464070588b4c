/*
 * Downloads a file from a URL to a local path in two stages. First a background thread checks that
 * the URL answers HTTP 200, then it posts to a Handler that opens a progress popup and starts an
 * AsyncTask. That task streams the file, reports a percentage, and returns "1" for success, "2"
 * for a stop, or "0" for an error; onPostExecute maps this code to the FrontDownloadImpl
 * callbacks. The isStopDown flag, the popup's dismiss override and onDestroy together stop the
 * stream loop and delete a partial file. If a DownloadProcessImpl is supplied, progress goes to it
 * and the popup stays hidden.
 */
package com.pelvolix.mlds.component.download.front;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.view.TasksCompletedView;
import com.pelvolix.mlds.component.http.HttpURLConnectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrontDownload {

    private Context context;

    private FrontDownloadImpl downloadImpl;
    //下载进度的回调，当不需要弹出下载进度时，可以用这个接口，来自定义进度显示
    private DownloadProcessImpl downloadProcessImpl;

    /**
     * Holds the last percentage published. The popup's dismiss reads it to decide whether a
     * partial file must be deleted, and then resets it to 0.
     */
    private int mCurrentProgress = 0;
    private int downFileSize, downloadedSize ;
    private boolean flag = false;
    private String downUrl;
    private String downFilename;
    private TasksCompletedView mTasksView;
    private DownLoadPopupWindow download_Pup;//下载的popupwindow
    private DownTask downTask;
    public ExecutorService threadDocPool = null;
    /**
     * Volatile because the UI thread sets it while the download loop reads it on the AsyncTask's
     * worker thread.
     */
    public volatile boolean isStopDown = false;
    /**
     * Name of the SharedPreferences file in which each finished download's path is recorded as
     * true.
     */
    public static final String FILE_DOWN_SIGN = "file_down_sign";

    public FrontDownload(Context context, FrontDownloadImpl downloadImpl){
        this.context = context;
        this.downloadImpl = downloadImpl;
    }

    public FrontDownload(Context context, FrontDownloadImpl downloadImpl, DownloadProcessImpl downloadProcessImpl){
        this.context = context;
        this.downloadImpl = downloadImpl;
        this.downloadProcessImpl = downloadProcessImpl;
    }

    /**
     * The file size argument is stored but the task does not read it; the percentage uses the
     * content length of the response instead. A new thread pool is created on each call, and the
     * popup's dismiss shuts it down.
     */
    public void startDownload(final String downUrl, String filename, int fileSize){
        isStopDown = false;
        this.downUrl = downUrl;
        threadDocPool = Executors.newFixedThreadPool(3);
        this.downFilename = filename;
        this.downFileSize = fileSize;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(downUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    HttpURLConnectionUtils.addHeader(conn);
                    // Opens a separate connection only to read the status code; the download
                    // itself opens a new connection in DownTask.
                    int code = conn.getResponseCode();
                    conn.disconnect();
                    if (code == 200) {
                        mHandler.sendEmptyMessage(0);
                    }else {
                        if(null != downloadImpl){
                            // Failure callbacks on this probe thread run off the main thread,
                            // unlike the success path, which goes through mHandler.
                            downloadImpl.downloadFail();
                        }
                    }
                }catch (Exception e){
                    if(null != downloadImpl){
                        downloadImpl.downloadFail();
                    }
                }
            }
        }).start();
    }


    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs FrontDownload; handleMessage does UI work, so that must be the main thread.
     */
    private  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A popup is created on every message even when it will not be shown, because
            // mTasksView and the dismiss paths in onPostExecute rely on it.
            download_Pup = new DownLoadPopupWindow(context,R.layout.doc_download_progressbar,false);
            if(null == downloadProcessImpl){
                download_Pup.showPopup(download_Pup.getContentView());
            }

            mTasksView = (TasksCompletedView) download_Pup.getContentView().findViewById(R.id.tasks_view);
            mTasksView.setProgress(0);
            isStopDown = false;
            downTask = new DownTask(downFilename);
            downTask.execute(downUrl);
        }
    };

    class DownTask extends AsyncTask<String,Integer,String>{

        private String pathName;

        public DownTask(String pathname){
            this.pathName = pathname;
        }

        @Override
        protected String doInBackground(String... params) {
            // Any existing file at the path is deleted first so bytes are not added to an old
            // copy. The parent directories are then created so that FileOutputStream can open the
            // path.
            File file = new File(pathName);
            Log.d("demouser", "doInBackground name=" + pathName);
            if (file.exists()) {
                file.delete();
            }
            if(!file.exists()){
                file.getParentFile().mkdirs();
            }
            InputStream in = null;
            OutputStream out = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                HttpURLConnectionUtils.addHeader(conn);
                int fileLenght = conn.getContentLength();
                in = conn.getInputStream();

                int length = -1;
                byte[] buffer = new byte[8 * 1024];
                int count = 0;
                out = new FileOutputStream(pathName);
                do {
                    length = in.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    out.write(buffer, 0, length);
                    count += length;

                    // For example, 4096 bytes read out of a 16384-byte content length gives
                    // (4096/16384)*100 = 25.
                    int progress = (int) ((count / (float) fileLenght) * 100);
                    publishProgress(progress);
                    // Pauses 10 ms after each 8 KiB chunk, which limits the transfer to roughly
                    // 800 KiB per second.
                    Thread.sleep(10);
                } while (!isStopDown);
                if (isStopDown) {
                    return "2";
                }
                // Marks the completed path as true, using commit so the write finishes before "1"
                // is returned.
                context.getSharedPreferences(FILE_DOWN_SIGN, 0).edit().putBoolean(downFilename, true).commit();
                out.close();
                in.close();
                return "1";
            }catch (Exception e){
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return "0";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mCurrentProgress = progress[0];
            if (null != downloadProcessImpl){
                downloadProcessImpl.nowProcess(mCurrentProgress);
            }else {
                mTasksView.setProgress(mCurrentProgress);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("demouser", "isStopDown=" + isStopDown);
            // When a stop was requested, none of the callbacks run and the popup is not dismissed
            // here.
            if (isStopDown){
                return;
            }

            if ("1".equals(result)){
                // Success is reported before dismissing. If the last chunk published 100, the
                // dismiss override keeps the file and only resets the progress.
                downloadImpl.downloadSuccess();
                download_Pup.dismiss();
            }else if("2".equals(result)){
                if (null != downloadProcessImpl){
                    downloadProcessImpl.interrupt();
                }
            } else {
                // On error the progress is normally below 100, so this dismiss also deletes the
                // partial file and sets isStopDown.
                download_Pup.dismiss();
                downloadImpl.downloadFail();
            }

        }
    }

    public class DownLoadPopupWindow extends CenterPopupWindow {
        public DownLoadPopupWindow(Context context, int defaultLayoutId, boolean showTheme) {
            super(context, defaultLayoutId, showTheme);
        }
        @Override
        public void dismiss() {
            // Only an unfinished download, with progress from 0 to 99, is treated as cancelled:
            // the partial file is removed and the stream loop is told to stop.
            if (mCurrentProgress >= 0 && mCurrentProgress < 100) {
                try {
                    File file = new File(downFilename);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isStopDown = true;
                if (threadDocPool != null) {
                    threadDocPool.shutdownNow();
                }
            }
            mCurrentProgress = 0;
            super.dismiss();
        }
    }


    public interface FrontDownloadImpl{
        void downloadSuccess();
        void downloadFail();
    }

    public interface DownloadProcessImpl{
        void nowProcess(int process);
        void interrupt();
    }

    /**
     * 关闭下载窗口并停止下载
     */
    public void onDestroy(){
        // Sets the stop flag before dismissing, so that the loop ends and the popup's dismiss
        // logic runs even if no download is active.
        isStopDown = true;
        // Dismissing the popup before the owning screen is destroyed prevents the WindowLeaked
        // warning that the inline note names. Exceptions are caught because the window may already
        // be detached.
        try { // 解决 W/WindowManager: android.view.WindowLeaked 异常
            if (!flag && download_Pup != null){
                if (download_Pup != null){
                    download_Pup.dismiss();
                }
                isStopDown = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
