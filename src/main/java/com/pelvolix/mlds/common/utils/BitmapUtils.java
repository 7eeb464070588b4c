/*
 * Bitmap helpers that crop a centred circle, decode a file downscaled by a power-of-two sample
 * size, and write a bitmap as a quality-90 JPEG into a folder, creating the folder when it is
 * missing.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 位图处理：圆形头像、按尺寸读取、压缩保存
 */
public class BitmapUtils {

    /** 裁成居中的圆形 */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The circle's diameter is the shorter side, so a 200x300 image gives size 200 and a
        // source window starting 50px down.
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        // SRC_IN keeps bitmap pixels only where the oval was already drawn, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /** 按 480x800 以内的采样率读取图片文件 */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // The sample doubles until both scaled sides fit within 480x800: a 1920x1080 image goes 1
        // → 2 → 4, since 1920/4=480 and 1080/4=270.
        while (options.outWidth / sample > 480 || options.outHeight / sample > 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    /** 保存为 FileUtil.SDPATH 下的 fileName + ".JPEG" */
    public static boolean compressImageAndSave(Bitmap bitmap, String fileName) {
        return compressImageAndSave(bitmap, FileUtil.SDPATH, fileName);
    }

    /** 保存为 dir 下的 fileName + ".JPEG" */
    public static boolean compressImageAndSave(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            out = new FileOutputStream(new File(folder, fileName + ".JPEG"));
            // Any exception, including failure to create the file, is printed and returns false;
            // the stream is closed in finally either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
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
}
