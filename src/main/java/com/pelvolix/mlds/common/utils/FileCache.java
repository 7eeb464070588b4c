/*
 * Stores small JPEG images in an images folder under the app's external cache directory, or under
 * internal cache when there is no external cache. Callers choose each file name, and getFile turns
 * slashes into underscores so every name stays directly in that folder. Saving, deleting, path
 * lookup and clearing all work on that one directory.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像、二维码、分享图等小图片的本地缓存（应用缓存目录下的 images/）
 */
public class FileCache {

    /**
     * Created in the constructor, and created again before each save in case the directory was
     * removed in the meantime.
     */
    private final File cacheDir;

    public FileCache(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        cacheDir = new File(base, "images");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /** 缓存文件 name 的完整路径 */
    public String getHeadPath(String name) {
        return getFile(name).getAbsolutePath();
    }

    public File getFile(String name) {
        // A name such as "a/b.jpg" becomes "a_b.jpg".
        return new File(cacheDir, name == null ? "" : name.replace("/", "_"));
    }

    /** 以 JPEG 保存；成功返回 true */
    public boolean saveBitmapFile(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            out = new FileOutputStream(getFile(name));
            // The return value of compress is not checked, so true only means that no exception
            // was thrown while writing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean deleteBitmapFile(String name) {
        File file = getFile(name);
        // Returns false both when the file is missing and when deletion fails.
        return file.exists() && file.delete();
    }

    /** 清空缓存目录 */
    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only direct children are deleted, and failures are ignored; File.delete does not
                // remove a non-empty subdirectory.
                file.delete();
            }
        }
    }
}
