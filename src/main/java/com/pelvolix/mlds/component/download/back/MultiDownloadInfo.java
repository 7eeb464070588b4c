/*
 * A LitePal entity for one download segment: owner organisation and user, file id, thread number,
 * start and end positions, bytes done so far, source url and a train id. Field names double as the
 * column names in MultiDownloadDao's query strings, so renaming a field breaks those queries.
 */
package com.pelvolix.mlds.component.download.back;

import org.litepal.crud.DataSupport;

/**
 * 分段下载中一个线程负责的一段（保存在数据库中，用于断点续传）
 */
public class MultiDownloadInfo extends DataSupport {

    private String orgName;
    private String user_id;
    private String downFile_id;
    private int threadId;
    private int startPos;
    private int endPos;
    private int compeleteSize;
    private String url;
    private String train_id;

    /**
     * LitePal needs a no-argument constructor to build the objects it reads back from the
     * database.
     */
    public MultiDownloadInfo() {
    }

    public MultiDownloadInfo(String orgName, String user_id, String downFile_id, int threadId,
                             int startPos, int endPos, int compeleteSize, String url, String train_id) {
        this.orgName = orgName;
        this.user_id = user_id;
        this.downFile_id = downFile_id;
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
        this.train_id = train_id;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getDownFile_id() {
        return downFile_id;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    /**
     * The only setter; the rest of a segment is fixed at construction, and stored progress is
     * changed through MultiDownloadDao.updataInfos.
     */
    public void setCompeleteSize(int compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public String getUrl() {
        return url;
    }

    public String getTrain_id() {
        return train_id;
    }
}
