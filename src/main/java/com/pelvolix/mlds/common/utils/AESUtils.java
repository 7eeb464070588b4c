/*
 * Encrypts and decrypts short strings, whole files and the first bytes of a file in place, using
 * AES in ECB mode. Every operation goes through getCipher, which uses the MD5 digest of the UTF-8
 * key text as the key. The whole-file methods stream through CipherOutputStream or
 * CipherInputStream into copy, which closes both streams. The header pair rewrites at most
 * HEAD_LENGTH bytes without padding, so the file length never changes.
 */
package com.pelvolix.mlds.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：文件名（文本）、整个文件、文件头。
 * 密钥文本任意长度，取其 MD5 的 16 字节作为 AES-128 密钥。
 */
public class AESUtils {

    /** 文件头加密的长度（字节，16 的倍数） */
    private static final int HEAD_LENGTH = 1024;

    private static SecretKeySpec getKey(String key) throws Exception {
        // MD5 always yields 16 bytes, so key text of any length gives an AES-128 key.
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        return new SecretKeySpec(digest, "AES");
    }

    private static Cipher getCipher(int mode, String transformation, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, getKey(key));
        return cipher;
    }

    /** 文本加密后 Base64（可能含 "/"，作文件名时由调用方替换）；失败返回 null */
    public static String encryptStr(String str, String key) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, "AES/ECB/PKCS5Padding", key);
            // PKCS5 padding rounds the cipher text up to the next 16-byte block, so 5 bytes of
            // text give 16 and 16 bytes give 32, before Base64 encoding.
            return Base64.encode(cipher.doFinal(str.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** encryptStr 的逆过程；失败返回 null */
    public static String decryptStr(String str, String key) {
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, "AES/ECB/PKCS5Padding", key);
            // A Base64, key or padding mismatch surfaces as an exception and yields null.
            return new String(cipher.doFinal(Base64.decode(str)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 把 srcPath 整个加密写到 destPath */
    public static void encryptVoice(String srcPath, String destPath, String key) throws Exception {
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, "AES/ECB/PKCS5Padding", key);
        InputStream in = new BufferedInputStream(new FileInputStream(srcPath));
        OutputStream out;
        // If the output file cannot be opened, the input stream is closed here; otherwise copy
        // takes over both streams and closes them.
        try {
            out = new CipherOutputStream(new BufferedOutputStream(new FileOutputStream(destPath)), cipher);
        } catch (Exception e) {
            in.close();
            throw e;
        }
        // Closing the CipherOutputStream in copy writes the final padded block, so the destination
        // is complete only after copy returns.
        copy(in, out);
    }

    /** 把 encryptVoice 加密的 srcPath 解密写到 destPath */
    public static void decryptFile(String srcPath, String destPath, String key) throws Exception {
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, "AES/ECB/PKCS5Padding", key);
        InputStream in = new CipherInputStream(new BufferedInputStream(new FileInputStream(srcPath)), cipher);
        OutputStream out;
        try {
            out = new BufferedOutputStream(new FileOutputStream(destPath));
        } catch (Exception e) {
            in.close();
            throw e;
        }
        copy(in, out);
    }

    /** 原地加密文件开头（长度不变，文件无法直接打开） */
    public static void encryptVoiceHeader(String path, String key) throws Exception {
        cryptHead(path, getCipher(Cipher.ENCRYPT_MODE, "AES/ECB/NoPadding", key));
    }

    /** encryptVoiceHeader 的逆过程 */
    public static void decryptFileHead(String path, String key) throws Exception {
        cryptHead(path, getCipher(Cipher.DECRYPT_MODE, "AES/ECB/NoPadding", key));
    }

    private static void cryptHead(String path, Cipher cipher) throws Exception {
        RandomAccessFile raf = new RandomAccessFile(new File(path), "rw");
        try {
            // The length is rounded down to whole 16-byte blocks because NoPadding accepts only
            // multiples of 16. A 1000-byte file gets 992 bytes processed, a 5000-byte file gets
            // 1024, and a file under 16 bytes is left untouched.
            int length = (int) Math.min(HEAD_LENGTH, raf.length() / 16 * 16);
            if (length <= 0) {
                return;
            }
            byte[] head = new byte[length];
            raf.seek(0);
            raf.readFully(head);
            // Without padding the output is exactly as long as the input, so it overwrites the
            // same bytes in place.
            byte[] out = cipher.doFinal(head);
            raf.seek(0);
            raf.write(out, 0, length);
        } finally {
            raf.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }
}
