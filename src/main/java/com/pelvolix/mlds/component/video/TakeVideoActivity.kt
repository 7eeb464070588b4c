/*
 * Asks for camera permission and, once it is granted, launches the system video recorder. The
 * recording goes into a new timestamp-named file under the app's external DCIM folder. The file's
 * Uri and name stay in fields so onActivityResult can return them to the caller as extras. A
 * denial or a failed setup only shows a toast and leaves the activity open. startTakeVideo must
 * run before a result arrives, because cameraUri and fileName are lateinit.
 */
package com.pelvolix.mlds.component.video

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import cn.com.crc.mlearning.R
import com.pelvolix.mlds.common.base.activity.SimpleActivityForKotlin
import com.pelvolix.mlds.common.utils.RxPermissionUtils
import java.io.File

class TakeVideoActivity : SimpleActivityForKotlin() {
    private lateinit var videoFile: File
    private lateinit var cameraUri: Uri
    lateinit var fileName: String

    override fun getLayout(): Int {
        return R.layout.activity_take_video
    }

    override fun initView() {
        super.initView()
        // Nothing is launched until the permission callback reports that CAMERA is granted.
        checkCameraPermission()
    }

    private fun checkCameraPermission() {
        RxPermissionUtils.newInstance().reqPermissions(this,
                object : RxPermissionUtils.ReqPermissionCallBack() {

                    override fun onReqAllGranted() {
                        startTakeVideo()
                    }

                    override fun onReqDenied(aContext: Context) {
                        toast(this@TakeVideoActivity, "请打开相机权限")
                    }
                }, Manifest.permission.CAMERA)
    }

    private fun startTakeVideo() {
        try {
            //使用系统录像
            fileName = System.currentTimeMillis().toString() + ".mp4"
            val externalFilesDir = this.getExternalFilesDir(Environment.DIRECTORY_DCIM)
            videoFile = File(externalFilesDir, fileName)
            // Any existing file with this name is removed first, so createNewFile starts from an
            // empty file.
            if (videoFile.exists()) {
                videoFile.delete()
            }
            val intent: Intent
            videoFile.createNewFile()
            intent = Intent("android.media.action.VIDEO_CAPTURE")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                //设置7.0中共享文件
                intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                cameraUri = FileProvider.getUriForFile(this, "cn.com.crc.mlearning.fileprovider", videoFile)
            } else {
                cameraUri = Uri.fromFile(videoFile)
            }
            //设置录像存储路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            //设置录制视频质量  MediaStore.EXTRA_VIDEO_QUALITY 0:普通质量，适合彩信  1：高质量
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30)//限制时长
            // The size cap is in bytes: 100 * 1024 * 1024 = 104,857,600, about 100 MB. The
            // duration limit above is in seconds.
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100 * 1024 * 1024L)
            // onActivityResult matches request code 66 and ignores results with any other code.
            startActivityForResult(intent, 66)
        } catch (e: Exception) {
            Toast.makeText(this, "启用相机失败，请重试", Toast.LENGTH_SHORT).show()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 66) {
            if (resultCode == Activity.RESULT_OK) {
                // If data is null a new intent carries these extras.
                val result = data ?: Intent()
                result.putExtra("cameraUri", cameraUri)
                result.putExtra("fileName", fileName)

                setResult(Activity.RESULT_OK, result)
                finish()
            } else {
                // On cancel or failure, the recorder's intent is passed through as is, possibly
                // null, without the Uri or file name extras.
                setResult(Activity.RESULT_CANCELED, data)
                finish()
            }
        }
    }

    private fun getBitmap(drawable: Drawable): Bitmap {
        // Opaque drawables use RGB_565 to save memory, while any transparency needs ARGB_8888. The
        // bitmap's size is the drawable's intrinsic width and height.
        val bitmap = Bitmap
                .createBitmap(
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight,
                        if (drawable.opacity != PixelFormat.OPAQUE)
                            Bitmap.Config.ARGB_8888
                        else
                            Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth,
                drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 获取视频文件截图
     *
     * @param file 视频文件
     * @return Bitmap 返回获取的Bitmap
     */
    private fun getFirstFrame(file: File): Bitmap {
        val media = MediaMetadataRetriever()
        media.setDataSource(file.path)
        // The !! turns a null frame into a NullPointerException.
        return media.frameAtTime!!

    }
}
