/*
 * Runs a four-page short-video screen whose tab labels and ViewPager pages stay in step. Startup
 * is a chain: `initView` registers a like-list receiver, then `loadLikedList` calls
 * `getActivityConfig`, which calls `initViewPager`; each step moves on after success or failure,
 * so the pager is always built once both requests finish. Liked item IDs live in the application's
 * `shortVideoLikeList`. The server load replaces that list, and later broadcasts add to it or
 * remove from it. Choosing a video checks it against the configured limits and opens
 * `UploadVideoActivity`. A successful upload sends the user back to page 0, and page changes,
 * pause and resume broadcast play or stop commands.
 */
package com.pelvolix.mlds.business.shortvideo.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.com.crc.mlearning.R

import com.alibaba.fastjson.JSONArray
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelvolix.mlds.business.main.ZXYApplication
import com.pelvolix.mlds.business.shortvideo.bean.VideoBean
import com.pelvolix.mlds.common.base.activity.SimpleActivityForKotlin
import com.pelvolix.mlds.common.base.bean.BaseJson
import com.pelvolix.mlds.common.base.bean.UserBean
import com.pelvolix.mlds.component.http.RequestCallback
import com.pelvolix.mlds.component.http.RequestTask

import kotlinx.android.synthetic.main.activity_short_video.*

import org.litepal.crud.DataSupport

/**
 * 短视频Activity
 */
class ShortVideoActivity : SimpleActivityForKotlin(), View.OnClickListener {

    /**
     * Action names for the like-list broadcast. The two `ACTION_*` values travel in the "action"
     * extra and are compared in `initBroadcast`.
     */
    companion object {
        @JvmStatic
        val BROADCAST_UPDATE_LIKE_ITEM = "com.crc.short.video.activity.update.like.item"
        //收藏列表的Item
        @JvmStatic
        val ACTION_ADD_LIKE_ITEM = "com.crc.short.video.activity.action.add.like.item"
        @JvmStatic
        val ACTION_REMOVE_LIKE_ITEM = "com.crc.short.video.activity.action.remove.like.item"
    }

    /**
     * Filled in `initView` from the "excellentVideoList" extra. Because it is lateinit, reading it
     * before `initView` runs throws.
     */
    lateinit var excellentVideoList: List<VideoBean>
    /**
     * Page fragments, created lazily by the adapter's `getItem` and then reused for their
     * positions.
     */
    var indexPageFragment: Fragment? = null
    var excellentPageFragment: Fragment? = null
    var myCompanyPageFragment: Fragment? = null
    var minePageFragment: Fragment? = null
    /**
     * Request code used to start the upload screen and matched in `onActivityResult`.
     */
    private val REQUEST_CODE_ADD_NEW = 10000

    /**
     * Last page chosen through `selectOne`. `onResume` reads it so playback restarts only when
     * page 0 is current.
     */
    var mCurrentIndex = 0

    var receiver: BroadcastReceiver? = null

    /**
     * Its length (4) is the adapter's page count, and each entry is that page's title.
     */
    var titles = arrayOf("indexPage", "excellentPage", "myCompanyPage", "minePage")

    /**
     * Reads the launch extras. `isStar` decides whether the add-video button is shown and
     * clickable.
     */
    override fun initView() {
        setStatusBarColor("#0A0502")

        // `getStringExtra` returns null when the extra is absent, so the "6600" default is then
        // replaced by null.
        type = intent.getStringExtra("type")
        isStar = intent.getBooleanExtra("isStar", false)
        if (isStar!!) {
            addNewVideo.visibility = View.VISIBLE
            addNewVideo?.setOnClickListener(this)
        } else {
            addNewVideo.visibility = View.GONE
        }


        excellentVideoList = intent.getParcelableArrayListExtra<VideoBean>("excellentVideoList")


        indexPage.setOnClickListener(this)
        excellentPage.setOnClickListener(this)
        myCompanyPage.setOnClickListener(this)
        minePage.setOnClickListener(this)
        addNewVideo.setOnClickListener(this)

        initBroadcast()

        // Starts the liked-list → config → pager chain. `loadMyCompanyName` runs separately and
        // only sets the third tab's label.
        loadLikedList()

        loadMyCompanyName()


    }

