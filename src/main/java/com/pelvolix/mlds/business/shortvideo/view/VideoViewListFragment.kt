/*
 * Shows a paged two-column grid of short videos from a server endpoint chosen by the "url"
 * argument, and keeps each item's counters in sync with broadcasts from the playback screen.
 * onAttach reads the endpoint, type and display flags from the arguments. onViewReady then builds
 * the header, grid, handlers and refresh/load-more hooks, and loadData starts the first fetch.
 * loadUrl parses each server response on a background HandlerThread, looking up likes there, then
 * posts back to the main thread to fill the adapter. Tapping an item fetches its details again
 * and, if the video can still be played, opens the player with the list and paging state.
 */
package com.pelvolix.mlds.business.shortvideo.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.com.crc.mlearning.R

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.pelvolix.mlds.business.main.ZXYApplication
import com.pelvolix.mlds.business.shortvideo.adapter.VideoListAdapter
import com.pelvolix.mlds.business.shortvideo.bean.VideoBean
import com.pelvolix.mlds.business.shortvideo.view.myview.DialogForWlzx
import com.pelvolix.mlds.common.base.bean.BaseJson
import com.pelvolix.mlds.common.base.fragment.SimpleFragmentForKotlin
import com.pelvolix.mlds.common.utils.SizeUtil
import com.pelvolix.mlds.component.http.RequestCallback
import com.pelvolix.mlds.component.http.RequestTask

class VideoViewListFragment : SimpleFragmentForKotlin() {


    /**
     * Action prefix and extra keys for the list-update broadcasts. The receiver appends the list's
     * url to VIDEO_LIST_BROADCAST_ACTION, so a sender must use the same url suffix to reach a
     * given list.
     */
    companion object {
        @JvmStatic
        val VIDEO_LIST_BROADCAST_ACTION = "com.crc.short.video.list.broadcast_"
        @JvmStatic
        val BROADCAST_TYPE = "broadcast_type"
        @JvmStatic
        val TYPE_BROADCAST_REFRESH_LIST = "broadcast_refresh_list"
        @JvmStatic
        val TYPE_BROADCAST_UPDATE_LIKES = "broadcast_update_likes"
        @JvmStatic
        val TYPE_BROADCAST_ADD_LIKES = "action_add_likes"
        @JvmStatic
        val TYPE_BROADCAST_REMOVE_LIKES = "action_remove_likes"
        @JvmStatic
        val TYPE_BROADCAST_UPDATE_SHARES = "broadcast_update_shares"
        @JvmStatic
        val TYPE_BROADCAST_UPDATE_PLAYS = "broadcast_update_plays"
        /**
         * Extra holding the adapter position to update; when it is absent the receiver falls back
         * to position 0.
         */
        @JvmStatic
        val KEY_BROADCAST_UPDATE_INDEX = "broadcast_update_index"
        @JvmStatic
        val KEY_IS_INDEX_PAGE = "KEY_IS_INDEX_PAGE"
        @JvmStatic
        val KEY_IS_SHOW_WITHOUT_CONTAINER = "KEY_IS_SHOW_WITHOUT_CONTAINER"
    }

    override fun getLayout(): Int {
        return R.layout.fragment_video_view_list
    }

    var adapter: VideoListAdapter? = null

    var emptyView: View? = null

    private var isShowTitleView = false

    private var notShowHeadImg = false

    var mHandler: Handler? = null

    var type: String? = null

    var url: String? = null

    /**
     * Fixed page size, sent with every list request and passed to the player along with pageNumber
     * and totalRow.
     */
    val pageSize = 50

    /**
     * One-based page counter: reset to 1 on refresh, incremented before each load-more request,
     * and rolled back if that request fails.
     */
    var pageNumber = 1

    /**
     * Total row count from the last successful response, sent back as "total" on the next request.
     */
    var totalRow = 0

