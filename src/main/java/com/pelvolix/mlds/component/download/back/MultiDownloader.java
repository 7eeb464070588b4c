/*
 * Contract for a segmented downloader: set up or restore segment info, start, pause, report
 * whether it is running, and record a pause style string.
 */
package com.pelvolix.mlds.component.download.back;

/**
 * 多线程分段下载器：取得（或恢复）分段信息，开始、暂停下载
 */
public abstract class MultiDownloader {

    /** 第一次下载时按文件大小分段并保存，之后从保存的分段恢复进度 */
    public abstract MultiDownloading getDownloaderInfors();

    public abstract void download();

    public abstract void pause();

    public abstract boolean isdownloading();

    public abstract void setPauseStyle(String pauseStyle);
}