    /**
     * Sets the third tab's label from "domain_abbr_name", falling back to "本单位" when the name is
     * null or empty. Names longer than three characters get a 12sp font; a five-character name,
     * for example, is shown at 12sp. A failed request also shows the fallback at 12sp.
     */
    private fun loadMyCompanyName() {
        RequestTask(this)
                .setUrl("video/findCurrentDomain")
                .setParams("sid", sid)
                .post(object : RequestCallback() {
                    override fun onSuccess(baseJson: BaseJson?) {
                        var companyName = baseJson!!.dataJson.getString("domain_abbr_name")

                        if (TextUtils.isEmpty(companyName)) {
                            companyName = "本单位"
                        }

                        if (companyName.length > 3) {
                            myCompanyPage.textSize = 12.toFloat()
                        }

                        myCompanyPage.text = "$companyName"
                    }

                    override fun onFailure(errorMsg: String?, context: Context?) {
                        myCompanyPage.textSize = 12.toFloat()
                        myCompanyPage.text = "本单位"
                    }
                })
    }

    /**
     * Keeps the application-wide liked list in sync with like and unlike events from other
     * screens. The "likeItem" extra must be present, because `!!` throws otherwise. An action
     * other than the two `ACTION_*` constants leaves the list unchanged.
     */
    private fun initBroadcast() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val likeItem = intent?.getStringExtra("likeItem")!!
                val action = intent.getStringExtra("action")

