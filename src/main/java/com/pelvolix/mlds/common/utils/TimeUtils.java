/*
 * Time formatting entry point. The first six methods forward to one shared TimeUtil instance. The
 * rest parse server time text through DateUtils and reformat it, and each falls back to the input
 * text or null when parsing fails. getFriendlytime turns a Date into a relative label within three
 * days and returns null outside that window, so callers need their own fallback format.
 */
package com.pelvolix.mlds.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * TimeUtil 的静态入口：相同名字的方法交给 TimeUtil 完成，
 * 这里另外补充列表/消息用的时间显示。
 */
public class TimeUtils {

    /**
     * A single TimeUtil serves all calls, so these static methods share whatever state that
     * instance holds.
     */
    private static final TimeUtil TIME_UTIL = new TimeUtil();

    public static long switchMillionTime(String time) {
        return TIME_UTIL.switchMillionTime(time);
    }

    public static String getTime(long time) {
        return TIME_UTIL.getTime(time);
    }

    public static String getYearTime(long time) {
        return TIME_UTIL.getYearTime(time);
    }

    public static String getTimeHour(String time) {
        return TIME_UTIL.getTimeHour(time);
    }

    public static String converLongTimeToStr(String millisecond) {
        return TIME_UTIL.converLongTimeToStr(millisecond);
    }

    public static String mallCommentTime(String time) {
        return TIME_UTIL.mallCommentTime(time);
    }

    /** 发布时间只显示日期 "yyyy-MM-dd" */
    public static String getTimeYear(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        // DateUtils.DEFAULT_FORMAT is tried first, then a plain date. If neither parse gives a
        // date, the original text is returned unchanged.
        Date date = DateUtils.strToDate(time, DateUtils.DEFAULT_FORMAT);
        if (date == null) {
            date = DateUtils.strToDate(time, "yyyy-MM-dd");
        }
        return date == null ? time : DateUtils.dateToStr(date, "yyyy-MM-dd");
    }

    /** 下拉刷新的“上次更新”时间 "MM-dd HH:mm" */
    public static String getRefeshTime(long time) {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }

    /**
     * 服务器时间（yyyy-MM-dd HH:mm:ss）按 format 显示；不是这个格式时原样返回
     */
    public static String getSystemTimeFormatForQuestion(String time, String format) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        long stamp = DateUtils.dateToStamp(time);
        // A stamp of 0 is treated as "could not parse", so the text is returned as it arrived.
        if (stamp == 0) {
            return time;
        }
        return new SimpleDateFormat(format).format(new Date(stamp));
    }

    /** 按 format 解析服务器时间；解析不了时为 null */
    public static Date getSystemTimeFormatForDate(String time, String format) {
        return DateUtils.strToDate(time, format);
    }

    /**
     * 三天内的时间显示为 "刚刚"、"N分钟前"、"N小时前"、"N天前"；更早的（或将来的）为 null
     */
    public static String getFriendlytime(Date date) {
        if (date == null) {
            return null;
        }
        // A date in the future gives a negative difference and yields null.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 0) {
            return null;
        }
        // Integer division rounds down at each step: 90 minutes gives 1小时前, and 3 days 23 hours
        // gives 3天前. At 4 full days the result is null.
        long minute = diff / (60 * 1000);
        if (minute < 1) {
            return "刚刚";
        }
        if (minute < 60) {
            return minute + "分钟前";
        }
        long hour = minute / 60;
        if (hour < 24) {
            return hour + "小时前";
        }
        long day = hour / 24;
        if (day <= 3) {
            return day + "天前";
        }
        return null;
    }
}
