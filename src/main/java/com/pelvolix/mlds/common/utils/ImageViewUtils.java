/*
 * Provides bitmap helpers built on FastBlur, Universal Image Loader and BitmapUtils. A blurred
 * background is made by shrinking an image with small and blurring the smaller copy with
 * BoxBlurFilter, either synchronously or from a loader callback. Other helpers scale images,
 * compress a thumbnail to about 32 KB, decode Base64 images, and save picked photos as numbered
 * JPEGs into the upload folder.
 */
package com.pelvolix.mlds.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.constant.GlobalConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * 图片处理：模糊背景、缩放、压缩、上传前的图片转存
 */
public class ImageViewUtils {

    /** small/big 的缩放倍数 */
    private static final int SCALE = 4;
    /** 模糊半径 */
    private static final int BLUR_RADIUS = 12;

    /** 模糊后的背景 */
    public static Drawable BoxBlurFilter(Bitmap bitmap) {
        // Passing false makes FastBlur blur a copy, so the caller's bitmap is left unchanged.
        Bitmap blurred = FastBlur.doBlur(bitmap, BLUR_RADIUS, false);
        return new BitmapDrawable(ZXYApplication.getContext().getResources(), blurred);
    }

    /** 同步加载网络图片并模糊；加载失败时抛出异常，由调用方换用默认图 */
    public static Drawable loadBlurredDrawable(String url) {
        // loadImageSync blocks the calling thread until the image has loaded or failed.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
        if (bitmap == null) {
            throw new IllegalStateException("image not loaded: " + url);
        }
        // Shrinking first makes the blur about 16 times cheaper and widens its reach: radius 12 on
        // a quarter-size image spans about 48 original pixels.
        return BoxBlurFilter(small(bitmap));
    }

    /** 异步加载网络图片，模糊后设为 view 的背景 */
    public static void setBackground(String url, final View view) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                // The blurred image goes on the view passed to setBackground; a failed load leaves
                // the current background unchanged.
                if (loadedImage != null) {
                    view.setBackgroundDrawable(BoxBlurFilter(small(loadedImage)));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
            }
        });
    }

    /** 缩小到 1/4（模糊前减少计算） */
    public static Bitmap small(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Integer division gives 0 for images under 4 pixels on a side, so each side is kept at 1
        // or more; a 1000 x 600 bitmap becomes 250 x 150.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / SCALE),
                Math.max(1, bitmap.getHeight() / SCALE), true);
    }

    /** 把 width x height 的图放大 4 倍 */
    public static Bitmap big(Bitmap bitmap, int width, int height) {
        // 250 x 150 gives 1000 x 600.
        return Bitmap.createScaledBitmap(bitmap, width * SCALE, height * SCALE, true);
    }

    /** 压缩到 32KB 以内（分享缩略图） */
    public static Bitmap comp(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = bitmap;
        // Only images larger than 150 pixels on a side are scaled, and the aspect ratio is kept;
        // 600 x 300 gives a ratio of 0.25 and a size of 150 x 75.
        if (bitmap.getWidth() > 150 || bitmap.getHeight() > 150) {
            float ratio = Math.min(150f / bitmap.getWidth(), 150f / bitmap.getHeight());
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
                    Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Starts at quality 90 and steps down by 10 while the output is over 32 KB, stopping at
        // 10, so a very detailed image can still end up larger.
        while (baos.size() > 32 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    /** Base64 图片（可带 data:image/...;base64, 前缀）转位图；失败为 null */
    public static Bitmap stringToBitmap(String base64) {
        try {
            String data = base64;
            // Everything up to the first comma is dropped, which removes a data-URI prefix; plain
            // Base64 has no comma and passes through unchanged.
            if (data.contains(",")) {
                data = data.substring(data.indexOf(',') + 1);
            }
            // A null input or undecodable text ends in the catch and returns null.
            byte[] bytes = Base64.decode(data);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 上传前转存图片的目录，以 "/" 结尾 */
    public static String getSaveAddress() {
        return GlobalConstants.saveImageUploadFileDir();
    }

    /**
     * 把选中的图片依次压缩转存为 getSaveAddress() 下的 photo0.JPEG、photo1.JPEG……；全部成功返回 true
     */
    public static boolean saveTextIMage(List<String> paths) {
        if (paths == null) {
            return false;
        }
        // Creates the folder and any missing parents; the result of mkdirs is not checked.
        new File(getSaveAddress()).mkdirs();
        // File numbers follow list order, so the first path becomes photo0; the loop stops at the
        // first failure, and files already written remain.
        for (int i = 0; i < paths.size(); i++) {
            Bitmap bitmap = BitmapUtils.getimage(paths.get(i));
            if (bitmap == null || !BitmapUtils.compressImageAndSave(bitmap, getSaveAddress(), "photo" + i)) {
                return false;
            }
        }
        return true;
    }
}
