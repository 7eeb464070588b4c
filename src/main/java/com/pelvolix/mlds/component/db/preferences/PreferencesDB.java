/*
 * Persists the app's login details, cache timestamps, upgrade metadata, server addresses and flags
 * as typed key-value pairs through PreferencesUtils, and exposes them from one lazily created
 * shared instance. Each setter writes one fixed key, and the matching getter reads the same key
 * with a default for when nothing was written. Two methods instead build server base addresses:
 * getHttpEnv builds one from environment values in SPUtil on every call, while getMlds caches its
 * result in the static url field until clearUrl empties it. Some members are static and need no
 * instance.
 */
package com.pelvolix.mlds.component.db.preferences;

import android.text.TextUtils;

import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.SPUtil;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;

public class PreferencesDB {

    /**
     * Declared volatile so that a thread reading the field outside the lock in getInstance sees a
     * fully constructed object, not a half-published reference.
     */
    private volatile static PreferencesDB instance = null;

    private PreferencesDB() {
    }

    /**
     * Uses double-checked locking: the unlocked check skips synchronization once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static PreferencesDB getInstance() {
        if (null == instance) {
            synchronized (PreferencesDB.class) {
                if (null == instance) {
                    instance = new PreferencesDB();
                }
            }
        }
        return instance;
    }

    //userPassword
    public void setUserPassword(String userPassword) {
        PreferencesUtils.putString("password", userPassword);
    }

    public String getUserPassword() {
        // Returns an empty string rather than null when no password has been stored, so callers
        // can test for emptiness directly.
        return PreferencesUtils.getString("password", "");
    }

    //userName
    public void setLoginUserName(String userName) {
        PreferencesUtils.putString("loginname", userName);
    }

    public String getLoginUserName() {
        return PreferencesUtils.getString("loginname", "");
    }

    //courseNewTime
    public void setCourseNewTime(long courseNewTime) {
        PreferencesUtils.putLong("courseNewTime", courseNewTime);
    }

    public long getCourseNewTime() {
        // A zero default means "never recorded"; the other time getters below follow the same
        // convention.
        return PreferencesUtils.getLong("courseNewTime", 0);
    }

    //courseHotTime
    public void setCourseHotTime(long courseHotTime) {
        PreferencesUtils.putLong("courseHotTime", courseHotTime);
    }

    public long getCourseHotTime() {
        return PreferencesUtils.getLong("courseHotTime", 0);
    }

    //studyTime
    public void setMyCourseStudyTime(long studyTime) {
        PreferencesUtils.putLong("studyTime", studyTime);
    }

    public long getMyCourseStudyTime() {
        return PreferencesUtils.getLong("studyTime", 0);
    }

    //overStudyTime
    public void setMyCourseStudyOverTime(long overStudyTime) {
        PreferencesUtils.putLong("overStudyTime", overStudyTime);
    }

    public long getMyCourseStudyOverTime() {
        return PreferencesUtils.getLong("overStudyTime", 0);
    }

    //courseDirTime
    public void setCourseDirLoadTime(long dirTime) {
        PreferencesUtils.putLong("dirTime", dirTime);
    }

    public long getCourseDirLoadTime() {
        return PreferencesUtils.getLong("dirTime", 0);
    }

    //maxim
    public void setMaxim(String maxim) {
        PreferencesUtils.putString("maxim", maxim);
    }

    public String getMaxim() {
        return PreferencesUtils.getString("maxim", "");
    }

    //homeBackground
    public void setHomeBackground(int imagePosition) {
        PreferencesUtils.putInt("homeBackground", imagePosition);
    }

    public int getHomeBackground() {
        return PreferencesUtils.getInt("homeBackground", 0);
    }

    //my_unfinished_class_count
    public int getmy_unfinished_class_count() {
        return PreferencesUtils.getInt("my_unfinished_class_count", 0);
    }

    //设置apk大小
    public void setApkSize(int apkSize) {
        PreferencesUtils.putInt("apkSize", apkSize);
    }

    /**
     * Defaults to -1, not 0, so a caller can tell "no size stored" apart from a stored size of
     * zero.
     */
    public int getApkSize() {
        return PreferencesUtils.getInt("apkSize", -1);
    }

    public void setAPKUrl(String url) {
        PreferencesUtils.putString("apkUrl", url);
    }

    //获取apk路径
    public String getAPKUrl() {
        return PreferencesUtils.getString("apkUrl", "");
    }

    public void setIsNewAswer(int isNewAswe) {
        PreferencesUtils.putInt("isNewAnswer", isNewAswe);
    }

    public int getIsNewAswer() {
        return PreferencesUtils.getInt("isNewAnswer", 0);
    }

