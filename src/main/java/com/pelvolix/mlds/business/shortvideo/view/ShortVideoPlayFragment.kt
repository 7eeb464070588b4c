/*
 * Hosts a vertically paged short-video player that shares one IjkPlayer-backed VideoView across
 * all pages and reattaches it to whichever page is selected. Arguments supply the first batch of
 * videos, the start index and the paging settings. Selecting a page fetches that video's details,
 * then startPlay moves the player into the page's container and fills its labels and buttons.
 * Player progress fires two statistics requests, each guarded by an AtomicBoolean. More pages load
 * near the end of the list, and on the index page a broadcast receiver plus the visibility hint
 * control pause and resume.
 */
package com.pelvolix.mlds.business.shortvideo.view

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.com.crc.mlearning.R
import com.alibaba.fastjson.JSONArray
import com.dueeeke.videoplayer.ijk.IjkPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.util.L
import com.google.gson.Gson
import com.pelvolix.mlds.business.main.ZXYApplication
import com.pelvolix.mlds.business.shortvideo.adapter.VideoPlayAdapter
import com.pelvolix.mlds.business.shortvideo.bean.VideoBean
import com.pelvolix.mlds.business.shortvideo.cache.PreloadManager
import com.pelvolix.mlds.business.shortvideo.controller.TikTokController
import com.pelvolix.mlds.business.shortvideo.utils.Utils
import com.pelvolix.mlds.common.base.bean.BaseJson
import com.pelvolix.mlds.common.base.fragment.SimpleFragmentForKotlin
import com.pelvolix.mlds.component.http.RequestCallback
import com.pelvolix.mlds.component.http.RequestTask
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.synthetic.main.fragment_short_video_play.*
import org.wlf.filedownloader.util.NetworkUtil

class ShortVideoPlayFragment : SimpleFragmentForKotlin() {

    companion object {
        //视频轮播控制
        val BROADCAST_VIDEO_CONTROL = "com.crc.index.short.video.play.fragment.video-control"
        /**
         * Extra key whose value is one of the two constants below; the receiver ignores any other
         * value.
         */
        val BROADCAST_VIDEO_CONTROL_KEY = "video_control_key"
        val BROADCAST_VIDEO_CONTROL_STOP = "video_control_stop"
        val BROADCAST_VIDEO_CONTROL_PLAY = "video_control_play"
    }

    /**
     * List endpoint path for loadVideoList; it is also appended to the list broadcast action given
     * to the adapter.
     */
    private var mUrl: String? = null
    private var mIndex: Int = 0
    /**
     * The single player instance; startPlay detaches it from the previous page and adds it to the
     * selected one, so at most one page shows video.
     */
    private lateinit var mVideoView: VideoView<IjkPlayer>
    private var mController: TikTokController? = null
    private var mVideoPlayAdapter: VideoPlayAdapter? = null
    private var mPreloadManager: PreloadManager? = null
    /**
     * Position last passed to startPlay; the page listener hands it to the preload manager when
     * scrolling stops or starts.
     */
    private var mCurPos: Int = 0
    private var receiver: BroadcastReceiver?=null

    override fun getLayout(): Int {
        return R.layout.fragment_short_video_play
    }

    /**
     * initData must run first because initViewPager hands mVideoList and mUrl to the adapter. The
     * preload manager must exist before any page callback, and the player before any detail
     * response reaches startPlay.
     */
    override fun onViewReady() {
        initData()
        mPreloadManager = PreloadManager.getInstance(context)
        initViewPager()
        initVideoView()
        // Setting currentItem to the page already shown fires no onPageSelected, so index 0 loads
        // directly. Any other index goes through the page listener, which then calls
        // loadVideoDetailInfo.
        if (mIndex == 0) {
            loadVideoDetailInfo(0)
        } else {
            vvp.currentItem = mIndex
        }
        initBroadcastReceiver()

    }

