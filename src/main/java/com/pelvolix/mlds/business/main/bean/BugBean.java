/*
 * Builds one error report record (a crash, a message-based report, or a video playback failure)
 * together with device model, OS version, network type and the current time, all read at
 * construction through PhoneUtils, DateUtils and ZXYApplication. Extending LitePal's DataSupport
 * lets these records be stored in the local database. Each constructor assigns all ten fields,
 * filling the ones its kind of report does not use with empty strings. toString renders the fields
 * as a JSON-shaped string.
 */
package com.pelvolix.mlds.business.main.bean;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.Base64;
import com.pelvolix.mlds.common.utils.DateUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import org.litepal.crud.DataSupport;

public class BugBean extends DataSupport {

    private String type;
    private String crashInfo;
    private String loginAccount;
    private String deviceType;
    private String deviceModel;
    private String systemVersion;
    private String netWork;
    private String loginFailMsg;
    private String videoUrl;
    private String create_time;

    /**
     * Used for reports that carry a message instead of a stack trace: the caller supplies type,
     * account and message, and crashInfo and videoUrl are left empty. The device model and network
     * lookups read ZXYApplication.mContext, so this depends on the application having set it.
     */
    public BugBean(String type, String account, String appMsg ) {
        this.type = type;
        loginAccount = account;
        loginFailMsg = appMsg;
        crashInfo = "";
        videoUrl = "";
        deviceType = "Android";
        deviceModel = PhoneUtils.getOsModel(ZXYApplication.mContext);
        systemVersion = PhoneUtils.getDeviceVersion();
        netWork = PhoneUtils.getNetworkTypeJustWIfiOrNo(ZXYApplication.mContext);
        create_time = DateUtils.getCurrentDate();
    }

    /**
     * Stores the throwable text Base64-encoded, taking its bytes in the platform default charset;
     * a null text throws NullPointerException here. The account falls back to "" when no user is
     * logged in.
     */
    public BugBean(String type, String throwable) {
        this.type = type;
        crashInfo = Base64.encode( throwable.getBytes() );
        UserBean userBean = ZXYApplication.getUserBean();
        loginAccount = userBean != null ? userBean.getLogin_name() : "";
        loginFailMsg = "";
        videoUrl = "";
        deviceType = "Android";
        deviceModel = PhoneUtils.getOsModel(ZXYApplication.mContext);
        systemVersion = PhoneUtils.getDeviceVersion();
        netWork = PhoneUtils.getNetworkTypeJustWIfiOrNo(ZXYApplication.mContext);
        create_time = DateUtils.getCurrentDate();
    }

    /**
     * Video reports take the account from the logged-in user, or "" when there is none, and keep
     * the failing URL in videoUrl with the crash and message fields empty.
     */
    public BugBean(String videoUrl){
        // "2" marks a video playback error
        this.type = "2";
        UserBean userBean = ZXYApplication.getUserBean();
        if(userBean != null){
            loginAccount = userBean.getLogin_name();
        }else{
            loginAccount = "";
        }
        this.videoUrl = videoUrl;
        loginFailMsg = "";
        crashInfo = "";
        deviceType = "Android";
        deviceModel = PhoneUtils.getOsModel(ZXYApplication.mContext);
        systemVersion = PhoneUtils.getDeviceVersion();
        netWork = PhoneUtils.getNetworkTypeJustWIfiOrNo(ZXYApplication.mContext);
        create_time = DateUtils.getCurrentDate();
    }

    public String getCrashInfo() {
        return crashInfo;
    }

    public void setCrashInfo(String crashInfo) {
        this.crashInfo = crashInfo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getNetWork() {
        return netWork;
    }

    public void setNetWork(String netWork) {
        this.netWork = netWork;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLoginFailMsg() {
        return loginFailMsg;
    }

    public void setLoginFailMsg(String loginFailMsg) {
        this.loginFailMsg = loginFailMsg;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public String toString() {
        // Concatenates the fields into a JSON-shaped object with values inserted as is; a null
        // field appears as the text null inside its quotes, and type "1" yields "type": "1".
        return "{" +
                "\"type\": \"" + type + "\" , " +
                "\"crashInfo\": \"" + crashInfo + "\", " +
                "\"videoUrl\": \"" + videoUrl + "\", " +
                "\"loginFailMsg\": \"" + loginFailMsg + "\", " +
                "\"deviceType\": \"" + deviceType + "\", " +
                "\"deviceModel\": \"" + deviceModel + "\", " +
                "\"systemVersion\": \"" + systemVersion + "\", " +
                "\"netWork\": \"" + netWork + "\", " +
                "\"loginAccount\": \"" + loginAccount +"\", " +
                "\"create_time\": \"" + create_time +"\"" +
                '}';
    }
}
