// Stand-in for org.wlf.filedownloader.util.DateUtil (wlf FileDownloader): date formats and the
// parsing of "yyyy-MM-dd HH:mm:ss" text (null when it does not parse).
package org.wlf.filedownloader.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static Date string2Date_yyyy_MM_dd_HH_mm_ss(String text) {
        if (text == null) return null;
        try {
            return getSimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (Exception e) {
            return null;
        }
    }
}