                if (action == ShortVideoActivity.ACTION_ADD_LIKE_ITEM) {
                    (application as ZXYApplication).shortVideoLikeList.add(likeItem)
                } else if (action == ShortVideoActivity.ACTION_REMOVE_LIKE_ITEM) {
                    (application as ZXYApplication).shortVideoLikeList.remove(likeItem)
                }
            }
        }

        // Registered here and unregistered in `onDestroy`.
        registerReceiver(receiver, IntentFilter(BROADCAST_UPDATE_LIKE_ITEM));
    }

    /**
     * Fetches the liked IDs for this `type` and replaces the application's `shortVideoLikeList`
     * with them. Both callbacks go on to `getActivityConfig`, so a failure here does not stop the
     * screen from loading.
     */
    private fun loadLikedList() {
        RequestTask(this)
                .setUrl("video/markIds")
                .setParams("sid", ZXYApplication.getSid())
                .setParams("type", type)
                .setLoadingDialog(loadingDialog)
                .post(object : RequestCallback() {
                    override fun onSuccess(baseJson: BaseJson?) {
                        val dataJson = baseJson?.dataJson
                        val likedListStr: JSONArray = dataJson!!.getJSONArray("likedList")

                        val likedList = ArrayList<String>()

                        val size = likedListStr.size

                        // Converts each element with `toString`: a number 12 becomes "12" and a
                        // string stays as it is. When the array is empty the range is empty, and
                        // the list ends up cleared.
                        for (i in 0..size - 1) {
                            likedList.add(likedListStr.get(i).toString())
                        }

                        (application as ZXYApplication).shortVideoLikeList.clear()
                        (application as ZXYApplication).shortVideoLikeList.addAll(likedList)

                        getActivityConfig()
                    }

                    override fun onFailure(errorMsg: String?, context: Context?) {
                        super.onFailure(errorMsg, context)
                        getActivityConfig()
                    }
                })
    }

    /**
     * Defaults used when the config request fails or leaves a field out. `getActivityConfig`
     * overwrites them, and `startChoseVideo` reads them when checking and launching an upload.
     */
    var type: String? = "6600"
    var isStar: Boolean? = false
    var maxTitleSize = 15
    var minTitleSize = 10
    var mShareContent = "我正在参加短视频大赛，快来Pick我吧~"
    /**
     * 200 × 1024 × 1024 = 209,715,200 bytes. The duration below is in milliseconds: 3 × 60 × 1000
     * = 180,000.
     */
    var MAX_VIDEO_SIZE = 1024 * 1024 * 200//200m
    var MAX_VIDEO_DURATION = 1000 * 60 * 3//三分钟
    var placeHolderTextForUploadVideo = ""
    var ruleTextForUpload = ""

    var mActivityImgUrl = ""
    var mActivityRulesText = ""

    /**
     * 通过接口取对应活动的配置和规则
     */
    private fun getActivityConfig() {
        RequestTask(this)
                .setUrl("video/configs")
                .setParams("sid", ZXYApplication.getSid())
                .setParams("type", type)
                .setLoadingDialog(loadingDialog)
                .post(object : RequestCallback() {
                    override fun onSuccess(baseJson: BaseJson?) {
                        mActivityImgUrl = baseJson!!.dataJson.getString("cover_url")
                        mActivityRulesText = baseJson.dataJson.getString("rule_content")

                        // "upload_limit_size" is in megabytes; for example, 50 becomes 52,428,800
                        // bytes. A missing key leaves the default unchanged.
                        val sizeLimit = baseJson.dataJson.getInteger("upload_limit_size")
                        if (sizeLimit != null) {
                            MAX_VIDEO_SIZE = sizeLimit * 1024 * 1024
                        }

                        // "upload_limit_time" is in minutes; for example, 5 becomes 300,000 ms.
                        val durationLimit = baseJson.dataJson.getInteger("upload_limit_time")
                        if (durationLimit != null) {
                            MAX_VIDEO_DURATION = durationLimit * 60 * 1000
                        }

                        var placeHolderText = baseJson.dataJson.getString("upload_title_placeholder")
                        // An empty or missing placeholder falls back to the built-in prompt text.
                        // An empty upload description becomes "".
                        placeHolderTextForUploadVideo = if (!TextUtils.isEmpty(placeHolderText)) placeHolderText else "为你的视频添加一个吸引人的标题"

                        var videoDescription = baseJson.dataJson.getString("upload_content")
                        ruleTextForUpload = if (!TextUtils.isEmpty(videoDescription)) videoDescription else ""

                        val minSize = baseJson.dataJson.getInteger("upload_title_min_length")
                        val maxSize = baseJson.dataJson.getInteger("upload_title_max_length")

                        // A zero or missing length keeps the defaults of 10 and 15. Nothing here
                        // checks that the minimum is at or below the maximum.
                        if (minSize != null && minSize != 0)
                            minTitleSize = minSize
                        if (maxSize != null && maxSize != 0)
                            maxTitleSize = maxSize


                        val shareContent = baseJson.dataJson.getString("share_content")
                        if (!TextUtils.isEmpty(shareContent)) {
                            mShareContent = shareContent
                        }

                        // Both branches end here, so the pager is built whether or not the config
                        // loaded.
                        initViewPager()
                    }

                    override fun onFailure(errorMsg: String?, context: Context?) {
                        super.onFailure(errorMsg, context)
                        initViewPager()
                    }
                })
    }

    private fun initViewPager() {
        // getItem caches each page in indexPageFragment..minePageFragment. Arguments are attached
        // only when a fragment is first created, so later changes to type or isStar do not reach
        // an existing page.
        viewPager?.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Positions 0 and 3 get `type`, and position 3 also gets `isStar` plus user info.
            // Positions 1 and 2 are list pages that differ only in their request path.
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> {
                        if (indexPageFragment == null) {
                            indexPageFragment = VideoViewOrderFragment()
                            // Passing `null` for `isStar` leaves the "isStar" key out of this
                            // page's arguments.
                            initArgs(indexPageFragment!!, type, null)
                        }
                        indexPageFragment!!

                    }
                    1 -> {
                        if (excellentPageFragment == null) {
                            excellentPageFragment = VideoViewListFragment()
                            initArgs(excellentPageFragment!!, "video/highLightVideos", type!!, true, true)
                        }
                        excellentPageFragment!!
                    }
                    2 -> {
                        if (myCompanyPageFragment == null) {
                            myCompanyPageFragment = VideoViewListFragment()
                            initArgs(myCompanyPageFragment!!, "video/currentDomainShortVideo", type!!, true, true)
                        }
                        myCompanyPageFragment!!
                    }
                    3 -> {
                        if (minePageFragment == null) {
                            minePageFragment = ShortVideoMineFragment()

                            // Uses the last stored `UserBean`. With none stored, the page gets an
                            // empty head URL and a placeholder name.
                            val userBean = DataSupport.findLast(UserBean::class.java)
                            var headUrl = ""
                            var userName = "用户名获取失败"
                            if (userBean != null) {
                                headUrl = userBean.head_photo
                                userName = userBean.name
                            }
                            initArgs(minePageFragment!!, type, isStar, headUrl, userName)
                        }
                        minePageFragment!!
                    }
                    else -> {
                        // The adapter asks only for positions below `getCount()` (4), so this
                        // branch only satisfies the `when`.
                        VideoViewOrderFragment()
                    }
                }
            }

            override fun getCount(): Int {
                return titles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }

        // Swiping and tab clicks both end up here. `selectOne` then recolors the tabs and sends
        // the play or stop broadcast.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                when (position) {
                    0 -> {
                        selectOne(0)
                    }
                    1 -> {
                        selectOne(1)
                    }
                    2 -> {
                        selectOne(2)
                    }
                    3 -> {
                        selectOne(3)
                    }
                }
            }
        })
        // With three offscreen pages, all four fragments stay attached whichever page is showing.
        viewPager.offscreenPageLimit = 3
        viewPager?.currentItem = 0
    }

    override fun getLayout() = R.layout.activity_short_video


    /**
     * Tab clicks only move the pager; highlighting and play control follow through the page-change
     * listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.indexPage -> {
                viewPager?.currentItem = 0
            }
            R.id.excellentPage -> {
                viewPager?.currentItem = 1
            }
            R.id.myCompanyPage -> {
                viewPager?.currentItem = 2
            }
            R.id.minePage -> {
                viewPager?.currentItem = 3
            }
            R.id.addNewVideo -> {
                startChoseVideo()
            }
        }
    }

    /**
     * Opens the album for picking one video, with no camera button and without reading width and
     * height.
     */
    private fun startChoseVideo() {
        EasyPhotos.createAlbum(this, false, false, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，是否使用宽高数据（false时宽高数据为0，扫描速度更快），图片加载引擎
                .setFileProviderAuthority("cn.com.crc.mlearning.fileprovider")
                .setCount(1)//不加该行，则不限制个数
                .filter("video")
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(object : SelectCallback() {
                    override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                        // Accepts only paths ending in .mp4 or .mov, in any letter case. Anything
                        // else gets a format toast.
                        if (photos!![0].path.toString().endsWith(".mp4", true) || photos[0].path.toString().endsWith(".mov", true)) {
                            if (photos[0].size > MAX_VIDEO_SIZE) {
                                // The message shows the limit in megabytes; a limit of 209,715,200
                                // bytes reads "200M".
                                toast(this@ShortVideoActivity, "视频文件超过${MAX_VIDEO_SIZE / 1024 / 1024}M，请重新选择")
                                return
                            }

                            // `duration` is compared in milliseconds. The message converts back,
                            // so 180,000 ms shows as 3 minutes.
                            if (photos[0].duration > MAX_VIDEO_DURATION) {
                                toast(this@ShortVideoActivity, "视频时长超过${MAX_VIDEO_DURATION / 60 / 1000}分钟，请重新选择")
                                return
                            }


                            // Passes the chosen video and the configured title limits and texts to
                            // the upload screen. The result comes back in `onActivityResult`.
                            val intent = Intent(this@ShortVideoActivity, UploadVideoActivity::class.java)
                            val bundle = Bundle()
                            bundle.putParcelable("video", photos[0])
                            intent.putExtra("videos", bundle)
                            intent.putExtra("type", type);
                            intent.putExtra("placeHolderText", placeHolderTextForUploadVideo)
                            intent.putExtra("videoDescription", ruleTextForUpload)
                            intent.putExtra("minTitleSize", minTitleSize)
                            intent.putExtra("maxTitleSize", maxTitleSize)

                            jumpActivity(intent, this@ShortVideoActivity, REQUEST_CODE_ADD_NEW)
                        } else {
                            toast(this@ShortVideoActivity, "请选择MP4或MOV格式的视频")
                        }
                    }

                    override fun onCancel() {

                    }
                })
    }

    /**
     * Resets every tab to the unselected color, then highlights the chosen one and records it in
     * `mCurrentIndex`. Page 0 broadcasts PLAY and the other pages broadcast STOP, so the first
     * page plays only while it is visible.
     */
    private fun selectOne(index: Int) {
        unSelectAll()
        val intent: Intent = Intent(ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL)
        when (index) {
            0 -> {
                mCurrentIndex = 0
                indexPage.setTextColor(Color.parseColor("#F89C34"))
                intent.putExtra(ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL_KEY, ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL_PLAY)
            }

            1 -> {
                mCurrentIndex = 1
                excellentPage.setTextColor(Color.parseColor("#F89C34"))
                intent.putExtra(ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL_KEY, ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL_STOP)
            }

            2 -> {
                mCurrentIndex = 2
                myCompanyPage.setTextColor(Color.parseColor("#F89C34"))
                intent.putExtra(ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL_KEY, ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL_STOP)
            }

            3 -> {
                mCurrentIndex = 3
                minePage.setTextColor(Color.parseColor("#F89C34"))
                intent.putExtra(ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL_KEY, ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL_STOP)
            }

        }

        sendBroadcast(intent)
    }

    /**
     * Gives all four tab labels the unselected color before `selectOne` highlights one.
     */
    private fun unSelectAll() {
        indexPage.setTextColor(Color.parseColor("#63FFFFFF"))
        excellentPage.setTextColor(Color.parseColor("#63FFFFFF"))
        myCompanyPage.setTextColor(Color.parseColor("#63FFFFFF"))
        minePage.setTextColor(Color.parseColor("#63FFFFFF"))
    }


    /**
     * After a successful upload, clicking the first tab moves the pager to page 0. The broadcast
     * then asks the first page to go to its own index 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_CODE_ADD_NEW -> {
                if (resultCode == Activity.RESULT_OK) {
                    //跳转至首页
                    indexPage.performClick()

                    val intent = Intent(VideoViewOrderFragment.BROADCAST_JUMP_TO_INDEX)
                    intent.putExtra(VideoViewOrderFragment.PAGE_INDEX, 0)
                    sendBroadcast(intent)
                }
            }
        }
    }

    /**
     * Shared by the first page and the plain form. A null `isStar` is left out of the bundle
     * rather than stored as false.
     */
    private fun initArgs(fragment: Fragment, type: String?, isStar: Boolean?) {
        val bundle = Bundle()
        bundle.putString("type", type)

        isStar?.let {
            bundle.putBoolean("isStar", it)
        }

        fragment.arguments = bundle
    }

    /**
     * Arguments for the "mine" page: `type`, `isStar` when it is not null, head image URL and user
     * name.
     */
    private fun initArgs(fragment: Fragment, type: String?, isStar: Boolean?, headImgUrl: String, userName: String) {
        val bundle = Bundle()
        bundle.putString("type", type)
        bundle.putString("headImgUrl", headImgUrl)
        bundle.putString("userName", userName)

        isStar?.let {
            bundle.putBoolean("isStar", it)
        }

        fragment.arguments = bundle
    }

    /**
     * Arguments for the list pages. `isShowTitleBar` is stored under
     * `VideoViewListFragment.KEY_IS_SHOW_WITHOUT_CONTAINER`.
     */
    private fun initArgs(fragment: Fragment, url: String, type: String, isShowTitle: Boolean, isShowTitleBar: Boolean) {
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("type", type)
        bundle.putBoolean("isShowTitle", isShowTitle)
        bundle.putBoolean(VideoViewListFragment.KEY_IS_SHOW_WITHOUT_CONTAINER, isShowTitleBar)

        fragment.arguments = bundle
    }

    override fun onDestroy() {
        super.onDestroy()

        // The check guards against unregistering a receiver that was never registered.
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
    }

    /**
     * Sends STOP on every pause, whichever page is showing.
     */
    override fun onPause() {
        super.onPause()

        var intent = Intent(ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL)
        intent.putExtra(ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL_KEY, ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL_STOP)
        sendBroadcast(intent)
    }

    override fun onResume() {
        super.onResume()

        // Playback resumes only when the first page was the last one selected; other pages stay
        // stopped.
        if (mCurrentIndex != 0) return

        var intent = Intent(ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL)
        intent.putExtra(ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL_KEY, ShortVideoPlayFragment.BROADCAST_VIDEO_CONTROL_PLAY)
        sendBroadcast(intent)
    }

}