    /**
     * 初始化广播接收者
     */
    @Suppress("DEPRECATION")
    private fun initBroadcastReceiver() {
        // The receiver exists only on the index page; elsewhere onResume and onPause drive the
        // player.
        when(isIndexPage){
            true ->{
                receiver = object:BroadcastReceiver(){
                    override fun onReceive(context: Context?, intent: Intent?) {
                        var status = intent?.getStringExtra(BROADCAST_VIDEO_CONTROL_KEY)
                        if(status == BROADCAST_VIDEO_CONTROL_PLAY){
                            //首页就需要两者都在这个页面上
                            if((activity as ShortVideoActivity).mCurrentIndex == 0
                                && (parentFragment as VideoViewOrderFragment).mFragmentCurrentIndex == 1){
                                mVideoView.resume()
                            }
                        }else if(intent?.getStringExtra(BROADCAST_VIDEO_CONTROL_KEY) == BROADCAST_VIDEO_CONTROL_STOP){
                            mVideoView.pause()
                        }
                    }

                }

                // Registered with this fragment's context and unregistered in onDestroy.
                context?.registerReceiver(receiver, IntentFilter(BROADCAST_VIDEO_CONTROL))
            }
            else -> {}
        }

    }

    @Suppress("PrivatePropertyName")
    var mVideoList: MutableList<VideoBean> = ArrayList()
    /**
     * Id of the video on screen; the play-count and completion requests both send it, so it must
     * be set before they fire.
     */
    private var mCurrentPlayVideoId = ""
    /**
     * Set by startPlay from the preload check; the preparing and prepared branches read it.
     */
    private val isNeedLoading: AtomicBoolean = AtomicBoolean(true)
    private var mPageNumber: Int = 1
    private var mPageSize: Int = 50
    private var mTotalRow: Int = 0
    private  var isMinePage:Boolean ?=false
    private var isIndexPage:Boolean ?= false
    private var notShowHeadImg:Boolean ?= false
    private var type:String ?= null
    /**
     * Fraction of the total progress at which the completion request fires; e.g. total 20000 gives
     * a threshold of 10000.
     */
    private var REQUEST_VIDEO_PLAY_END_COEFFICIENT:Float = 0.5f
    // 将视频播放的结束服务请求发送出去。重新开始播放的话就可以重新再发送时才出去
    private val isSendForAddVideoPlayEndNumber:AtomicBoolean = AtomicBoolean(false)
    /**
     * Guards the play-count request the same way: true after sending, and reset once progress
     * passes the start window.
     */
    private val isSendForAddVideoPlayNumber:AtomicBoolean = AtomicBoolean(false)

