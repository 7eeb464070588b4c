// Stand-in for org.wlf.filedownloader.listener.OnRetryableFileDownloadStatusListener (wlf
// FileDownloader): also told when a failed download is tried again.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnRetryableFileDownloadStatusListener extends OnFileDownloadStatusListener {

    void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes);
}
