/*
 * Turns HTML-tagged text into a Spanned and treats null as empty. On API 24 and above it passes
 * the legacy mode flag, because the one-argument form is deprecated there.
 */
package com.pelvolix.mlds.common.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * 带 font 等标签的文本
 */
public class HtmlUtils {

    public static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
