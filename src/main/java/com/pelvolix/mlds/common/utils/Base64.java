/*
 * Thin wrapper over android.util.Base64; encoding adds no line breaks, and decoding uses the
 * DEFAULT flag.
 */
package com.pelvolix.mlds.common.utils;

/**
 * Base64 编解码（不换行）
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
