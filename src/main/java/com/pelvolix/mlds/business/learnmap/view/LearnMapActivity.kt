/*
 * Shows a paged, filterable list of learning maps fetched from the server, and opens a detail
 * screen for a tapped map. initView builds the title bar and the list, then loads page 1.
 * Pull-to-refresh and the filter pop-up reset mPageNumber to 1 and reload with isRefresh true,
 * while scrolling to the end increments it and appends. The page number, filter status and
 * selected filter index are shared state that each request reads. A tapped item first requests its
 * details, and only on success starts the chosen activity with the response data.
 */
package com.pelvolix.mlds.business.learnmap.view

import android.content.Context
import android.content.Intent
import android.widget.PopupWindow

import cn.com.crc.mlearning.R

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.pelvolix.mlds.business.learnmap.adapter.LearnMapGameAdapter
import com.pelvolix.mlds.business.learnmap.bean.LearnMapBean
import com.pelvolix.mlds.business.learnmap.view.myview.LearnMapPopWindow
import com.pelvolix.mlds.common.base.activity.SimpleActivityForKotlin
import com.pelvolix.mlds.common.base.bean.BaseJson
import com.pelvolix.mlds.common.utils.ScreenUtils
import com.pelvolix.mlds.common.views.CustomLinearLayoutManager
import com.pelvolix.mlds.component.http.RequestCallback
import com.pelvolix.mlds.component.http.RequestTask

import kotlinx.android.synthetic.main.activity_learn_map.*

/**
 * 描述：我的学习地图
 */
class LearnMapActivity : SimpleActivityForKotlin() {


    // Position of the chosen filter entry, passed back to the pop-up so it opens with that entry
    // marked.
    private var mCheckedIndex = 0
    // Value sent as finishStatus; it is replaced by the pop-up's itemValue when a filter is
    // picked.
    private var mFinishStatus = "-1"
    // Page number sent with each list request, starting at 1; the refresh, filter and load-more
    // paths set it before calling loadData.
    private var mPageNumber = 1
    // A returned page shorter than this size is treated as the last page.
    private val mPageSize = 15
    private lateinit var mLearnMapListAdapter: LearnMapGameAdapter

    override fun getLayout() = R.layout.activity_learn_map

    override fun initView() {
        initTitleView()
        initRefreshView()//初始化列表
        loadData(true)
    }

    /**
     * 初始化刷新view
     */
    private fun initRefreshView() {
        mLearnMapListAdapter = LearnMapGameAdapter(R.layout.learn_map_item)
        mLearnMapListAdapter.loadMoreModule.loadMoreView
        mLearnMapListAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data as MutableList<LearnMapBean>
            // A mapTemplate of 1 opens LearnMapListDetails; any other value opens
            // LearnMapGameDetails.
            val mapTemplate = bean[position].mapTemplate
            loadDetails(bean[position].my_id,
                if (mapTemplate == 1) LearnMapListDetails::class.java else LearnMapGameDetails::class.java
            )
        }
        val linearLayoutManager = CustomLinearLayoutManager(this)
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.adapter = mLearnMapListAdapter
        mLearnMapListAdapter.loadMoreModule.setOnLoadMoreListener {
            // Incremented before the request is sent; onNetError undoes it if this load-more
            // fails.
            mPageNumber++
            loadData(false)
        }

