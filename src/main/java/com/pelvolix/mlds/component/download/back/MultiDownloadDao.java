/*
 * LitePal access to MultiDownloadInfo rows; every query is limited to the organisation and user
 * given to the constructor plus a file id, so records of different users for the same file stay
 * apart.
 */
package com.pelvolix.mlds.component.download.back;

import android.content.ContentValues;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 分段下载信息的存取（当前机构、当前用户）
 */
public class MultiDownloadDao {

    private final String orgName;
    private final String user_id;

    public MultiDownloadDao(String orgName, String user_id) {
        this.orgName = orgName;
        this.user_id = user_id;
    }

    /** 该文件是否已有分段记录（不是第一次下载） */
    public boolean isHasInfors(String downFile_id) {
        // Runs the full ordered query and only checks whether it returned anything.
        return !getInfos(downFile_id).isEmpty();
    }

    public void saveInfos(List<MultiDownloadInfo> infos) {
        DataSupport.saveAll(infos);
    }

    public List<MultiDownloadInfo> getInfos(String downFile_id) {
        return DataSupport.where("orgName = ? and user_id = ? and downFile_id = ?", orgName, user_id, downFile_id)
                .order("threadId").find(MultiDownloadInfo.class);
    }

    /** 更新一段的已完成大小 */
    public void updataInfos(String downFile_id, int threadId, int compeleteSize) {
        ContentValues values = new ContentValues();
        // The key must match the field name compeleteSize in MultiDownloadInfo, spelling included.
        values.put("compeleteSize", compeleteSize);
        // threadId is passed as a string because LitePal condition arguments are strings; only the
        // row of that one thread is updated.
        DataSupport.updateAll(MultiDownloadInfo.class, values,
                "orgName = ? and user_id = ? and downFile_id = ? and threadId = ?",
                orgName, user_id, downFile_id, String.valueOf(threadId));
    }

    /** 下载完成或删除时清掉分段记录 */
    public void delete(String downFile_id) {
        DataSupport.deleteAll(MultiDownloadInfo.class, "orgName = ? and user_id = ? and downFile_id = ?",
                orgName, user_id, downFile_id);
    }
}
