/*
 * Text helpers for display and input checks. isEmpty is the shared test behind displayNum,
 * isEmptyDesc, showPartCharColor, getLastOrg and isEmail, so each of them treats the literal text
 * "null" the same as a missing value. The two colouring methods build a SpannableStringBuilder,
 * colour one range and set it on the TextView passed in.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * null、只有空白，或服务器回传的 "null" 文本，都算空
     */
    public static boolean isEmpty(String str) {
        // Comparison ignores case and surrounding spaces, so " NULL " also counts as empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** 两个字符串相同（都为 null 也算相同） */
    public static boolean isEquals(String a, String b) {
        // null equals only null; otherwise String.equals decides, and the comparison is
        // case-sensitive.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 人数、次数的显示：一万及以上显示为 "1.2万"；空值显示 "0"；不是数字时原样返回
     */
    public static String displayNum(String num) {
        if (isEmpty(num)) {
            return "0";
        }
        try {
            // Surrounding spaces are trimmed before parsing. A value too large for a long throws
            // NumberFormatException and is returned unchanged.
            long value = Long.parseLong(num.trim());
            if (value >= 10000) {
                // Rounds down to one decimal place: 12345 gives tenth 12, which shows as 1.2万;
                // 19999 gives 1.9万; 20000 gives tenth 20, and the decimal is dropped, giving 2万.
                // Negative values stay below 10000 and are shown as they are.
                long tenth = value / 1000;
                return (tenth / 10) + (tenth % 10 == 0 ? "" : "." + (tenth % 10)) + "万";
            }
            return String.valueOf(value);
        } catch (NumberFormatException e) {
            return num;
        }
    }

    public static String displayNum(int num) {
        return displayNum(String.valueOf(num));
    }

    /** 学习人数的显示，规则同 displayNum */
    public static String displayReadPeopleNum(String num) {
        return displayNum(num);
    }

    /**
     * 简介为空时显示 "暂无简介"
     */
    public static String isEmptyDesc(String desc) {
        return isEmpty(desc) ? "暂无简介" : desc;
    }

    /**
     * 英文引号换成中文引号，避免提交内容破坏 json
     */
    public static String changeYinHao(String str) {
        if (str == null) {
            return null;
        }
        // Straight double quotes become left curly double quotes and single quotes become left
        // curly single quotes; other characters are untouched.
        return str.replace("\"", "“").replace("'", "‘");
    }

    /**
     * 内容长度超过 maxLength 时提示并返回 true
     */
    public static boolean superLongString(Context context, int length, int maxLength) {
        // A length equal to maxLength is allowed; only a larger one shows the toast.
        if (length > maxLength) {
            Toast.makeText(context, "内容不能超过" + maxLength + "字", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 把 text 中第一次出现的 part 标成 colorId 的颜色后显示在 textView 上
     */
    public static void showPartCharColor(TextView textView, String text, String part, int colorId) {
        if (text == null) {
            text = "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // An empty part, or one that does not occur in the text, leaves the text uncoloured; only
        // the first match is coloured.
        int start = isEmpty(part) ? -1 : text.indexOf(part);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(textView.getResources().getColor(colorId)),
                    start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    /**
     * format 中下标 start 到 end（含）的占位符（如 "%s"）换成 num，并把 num 标成 colorId 的颜色。
     * 例："%s人学习" 用 0,1；"已有%s人参与" 用 2,3。
     */
    public static void recommenMoreSetText(String format, String num, TextView textView, int start, int end, int colorId) {
        if (format == null) {
            format = "";
        }
        if (num == null) {
            num = "0";
        }
        String text;
        // For "%s人学习" with start 0, end 1 and num "12", the text becomes "12人学习" and characters 0
        // to 2 are coloured. An out-of-range or reversed range instead appends num to the end of
        // format and colours it there.
        if (start >= 0 && end < format.length() && start <= end) {
            text = format.substring(0, start) + num + format.substring(end + 1);
        } else {
            start = format.length();
            text = format + num;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // start now points at where num begins in the final text in both branches, so the span
        // covers exactly num.
        builder.setSpan(new ForegroundColorSpan(textView.getResources().getColor(colorId)),
                start, start + num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * 机构全路径（"集团/公司/部门"）只取最后一级
     */
    public static String getLastOrg(String org) {
        if (isEmpty(org)) {
            return "";
        }
        String value = org.trim();
        // Only one trailing slash is removed. "A/B/C/" gives "C", and text with no slash is
        // returned whole, because lastIndexOf returns -1 and the substring then starts at 0.
        if (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value.substring(value.lastIndexOf("/") + 1);
    }

    public static boolean isEmail(String email) {
        // The address is trimmed before matching, so surrounding spaces do not cause a rejection.
        return !isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }
}