        refreshLayout.setOnRefreshListener {
            mPageNumber = 1
            loadData(true)
        }
    }

    // Posts the map id while loadingDialog is shown, and on success hands the response data to
    // clazz as the "dataJson" extra.
    private fun loadDetails(myId: String, clazz: Class<*>) {
        RequestTask(this@LearnMapActivity)
            .setUrl("map/studyMapDetail")
            .setParams("mapId", myId)
            .setParams("sid", sid)
            .setLoadingDialog(loadingDialog)
            .post(object : RequestCallback() {
                override fun onSuccess(respone: BaseJson?) {
                    val intent = Intent(this@LearnMapActivity, clazz)
                    intent.putExtra("dataJson", respone!!.data)
                    jumpActivity(intent, this@LearnMapActivity)
                }
            })
    }

    /**
     * 初始化标题
     */
    private fun initTitleView() {
        newTitleView.setTitleAndInitLeftImg(this@LearnMapActivity, "学习地图")
        newTitleView.setRightImgRes(R.drawable.filter_icon)
        newTitleView.setRightImgVisible(true)
        newTitleView.setLeftImgRes(R.drawable.back_black_new)
        newTitleView.setRightImgClickListener {
            showPopWindow()
        }
    }

    /**
     * 加载网络数据
     */
    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            // Clearing the list before the request makes a refresh replace the rows instead of
            // appending to them.
            mLearnMapListAdapter.setList(null)
        }
        RequestTask(this@LearnMapActivity)
            .setUrl("map/studyMapList")
            .setParams("finishStatus", mFinishStatus)
            .setParams("pageNumber", mPageNumber)
            .setParams("pageSize", mPageSize)
            .setParams("sid", sid).post(object : RequestCallback() {

            override fun onSuccess(respone: BaseJson?) {
                val list = ArrayList<LearnMapBean>()
                // Each element of "items" is turned back into a JSON string and parsed with Gson
                // into a LearnMapBean.
                val data = respone!!.dataJson.getJSONArray("items")
                val gson = Gson()
                for (i in 0 until data.size) {
                    val obj = data[i] as JSONObject
                    val json = obj.toJSONString()

                    val itemData = gson.fromJson(json, LearnMapBean::class.java)
                    list.add(itemData)
                }
                if (isRefresh) {
                    if (list.size == 0) {
                        mLearnMapListAdapter.setList(null)
                        mLearnMapListAdapter.setEmptyView(R.layout.empty_list_bg)
                    } else {
                        mLearnMapListAdapter.addData(list)
                    }
                    // With a page size of 15, a first page of 9 items ends load-more at once,
                    // while a full 15 items leaves it enabled for page 2.
                    if (list.size < mPageSize) {
                        mLearnMapListAdapter.loadMoreModule.loadMoreEnd(false)
                    }
                } else {
                    // On load-more, an empty page ends paging; otherwise the rows are appended and
                    // the adapter is told it may request the next page.
                    if (list.size == 0) {
                        mLearnMapListAdapter.loadMoreModule.loadMoreEnd(false)
                    } else {
                        mLearnMapListAdapter.addData(list)
                        mLearnMapListAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
                mLearnMapListAdapter.notifyDataSetChanged()
                // The refresh indicator is cleared here and, when the request fails, in onNetError.
                refreshLayout.isRefreshing = false
            }

            override fun onFailure(message: String?, context: Context?) {
                super.onFailure(message, context)
                // Server failures go through onNetError, so they reset the indicator and the page
                // number in the same way as network errors.
                onNetError()
            }

            override fun onNetError() {
                // A failed load-more steps the page back, so its retry asks for the same page.
                refreshLayout.isRefreshing = false
                if (!isRefresh) {
                    mPageNumber--
                    mLearnMapListAdapter.loadMoreModule.loadMoreFail()
                }
            }
        })
    }


    // Opens the filter pop-up under the title bar at full screen height; picking an entry stores
    // its index and value, restarts from page 1 and dismisses the window.
    private fun showPopWindow() {
        /**
         * 实例化popuWindow
         */
        val activity: Context = this@LearnMapActivity
        val popupWindow = LearnMapPopWindow(activity, R.layout.pop_window_filter_learn_map,
            object : LearnMapPopWindow.OnItemClickListener {
                override fun onClick(position: Int, itemValue: String, window: PopupWindow) {
                    mCheckedIndex = position
                    mFinishStatus = itemValue
                    mPageNumber = 1
                    loadData(true)
                    window.dismiss()
                }
            }, mCheckedIndex)

        popupWindow.animationStyle = R.style.PopUpWindowAnimTopIn
        popupWindow.height = ScreenUtils.getScreenHeight(activity)

        popupWindow.showAsDropDown(newTitleView, 0, 0)
    }
}
