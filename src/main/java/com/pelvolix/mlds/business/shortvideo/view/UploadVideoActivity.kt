/*
 * Publishes a short video: it shows the chosen video, makes a cover image from the video or from a
 * picked picture, checks the title, then uploads the files in a chain and posts a release request.
 * On start, initView sets up a worker HandlerThread, the title bar, the intent extras and the
 * button state. The video path is loaded by Glide into the cover view and, after a short delay on
 * the worker thread, rotated, compressed and written to disk, which sets both fullPhotoPath and
 * firstFramePath. Pressing upload runs uploadFiles, then the first-frame upload (only when a
 * different cover was picked), the cover upload, the video upload and finalUpload, each started
 * from the previous step's success callback. isUploading, set by the request callbacks, blocks
 * back navigation and repeat uploads; a Timer animates the button text until the release succeeds,
 * then the screen closes.
 */
package com.pelvolix.mlds.business.shortvideo.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager

import androidx.core.graphics.drawable.toBitmap

import cn.com.crc.mlearning.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelvolix.mlds.business.main.ZXYApplication
import com.pelvolix.mlds.business.person.view.HeadViewActivity
import com.pelvolix.mlds.business.shortvideo.utils.Utils
import com.pelvolix.mlds.common.base.activity.SimpleActivityForKotlin
import com.pelvolix.mlds.common.base.bean.BaseJson
import com.pelvolix.mlds.common.utils.FileUtil
import com.pelvolix.mlds.component.http.RequestCallback
import com.pelvolix.mlds.component.http.RequestTask

import java.io.File
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_upload_video.*

import org.wlf.filedownloader.util.NetworkUtil

class UploadVideoActivity : SimpleActivityForKotlin(), View.OnClickListener {

    /**
     * Folder on external storage where re-encoded cover images are written; it ends with a
     * separator so a file name can be appended directly.
     */
    private val basePath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "Camera" + File.separator
    /**
     * Path of the current cover file. It stays empty until the first cover is saved or a picture
     * is picked, and saveFaceImgToFile uses that emptiness to read the bitmap from the view
     * instead of from disk.
     */
    private var fullPhotoPath = ""
    private var fullVideoPath: String? = ""
    /**
     * Set once, to the first cover saved from the video itself; uploadFiles compares it with
     * fullPhotoPath to decide whether the first frame needs its own upload.
     */
    private var firstFramePath = ""
    /**
     * The next three strings hold the fileUrl values the server returns for the cover, the video
     * and the first frame; empty means that step has not succeeded.
     */
    private var mImageString = ""
    private var mVideoString = ""
    private var mFirstFrameString = ""
    var photo: Photo? = null
    private var mMainHandler: Handler? = null
    private var mWorkHandler: Handler? = null
    private var mWorkThread: HandlerThread? = null
    private var timer: Timer? = null
    /**
     * True from a request's onStart until a failure callback resets it; it also stays true after a
     * successful release, so back navigation remains blocked until the screen finishes.
     */
    var isUploading = false
    private var type = ""
    private var mTitle = ""
    /**
     * Set only by a successful release response; delayJump starts counting toward the exit only
     * once this is true.
     */
    private var mIsFinishedPostVideo = false
    /**
     * Number of one-second timer ticks delayJump waits after the release succeeds before leaving.
     */
    private var mDelayTime = 5
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; picked pictures larger than this are rejected.
     */
    private val maxPhotoSize = 1024 * 1024 * 10
    /**
     * 1,048,576 bytes; picked pictures above this are re-encoded, and it is also the size target
     * passed to FileUtil.compressImage.
     */
    private val maxPhotoQuantityFileSize = 1024 * 1024

    //标题最小长度
    private var minTitleSize: Int = 10

    //标题最大长度
    private var maxTitleSize: Int = 15