    //FriendTime
    public void setLoadFriendTime(long friendTime) {
        PreferencesUtils.putLong("friendTime", friendTime);
    }

    public long getLoadFriendTime() {
        return PreferencesUtils.getLong("friendTime", 0);
    }

    public void setLoadUrl(String url) {
        PreferencesUtils.putString("loadUrl", url);
    }

    /**
     * Empties the cached address that getMlds fills, so the next getMlds call in UAT rebuilds it
     * from the current SPUtil environment values.
     */
    public static void clearUrl() {
        url = "";
    }

    public String getLoadUrl() {
        return PreferencesUtils.getString("loadUrl", "");
    }

    //设置升级date
    public void setServerUpdate(String date) {
        PreferencesUtils.putString("date", date);
    }

    //获取升级date
    public String getServerUpdate() {
        return PreferencesUtils.getString("date", "");
    }

    //设置升级version
    public void setServerVersion(String version) {
        PreferencesUtils.putString("version", version);
    }

    //获取升级version
    public String getServerVersion() {
        return PreferencesUtils.getString("version", "");
    }

    //设置升级durl
    public void setServerDurl(String durl) {
        PreferencesUtils.putString("durl", durl);
    }

    //获取升级durl
    public String getServerDurl() {
        return PreferencesUtils.getString("durl", "");
    }

    //设置升级dsite
    public void setServerDsite(String dsite) {
        PreferencesUtils.putString("dsite", dsite);
    }

    //获取升级dsite
    public String getServerDsite() {
        return PreferencesUtils.getString("dsite", "");
    }

    //设置升级description
    public void setServerDescription(String description) {
        PreferencesUtils.putString("description", description);
    }

    //获取升级description
    public String getServerDescription() {
        return PreferencesUtils.getString("description", "");
    }

    //设置升级vdesc
    public void setServerVDesc(String vdesc) {
        PreferencesUtils.putString("vdesc", vdesc);
    }

    //获取升级vdesc
    public String getServerVDesc() {
        return PreferencesUtils.getString("vdesc", "");
    }

    //设置升级alert_msg
    public void setAlertMsg(String alert_msg) {
        PreferencesUtils.putString("alert_msg", alert_msg);
    }

    //获取升级alert_msg
    public String getAlertMsg() {
        return PreferencesUtils.getString("alert_msg", "");
    }

    //设置不再升级不再提醒
    public void setNotShowAlertMsg(boolean notShow) {
        PreferencesUtils.putBoolean("noshow_alert_msg", notShow);
    }

    //获取不再升级不再提醒
    public boolean getNotShowAlertMsg() {
        return PreferencesUtils.getBoolean("noshow_alert_msg", false);
    }

    //设置type
    public void setType(String type) {
        PreferencesUtils.putString("type", type);
    }

    //获取type
    public String getType() {
        // Falls back to "m" when no type was saved, so callers always receive a non-empty value.
        return PreferencesUtils.getString("type", "m");
    }

    //设置adapterUrl
    public void setAdapterUrl(String adapterUrl) {
        PreferencesUtils.putString("adapterUrl", adapterUrl);
    }

    //获取adapterUrl
    public String getApdaterUrl() {
        return PreferencesUtils.getString("adapterUrl", "");
    }


    //设置用户登录地址
    public void setMlds(String mldsUrl) {
        PreferencesUtils.putString("mlds", mldsUrl);
    }

    /**
     * Static cache shared by all callers of getMlds; it keeps its value for the life of the
     * process unless clearUrl resets it.
     */
    public static String url = "";

    /**
     * Recomputes the address on every call and never touches the static url cache; the local
     * variable shadows that field.
     */
    public String getHttpEnv() {
        String url;
        if (AppInfoConfigure.isUAT()) {
            String httpEnv = "" + SPUtil.getInstance().getString("env_http", "");
            url = httpEnv + SPUtil.getInstance().getString("env_ip", "");
            // If both environment values are empty, the joined result is empty and a fixed UAT
            // address is used instead.
            if (TextUtils.isEmpty(url)) {
                url = "https://mln-uat.crc.com.cn";
            }
        } else {
            url = "https://km2.crc.com.cn";
        }
        return url;
    }

