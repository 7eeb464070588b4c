/*
 * Represents one training attachment and its download progress. It is persisted through LitePal's
 * DataSupport so a row can be saved and read back, and it is Serializable for passing between
 * components. Download state is a string drawn from the constants below. Getters fill gaps: a null
 * state reads as NODOWNLOAD, and a null owner or organisation falls back to values held by
 * ZXYApplication. The file size is kept in two int fields, which setFile_size keeps in step.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.business.main.ZXYApplication;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class TrainFileBean extends DataSupport implements Serializable {

    private String file_id;
    private String file_name;// 文件的名字
    private String file_url;// 文件的url
    private String file_save_path;// 文件存放的路劲
    private String down_state;
    private String user_id;
    private String orgName;
    private int file_size;
    /**
     * compeleteSize and size are separate from file_size and fileSize. They track the amount
     * downloaded so far and the total, and change only through their own setters.
     */
    private int compeleteSize;//当前下载大小
    private int size; // 总大小
    private int fileSize;
    private String train_id;

    //文件状态
    public final static String STARTDOWN = "startdown";// 开始下载
    public final static String DOWNING = "downing";// 下载中;
    public final static String DECRYPT = "decrypt";// 预览解密;
    public final static String ENCRYPT = "encrypt";// 预览加密;
    public final static String WAITTING = "waitting";// 等待下载;
    public final static String FINISH = "finish";// 下载完成;
    public final static String NODOWNLOAD = "nodownload";// 没有下载;
    public final static String PAUSE = "pause";// 暂停下载;
    public final static String FAILED = "failed";// 下载失败;
    private boolean hasDown;//rv 增加 动画

    public String getTrain_id() {
        return train_id;
    }

    public void setTrain_id(String train_id) {
        this.train_id = train_id;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isHasDown() {
        return hasDown;
    }

    public void setHasDown(boolean hasDown) {
        this.hasDown = hasDown;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCompeleteSize(int compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public String getOrgName() {
        // Here and in getUser_id, only null triggers the fallback, so an empty string is returned
        // as stored. The fallback is read on every call and never saved into the field.
        return orgName == null ? ZXYApplication.getLogin_Org() : orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getUser_id() {
        return user_id == null ? ZXYApplication.getUserId_2() : user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFile_save_path() {
        return file_save_path;
    }

    public void setFile_save_path(String file_save_path) {
        this.file_save_path = file_save_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getDown_state() {
        return down_state == null ? NODOWNLOAD : down_state;
    }

    public void setDown_state(String down_state) {
        this.down_state = down_state;
    }

    public int getFile_size() {
        return file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
        // Copies the value into fileSize as well, so setFile_size(2048) leaves both getFile_size()
        // and getFileSize() at 2048. Calling setFileSize alone changes only fileSize.
        setFileSize(file_size);
    }
}
