/*
 * Instance-style encoder that delegates to Base64.encode and produces unwrapped Base64 text.
 */
package com.pelvolix.mlds.common.utils;

/**
 * Base64 编码器（不换行）
 */
public class Base64Encoder {

    public Base64Encoder() {
    }

    public String encode(byte[] data) {
        return Base64.encode(data);
    }
}
