// Stand-in for org.wlf.filedownloader.util.UrlUtil (wlf FileDownloader): URL-decodes a string
// (%XX escapes, '+'), leaving it as it is when it cannot be decoded.
package org.wlf.filedownloader.util;

import java.net.URLDecoder;

public class UrlUtil {

    public static String decode(String url, String charset) {
        try {
            return URLDecoder.decode(url, charset);
        } catch (Exception e) {
            return url;
        }
    }
}
