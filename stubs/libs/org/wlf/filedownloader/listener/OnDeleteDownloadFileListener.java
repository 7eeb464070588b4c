// Stand-in for org.wlf.filedownloader.listener.OnDeleteDownloadFileListener (wlf FileDownloader):
// the optional listener of FileDownloader.delete; the app always passes null.
package org.wlf.filedownloader.listener;

public interface OnDeleteDownloadFileListener {
}
