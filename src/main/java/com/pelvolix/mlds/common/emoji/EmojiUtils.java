/*
 * Converts emoji tags in text to HTML img elements for EmojiTextView, using two tag-to-bean tables
 * built once when the class loads. It can also strip one trailing tag.
 */
package com.pelvolix.mlds.common.emoji;

import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.Map;

/**
 * 解析表情 工具类
 */
public class EmojiUtils {

    /**
     * Shared static tables. map serves convertTag and deletTag, and map2 serves convertTag2. Keys
     * are the tag strings replaced in text.
     */
    public static Map<String, ExpressionBean> map = EmojiResUtils.initMmojiResBeanMap();
    public static Map<String, ExpressionBean> map2 = EmojiResUtils.initMmojiResBeanMap2();

    // 转换表情标签 为 html代码 对应的img图片，以供emojiTextview控件显示
    public static String convertTag(String inputStr) {
        if (StringUtils.isEmpty(inputStr)) {
            return inputStr;
        }
        for (String key : map.keySet()) {
            // A replacement runs only when the bean's name text occurs in the input. The
            // replacement itself matches the key.
            if (inputStr.contains(map.get(key).getNameStr())) {
                // replaceAll reads the key as a regular expression, so any regex metacharacters in
                // a key act as pattern syntax.
                inputStr = inputStr.replaceAll(key,
                        "<img src='" + map.get(key).getImgInt() + "'/>");
            }
        }

        return inputStr;
    }

    // 转换表情标签 为 html代码 对应的img图片，以供emojiTextview控件显示
    public static String convertTag2(String inputStr) {
        if (StringUtils.isEmpty(inputStr)) {
            return inputStr;
        }
        for (String key : map2.keySet()) {
            // Unlike convertTag, this replaces every key without checking first whether it occurs.
            inputStr = inputStr.replaceAll(key.toString(),
                    "<img src='" + map2.get(key).getImgInt() + "'/>");
        }

        return inputStr;
    }

    /***
     * 判断最后一个字符是否是表情的后缀，如果是 判断是否是正常的表情
     */
    public static String deletTag(String inputStr) {

        // Example: "hi【smile】" ends with 】, and the last 【 is at index 2, so the tag is "【smile】".
        // If that tag is a key of map, "hi" is returned. Otherwise the input is returned
        // unchanged.
        if (inputStr.endsWith("】")) {

            int tagStart = inputStr.lastIndexOf("【");
            if (tagStart >= 0) {
                String tag = inputStr.substring(tagStart,
                        inputStr.length());

                if (map.containsKey(tag)) {
                    inputStr = inputStr.substring(0, tagStart);
                }
            }
        }

        return inputStr;
    }

}
