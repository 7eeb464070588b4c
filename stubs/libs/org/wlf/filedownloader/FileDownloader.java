// Stand-in for org.wlf.filedownloader.FileDownloader (wlf FileDownloader): the static entry point
// of the downloader; the work is done by FileDownloadManager.
package org.wlf.filedownloader;

import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.util.List;

public final class FileDownloader {

    private static FileDownloadManager manager;

    private FileDownloader() {
    }

    private static synchronized FileDownloadManager manager() {
        if (manager == null) throw new IllegalStateException("FileDownloader.init() has not been called");
        return manager;
    }

    public static synchronized void init(FileDownloadConfiguration configuration) {
        manager = FileDownloadManager.getInstance(configuration.context);
        manager.init(configuration);
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        manager().register(listener);
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        manager().unregister(listener);
    }

    /** Starts (or continues) the download of url; headers for it come from downloadConfiguration. */
    public static void start(String url, DownloadConfiguration downloadConfiguration) {
        manager().start(url, downloadConfiguration);
    }

    public static void pause(String url) {
        manager().pause(url);
    }

    public static void pauseAll() {
        manager().pauseAll();
    }

    /** Continues every paused download, and failed ones too when includeFailed is true. */
    public static void continueAll(boolean includeFailed) {
        manager().continueAll(includeFailed);
    }

    public static void delete(String url, boolean deleteDownloadedFile, OnDeleteDownloadFileListener listener) {
        manager().delete(url, deleteDownloadedFile);
    }

    public static DownloadFileInfo getDownloadFile(String url) {
        return manager().getDownloadFile(url);
    }

    public static List<DownloadFileInfo> getDownloadFiles() {
        return manager().getDownloadFiles();
    }
}
