/*
 * Loads one video frame into an ImageView with Glide, choosing the frame by a time given in
 * microseconds.
 */
package com.pelvolix.mlds.component.video

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import java.nio.charset.Charset
import java.security.MessageDigest

class VideoUtils {

    /**
     * 获取视频帧图
     * @param context
     * @param uri                需要获取帧图的视频
     * @param imageView          需要显示的ImageView
     * @param frameTimeMicros    帧所在时间（微秒）
     */
    fun getVideoFrame(context: Context, uri: String?, imageView: ImageView, frameTimeMicros: Long) {
        val option = RequestOptions.frameOf(frameTimeMicros)
        // OPTION_CLOSEST asks for the frame nearest the requested time, which need not be a sync
        // frame.
        option.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);//关键代码
        // This is an identity transformation that returns the bitmap unchanged. It still
        // contributes bytes to Glide's disk-cache key.
        option.transform(object : BitmapTransformation() {
            override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
                return toTransform
            }

            override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                try {
                    // The key bytes are the package name plus a fixed suffix, so every call adds
                    // the same transform key.
                    messageDigest.update((context.packageName + "RotateTransform").toByteArray(Charset.forName("utf-8")))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        // Glide decodes the frame from the uri string off the main thread and then sets it on the
        // view.
        Glide.with(context)
                .load(uri)
                .apply(option)
                .into(imageView)
    }
}
