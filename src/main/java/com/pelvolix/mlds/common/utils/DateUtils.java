/*
 * Converts between dates, text and millisecond stamps, creating a new SimpleDateFormat on each
 * call so that no formatter is shared between threads.
 */
package com.pelvolix.mlds.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期与文本、时间戳的转换（服务器时间格式 yyyy-MM-dd HH:mm:ss）
 */
public class DateUtils {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * "yyyy-MM-dd HH:mm:ss"（也接受 "yyyy-MM-dd HH:mm"、"yyyy-MM-dd"）转毫秒时间戳；解析不了时为 0
     */
    public static long dateToStamp(String time) {
        // Patterns are tried from longest to shortest: text with minutes but no seconds fails the
        // first and matches the second, and a bare date matches the third, giving midnight in the
        // default time zone.
        Date date = parse(time, DEFAULT_FORMAT);
        if (date == null) {
            date = parse(time, "yyyy-MM-dd HH:mm");
        }
        if (date == null) {
            date = parse(time, "yyyy-MM-dd");
        }
        return date == null ? 0 : date.getTime();
    }

    /** 当前时间 "yyyy-MM-dd HH:mm:ss" */
    public static String getCurrentDate() {
        return dateToStr(new Date(), DEFAULT_FORMAT);
    }

    /** 当前年份 */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 按 format 格式化；date 为 null 时为 "" */
    public static String dateToStr(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format).format(date);
    }

    /** 按 format 解析；解析不了时为 null */
    public static Date strToDate(String time, String format) {
        return parse(time, format);
    }

    private static Date parse(String time, String format) {
        // Null is handled here because SimpleDateFormat.parse throws on null instead of failing
        // with ParseException.
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