    override fun preInit() {
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) //此页面屏幕常亮
    }


    /**
     * Order matters: the worker handler must exist before initData, because loading the cover
     * posts its save work to mWorkHandler.
     */
    override fun initView() {
        setStatusBarColor("#0A0502")
        initWorkThread()
        initTitle()
        initData()
        setButtonLimit()
    }

    /**
     * mWorkHandler runs the bitmap saving off the UI thread; mMainHandler is created on the UI
     * thread so its posts come back there to dismiss dialogs and update the button.
     */
    private fun initWorkThread() {
        mWorkThread = HandlerThread("handlerThread")
        mWorkThread?.start()
        mWorkHandler = Handler(mWorkThread?.looper)
        mMainHandler = Handler()
        timer = Timer()
    }

    /**
     * Starts the upload button disabled when the title is empty, then keeps it in sync with
     * typing.
     */
    private fun setButtonLimit() {
        //先判断一下是否非空
        if (TextUtils.isEmpty(titleText.text.toString())) {
            uploadFile.setBackgroundResource(R.drawable.wlzx_btn_bg_disable)
            uploadFile.isEnabled = false
            uploadFile.setTextColor(getColor2(R.color.text_disable))
        }
        titleText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // 判定空格
                if (TextUtils.isEmpty(s)) {
                    disableButton()
                } else { // 以空格开头时清空输入
                    // Clearing the text calls onTextChanged again with empty input, which disables
                    // the button, so returning here skips enableButton for the rejected text.
                    if (s.toString().startsWith(" ")) {
                        titleText.setText("")
                        return
                    }
                    enableButton()
                }
            }
        })
    }

    /**
     * Any exception here, such as missing extras or a missing "videos" bundle, is caught and shown
     * as a toast; the click listeners are set at the end, so they are attached only if every
     * earlier step succeeds.
     */
    private fun initData() {
        //新闻分类id
        try {
            type = intent.getStringExtra("type")
            val placeHolderText = intent.getStringExtra("placeHolderText")
            titleText.hint = placeHolderText
            val videoDescription = intent.getStringExtra("videoDescription")

            //最小标题长度
            minTitleSize = intent.getIntExtra("minTitleSize", 10) //默认值10
            //最大标题长度
            maxTitleSize = intent.getIntExtra("maxTitleSize", 15) //默认值15

            if (!TextUtils.isEmpty(videoDescription)) {
                tv_description.text = videoDescription
            }
            val bundle = intent.getBundleExtra("videos")
            photo = bundle!!.getParcelable<Parcelable>("video") as Photo?

            fullVideoPath = photo?.path
            fillVideoImg()
            // The video's own path is loaded as the first cover, with saving to file requested, so
            // a cover file exists even if the user never picks a picture.
            fillFaceImg(photo?.path!!, true)

            tipTextBottom.setOnClickListener(this)
            uploadFile.setOnClickListener(this)
            img_faceImg.setOnClickListener(this)
        } catch (ex: Exception) {
            toast(this, "视频选择出错，请重新选择")
            ex.printStackTrace()
        }
    }

    private fun fillVideoImg() {
        Glide.with(this).load(photo?.uri).into(img_videoMini)
    }

    /**
     * Shows the image at photoPath in the cover view. When isNeedWriteToFile is true, a successful
     * load shows the loading dialog and, 500 ms later on the worker thread, reads the EXIF
     * rotation of the loaded model and saves a rotated, compressed copy.
     */
    private fun fillFaceImg(photoPath: String, isNeedWriteToFile: Boolean) {
        Glide.with(this)
                .load(photoPath)
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        toast(this@UploadVideoActivity, "图片解析失败")
                        // Returning false lets Glide continue its normal failure handling for the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (isNeedWriteToFile) {
                            loadingDialog.show()
                            mWorkHandler?.postDelayed({
                                val degree = getImageDegree(model.toString()).toFloat()
                                saveFaceImgToFile(degree)
                            }, 500)
                        }
                        return false
                    }

                })
                .into(img_faceImg)

        // Once a cover is being shown, the add placeholder and centre tip are hidden and the
        // bottom tip, which opens the picture picker, is shown.
        addImg.visibility = View.GONE
        tipTextCenter.visibility = View.GONE
        tipTextBottom.visibility = View.VISIBLE
    }

    /**
     * Runs on the worker thread. The source is the displayed drawable when no cover file exists
     * yet (the video frame), otherwise the current cover file; it is rotated by degree, compressed
     * toward maxPhotoQuantityFileSize, and fullPhotoPath is moved to a new timestamped name under
     * basePath.
     */
    internal fun saveFaceImgToFile(degree: Float) {
        var bitmap: Bitmap
        if (TextUtils.isEmpty(fullPhotoPath)) {
            bitmap = img_faceImg.drawable.toBitmap()
        } else {
            bitmap = FileUtil.fileToBitmap(fullPhotoPath)
        }

        if (degree != 0f) { // 旋转图片 动作
            val m = Matrix()
            m.postRotate(degree)
            // createBitmap with the rotation matrix swaps width and height for 90 or 270 degrees,
            // so a 1080x1920 source becomes 1920x1080.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        }

        bitmap = FileUtil.compressImage(bitmap, maxPhotoQuantityFileSize)
        val timeStamp = System.currentTimeMillis()
        fullPhotoPath = basePath + timeStamp + ".JPEG"
        FileUtil.saveBitmap(basePath, bitmap, timeStamp.toString())

        // Only the first save sets firstFramePath, so later picks change fullPhotoPath but leave
        // the first frame pointing at the video-derived image.
        if (TextUtils.isEmpty(firstFramePath)) {
            firstFramePath = fullPhotoPath
        }
        // Dialogs must be dismissed on the UI thread, so this is posted to the main handler.
        mMainHandler?.post {
            loadingDialog.dismiss()
        }
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  //通知媒体库扫描新文件
                Uri.parse("file://$fullPhotoPath"))
        sendBroadcast(intent)
    }

    private fun initTitle() {
        newTitleView.setTitleAndInitLeftImg(this, "发布")
        newTitleView.getTitleView().setTextColor(Color.WHITE)
        newTitleView.getLeftView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tipTextBottom -> {
                startChoseFaceImg()
            }
            // The button is disabled before validation starts, so the same press cannot start the
            // chain twice.
            R.id.uploadFile -> { // 点击了上传按钮之后，先判断是否正在网络请求中
                if (!isUploading && NetworkUtil.isNetworkAvailable(this)) {
                    disableButton()
                    uploadFiles()
                } else {
                    toast(this, "请检查您的网络")
                }
            }

            R.id.img_faceImg -> {
                if (TextUtils.isEmpty(fullPhotoPath)) {
                    return
                }
                lookHeadImage(fullPhotoPath)
            }
        }
    }

    /**
     * Validates the trimmed title: it must be non-empty, between minTitleSize and maxTitleSize
     * characters, and free of emoji. For example, "  abc  " trims to 3 characters, which is under
     * the default minimum of 10.
     */
    private fun uploadFiles() {
        mTitle = titleText.text.toString().trim()
        if (TextUtils.isEmpty(mTitle)) {
            titleText.setText("")
            toast(this, "请输入视频标题")
            return
        }
        if (mTitle.length < minTitleSize) {
            toast(this, "标题要求至少" + minTitleSize + "个字")
            return
        }
        if (mTitle.length > maxTitleSize) {
            toast(this, "标题要求不能超过" + maxTitleSize + "个字")
            return
        }
        val oldTitle: String = titleText.text.toString()
        if (Utils.containsEmoji(oldTitle.trim())) {
            toast(this, "暂不支持输入表情")
            return
        }
        // If the cover is still the one saved from the video, the first frame is the same file and
        // only the cover is uploaded; mFirstFrameString then stays empty.
        if (firstFramePath == fullPhotoPath) {
            uploadFaceImg()
        } else {
            uploadFirstFrame()
        }
    }

    /**
     * First link of the chain when a separate cover was picked; success with a non-empty fileUrl
     * moves on to uploadFaceImg, and an empty one is sent through onFailure so the button
     * re-enables with retry text.
     */
    private fun uploadFirstFrame() {
        RequestTask(this).setUrl("video/image")
                .setParams("sid", ZXYApplication.getSid())
                .setFiles("image", File(firstFramePath))
                .upload(object : RequestCallback() {
                    override fun onSuccess(baseJson: BaseJson?) {
                        mFirstFrameString = baseJson?.dataJson!!.getString("fileUrl")
                        if (TextUtils.isEmpty(mFirstFrameString)) {
                            onFailure("出了点问题，请联系管理员", this@UploadVideoActivity)
                            return
                        }
                        uploadFaceImg()
                    }

                    override fun onFailure(errorMsg: String?, context: Context?) {
                        super.onFailure(errorMsg, context)
                        isUploading = false
                        refreshButton("上传失败，点击重试", -1)
                    }

                    override fun onStart() {
                        isUploading = true
                    }
                })
    }

    private fun lookHeadImage(imageUrl: String) {
        val intent = Intent(this, HeadViewActivity::class.java)
        intent.putExtra("URL", "file$imageUrl")
        jumpActivity(intent, this)
    }

    /**
     * Uploads the current cover file; a non-empty returned fileUrl is stored and starts the video
     * upload.
     */
    private fun uploadFaceImg() {
        val url = RequestTask.getKMdynUrl("video/image")
        RequestTask(this).setUrl(url, true)
                .setParams("sid", ZXYApplication.getSid())
                .setFiles("image", File(fullPhotoPath))
                .upload(object : RequestCallback() {
                    override fun onSuccess(baseJson: BaseJson?) {
                        mImageString = baseJson?.dataJson!!.getString("fileUrl")
                        if (TextUtils.isEmpty(mImageString)) {
                            onFailure("出了点问题，请联系管理员", this@UploadVideoActivity)
                            return
                        }
                        uploadVideo()
                    }

                    override fun onFailure(errorMsg: String?, context: Context?) {
                        super.onFailure(errorMsg, context)
                        isUploading = false
                        refreshButton("上传失败，点击重试", -1)
                    }

                    override fun onStart() {
                        isUploading = true
                    }
                })
    }

    // 封面上传成功之后再上传视频
    private fun uploadVideo() {
        val url = RequestTask.getKMdynUrl("video/video")
        RequestTask(this).setUrl(url, true)
                .setParams("sid", ZXYApplication.getSid())
                .setFiles("video", File(fullVideoPath))
                .upload(object : RequestCallback() {
                    override fun onSuccess(baseJson: BaseJson?) {
                        mVideoString = baseJson?.dataJson!!.getString("fileUrl")
                        if (TextUtils.isEmpty(mVideoString)) {
                            onFailure("出了点问题，请联系管理员", this@UploadVideoActivity)
                            return
                        }
                        finalUpload()
                    }

                    // Progress is capped at 99 so the button never shows 100% before the release
                    // request has also succeeded.
                    override fun onProgress(bytesWritten: Int, totalSize: Int, count: Int) {
                        val tempCount = if (count <= 99) count else 99
                        refreshButton("视频上传中，请勿退出", tempCount)
                    }

                    override fun onStart(dialog: Dialog?) {
                        isUploading = true
                    }

                    override fun onFailure(errorMsg: String?, context: Context?) {
                        super.onFailure(errorMsg, context)
                        isUploading = false
                        refreshButton("上传失败，点击重试", -1)
                    }
                })
    }

    //当视频上传和封面上传都完成之后的最终发布
    private fun finalUpload() {
        // The displayed cover's pixel size is sent as imageWidth and imageHeight with the release
        // request.
        val bitmap: Bitmap = img_faceImg.drawable.toBitmap()
        val width: Int = bitmap.width
        val height: Int = bitmap.height
        // 任意一个为空都不可以上传，所以做个or判定
        if (TextUtils.isEmpty(mImageString) || TextUtils.isEmpty(mVideoString)) {
            return
        }
        RequestTask(this).setUrl("video/release")
                .setParams("sid", ZXYApplication.getSid())
                .setParams("imageWidth", width)
                .setParams("imageHeight", height)
                .setParams("type", type)
                .setParams("title", titleText.text.toString())
                .setParams("image", mImageString)
                .setParams("video", mVideoString)
                .setParams("first_frame", mFirstFrameString)
                .post(object : RequestCallback() {
                    override fun onSuccess(baseJson: BaseJson?) {
                        mIsFinishedPostVideo = true
                    }

                    // The exit timer starts as soon as the request starts; it only animates text
                    // until onSuccess sets mIsFinishedPostVideo, and onFailure cancels it.
                    override fun onStart() {
                        isUploading = true
                        delayJump(mDelayTime) { jumpToMineAndRefresh() }
                    }

                    override fun onFailure(errorMsg: String?, context: Context?) {
                        super.onFailure(errorMsg, context)
                        isUploading = false
                        cancelTimer()
                        refreshButton("发布失败，点击重试", -1)
                    }
                })
    }

    internal fun cancelTimer() {
        timer?.cancel()
    }

    /**
     * Ticks every 1000 ms starting at once, cycling the button text through three dot patterns of
     * equal width. After the release succeeds, count rises by one per tick and function runs when
     * count exceeds delayTime: with delayTime 5, it runs on the seventh tick after success is
     * first seen.
     */
    internal fun delayJump(delayTime: Int,
                           function: () -> Unit) {
        var count = 0
        var append = "正在为您发布中..."
        // Any earlier timer is cancelled and replaced so a retry never leaves two animations
        // running.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                append = when (append) {
                    "正在为您发布中..." -> "正在为您发布中.  "
                    "正在为您发布中.  " -> "正在为您发布中.. "
                    "正在为您发布中.. " -> "正在为您发布中..."
                    else -> append
                }
                // The tick runs on the Timer's thread, so the view update and the count check are
                // posted to the UI thread.
                mMainHandler?.post {
                    refreshButton(append, -2)
                    if (mIsFinishedPostVideo) {
                        if (count > delayTime) {
                            timer?.cancel()
                            function()
                        }
                        count++
                    }
                }
            }
        }, 0, 1000)
    }

    /**
     * Broadcasts a refresh request for the newest-video list, returns RESULT_OK to the caller and
     * closes the screen.
     */
    internal fun jumpToMineAndRefresh() {
        cancelTimer()
        var intent = Intent(VideoViewListFragment.VIDEO_LIST_BROADCAST_ACTION + VideoViewOrderFragment.URL_NEWEST)
        intent.putExtra(
            VideoViewListFragment.BROADCAST_TYPE,
            VideoViewListFragment.TYPE_BROADCAST_REFRESH_LIST
        )
        sendBroadcast(intent)
        setResult(Activity.RESULT_OK) // 添加视频成功之后，返回一个RESULT_OK
        finish()
    }


    /**
     * count selects the mode: 0 or more shows the text with a percentage, -2 shows the text alone
     * and leaves the button disabled, and -1 shows the text and re-enables the button for a retry.
     */
    @SuppressLint("SetTextI18n")
    internal fun refreshButton(
            tipText: String,
            count: Int) {
        if (count >= 0) {
            uploadFile.text = tipText + "(" + count + "%)"
        } else if (count == -2) {
            uploadFile.text = tipText
        } else if (count == -1) {
            uploadFile.text = tipText
            enableButton()
        }
    }

    private fun enableButton() {
        uploadFile.isEnabled = true
        uploadFile.setBackgroundResource(R.drawable.wlzx_btn_bg)
        uploadFile.setTextColor(getColor2(R.color.white))
    }

    private fun disableButton() {
        uploadFile.isEnabled = false
        uploadFile.setBackgroundResource(R.drawable.wlzx_btn_bg_disable)
        uploadFile.setTextColor(getColor2(R.color.text_disable))
    }

    /**
     * Opens a single-picture album without a camera. Pictures over 10 MB are rejected; those over
     * 1 MB are re-encoded and saved through fillFaceImg; smaller ones are used as they are, with
     * no rotation or copy.
     */
    private fun startChoseFaceImg() {
        EasyPhotos.createAlbum(this,
                false,
                false,
                GlideEngine.getInstance())
                .setFileProviderAuthority("cn.com.crc.mlearning.fileprovider")
                .setCount(1)
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(object : SelectCallback() {
                    override fun onResult(photos: ArrayList<Photo?>?, isOriginal: Boolean) {
                        val res: Photo = photos!![0] as Photo
                        if (res.size > maxPhotoSize) {
                            toast(this@UploadVideoActivity, "图片超过10m，请重新选择")
                            return
                        }
                        photo = res
                        fullPhotoPath = photo!!.path
                        // 判定是否超过1m
                        if (photo!!.size > maxPhotoQuantityFileSize) {
                            fillFaceImg(fullPhotoPath, true)
                        } else {
                            fillFaceImg(fullPhotoPath, false)
                        }
                    }

                    override fun onCancel() {}
                })
    }

    override fun getLayout(): Int {
        return R.layout.activity_upload_video
    }

    /**
     * Maps the EXIF orientation tag to degrees; a missing tag reads as ORIENTATION_NORMAL, and
     * every value other than the three rotations, including mirrored ones, gives 0.
     */
    internal fun getImageDegree(imgPath: String): Int {
        var angle = 0 // 图片旋转角度
        val oriExif = ExifInterface(imgPath)

        val oriImgOri = oriExif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL) // 获取保持图片的旋转方向

        when (oriImgOri) {
            ExifInterface.ORIENTATION_ROTATE_90 -> angle = 90

            ExifInterface.ORIENTATION_ROTATE_180 -> angle = 180

            ExifInterface.ORIENTATION_ROTATE_270 -> angle = 270
        }

        return angle
    }

    /**
     * Stops the timer, drops pending posts including a delayed save not yet run, and ends the
     * worker thread's looper.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        mMainHandler?.removeCallbacksAndMessages(null)
        mWorkHandler?.removeCallbacksAndMessages(null)
        mWorkThread?.quit()
    }

    /**
     * Leaving is blocked while isUploading is true; otherwise the user must confirm.
     */
    override fun onBackPressed() {
        if (isUploading) {
            return
        }
        showExitDialog()
    }

    private fun showExitDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("返回后会丢失当前效果，是否返回？")
        // The positive button only dismisses the dialog; the negative button is the one that
        // finishes the screen.
        builder.setPositiveButton("取消") { dialog, which -> dialog?.dismiss() }
        builder.setNegativeButton("确认") { dialog, which ->
            dialog?.dismiss()
            finish()
        }
        builder.setCancelable(false)
        builder.show()
    }
}
