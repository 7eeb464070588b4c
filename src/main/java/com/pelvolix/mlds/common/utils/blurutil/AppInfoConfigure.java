/*
 * Holds the app's run-time settings. Three public static flags are read and changed directly by
 * other code. The other settings are read from SPUtil on every call, except the server address,
 * which is kept in a static field after its first read. setURL updates the field and the stored
 * value together, and getUrl falls back to storage only while the field is empty. The token is the
 * one setting that comes from PreferencesDB instead of SPUtil.
 */
package com.pelvolix.mlds.common.utils.blurutil;

import android.text.TextUtils;

import com.pelvolix.mlds.common.constant.UrlConstants;
import com.pelvolix.mlds.common.utils.SPUtil;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

/**
 * 应用的运行配置。地址都是设置项（SPUtil 偏好文件），不是写死的地址：
 * <ul>
 * <li>"isUAT"（boolean，默认 false）：测试环境。为 true 时 PreferencesDB.getMlds()/getHttpEnv()
 * 读 "env_http"（如 "http://"）、"env_ip"（如 "127.0.0.1"）、"env_port"（如 ":8080/mlds"）拼出服务器地址。</li>
 * <li>"configPath"（String，默认 UrlConstants.SERVER_ORGS_URL）：启动时读取的机构配置 json 的地址，
 * 其中 sites[0].murl 经 setURL 成为服务器地址（getUrl）。</li>
 * <li>"url"（String）：setURL 保存的服务器地址，下次启动取配置前也能用。</li>
 * <li>"company"、"companyName"（String，默认 ""）：切换站点时提交的 company_name（登录提交登录页填写的机构）。</li>
 * </ul>
 */
public class AppInfoConfigure {

    public static final String KEY_IS_UAT = "isUAT";
    public static final String KEY_CONFIG_PATH = "configPath";
    public static final String KEY_URL = "url";
    public static final String KEY_COMPANY = "company";
    public static final String KEY_COMPANY_NAME = "companyName";

    /** 当前是否为 A 建（党建）模式，主页可切换 */
    public static boolean IS_A_OS = false;
    /** 下载的文件是否加密保存 */
    public static boolean IS_FILE_ENCRYPT = true;
    /** 课程中的 pdf 看完后是否删除临时解密文件 */
    public static boolean IS_DELETE_COURSE_PDF = true;

    /**
     * Starts empty, so the first getUrl call loads the address saved by an earlier setURL.
     */
    private static String url = "";

    public static boolean isUAT() {
        // Read on each call, so changing the stored flag affects the next address lookup without a
        // restart.
        return SPUtil.getInstance().getBoolean(KEY_IS_UAT, false);
    }

    public static String getConfigPath() {
        return SPUtil.getInstance().getString(KEY_CONFIG_PATH, UrlConstants.SERVER_ORGS_URL);
    }

    /** 机构配置给出的服务器地址（sites[0].murl） */
    public static void setURL(String murl) {
        // null is stored as "", which makes later getUrl calls fall back to reading storage.
        url = murl == null ? "" : murl;
        SPUtil.getInstance().putString(KEY_URL, url);
    }

    public static String getUrl() {
        // While both the field and the stored value are empty, every call reads storage again and
        // returns "".
        if (TextUtils.isEmpty(url)) {
            url = SPUtil.getInstance().getString(KEY_URL, "");
        }
        return url;
    }

    /** A 建模式下切换时提交的公司名 */
    public static String getCompany() {
        return SPUtil.getInstance().getString(KEY_COMPANY, "");
    }

    /** 公司名（登录提交的是登录页填写的机构，不是这一项） */
    public static String getCompanyName() {
        return SPUtil.getInstance().getString(KEY_COMPANY_NAME, "");
    }

    /** 第三方接口（应用信息、积分商城）用的 SSO token */
    public static String getToken() {
        // Read from PreferencesDB, so it is empty until something stores a market token there.
        return PreferencesDB.getInstance().getMarketToken();
    }

    /** 积分商城的环境参数 ambient：测试环境 "uat"，正式环境 "prod" */
    public static String getHuaRunTongType() {
        // Follows isUAT() on each call, so switching environments changes this value immediately.
        return isUAT() ? "uat" : "prod";
    }
}
