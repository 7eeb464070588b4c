/*
 * A snapshot of one file's download progress: id, total size, completed size and url, all fixed at
 * construction and exposed only through getters.
 */
package com.pelvolix.mlds.component.download.back;

/**
 * 一个文件的下载进度：总大小与已完成大小
 */
public class MultiDownloading {

    private String downFile_id;
    private int fileSize;
    private int compeleteSize;
    private String url;

    public MultiDownloading(String downFile_id, int fileSize, int compeleteSize, String url) {
        this.downFile_id = downFile_id;
        this.fileSize = fileSize;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public String getDownFile_id() {
        return downFile_id;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public String getUrl() {
        return url;
    }
}
