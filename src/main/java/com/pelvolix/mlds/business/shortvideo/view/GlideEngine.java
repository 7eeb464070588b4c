/*
 * Supplies the photo picker's ImageEngine, sending every load through Glide. One shared instance
 * is created lazily in getInstance. The three load methods start requests tied to the given
 * context that fill an ImageView, while getCacheBitmap blocks until it can return a decoded
 * bitmap.
 */
package com.pelvolix.mlds.business.shortvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * @method 图片加载管理
 **/
public class GlideEngine implements ImageEngine {

    /**
     * Created lazily by getInstance; the private constructor stops other code from making more.
     */
    private static GlideEngine instance = null;

    private GlideEngine() {
    }

    /**
     * 获取 GlideEngine 单例
     *
     * @return GlideEngine 单例
     */
    public static GlideEngine getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(@NonNull Context context, @NonNull Uri photoUri, @NonNull ImageView imageView) {
        Glide.with(context)
                .load(photoUri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(@NonNull Context context, @NonNull Uri gifUri, @NonNull ImageView imageView) {
        // asBitmap decodes only the first frame, so the GIF appears as a still image with no
        // crossfade.
        Glide.with(context)
                .asBitmap()
                .load(gifUri)
                .into(imageView);
    }

    @Override
    public void loadGif(@NonNull Context context, @NonNull Uri gifUri, @NonNull ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(gifUri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri uri, int width, int height) throws Exception {
        // submit(width, height).get() waits on the calling thread until Glide has loaded and sized
        // the bitmap, and a failed load comes back as the thrown exception.
        return Glide.with(context)
                .asBitmap()
                .load(uri)
                .submit(width, height)
                .get();
    }
}