    /**
     * 初始化一些数据
     */
    private fun initData() {
        mUrl = arguments?.getString("url", "")
        type = arguments?.getString("type", "")
        // The arguments bundle is required here, and dataList must be present, or these lines
        // throw.
        mIndex = arguments!!.getInt("index", 0)
        mPageSize = arguments!!.getInt("pageSize", 50)
        mPageNumber = arguments!!.getInt("pageNum", 1)
        mTotalRow = arguments!!.getInt("totalRow", 0)
        mVideoList.addAll(arguments!!.getParcelableArrayList("dataList")!!)
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        vvp.offscreenPageLimit = 0

        var activityRulesText:String
        var activityImgUrl:String
        var shareContent:String

        // Any host that is not ShortVideoActivity is cast to ShortVideoPlayActivity, so the
        // fragment must live in one of those two.
        if(activity is ShortVideoActivity){
            activityRulesText = (activity as ShortVideoActivity).mActivityRulesText
            activityImgUrl = (activity as ShortVideoActivity).mActivityImgUrl
            shareContent = (activity as ShortVideoActivity).mShareContent
        }else{
            activityRulesText = (activity as ShortVideoPlayActivity).activityRulesText
            activityImgUrl = (activity as ShortVideoPlayActivity).activityImgUrl
            shareContent = (activity as ShortVideoPlayActivity).shareContent
        }

        if(TextUtils.isEmpty(activityRulesText)){
            activityRulesText = "规则获取失败"
        }

        mVideoPlayAdapter = VideoPlayAdapter(mVideoList,
                                             VideoViewListFragment.VIDEO_LIST_BROADCAST_ACTION+mUrl,
                                             activity as Activity?,
                                             type,
                                             activityImgUrl,
                                             activityRulesText,
                                             shareContent)
        vvp.adapter = mVideoPlayAdapter
        mVideoPlayAdapter!!.notifyDataSetChanged()

        vvp.overScrollMode = View.OVER_SCROLL_NEVER
        vvp.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            private var mIsReverseScroll: Boolean = false

            private var mCurItem: Int = 0

            // Records direction only when the scrolled position differs from the page held when
            // dragging began, e.g. from page 4 to page 3 it is reverse.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (position == mCurItem) {
                    return
                }
                mIsReverseScroll = position < mCurItem
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Every selection refetches details, even for a page seen before.
                loadVideoDetailInfo(position)
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // Fires only on that exact index: with 50 items, selecting position 45
                    // requests the next page. Reaching it offline skips the request for that pass.
                    if (position == mVideoList.size - 5) { //倒数第5项的时候，开始加载更多
                        loadNextPage()
                    }
                }
                if (position == mVideoList.size - 1) {
                    toast(context, "没有更多视频了")
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Captures the page at drag start so onPageScrolled can compare against it.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = vvp.currentItem
                }
                // Preloading resumes around the current position only when the pager is idle and
                // pauses during any drag or settle.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager!!.resumePreload(mCurPos, mIsReverseScroll)
                } else {
                    mPreloadManager!!.pausePreload(mCurPos, mIsReverseScroll)
                }
            }
        })
    }

    /**
     * 加载下一页数据
     */
    private fun loadNextPage(){
        // The page number is incremented before the request, so the next call asks for the page
        // after this one whatever the result.
        mPageNumber++
        loadVideoList(mPageNumber)
    }

    private fun loadVideoList(pageNumber:Int){
        var params:HashMap<String,Any> = HashMap()
        params["sid"] = ZXYApplication.getSid()
        params["pageNumber"] = pageNumber
        params["pageSize"] = mPageSize
        // type must be non-null; initData sets it from the arguments.
        params["type"] = type!!
        params["total"] = mTotalRow

        // The user filter is sent only when notShowHeadImg is true, and then the userId argument
        // must exist.
        if(notShowHeadImg != null && notShowHeadImg!!){
            params["userId"] = arguments!!.getString("userId")!!
        }

        RequestTask(context).setUrl(mUrl)
                            .setParams(params)
                            .post(object:RequestCallback(){
                                override fun onSuccess(baseJson: BaseJson) {
                                    val list = ArrayList<VideoBean>()
                                    val jsonArray:JSONArray = baseJson.dataJson.getJSONArray("list")
                                    val gson = Gson()
                                    for(i in 0 until jsonArray.size){
                                        val videoBean = gson.fromJson(jsonArray[i].toString(), VideoBean::class.java)
                                        list.add(videoBean)
                                    }
                                    // New items are appended to the list the adapter was built
                                    // with, then the adapter is refreshed.
                                    mVideoList.addAll(list)
                                    mVideoPlayAdapter!!.notifyDataSetChanged()
                                }
                            })
    }


    /**
     * 加载视频详细信息
     */
    private fun loadVideoDetailInfo(position: Int) {
        // An empty list swaps the pager for the empty view, so an index into an empty list is
        // never read.
        if (mVideoList.isEmpty()) {
            vvp.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            return
        } else {
            vvp.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
        val videoInfo = mVideoList[position]

        //请求视频详情
        RequestTask(context).setUrl("video/get")
                .setParams("sid", ZXYApplication.getSid())
                .setParams("id", videoInfo.my_id)
                .post(object : RequestCallback() {
                    override fun onSuccess(baseJson: BaseJson) {
                        val gson = Gson()
                        val data: VideoBean = gson.fromJson(baseJson.data, VideoBean::class.java)
                        // The detail response replaces the list entry, so startPlay and later
                        // visits use the fresh data.
                        mVideoList[position] = data
                        // Status "1" plays normally. Any other status still attaches and labels
                        // the page but leaves it unclickable and not started.
                        if (data.status == "1") {
                            startPlay(position, true)
                        } else {
                            toast(context, "该视频已下架~")
                            startPlay(position, false)
                        }
                    }
                })
    }

    /**
     * 初始化VideoView
     */
    private fun initVideoView() {
        mVideoView = VideoView(context!!)
        // With looping on, progress drops back near zero at each restart, so the play-count guard
        // below can fire again.
        mVideoView.setLooping(true)
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT)
        mController = TikTokController(context!!,object :TikTokController.ProgressChanged{
            override fun setProgress(total: Int, current: Int) {
                // compareAndSet lets the completion request go once per crossing of the threshold.
                // Dropping below it, as after a loop or a backward seek, re-arms it.
                if (current >= (total * REQUEST_VIDEO_PLAY_END_COEFFICIENT) && isSendForAddVideoPlayEndNumber.compareAndSet(false,true)) {
                    requestVideoPlayEnd()
                }else if(current < total * REQUEST_VIDEO_PLAY_END_COEFFICIENT){
                    isSendForAddVideoPlayEndNumber.set(false)
                }

                // The play count is sent once while progress is within the first 1500 units.
                // Passing 1500 re-arms it, so each loop counts again.
                if(current <= 1500 && isSendForAddVideoPlayNumber.compareAndSet(false,true)){
                    requestAddVideoPlayNumber()
                }else if(current > 1500) {
                    isSendForAddVideoPlayNumber.set(false)
                }

            }

        })
        mVideoView.setVideoController(mController)
        mVideoView.setOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    VideoView.STATE_PREPARING -> {
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            return
                        }
                        if (isNeedLoading.get()) {  //是否要显示网络加载

                        }

                    }
                    VideoView.STATE_PREPARED ->{
                        Log.e("onPlayStateChanged","STATE_PREPARED")
                        if (isNeedLoading.get()) { //是否需要显示加载

                        }

                    }
                    VideoView.STATE_PLAYING -> {
                        // Progress reporting starts only once playback is running, which is what
                        // feeds setProgress above.
                        mController!!.startProgress()
                    }
                }
            }
        })
    }

    private fun requestVideoPlayEnd(){
        RequestTask(context).setUrl("video/complete")
                            .setParams("sid",sid)
                            .setParams("id",mCurrentPlayVideoId)
                            .post()
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    private fun startPlay(position: Int,isEnable:Boolean) {
        // Searches the pager's current children for the page at this position. If it is not laid
        // out yet, nothing happens and mCurPos stays unchanged.
        for (i in 0 until vvp.childCount) {
            val itemView = vvp.getChildAt(i)
            val viewHolder = itemView.tag as VideoPlayAdapter.ViewHolder
            if (viewHolder.mPosition != position) continue
            viewHolder.mTikTokView.setClickable(isEnable)
            // Releasing before changing parent and URL stops the previous video before the shared
            // player is reused.
            mVideoView.release()
            Utils.removeViewFormParent(mVideoView)
            val videoBean = mVideoList[position]
            if (mPreloadManager!!.isPreloaded(videoBean.video)) {  //视频是否已经预加载
                isNeedLoading.set(false)
            } else {
                isNeedLoading.set(true)
            }
            // The preload manager decides the URL actually played, from the bean's video field.
            val playUrl = mPreloadManager!!.getPlayUrl(videoBean.video)

            L.i("startPlay: position: $position  url: $playUrl")
            mVideoView.setUrl(playUrl) //设置视频地址

            mController!!.addControlComponent(viewHolder.mTikTokView, true)  //将 mTikTokView 的控制能力付给点击事件所在的视图

            // Must run before start so mCurrentPlayVideoId names this video when the first
            // progress callback sends statistics.
            updateVideoInfoAndAddPlay(videoBean, viewHolder, position)

            // Index 0 places the player beneath the page's other children, so the overlay controls
            // stay on top.
            viewHolder.mPlayerContainer.addView(mVideoView, 0)
            // A null flag is treated like false: back button shown, delete button hidden, head
            // image shown.
            if(isIndexPage != null){
                when(isIndexPage){
                    true -> {
                        viewHolder.mBackBtn.visibility = View.INVISIBLE
                    }
                    false ->{
                        viewHolder.mBackBtn.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }else{
                viewHolder.mBackBtn.visibility = View.VISIBLE
            }

            if(isMinePage != null){
                when(isMinePage){
                    true -> {
                        viewHolder.mDeleteBtn.visibility = View.VISIBLE
                    }
                    false ->{
                        viewHolder.mDeleteBtn.visibility = View.INVISIBLE
                    }
                    else -> {}
                }
            }else{
                viewHolder.mDeleteBtn.visibility = View.INVISIBLE
            }

            if(notShowHeadImg != null){
                when(notShowHeadImg){
                    true -> {
                        viewHolder.mHeadImg.visibility = View.INVISIBLE
                    }
                    false ->{
                        viewHolder.mHeadImg.visibility = View.VISIBLE                  }
                    else -> {}
                }
            }else{
                viewHolder.mHeadImg.visibility = View.VISIBLE
            }
            // tags must be non-null or this throws; each contains check toggles one badge
            // independently.
            var tags = videoBean.tags!!

            if(tags.contains("0")){
                //如果有精彩贴标签
                viewHolder.flag_excellent.visibility = View.VISIBLE
            }else{
                viewHolder.flag_excellent.visibility = View.GONE
            }

            if(tags.contains("1")){
                //如果有有趣贴标签
                viewHolder.flag_interesting.visibility = View.VISIBLE
            }else{
                viewHolder.flag_interesting.visibility = View.GONE
            }

            if(tags.contains("2")){
                //如果有最多播放标签
                viewHolder.flag_mostplay.visibility = View.VISIBLE
            }else{
                viewHolder.flag_mostplay.visibility = View.GONE
            }

            if(tags.contains("3")){
                //如果有最多点赞标签
                viewHolder.flag_mostlike.visibility = View.VISIBLE
            }else{
                viewHolder.flag_mostlike.visibility = View.GONE
            }

            if(isEnable){
                //如果视频可用的话才开始播放
                mVideoView.start() //开始播放，不调用则不自动播放

                //允许进行视频播放统计
                isSendForAddVideoPlayNumber.set(false)
                //允许进行视频播放进度统计
                isSendForAddVideoPlayEndNumber.set(false)
            }

            mCurPos = position
            break
        }

    }

    /**
     * 更新播放量、转发数和点赞数
     */
    private fun updateVideoInfoAndAddPlay(videoBean: VideoBean, viewHolder: VideoPlayAdapter.ViewHolder, position: Int) {
        // my_id must be non-null; it becomes the id for later statistics requests.
        mCurrentPlayVideoId = videoBean.my_id!!
        viewHolder.mLookedNum.text = getPlays(videoBean.plays)
        viewHolder.mTxShareNum.text = videoBean.forward_times.toString() + ""
        viewHolder.mTxLikeNum.text = videoBean.likes.toString() + ""

    }

    /**
     * 请求增加播放量
     */
    private fun requestAddVideoPlayNumber(){
        RequestTask(context).setUrl("video/play")
                .setParams("sid", ZXYApplication.getSid())
                .setParams("id", mCurrentPlayVideoId)
                .post()
    }

    /**
     * 将播放量转换为string
     */
    private fun getPlays(plays: Int): String {
        var s: String?
        if (plays < 10000) {
            s = plays.toString() + "次观看"
        } else if (plays < 100000) {
            // Example: 12345 gives 1.2345, which rounds half-up to 1.2 and yields "1.2w次观看". 20000
            // gives 2.0, whose ".0" is removed, yielding "2w次观看".
            var d = plays.toDouble() / 10000.0

            s = BigDecimal(d).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble().toString()

            if (s.endsWith(".0")) {
                s = s.replace(".0", "")
            }
            s += "w次观看"
        } else {
            // Every count of 100000 or more shows the same capped label.
            s = "10w+次观看"
        }
        return s
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read in onAttach so the flags are set before onViewReady and startPlay use them.
        isIndexPage = arguments?.getBoolean("isIndexPage",false)
        isMinePage = arguments?.getBoolean("isMinePage",false)
        notShowHeadImg = arguments?.getBoolean("notShowHeadImg",false)
    }

    override fun onResume() {
        super.onResume()
        // The index page skips this because its visibility hint and broadcasts resume the player.
        if(mVideoView != null && !isIndexPage!!){
            mVideoView.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        if(mVideoView != null && !isIndexPage!!) {
            mVideoView.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(mVideoView != null) {
            mVideoView.release()
        }
        // Only the index page registers a receiver, so elsewhere this is skipped.
        if(receiver != null && context != null){
            context?.unregisterReceiver(receiver)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only on the index page does visibility drive playback: becoming visible starts a player
        // that is not playing or resumes it, and hiding pauses it.
        if(isIndexPage != null){
            if(isIndexPage!!){
                if(isVisibleToUser){
                    if(!mVideoView.isPlaying){
                        mVideoView.start()
                    }else{
                        mVideoView.resume()
                    }
                }else{
                    mVideoView.pause()
                }

            }
        }

    }

}
