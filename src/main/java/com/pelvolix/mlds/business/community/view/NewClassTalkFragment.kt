/*
 * Shows a paged, pull-to-refresh list of community posts for one community, loaded by POST
 * requests, and opens a popup when a post is tapped. onViewReady reads the community and identity
 * beans from the arguments, sets up the adapter and the refresh and load-more listeners, adjusts
 * the host activity's views, and then loads page 1. mPageNumber is shared state: a refresh or a
 * result with request code 20 resets it to 1, and load-more increments it before each request.
 */
package com.pelvolix.mlds.business.community.view

import android.content.Intent
import android.view.View
import cn.com.crc.mlearning.R
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.pelvolix.mlds.business.community.adapter.NewClassTalkAdapter
import com.pelvolix.mlds.business.community.bean.ClassTalkBean
import com.pelvolix.mlds.business.community.bean.CommunityBean
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean
import com.pelvolix.mlds.common.base.bean.BaseJson
import com.pelvolix.mlds.common.base.fragment.SimpleFragmentForKotlin
import com.pelvolix.mlds.common.views.CustomLinearLayoutManager
import com.pelvolix.mlds.component.http.RequestCallback
import com.pelvolix.mlds.component.http.RequestTask
import kotlinx.android.synthetic.main.refresh_recycler_list.*

class NewClassTalkFragment : SimpleFragmentForKotlin() {

    private lateinit var mClassTalkAdapter: NewClassTalkAdapter
    // Page index sent to the server, starting at 1.
    private var mPageNumber = 1
    // Requested page size; a refresh that returns fewer items than this marks the list as ended.
    private val mPageSize = 15

    // 当前班级圈/学习圈   基本信息+身份信息
    private lateinit var communityBean: CommunityBean
    private lateinit var judgeIdentityBean: JudgeIdentityBean
    private lateinit var commentListPopWindow: NewClassTalkPopupWindow

    override fun onViewReady() {
        // Must run first, since the beans are lateinit and loadData reads communityBean.my_id.
        initBeanFromBundle()
        // The adapter must exist before loadData calls setList on it.
        initRecyclerList()
        initActivityButtion()
        loadData(true)
    }

    private fun initActivityButtion() {
        val activity = activity
        // Only a CommunityByDynamicTalkActivity host is changed: its send button is hidden and its
        // edit and friend views are shown.
        if (activity is CommunityByDynamicTalkActivity){
            activity.sendBtn.visibility = View.GONE
            activity.edit.visibility = View.VISIBLE
            activity.friend.visibility = View.VISIBLE
        }
    }

    private fun initRecyclerList() {

        mClassTalkAdapter = NewClassTalkAdapter(R.layout.item_dis_new, activity!!)
        mClassTalkAdapter.loadMoreModule.loadMoreView

        mClassTalkAdapter.setOnItemClickListener { adapter, _, position ->
            val classTalkBean = adapter.data[position] as ClassTalkBean
            // Each tap builds a new popup for the tapped post, replacing the previous reference.
            showClassTalkDetails(classTalkBean, communityBean)
        }

        recyclerview.layoutManager = CustomLinearLayoutManager(activity)
        recyclerview.adapter = mClassTalkAdapter
        // The page is advanced before the request and is only reset by a refresh or a result with
        // code 20.
        mClassTalkAdapter.loadMoreModule.setOnLoadMoreListener {
            mPageNumber += 1
            loadData(false)
        }
        refreshLayout.setOnRefreshListener {
            mPageNumber = 1
            loadData(true)
        }
    }

    private fun showClassTalkDetails(classTalkBean: ClassTalkBean, communityBean: CommunityBean) {

        commentListPopWindow = NewClassTalkPopupWindow(activity, classTalkBean, communityBean)
        val decorView = activity?.window?.decorView
        commentListPopWindow.showPopup(decorView)

    }

    private fun initBeanFromBundle() {
        // Without these arguments, the non-null casts throw.
        communityBean = arguments?.getSerializable("communityBean") as CommunityBean
        judgeIdentityBean = arguments?.getSerializable("judgeIdentityBean") as JudgeIdentityBean
    }

    // 加载所有 班级说
    fun loadData(isRefresh: Boolean) {
        // 刷新时 清空
        if (isRefresh) {
            // Clears the old rows before the request, so the refreshed first page does not end up
            // appended to them.
            mClassTalkAdapter.setList(null)
        }

        RequestTask(activity)
                .setUrl("community/trends/trendsList")
                .setParams("community_id", communityBean.my_id)
                .setParams("pageNumber", mPageNumber)
                .setParams("pageSize", mPageSize)
                .setParams("sid", sid)
                .post(object : RequestCallback() {
                    override fun onSuccess(baseJson: BaseJson?) {

                        val classTalkBeanList = arrayListOf<ClassTalkBean>()

                        //获取实际返回的对象
                        val jsonArray = baseJson!!.dataJson.getJSONArray("list")
                        val gson = Gson()
                        for (i in 0 until jsonArray.size) {
                            val json = jsonArray[i] as JSONObject
                            val classTalkBean = gson.fromJson(json.toJSONString(), ClassTalkBean::class.java)
                            // Counts come from the parsed lists, so a post with 3 praise entries
                            // gets praiseSize 3.
                            classTalkBean.praiseSize = classTalkBean.praiselist.size
                            classTalkBean.replySize = classTalkBean.replylist.size
                            classTalkBeanList.add(classTalkBean)
                        }

                        // 刷新
                        if (isRefresh) {
                            // An empty first page shows the empty_list_bg layout instead of rows.
                            if (classTalkBeanList.size == 0) {
                                mClassTalkAdapter.setList(null)
                                mClassTalkAdapter.setEmptyView(R.layout.empty_list_bg)
                            } else {
                                mClassTalkAdapter.addData(classTalkBeanList)
                            }
                            // For example, a first page of 9 posts is below 15, so load-more stops
                            // at once.
                            if (classTalkBeanList.size < mPageSize) {
                                mClassTalkAdapter.loadMoreModule.loadMoreEnd()
                            }
                        } else if (classTalkBeanList.size == 0) {
                            mClassTalkAdapter.loadMoreModule.loadMoreEnd()
                        } else {
                            mClassTalkAdapter.addData(classTalkBeanList)
                            mClassTalkAdapter.loadMoreModule.loadMoreComplete()
                        }
                        mClassTalkAdapter.notifyDataSetChanged()
                        // Stops the refresh spinner on every successful response, whether it came
                        // from a refresh or from load-more.
                        refreshLayout.isRefreshing = false
                    }

                })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with request code 20 reloads the list from page 1.
        if (requestCode == 20) {
            mPageNumber = 1
            loadData(true)
        }
    }

    override fun getLayout(): Int {
        return R.layout.refresh_recycler_list
    }
}
