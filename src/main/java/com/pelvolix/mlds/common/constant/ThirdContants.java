/*
 * Builds the links used when sharing: the page address from RequestTask.getUrl plus query
 * parameters tid, oid, cid and type. cid is always the login organization taken from
 * ZXYApplication, and every value goes through encode. It also builds the parameters and the page
 * address for opening a shared news item.
 */
package com.pelvolix.mlds.common.constant;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.component.http.RequestTask;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享出去的链接。链接带 tid（分享类型）、oid（对象 id）、cid（机构）、type（链接类型），
 * 打开应用时 StartActivity 按这些参数跳转。页面地址相对于服务器地址（RequestTask.getUrl）。
 */
public class ThirdContants {

    /** 分享落地页 */
    public static final String SHARE_PAGE = "share/index.html";
    /** 公众号里打开的分享页 */
    public static final String PUBLIC_PAGE = "share/public.html";
    /** 新闻页 */
    public static final String NEWS_PAGE = "news/newsPage";

    /** 分享链接，链接类型 1 */
    public static String getUrl(String tid, String oid) {
        return getUrlTwo(tid, oid, "1");
    }

    /** 分享链接，指定链接类型（新闻用 2：打开应用后按新闻详情接口打开） */
    public static String getUrlTwo(String tid, String oid, String type) {
        // Example: getUrl("3", "42") gives the address of share/index.html followed by
        // "?tid=3&oid=42&cid=" plus the encoded organization, then "&type=1".
        return RequestTask.getUrl(SHARE_PAGE) + query(tid, oid) + "&type=" + encode(type);
    }

    /** 公众号分享链接 */
    public static String publicAddressUrl(String tid, String oid) {
        return RequestTask.getUrl(PUBLIC_PAGE) + query(tid, oid);
    }

    /** 分享进来的新闻：新闻详情接口（/news/queryNewInfo）的参数 */
    public static Map<String, Object> getNewInfo(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("id", id);
        return params;
    }

    /** 分享进来的新闻：新闻页地址 */
    public static String getNewUrl(String id) {
        return RequestTask.getUrl(NEWS_PAGE) + "?id=" + encode(id);
    }

    private static String query(String tid, String oid) {
        return "?tid=" + encode(tid) + "&oid=" + encode(oid) + "&cid=" + encode(ZXYApplication.getLogin_Org());
    }

    /**
     * A null value becomes an empty string, so the parameter is sent empty rather than as "null";
     * UTF-8 form encoding turns "a b" into "a+b", and if encoding fails the raw value is used.
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
