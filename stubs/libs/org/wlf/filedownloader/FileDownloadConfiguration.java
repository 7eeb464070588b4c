// Stand-in for org.wlf.filedownloader.FileDownloadConfiguration (wlf FileDownloader): where files
// go, how many download at once, retries, connect timeout and debug logging.
package org.wlf.filedownloader;

import android.content.Context;

import java.io.File;

public class FileDownloadConfiguration {

    final Context context;
    final String downloadDir;
    final int taskSize;
    final int retryTimes;
    final boolean debugMode;
    final int connectTimeout;

    private FileDownloadConfiguration(Builder b) {
        context = b.context;
        downloadDir = b.downloadDir;
        taskSize = b.taskSize;
        retryTimes = b.retryTimes;
        debugMode = b.debugMode;
        connectTimeout = b.connectTimeout;
    }

    public static class Builder {
        private final Context context;
        private String downloadDir;
        private int taskSize = 2;
        private int retryTimes = 0;
        private boolean debugMode;
        private int connectTimeout = 15000;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            File dir = this.context.getExternalFilesDir(null);
            downloadDir = new File(dir != null ? dir : this.context.getFilesDir(), "file_downloader").getAbsolutePath();
        }

        public Builder configFileDownloadDir(String dir) {
            downloadDir = dir;
            return this;
        }

        public Builder configDownloadTaskSize(int size) {
            taskSize = Math.max(1, size);
            return this;
        }

        public Builder configRetryDownloadTimes(int times) {
            retryTimes = Math.max(0, times);
            return this;
        }

        public Builder configDebugMode(boolean debug) {
            debugMode = debug;
            return this;
        }

        public Builder configConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
