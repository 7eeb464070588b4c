/*
 * Encrypts a string with DES and returns the result as Base64 text.
 */
package com.pelvolix.mlds.common.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（密码提交用）
 */
public class DESUtils {

    /**
     * DES/ECB/PKCS5Padding 加密后 Base64；key 取前 8 字节。加密失败时返回 null。
     */
    public static String encryptStr(String data, String key) {
        try {
            // DESKeySpec uses the first 8 key bytes and throws for a key shorter than 8 bytes,
            // which leads to the null return.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return Base64.encode(cipher.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
