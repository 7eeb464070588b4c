// Stand-in for org.wlf.filedownloader.DownloadFileInfo (wlf FileDownloader): one download record
// (URL, target file, status, bytes so far). Status values: 1 waiting, 2 preparing, 3 prepared,
// 4 downloading, 5 completed, 6 paused, 7 error, 8 completed but the file is gone, 9 retrying.
package org.wlf.filedownloader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class DownloadFileInfo {

    static final int STATUS_UNKNOWN = 0;
    static final int STATUS_WAITING = 1;
    static final int STATUS_PREPARING = 2;
    static final int STATUS_PREPARED = 3;
    static final int STATUS_DOWNLOADING = 4;
    static final int STATUS_COMPLETED = 5;
    static final int STATUS_PAUSED = 6;
    static final int STATUS_ERROR = 7;
    static final int STATUS_FILE_NOT_EXIST = 8;
    static final int STATUS_RETRYING = 9;

    final String url;
    final String fileDir;
    final String fileName;
    volatile int status;
    volatile long downloadedSize;
    volatile long fileSize = -1;

    DownloadFileInfo(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return new File(fileDir, fileName).getAbsolutePath();
    }

    File getTempFile() {
        return new File(fileDir, fileName + ".temp");
    }

    public int getStatus() {
        if (status == STATUS_COMPLETED && !new File(getFilePath()).exists()) {
            return STATUS_FILE_NOT_EXIST;
        }
        return status;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public int getDownloadedSize() {
        return (int) downloadedSize;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("url", url).put("dir", fileDir).put("name", fileName)
                .put("status", status).put("downloaded", downloadedSize).put("size", fileSize);
    }

    static DownloadFileInfo fromJson(JSONObject o) throws JSONException {
        DownloadFileInfo info = new DownloadFileInfo(o.getString("url"), o.getString("dir"), o.getString("name"));
        info.status = o.getInt("status");
        info.downloadedSize = o.getLong("downloaded");
        info.fileSize = o.getLong("size");
        return info;
    }

    @Override
    public String toString() {
        return "DownloadFileInfo{url=" + url + ", path=" + getFilePath() + ", status=" + status
                + ", downloaded=" + downloadedSize + "/" + fileSize + "}";
    }
}
