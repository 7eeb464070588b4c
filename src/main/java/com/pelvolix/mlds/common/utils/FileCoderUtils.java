/*
 * Encrypts the plain file at path into path + ".enc" and decrypts it back to path through
 * AESUtils. The key is read from the "safeKey" setting on every call, so a changed key applies at
 * once. One lazily created shared instance serves all callers.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;

/**
 * 离线文件的加密保存与解密播放：明文 path 加密后存为 path + ".enc"，
 * 播放前再从 path + ".enc" 解密回 path。密钥为应用的 safeKey 设置。
 */
public class FileCoderUtils {

    public static final String ENCRYPT_SUFFIX = ".enc";
    private static FileCoderUtils instance;

    public static synchronized FileCoderUtils getInstance() {
        if (instance == null) {
            instance = new FileCoderUtils();
        }
        return instance;
    }

    private String getKey() {
        return SPUtil.getInstance().getString("safeKey", "");
    }

    public void doEncrypt(Context context, String path) throws Exception {
        AESUtils.encryptVoice(path, path + ENCRYPT_SUFFIX, getKey());
    }

    public void doDecrypt(Context context, String path) throws Exception {
        AESUtils.decryptFile(path + ENCRYPT_SUFFIX, path, getKey());
    }
}