    /**
     * In UAT, the cache is filled only while empty, by appending env_http, env_ip and env_port in
     * that order; later changes to those values are ignored until clearUrl runs. When the result
     * is still empty, or when not in UAT and nothing was cached, the address comes from
     * AppInfoConfigure.getUrl(). The "mlds" key written by setMlds is not read here.
     */
    public String getMlds() {
        if (AppInfoConfigure.isUAT()) {
            if(TextUtils.isEmpty(url)){
                url += SPUtil.getInstance().getString("env_http", "");
                url += SPUtil.getInstance().getString("env_ip", "");
                url += SPUtil.getInstance().getString("env_port", "");
            }
        }

        // Covers both the freshly built and the previously cached value; an empty string means
        // none of the environment parts produced anything.
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            return AppInfoConfigure.getUrl();
        }
    }

    //设置分享地址
    public void setServerQrUrl(String qrUrl) {
        PreferencesUtils.putString("qrUrl", qrUrl);
    }

    //获取分享地址
    public String getServerQrUrl() {
        return PreferencesUtils.getString("qrUrl", "");
    }


    //设置是否升级
    public void setIsUpdata(Boolean isUpdata) {
        PreferencesUtils.putBoolean("isUpdata", isUpdata);
    }

    //获取是否升级
    public Boolean getIsUpdata() {
        return PreferencesUtils.getBoolean("isUpdata", false);
    }

    //设置自动登录
    public void setIsAutoLogin(Boolean isAutoLogin) {
        PreferencesUtils.putBoolean("isAutoLogin", isAutoLogin);
    }

    //获取自动登录
    public Boolean getIsAutoLogin() {
        return PreferencesUtils.getBoolean("isAutoLogin", false);
    }

    //设置当前版本
    public void setCurrentVesion(String currentVesion) {
        PreferencesUtils.putString("currentvesion", currentVesion);
    }

    //获取当前版本
    public String getCurrentVesion() {
        // Defaults to the string "0" when no version has been saved.
        return PreferencesUtils.getString("currentvesion", "0");
    }

    //设置退出程序时候判断是否重新登录
    public void setIsExitAPP(Boolean isExitAPP) {
        PreferencesUtils.putBoolean("isExitApp", isExitAPP);
    }

    //获取退出程序时候判断是否重新登录
    public Boolean getIsExitApp() {
        return PreferencesUtils.getBoolean("isExitApp", false);
    }

    //设置 百度推送注册
    public void setBaiduPush(boolean isfirst) {
        PreferencesUtils.putBoolean("isBaidupushRegister", isfirst);
    }

    //获取百度推送是否已注册
    public boolean getBaiduPush() {
        return PreferencesUtils.getBoolean("isBaidupushRegister", false);
    }

    //获取是否是第一次打开app
    public boolean getFirstOppen() {
        // Defaults to true, so this reports a first launch until setFirstOppen(false) has been
        // stored.
        return PreferencesUtils.getBoolean("isFirstOppenApp", true);
    }

    //设置是否是第一次打开app
    public boolean setFirstOppen(boolean isFirst) {
        // Passes back whatever PreferencesUtils.putBoolean returns for the write.
        return PreferencesUtils.putBoolean("isFirstOppenApp", isFirst);
    }


    //获取ChannelId
    public String getChannelId() {
        // Uses the one-argument getString, so the value returned for a missing key is whatever
        // PreferencesUtils defines as its default.
        return PreferencesUtils.getString("channelId");
    }

    //设置ChannelId
    public void setChannelId(String ChannelId) {
        PreferencesUtils.putString("channelId", ChannelId);
    }

    //获取UserId
    public String getUserId() {
        return PreferencesUtils.getString("userId");
    }

    //设置UserId
    public void setUserId(String UserId) {
        PreferencesUtils.putString("userId", UserId);
    }

    public boolean getForceUpdate() { return PreferencesUtils.getBoolean("forceUpdate",false); }

    public void setForceUpdate(boolean forceUpdate) { PreferencesUtils.putBoolean("forceUpdate",forceUpdate); }

    /**
     * Static, like the three methods after it, so callers can reach these keys without going
     * through getInstance.
     */
    public static void sethasMainCache(boolean hasMainCache) { PreferencesUtils.putBoolean("hasMainCache",hasMainCache);}

    public static boolean gethasMainCache() { return PreferencesUtils.getBoolean("hasMainCache",false);}

    public static void setAppSize(int size) { PreferencesUtils.putInt("AppSize",size); }

    /**
     * Uses the one-argument getInt, so a missing key yields PreferencesUtils' own default.
     */
    public static int getAppSize() { return PreferencesUtils.getInt("AppSize"); }


    /** 第三方 接口，SSO token */
    public void setMarketToken(String token){ PreferencesUtils.putString("token",token); }
    public String getMarketToken(){ return PreferencesUtils.getString("token"); }
    /** 第三方 接口，SSO openid */
    public void setMarketOpenId(String openid){ PreferencesUtils.putString("openid",openid); }
    public String getMarketOpenId(){ return PreferencesUtils.getString("openid"); }
}
