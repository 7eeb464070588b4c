/*
 * Builds Universal Image Loader settings: one global configuration whose default display options
 * come from configDisplay(), plus several DisplayImageOptions presets for different screens. The
 * placeholder presets share builder, which adds memory and disk caching, EXIF rotation and RGB_565
 * decoding. The other presets set their own caching and decode options.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import cn.com.crc.mlearning.R;

/**
 * 图片加载器（Universal Image Loader）的配置
 */
public class ImageLoaderHelper {

    /** 加载器：内存 + 磁盘缓存 */
    public static ImageLoaderConfiguration configImageLoader(Context context) {
        // The lower thread priority keeps decoding behind UI work, and only one size of each image
        // is kept in memory. Disk files are named by an MD5 hash of the image URI, with a 50 MB
        // limit. LIFO loads the most recently requested image first, which suits fast-scrolling
        // lists.
        return new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(configDisplay())
                .build();
    }

    /** 默认显示参数：课程默认图 */
    public static DisplayImageOptions configDisplay() {
        // All three states use the same course placeholder.
        return configDisplay(R.drawable.default_course, R.drawable.default_course, R.drawable.default_course);
    }

    /** 指定地址为空、加载中、加载失败时的图片 */
    public static DisplayImageOptions configDisplay(int emptyUriId, int loadingId, int failureId) {
        return builder(emptyUriId, loadingId, failureId).build();
    }

    /** 同上，并把图片显示为 round 像素的圆角 */
    public static DisplayImageOptions configDisplay(int emptyUriId, int loadingId, int failureId, int round) {
        // Replaces the default displayer; pass a pixel value, for example from
        // DisplayUtils.dip2px, so the corners look the same at every screen density.
        return builder(emptyUriId, loadingId, failureId)
                .displayer(new RoundedBitmapDisplayer(round))
                .build();
    }

    /** 相册图片：压缩显示，没有占位图 */
    public static DisplayImageOptions configDisplayComp() {
        // EXACTLY decodes the image scaled down to the target view size, and RGB_565 uses half the
        // memory of ARGB_8888 but drops alpha.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** 本地图片（file://）：只放内存缓存 */
    public static DisplayImageOptions configLocalDisplayComp() {
        // Disk caching is off because the source is already a local file.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** 启动页图片：缓存到磁盘，下次启动直接显示 */
    public static DisplayImageOptions configStartupPage() {
        // ARGB_8888 keeps full color and alpha for the full-screen image, at twice the memory of
        // RGB_565.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * Shared base for the placeholder presets; callers may add a displayer before calling build.
     */
    private static DisplayImageOptions.Builder builder(int emptyUriId, int loadingId, int failureId) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(emptyUriId)
                .showImageOnLoading(loadingId)
                .showImageOnFail(failureId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
