/*
 * Converts between millisecond timestamps, formatted date strings and durations, and builds
 * relative display text such as minutes or hours ago. Every format call creates a new
 * SimpleDateFormat with the default time zone and locale, so no formatter state is shared. The
 * relative-text methods parse a "yyyy-MM-dd HH:mm:ss" string through switchMillionTime, then
 * compare calendar fields with getTimeThan and elapsed minutes from the current clock to pick a
 * branch.
 */
package com.pelvolix.mlds.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式转换
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {

    public TimeUtil() {

    }

    /**
     * @param date
     * @return 时间戳转正确格式
     */
    public String getTime(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(date));
    }

    public String getMonthTime(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
        return sdf.format(new Date(date));
    }

    public String getYearTime(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(date));
    }

    public String getYearTimeOther(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date(date));
    }

    public String getHourAndMin(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(date));
    }

    public String getTimeHour(String date) {
        // Expects "yyyy-MM-dd HH:mm:ss" input; an unparsable string becomes 0 and so formats as
        // the epoch.
        return getTime(switchMillionTime(date));
    }

    @SuppressLint("SimpleDateFormat")
    public static String switchTime(long timestamp) {

        try {
            // Unlike the instance formatters this one keeps seconds; any exception yields an empty
            // string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            return sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @SuppressLint("SimpleDateFormat")
    public long switchMillionMinuTime(String timestamp) {
        // Stays 0 when parsing fails, so callers see the epoch rather than an error.
        long time = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date dt = sdf.parse(timestamp);
            time = dt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    @SuppressLint("SimpleDateFormat")
    public long switchMillionTime(String timestamp) {
        // Input must be "yyyy-MM-dd HH:mm:ss"; a ParseException leaves the result at 0, which
        // switchExamTime1 turns into its placeholder text.
        long time = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = sdf.parse(timestamp);
            time = dt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    @SuppressLint("SimpleDateFormat")
    public int millionTime(String timestamp) {
        int time = 0;
        try {
            // Parses "H:M:S" into milliseconds, e.g. "01:02:03" gives 3,600,000 + 120,000 + 3,000
            // = 3,723,000; fewer than three parts or a non-number is caught and returns 0.
            String[] parts = timestamp.split(":");
            int hour = Integer.parseInt(parts[0]);
            int min = Integer.parseInt(parts[1]);
            int sec = Integer.parseInt(parts[2]);
            time = hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * 把毫秒转成：时、分、秒
     */
    public String converLongTimeToStr(String millisecond) {
        String sh = "";
        String sm = "";
        String ss = "";
        // The string must hold a whole number of milliseconds; a non-numeric value throws
        // NumberFormatException, which is not caught here.
        long time = Long.parseLong(millisecond);
        // Splits by subtraction, e.g. 3,725,000 ms gives hour 1, minute 2, second 5.
        long hour = time / (60 * 60 * 1000);
        long minute = (time - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        if (hour < 10) {
            sh = "0" + hour;
        } else {
            sh = "" + hour;
        }

        if (minute < 10) {
            sm = "0" + minute;
        } else {
            sm = "" + minute;
        }

        if (second < 10) {
            ss = "0" + second;
        } else {
            ss = "" + second;
        }
        // Hours are shown only when non-zero, so 3,725,000 gives "01:02:05" while 125,000 gives
        // "02:05".
        if (hour > 0) {
            return sh + ":" + sm + ":" + ss;
        } else {
            return sm + ":" + ss;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String switchTime(String str) {
        String sh = "";
        String sm = "";
        String ss = "";
        long hour = 0;
        long minute = 0;
        long second = 0;
        long time = 0;
        try {
            // Same split as converLongTimeToStr but always keeps the hours field, and returns
            // "00:00:00" when the string is not a number.
            time = Long.parseLong(str);

            hour = time / (1000 * 60 * 60);
            minute = (time - hour * 60 * 60 * 1000) / (60 * 1000);
            second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;

            if (second >= 60) {
                minute += second / 60;
                second = second % 60;
            }
            if (minute >= 60) {
                hour += minute / 60;
                minute = minute % 60;
            }

            if (hour < 10) {
                sh = "0" + String.valueOf(hour);
            } else {
                sh = String.valueOf(hour);
            }

            if (minute < 10) {
                sm = "0" + String.valueOf(minute);
            } else {
                sm = String.valueOf(minute);
            }

            if (second < 10) {
                ss = "0" + String.valueOf(second);
            } else {
                ss = String.valueOf(second);
            }
            System.out.println(sh + ":" + sm + ":" + ss);
            return sh + ":" + sm + ":" + ss;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "00:00:00";
    }

    /**
     * return 考试开始时间转正确格式
     */
    public String switchExamTime(String timestamp) {
        long time = switchMillionTime(timestamp);
        return switchExamTime1(time);
    }

    private String switchExamTime1(long timestamp) {
        String result = "暂无";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            result = sdf.format(calendar.getTime());
            // Time 0 formatted in a UTC+8 default zone gives this string, so a failed parse in
            // switchMillionTime shows the placeholder instead of an epoch date.
            if (result.equals("1970-01-01 08:00")) {
                return "暂无";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * @return 消息时间转正确格式
     */
    public String getXYQMsgTime(String time) {
        String timeText = "";
        // Relative text: same calendar day within the hour gives minutes ago (at least one, since
        // a non-positive minute count also reads one minute), same day otherwise hours ago, same
        // month days ago, same year month-day-time, else the full date.
        long newTime = switchMillionTime(time);
        String yyyyMMddTime = getYearTime(newTime);
        int years = getTimeThan(newTime, "yyyy");
        int month = getTimeThan(newTime, "MM");
        int days = getTimeThan(newTime, "dd");
        // Hours and minutes come from elapsed time while years, months and days come from field
        // differences, e.g. a message 90 minutes old on the same day gives hour 1 and shows hours
        // ago.
        long elapsedMin = (System.currentTimeMillis() - newTime) / (60 * 1000);
        int hour = (int) (elapsedMin / 60);
        int min = (int) (elapsedMin % 60);
        if (years == 0) {
            if (month == 0) {
                if (days == 0) {
                    if (hour == 0) {
                        if (min > 0) {
                            timeText = min + "分钟前";
                        } else {
                            timeText = "1分钟前";
                        }
                    } else {
                        timeText = hour + "小时前";
                    }
                } else {
                    timeText = days + "天前";
                }
            } else {
                timeText = getMonthTime(newTime);
            }
        } else {
            timeText = yyyyMMddTime;
        }
        return timeText;
    }

    public String mallCommentTime(String time) {
        String timeText = "";
        // Follows getXYQMsgTime, except a message from an earlier day of the current month shows
        // the full date and time instead of a day count.
        long newTime = switchMillionTime(time);
        String yyyyMMddTime = getYearTime(newTime);
        int years = getTimeThan(newTime, "yyyy");
        int month = getTimeThan(newTime, "MM");
        int days = getTimeThan(newTime, "dd");
        long elapsedMin = (System.currentTimeMillis() - newTime) / (60 * 1000);
        int hour = (int) (elapsedMin / 60);
        int min = (int) (elapsedMin % 60);
        if (years == 0) {
            if (month == 0) {
                if (days == 0) {
                    if (hour == 0) {
                        if (min > 0) {
                            timeText = min + "分钟前";
                        } else {
                            timeText = "1分钟前";
                        }
                    } else {
                        timeText = hour + "小时前";
                    }
                } else {
                    timeText = getTime(newTime);
                }
            } else {
                timeText = getMonthTime(newTime);
            }
        } else {
            timeText = yyyyMMddTime;
        }
        return timeText;
    }

    public String getYearMonthTime(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d");
        return sdf.format(new Date(date));
    }

    /**
     * Formats now and the given time with the same pattern and subtracts the numbers, e.g. months
     * 03 and 01 give 2. Each field is compared on its own, so an instant from the previous
     * calendar year yields years 1 even when it is only hours old.
     */
    public static int getTimeThan(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date dt = new Date(System.currentTimeMillis());
        Date date = new Date(time);
        int d1 = Integer.parseInt(sdf.format(dt));
        int d2 = Integer.parseInt(sdf.format(date));
        return d1 - d2;
    }

    public String getListTime(String time) {
        String timeText = "";
        // Branches on calendar field differences only: today, yesterday and the day before get a
        // label plus HH:mm, older days this month and other months this year show month, day and
        // time, and other years show the full year-month-day text.
        long newTime = switchMillionTime(time);
        String yyyyMMddTime = getMonthTime(newTime);
        int years = getTimeThan(newTime, "yyyy");
        if (years == 0) {
            int month = getTimeThan(newTime, "MM");
            if (month == 0) {
                int days = getTimeThan(newTime, "dd");
                if (days == 0) {
                    timeText = "今天 " + getHourAndMin(newTime);
                } else if (days == 1) {
                    timeText = "昨天 " + getHourAndMin(newTime);
                } else if (days == 2) {
                    timeText = "前天 " + getHourAndMin(newTime);
                } else {
                    timeText = getMonthTime(newTime);
                }
            } else {
                timeText = getMonthTime(newTime);
            }
        } else {
            timeText = getYearTimeOther(newTime);
        }
        return timeText;
    }

    public SimpleDateFormat getFormat(String format) {
        return new SimpleDateFormat(format);
    }

    /**
     * Returns the day count for month m (1 to 12) of year y, and 0 for any other m.
     */
    private int calculationDaysOfMonth(int y, int m) {
        int days = 0;
        switch (m) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                boolean isLeap = false;
                // Century years are leap only when divisible by 400, others when divisible by 4:
                // 1900 gives 28, 2000 and 2024 give 29.
                if (y % 100 == 0) {
                    isLeap = y % 400 == 0;
                } else {
                    isLeap = y % 4 == 0;
                }
                days = isLeap ? 29 : 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
        }
        return days;
    }

    public static String strToDate(String strTime) {

        // Keeps the first ten characters, the yyyy-MM-dd part of a full timestamp; a string
        // shorter than ten characters throws StringIndexOutOfBoundsException.
        return strTime.substring(0, 10);
    }

    public static String removeHMS(String time){
        if(TextUtils.isEmpty(time)){
            return "";
        }
        // Returns the text before the first space, and an empty string when there is no space, so
        // a date-only input also gives an empty result.
        String[] split = time.split(" ");
        if(split.length>1){
            return split[0];
        }
        return "";
    }

}