    /**
     * Order matters: the grid must exist before initRefreshAndLoadMore attaches listeners to the
     * adapter, and initHandlers must run before a loadUrl response arrives, otherwise workHandler
     * is still null and the response is dropped.
     */
    override fun onViewReady() {
        isIndexPage()
        isShowWithoutContainer()
        initBannerView()
        initRecyclerView()
        requireView().findViewById<AppBarLayout>(R.id.appBar).visibility = if (isShowTitleView) View.VISIBLE else View.GONE
        initHandlers()
        initRefreshAndLoadMore()
        initAnimView()
    }

    /**
     * 独立的页面展示的设置
     */
    private fun isShowWithoutContainer() {
        // A missing arguments bundle gives null and a missing key gives false; both leave the top
        // bar hidden.
        val isShow = arguments?.getBoolean(KEY_IS_SHOW_WITHOUT_CONTAINER, false)
        if (isShow != null && isShow) {
            requireView().findViewById<RelativeLayout>(R.id.topLayout).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
                activity?.finish()
            }
            requireView().findViewById<ImageView>(R.id.help).setOnClickListener {
                // The rules text comes from the host activity; any host other than
                // ShortVideoActivity is cast to UserCenterActivity, and that cast throws for a
                // third kind of host.
                val tipText = if (activity is ShortVideoActivity) {
                    (activity as ShortVideoActivity).mActivityRulesText
                } else {
                    (activity as UserCenterActivity).mActivityRulesText
                }
                var text = tipText
                // Null or empty rules text is replaced with a fixed fallback message before the
                // dialog is shown.
                if (TextUtils.isEmpty(text)) {
                    text = "规则获取失败"
                }
                TipDialog(activity!!, text!!).show()
            }
        }
    }

    private fun isIndexPage() {
        val isIndex = arguments?.getBoolean(KEY_IS_INDEX_PAGE, false)
        if (isIndex != null && isIndex) {
            //当前为视频列表顶部活动头以及导航栏tab的展示
            val params = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT)
            // On the index page the app bar is pushed down 45dp, converted to pixels for the
            // screen density.
            params.topMargin = SizeUtil.dp2px(45f).toInt()
            requireView().findViewById<AppBarLayout>(R.id.appBar).layoutParams = params
        }
    }

    private fun initBannerView() {
        // Same host-activity cast as the help button; the banner shows the default drawable while
        // loading and when loading fails.
        val bannerUrl = if (activity is ShortVideoActivity) {
            (activity as ShortVideoActivity).mActivityImgUrl
        } else {
            (activity as UserCenterActivity).mActivityImgUrl
        }
        Glide.with(this)
            .load(bannerUrl)
            .error(R.drawable.short_video_default)
            .placeholder(R.drawable.short_video_default)
            .into(requireView().findViewById<ImageView>(R.id.headImage))
    }

    private fun initAnimView() {
        val animView = findViewById(R.id.lottieAnimationView) as LottieAnimationView
        animView.imageAssetsFolder = "anim"
        animView.setAnimation("anim/refresh_wlzx.json")
        // A repeat count of -1 loops the loading animation until loadData hides the view.
        animView.repeatCount = -1
        animView.playAnimation()
    }

    private fun initLoadingDialog() {
        loadingDialog = DialogForWlzx(activity)
    }

    private fun initHandlers() {
        // List responses are parsed on this dedicated thread through workHandler. mainHandler is
        // bound to the looper of the calling thread, used here for UI updates. The thread is quit
        // in onDestroyView.
        handlerThread = HandlerThread("VideoViewListFragmentThread")
        handlerThread?.start()
        workHandler = Handler(handlerThread!!.looper)
        mainHandler = Handler()
    }

    private fun initRecyclerView() {
        // Accumulated vertical scroll offset in pixels, captured by the listener below; it grows
        // with downward scrolling and shrinks with upward scrolling.
        var y = 0
        adapter = VideoListAdapter(R.layout.short_video_list_item)
        // A tap does not open the player directly; it first fetches the video again to confirm it
        // can still be played.
        adapter!!.setOnItemClickListener { _, _, position ->
            val list = adapter?.data
            loadVideoDetailInfo(list, position)
        }
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = staggeredGridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                y += dy
                //屏蔽最小值
                if (y < 20) {
                    requireView().findViewById<ImageView>(R.id.backToUpImage).visibility = View.INVISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.backToUpImage).visibility = View.VISIBLE
                }
                Log.e("TAG", "onScrolled: " + y)
            }
        })

        requireView().findViewById<ImageView>(R.id.backToUpImage).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.recyclerview).smoothScrollToPosition(0)
        }

        // Inflated without a parent so it can later be handed to the adapter as its empty view.
        // url is already set here because onAttach reads it before the view exists, so only the
        // liked-videos list gets the changed tip text.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.wlzx_empty_view, null, false)
        if (url == ShortVideoMineFragment.URL_MY_LIKE) {
            emptyView?.findViewById<TextView>(R.id.tipText)!!.text = "还没有喜欢的视频哦~"
        }
    }

    /**
     * 加载视频的详细点赞信息
     */
    private fun loadVideoDetailInfo(dataList: MutableList<VideoBean>?, position: Int) {
        // Throws if dataList is null or position is out of range. On success, the tapped item's
        // like flag is refreshed from the application's like list before the code decides whether
        // to play.
        val data = dataList!![position]
        RequestTask(context)
            .setUrl("video/get")
            .setLoadingDialog(loadingDialog)
            .setParams("sid", ZXYApplication.getSid())
            .setParams("id", data.my_id)
            .post(object : RequestCallback() {
                override fun onSuccess(baseJson: BaseJson?) {
                    val gson = Gson()
                    val videoBean = gson.fromJson(baseJson!!.data, VideoBean::class.java)
                    dataList!![position].like_value = loadLikeList(videoBean.my_id!!)
                    // Status "1" marks a playable video; any other value shows a taken-down toast
                    // instead of opening the player.
                    if (videoBean.status == "1") {
                        jumpToPlay(dataList, position)
                    } else {
                        toast(activity, "该视频已下架~")
                    }
                }
            })
    }

    /**
     * 跳转到视频播放页面
     */
    private fun jumpToPlay(dataList: MutableList<VideoBean>?, position: Int) {
        // The fragment's own arguments bundle is filled with the list, position and paging state,
        // then copied into the intent as extras, so the player can keep paging with the same url,
        // type and page size.
        val intent = Intent(context, ShortVideoPlayActivity::class.java).apply {
            arguments!!.putInt("index", position)
            arguments!!.putString("type", this@VideoViewListFragment.type)
            arguments!!.putString("url", url)
            // The cast requires the adapter's data to be an ArrayList; any other MutableList type
            // makes it throw.
            arguments!!.putParcelableArrayList("dataList", dataList as ArrayList<VideoBean>)
            arguments!!.putInt("pageNum", pageNumber)
            arguments!!.putInt("totalRow", totalRow)
            arguments!!.putInt("pageSize", pageSize)
            arguments!!.putBoolean("notShowHeadImg", notShowHeadImg)
            // notShowHeadImg marks a list tied to one user, whose userId must already be in the
            // arguments, or the non-null assertion throws.
            if (notShowHeadImg) {
                arguments!!.putString("userId", arguments!!.getString("userId")!!)
            }
            var text: String?
            var imgUrl: String?
            var shareContent: String?
            if (activity is ShortVideoActivity) {
                text = (activity as ShortVideoActivity).mActivityRulesText
                imgUrl = (activity as ShortVideoActivity).mActivityImgUrl
                shareContent = (activity as ShortVideoActivity).mShareContent
            } else {
                text = (activity as UserCenterActivity).mActivityRulesText
                imgUrl = (activity as UserCenterActivity).mActivityImgUrl
                shareContent = (activity as UserCenterActivity).mActivityShareContent
            }
            if (TextUtils.isEmpty(text)) {
                text = "规则获取失败"
            }
            arguments!!.putString("activityImgUrl", imgUrl)
            arguments!!.putString("activityRuleText", text)
            arguments!!.putString("activityShareContent", shareContent)
        }
        intent.putExtras(arguments!!)
        jumpActivity(intent, activity)
    }

    private fun initRefreshAndLoadMore() {
        // Pull-to-refresh reloads page 1, and the adapter's load-more hook requests the next page.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            loadUrl(true)
        }

        adapter?.loadMoreModule?.setOnLoadMoreListener {
            loadUrl(false)
        }
    }

    override fun loadData() {
        // The looping animation is swapped for the refresh layout, and the first page is requested
        // after a one-second delay.
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView)?.visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.visibility = View.VISIBLE
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.postDelayed({
            loadUrl(true)
        }, 1000)
    }

    fun loadUrl(isRefresh: Boolean) {
        // Example: with pageNumber at 3, a refresh sends page 1 and a load-more sends page 4.
        if (isRefresh) {
            pageNumber = 1
        } else {
            pageNumber++
        }
        val map = HashMap<String, Any>()
        map["sid"] = ZXYApplication.getSid()
        map["pageNumber"] = pageNumber
        map["pageSize"] = pageSize
        // type and url come from onAttach. Missing keys default to empty strings there, but a
        // missing arguments bundle leaves them null and these assertions throw.
        map["type"] = type!!
        map["total"] = totalRow
        if (notShowHeadImg) {
            map["userId"] = arguments!!.getString("userId")!!
        }
        RequestTask(activity)
            .setUrl(url!!)
            .setParams(map)
            .post(object : RequestCallback() {
                override fun onSuccess(baseJson: BaseJson) {
                    // Gson parsing and the like lookup for each item run on the worker thread;
                    // every adapter change is handed back to mainHandler.
                    workHandler?.post {
                        val list = mutableListOf<VideoBean>()
                        val dataJson = baseJson.dataJson
                        totalRow = dataJson.getIntValue("totalRow")
                        val jsonList = dataJson.getJSONArray("list")
                        val gson = Gson()
                        // size is read while list is still empty, so it is 0. In load-more mode a
                        // page with no items therefore ends loading, and any non-empty page is
                        // appended.
                        val size = list.size
                        for (i in 0 until jsonList!!.size) {
                            val jsonString = (jsonList[i] as JSONObject).toJSONString()
                            val videoBean = gson.fromJson(jsonString, VideoBean::class.java)
                            videoBean.like_value = loadLikeList(videoBean.my_id!!)
                            list.add(videoBean)
                        }
                        mainHandler?.post {
                            // The fragment's view may be destroyed while parsing runs on the
                            // worker thread; in that case the UI update is abandoned.
                            if (view == null) return@post
                            if (isRefresh) {
                                // An empty first page clears the list and shows the empty view;
                                // otherwise the new page replaces all current items.
                                if (list.size == 0) {
                                    adapter?.setList(null)
                                    adapter?.setEmptyView(emptyView!!)
                                } else {
                                    adapter?.setList(list)
                                    adapter?.notifyDataSetChanged()
                                }
                                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                            } else {
                                if (size == list.size) {
                                    adapter?.loadMoreModule?.loadMoreEnd(false)
                                } else {
                                    adapter?.addData(list)
                                    adapter?.loadMoreModule?.loadMoreComplete()
                                }
                            }
                            adapter?.notifyItemRangeChanged(size, jsonList.size)
                            adapter?.mHashMap?.clear()
                            loadingDialog?.dismiss()
                        }
                    }
                }

                // On network failure both the refresh and load-more indicators are stopped. A
                // failed load-more rolls pageNumber back so the next attempt asks for the same
                // page: from page 2 the request sends 3, fails, and pageNumber returns to 2.
                override fun onNetError() {
                    loadingDialog?.dismiss()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
                    adapter?.loadMoreModule?.loadMoreFail()
                    if (!isRefresh) {
                        pageNumber--
                    }
                }
            })
    }

    /**
     * 判断当前视频是否点过赞
     */
    fun loadLikeList(myId: String): Boolean {
        // Linear scan of the application-wide list of liked video ids. The cast requires the
        // application to be a ZXYApplication, and it throws when the fragment has no activity.
        val likeList = (activity?.application as ZXYApplication).shortVideoLikeList
        for (i in likeList.indices) {
            if (likeList[i] == myId) {
                return true
            }
        }
        return false
    }

    var receiver: BroadcastReceiver? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // These arguments are read here, before onViewReady, so initRecyclerView and loadUrl
        // already see the endpoint and flags.
        url = arguments?.getString("url", "")

        type = arguments?.getString("type", "")

        isShowTitleView = arguments?.getBoolean("isShowTitle",false)?:false

        notShowHeadImg = arguments?.getBoolean("notShowHeadImg",false)?:false

        receiver = object : BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {
                val broadcastType = intent?.getStringExtra(BROADCAST_TYPE)
                // A refresh broadcast reloads page 1 after 500ms on the main thread, then shows a
                // success toast.
                if(broadcastType == TYPE_BROADCAST_REFRESH_LIST){
                    mainHandler?.postDelayed({
                        loadUrl(true)
                        toast(activity,"操作成功~")
                    },500)
                }else if(broadcastType == TYPE_BROADCAST_UPDATE_LIKES){
                    // Index 0 is used when the extra is missing, and an index past the end of the
                    // current data is ignored.
                    val index = intent.getIntExtra(KEY_BROADCAST_UPDATE_INDEX, 0)
                    val dataList = adapter?.data
                    if(index > dataList!!.size-1){
                        return
                    }
                    val action = intent.getStringExtra("action")
                    val bean = dataList!![index]
                    if(action == TYPE_BROADCAST_ADD_LIKES){
                        bean.like_value = true
                        bean.likes = bean.likes+1
                    }else if(action == TYPE_BROADCAST_REMOVE_LIKES){
                        bean.like_value = false
                        // Example: with likes at 0, removing a like keeps the count at 0 instead
                        // of going to -1.
                        bean.likes = if(bean.likes-1 >=0) bean.likes-1 else 0
                    }
                    adapter?.notifyItemChanged(index)
                }else if(broadcastType == TYPE_BROADCAST_UPDATE_SHARES){
                    val index = intent.getIntExtra(KEY_BROADCAST_UPDATE_INDEX, 0)
                    val dataList = adapter?.data
                    if(index > dataList!!.size-1){
                        return
                    }
                    val bean = dataList!![index]
                    // Share and play broadcasts each add one to the counter of the item at the
                    // given index and redraw only that item.
                    bean.forward_times = bean.forward_times+1
                    adapter?.notifyItemChanged(index)
                }else if(broadcastType == TYPE_BROADCAST_UPDATE_PLAYS){
                    val index = intent.getIntExtra(KEY_BROADCAST_UPDATE_INDEX, 0)
                    val dataList = adapter?.data
                    if(index > dataList!!.size-1){
                        return
                    }
                    val bean = dataList!![index]
                    bean.plays = bean.plays+1
                    adapter?.notifyItemChanged(index)
                }
            }
        }
        val intentFilter = IntentFilter()
        // Each list listens on the shared prefix plus its own url, so an update reaches only the
        // list showing that endpoint.
        intentFilter.addAction(VIDEO_LIST_BROADCAST_ACTION+url)
        // The receiver lives from onAttach until the matching unregister in onDestroy, which is
        // longer than the view.
        context.registerReceiver(receiver,intentFilter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the worker thread; responses that arrive afterwards are posted to a stopped looper
        // and are not parsed.
        handlerThread?.quit()
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.unregisterReceiver(receiver)
    }

    /**
     * 请求tab点击次数的统计
     */
    private fun countNumberForStatistics(key: Int) {
        // Fire-and-forget request with no callback, reporting which tab was shown.
        RequestTask(activity)
            .setUrl("video/tabs")
            .setParams("sid", ZXYApplication.getSid())
            .setParams("key", key.toString())
            .post()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Each time the fragment becomes visible with a known endpoint, a tab count is sent with
        // keys 0 to 4, following the order of the five url constants below; other urls send
        // nothing.
        if (isVisibleToUser && !TextUtils.isEmpty(url)) {
            when (url) {
                VideoViewOrderFragment.URL_NEWEST -> countNumberForStatistics(0)
                VideoViewOrderFragment.URL_LIKE -> countNumberForStatistics(1)
                VideoViewOrderFragment.URL_PLAY -> countNumberForStatistics(2)
                ShortVideoMineFragment.URL_MINE -> countNumberForStatistics(3)
                ShortVideoMineFragment.URL_MY_LIKE -> countNumberForStatistics(4)
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
    }
}
