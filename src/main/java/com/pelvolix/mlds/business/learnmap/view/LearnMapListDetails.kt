/*
 * Shows one learning map's detail: it parses the map JSON passed in the "dataJson" intent extra,
 * fills the header views (title, cover, status icon, progress, certificate row, expiry flag), and
 * lists the map's checkpoints with their elements in a RecyclerView. fillList does the core work.
 * It turns the JSON into checkpoint beans that hold element beans, decides each bean's lock state,
 * and tracks in mLearnLastTime the flat position of the element to resume from, which
 * calculateLocationIndex then marks. When the companion flag isReturn is set, onResume re-requests
 * the map by mMapId and rebuilds the list through the same fillList path, so fillList must first
 * have run once with a studyMapDetail.
 */
package com.pelvolix.mlds.business.learnmap.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.crc.mlearning.R
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseNode
import com.google.gson.Gson
import com.pelvolix.mlds.business.learnmap.adapter.LearnMapListAdapter
import com.pelvolix.mlds.business.learnmap.bean.StudyMapDetail
import com.pelvolix.mlds.business.learnmap.view.myview.bean.ListModelCheckPointBean
import com.pelvolix.mlds.business.learnmap.view.myview.bean.ListModelNormalPointBean
import com.pelvolix.mlds.business.learnmap.view.myview.bean.SnackPointBean
import com.pelvolix.mlds.business.train.view.CertificateDetailsActivity
import com.pelvolix.mlds.common.base.activity.SimpleActivityForKotlin
import com.pelvolix.mlds.common.base.bean.BaseJson
import com.pelvolix.mlds.common.base.bean.ShareBean
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog
import com.pelvolix.mlds.common.constant.ThirdContants
import com.pelvolix.mlds.common.utils.ResourceUtils
import com.pelvolix.mlds.common.utils.SPUtil
import com.pelvolix.mlds.common.utils.ScreenUtils
import com.pelvolix.mlds.common.utils.SizeUtil
import com.pelvolix.mlds.component.http.RequestCallback
import com.pelvolix.mlds.component.http.RequestTask
import kotlinx.android.synthetic.main.activity_learn_map_list_details.*

class LearnMapListDetails : SimpleActivityForKotlin() {
    // Flat index into mList of the element where learning resumes. -5 matches no index, so nothing
    // is marked until an element with isLastStudy moves it.
    private var mLearnLastTime:Int = -5
    // True while the map's study time has not ended, that is while isStudyTimeEnd is 0; fillList
    // sets it.
    private var mMapEnable:Boolean = true
    // Flat record of every checkpoint followed by its elements, in the order fillList adds them.
    // Its size before an add is the index the next bean gets, which is what mLearnLastTime is
    // compared against.
    val mList: ArrayList<BaseNode> = ArrayList()
    // Set from the parsed map in fillList and sent as the mapId parameter by refreshData; being
    // lateinit, reading it before fillList has seen a studyMapDetail throws.
    private lateinit var mMapId: String


    override fun getLayout(): Int = R.layout.activity_learn_map_list_details

    override fun initView() {
        initTitleView()
        fixTitleTextWidth()
        // Besides returning the checkpoint beans used as the adapter's top-level items, fillList
        // fills the header views as a side effect.
        val data: ArrayList<BaseNode> = initData()
        initRecyclerView(data)
    }

    private fun initRecyclerView(data: ArrayList<BaseNode>) {
        recyclerview.layoutManager =
            LinearLayoutManager(this@LearnMapListDetails)
        val adapter = LearnMapListAdapter(this@LearnMapListDetails)
        adapter.setList(data)
        recyclerview.adapter = adapter
    }

    private fun initData():ArrayList<BaseNode>{
        val jsonObject:JSONObject = JSON.parseObject(intent.getStringExtra("dataJson"))
        return fillList(jsonObject)
    }
    private fun initTitleView() {
        // The share listener captures this bean, so sharing keeps using the intent's data even
        // after refreshData reloads the list.
        val json: JSONObject = JSON.parseObject(intent.getStringExtra("dataJson"))
            .getJSONObject("studyMapDetail")
        val studyMapBean = Gson().fromJson(json.toString(), StudyMapDetail::class.java)
        newTitleView.setTitleAndInitDefaultLeftImg(this@LearnMapListDetails,"学习地图详情")
            .setLeftImgRes(R.drawable.back_black_new)
            .setRightImgRes(R.drawable.new_share_black,25,25,25,25)
            .setRightImgClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val shareBean = ShareBean()
                    shareBean.title = studyMapBean?.mapName
                    shareBean.bd_text = studyMapBean?.description
                    shareBean.resource = R.drawable.lm_list_default
                    shareBean.bd_pic = studyMapBean?.cover
                    shareBean.platforms = "1,2"
                    val shareUrl = ThirdContants.publicAddressUrl(
                        "14",
                        studyMapBean?.mapId
                    )
                    shareBean.url = shareUrl
                    shareBean.shareType = "9"
                    shareBean.id = studyMapBean?.mapId
                    shareBean.typeName = ResourceUtils.getString(R.string.main_menu_topic)
                    val shareDialog =
                        ShareDialog(this@LearnMapListDetails, shareBean)
                    if (!shareDialog.isShowing) shareDialog.show()
                }
            })

    }

    // Returns one ListModelCheckPointBean per node, each holding its element beans in
    // normalPointList, and appends the same beans flat to mList. A missing "studyMapDetail" yields
    // an empty list and leaves the views untouched. In locked study mode (studyMode 1), every
    // element starts locked, and a checkpoint opens only when the previous checkpoint's last
    // element has finishStatus "2". The first checkpoint and its first element are always
    // unlocked.
    fun fillList(dataJson: JSONObject):ArrayList<BaseNode>{
        val datas: ArrayList<BaseNode> = ArrayList()
        val json: JSONObject? = dataJson.getJSONObject("studyMapDetail")
        if(json != null) {
            val studyMapDetail = Gson().fromJson(json.toString(), StudyMapDetail::class.java)
            //获取mapId，刷新数据时需要这个参数
            mMapId = studyMapDetail!!.mapId
            //绑定标题
            name.setText(studyMapDetail.mapName)
            //判断当前地图的学习时间是否已经过了
            mMapEnable = studyMapDetail.isStudyTimeEnd === 0
            //计算当前地图的学习模式
            val isMapLocked = if (studyMapDetail.studyMode === 1) SnackPointBean.LockStatus.LOCKED else SnackPointBean.LockStatus.UNLOCK
            //当前的关卡集合
            val nodeList = studyMapDetail.nodeList
            //科目的总关卡数
            var totalCheckPoint: Int = 0
            //上一关最后一个权限是否已学完的标记
            var isLastTimeFinished: Boolean = false
            // A null or empty node list leaves totalCheckPoint at 0 and adds no items, but the
            // header views below are still filled.
            if (nodeList != null && !nodeList.isEmpty()) {
                totalCheckPoint = nodeList.size
                for (i in nodeList.indices) {
                    //遇到checkPoint 就集合加一条数据
                    val nodeListBeanTempp = ListModelCheckPointBean()
                    val nodeElementsTempList = ArrayList<ListModelCheckPointBean>()
                    nodeListBeanTempp.checkPointBean = nodeList[i]
                    //第一关，或者上一关最后一个权限已学完，则此关解锁
                    if (i == 0 || isLastTimeFinished) {
                        //一级改成解锁状态
                        nodeListBeanTempp.lockStatus =
                            SnackPointBean.LockStatus.UNLOCK
                    }
                    //设置标记
                    if (mLearnLastTime === mList.size) {
                        // A resume position pointing at the slot this checkpoint is about to take
                        // moves on to its first element, since only elements get marked. Example:
                        // a finished last-studied element at index 4 sets the pointer to 5; this
                        // checkpoint lands at 5, so the pointer becomes 6.
                        mLearnLastTime++
                    }
                    mList.add(nodeListBeanTempp)
                    val studyMapNodeElementsList =
                        nodeList[i].studyMapNodeElementsList
                    if (studyMapNodeElementsList != null) {
                        if (!studyMapNodeElementsList.isEmpty()) {
                            //当前关卡底下的权限集合
                            val nodeElementsTempListItem: MutableList<ListModelNormalPointBean> = ArrayList()
                            //将权限的Json数据写入权限集合
                            for (j in studyMapNodeElementsList.indices) {
                                val nodeElementsBean: ListModelNormalPointBean = ListModelNormalPointBean()
                                nodeElementsBean.normalPointBean = studyMapNodeElementsList[j]
                                // Outside locked mode every element is unlocked. In locked mode
                                // this default is overridden below only for the map's first
                                // element, the first element after a finished checkpoint, and the
                                // element at the resume position.
                                nodeElementsBean.lockStatus = isMapLocked
                                //第一级中的第一个权限是永久解锁的
                                if ((i == 0 && j == 0) || isLastTimeFinished) {
                                    // Also sets isLastStudy on the underlying element, so these
                                    // elements drive the resume position below. The flag is
                                    // cleared so that a finished checkpoint opens only one
                                    // element.
                                    nodeElementsBean.lockStatus = SnackPointBean.LockStatus.UNLOCK
                                    nodeElementsBean.normalPointBean!!.isLastStudy = 1
                                    isLastTimeFinished = false
                                }
                                if (isMapLocked == SnackPointBean.LockStatus.LOCKED) {
                                    // Only the last element of a checkpoint that is not the final
                                    // one can open the next checkpoint.
                                    if (i != nodeList.size - 1 && j == studyMapNodeElementsList.size - 1) {
                                        //如果当前节点是最后一个权限  并且已经学完那么标记是否是最后一个权限标记
                                        val value =
                                            studyMapNodeElementsList[j].finishStatus
                                        if (value == "2") {
                                            isLastTimeFinished = true
                                        }
                                    }
                                    //锁定模式下，当前权限是第一个未学习的权限，那么解锁当前权限
                                    if (mLearnLastTime === mList.size) {
                                        //解锁当前权限
                                        nodeElementsBean.lockStatus = SnackPointBean.LockStatus.UNLOCK
                                    }
                                }
                                // mList.size before this add is the index this element takes,
                                // which is what the resume-position check above compared.
                                mList.add(nodeElementsBean)
                                // A finished last-studied element moves the resume point to the
                                // next index; an unfinished one keeps it on itself. Example: the
                                // first element sits at index 1, so if finished the pointer
                                // becomes 2 and, in locked mode, the element at 2 unlocks; if
                                // unfinished the pointer stays 1. A later flagged element
                                // overwrites an earlier one.
                                if (nodeElementsBean.normalPointBean!!.isLastStudy === 1 && nodeElementsBean.normalPointBean!!.finishStatus == "2") {
                                    //上次学习的权限已完成，进度指向下一个位置
                                    mLearnLastTime = mList.size
                                } else if (nodeElementsBean.normalPointBean!!.isLastStudy === 1) {
                                    //上次学习走到此处 设置当前位置为此处 显示进度
                                    mLearnLastTime = mList.size - 1
                                }
                                //标记地图是否过期
                                nodeElementsBean.isMapInvalid = studyMapDetail.isStudyTimeEnd === 1
                                nodeElementsTempListItem.add(nodeElementsBean)
                            }
                            nodeListBeanTempp.normalPointList = nodeElementsTempListItem
                        }
                    }
                    nodeElementsTempList.add(nodeListBeanTempp)
                    datas.add(nodeListBeanTempp)
                }
            }

            showCertification(studyMapDetail)
            showMapFinishedFlag(studyMapDetail.isStudyTimeEnd)
            initEndView(studyMapDetail, totalCheckPoint)
            loadCoverImage(studyMapDetail.cover)
            // Must run after the loop because it reads the final mLearnLastTime.
            calculateLocationIndex(studyMapDetail,datas)
            initStatus(studyMapDetail)


        }
        return datas
    }

    private fun fixTitleTextWidth() {
        //限制标题的最大宽度
        val screenWidth = ScreenUtils.getScreenWidth(this@LearnMapListDetails)
        // Example: a 1080 px screen at density 3 gives 1080 − 540 = 540 px as the title's maximum
        // width.
        val maxwidth = screenWidth-SizeUtil.dp2px(this@LearnMapListDetails, 180f)
        name.maxWidth = maxwidth
    }

    private fun initStatus(studyMapBean: StudyMapDetail) {
        val resID:Int
        // Any finishStatus other than "0" or "1", including null, shows the finished icon.
        when(studyMapBean!!.finishStatus){
            "0" -> resID = R.drawable.not_learn
            "1" -> resID = R.drawable.learning
            "2" -> resID = R.drawable.finished
            else -> resID = R.drawable.finished
        }
        val drawable = ContextCompat.getDrawable(this@LearnMapListDetails,resID)
        status.setImageDrawable(drawable)
    }

    private fun calculateLocationIndex(
        studyMapBean: StudyMapDetail,
        datas: ArrayList<BaseNode>
    ) {
        // A finished map gets no resume marker.
        if ("2" != studyMapBean.finishStatus) {
            var count: Int = 0
            // count follows the flat order fillList used for mList: one step per checkpoint, then
            // one per child, so the value compared before each increment is the child's flat
            // index. Example: checkpoints with 2 and 1 children give indices 1, 2 and 4, so an
            // mLearnLastTime of 4 marks the second checkpoint's only child. After a match count
            // passes mLearnLastTime and only grows, so at most one element is marked.
            for (i in datas.indices) {
                count++
                if (datas[i].childNode != null) {
                    for (j in datas[i].childNode!!.indices) {
                        if (count++ == mLearnLastTime) {
                            // The cast relies on child nodes being the ListModelNormalPointBean
                            // instances fillList builds.
                            val nodeElementsBean = datas[i].childNode!![j] as ListModelNormalPointBean
                            nodeElementsBean.isLastStudyLocation = true
                            break
                        }
                    }
                }
            }
        }
    }

    private fun loadCoverImage(cover: String?) {
        // The default cover shows while loading and if loading fails.
        Glide.with(this@LearnMapListDetails)
            .load(cover)
            .error(R.drawable.lm_list_default)
            .placeholder(R.drawable.lm_list_default)
            .into(thumb)
    }

    private fun showCertification(studyMapBean: StudyMapDetail){
        if (TextUtils.isEmpty(studyMapBean.certificateId)) { //无证书，不显示
            certificationLine.setVisibility(View.INVISIBLE);
            certificationLeftText.setVisibility(View.GONE);
            certificationText.setVisibility(View.GONE);
            redPoint.setVisibility(View.GONE);
            val key = studyMapBean!!.mapId
            // The key is the map id, and a stored 1 means a tip dialog was shown. The certificate
            // branch below uses the same key, so while it holds 1 neither tip shows again.
            val hasShowTips = SPUtil.getInstance().getInt(key, 0)
            if(hasShowTips == 0 && studyMapBean.finishStatus == "2"){//第一次进入 显示证书获取的提示
                // The flag is written inside the 500 ms delayed runnable, right after the dialog
                // is shown; this case passes 1 to the dialog and the unopened-certificate case
                // passes 2.
                newTitleView.postDelayed(Runnable() {
                    val certificationDialog: LearnMapCertificationDialog = LearnMapCertificationDialog(this@LearnMapListDetails,studyMapBean!!.mapId,1);
                    certificationDialog!!.showAtLocation(getWindow().getDecorView(), 0, 0, 0);
                    SPUtil.getInstance().putInt(key,1)
                },500)
            }
        }else{ //有证书
            certificationLine.setVisibility(View.VISIBLE);
            certificationLeftText.setVisibility(View.VISIBLE);
            certificationText.setVisibility(View.VISIBLE);
            if (studyMapBean!!.isCertificated === 0) { //未获得证书
                certificationText.setText("尚未获得");
                certificationText.setCompoundDrawables(null, null, null, null);
                redPoint.setVisibility(View.INVISIBLE);
            } else { //已获得证书
                certificationText.setText("已获得");
                val drawable = ContextCompat.getDrawable(this@LearnMapListDetails,R.drawable.lm_left_arrow_small)
                // setCompoundDrawables draws nothing without bounds, so the arrow gets its minimum
                // size first.
                drawable!!.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                certificationText.setCompoundDrawables(null,null,drawable,null)
                // Obtained but not yet opened: the red dot shows until the certificate text is
                // tapped.
                if(studyMapBean!!.isCertificateOpened === 0){//证书未查看
                    redPoint.setVisibility(View.VISIBLE);
                    val key = studyMapBean!!.mapId
                    val hasShowTips = SPUtil.getInstance().getInt(key, 0);
                    if(hasShowTips === 0){//第一次进
                        newTitleView.postDelayed(Runnable() {
                            val certificationDialog: LearnMapCertificationDialog = LearnMapCertificationDialog(this@LearnMapListDetails,studyMapBean!!.mapId,2);
                            certificationDialog!!.showAtLocation(getWindow().getDecorView(), 0, 0, 0);
                            SPUtil.getInstance().putInt(key,1)
                        },500)
                    }
                }else{//证书已阅读
                    redPoint.setVisibility(View.INVISIBLE);
                }
                // Tapping hides the red dot and opens CertificateDetailsActivity with the map id
                // under "class_id".
                certificationText.setOnClickListener(object:View.OnClickListener {
                    override fun onClick(v:View?) {
                        redPoint.setVisibility(View.INVISIBLE);
                        val intent = Intent(this@LearnMapListDetails, CertificateDetailsActivity::class.java);
                        intent.putExtra("class_id", studyMapBean!!.mapId);
                        intent.putExtra("type",CertificateDetailsActivity.CERTIFICATION_TYPE)
                        this@LearnMapListDetails.startActivity(intent)
                    };
                })
            }
        }
    }

    /**
     * 查看地图的过期状态
     * 1，过期
     * 0，未过期
     * @param studyTimeEnd
     */
    private fun showMapFinishedFlag(studyTimeEnd: Int) {
        // Any value other than 1 hides the expiry flag.
        if (studyTimeEnd===1) {
            isMapEnd.setVisibility(View.VISIBLE);
        } else {
            isMapEnd.setVisibility(View.INVISIBLE);
        }
    }


    private fun initEndView(studyMapBean: StudyMapDetail, totalCheckPoint:Int){
        //总关卡数
        totalPermissionNumber.setText(totalCheckPoint.toString())
        //完成进度
        progressBar.setProgress(studyMapBean.completedRate)
        // completedRate serves as both the bar's progress and the label, so 40 shows "40%".
        progressBarText.setText(studyMapBean.completedRate.toString() + "%")
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag means later resumes reload only after setIsReturn(true) is called
        // again.
        if (isReturn) {
            refreshData()
            isReturn = false
        }
    }

    private fun refreshData() {
        loadingDialog.show()
        // The request is sent 2000 ms after the loading dialog appears, and RequestTask is handed
        // that same dialog.
        newTitleView.postDelayed(Runnable {
            //请求接口
            RequestTask(this@LearnMapListDetails)
                .setUrl("map/studyMapDetail")
                .setParams("mapId", mMapId)
                .setParams("sid", sid)
                .setLoadingDialog(loadingDialog)
                .post(object : RequestCallback() {
                    override fun onSuccess(baseJson: BaseJson?) {
                        // Clearing mList restarts fillList's flat indices at 0. The adapter's
                        // items are then replaced, and fillList also refreshes the header views.
                        mList.clear()//清空老数据
                        val adapter: LearnMapListAdapter = recyclerview.adapter as LearnMapListAdapter
                        adapter.setList(fillList(baseJson!!.dataJson))

                    }
                })
        }, 2000)
    }

    // Writes the companion flag, so the value is shared by every instance of this activity.
    fun setIsReturn(isReturns: Boolean) {
        isReturn = isReturns
    }

    companion object{
        /**
         * Lives in the companion object, so it outlives any single instance and is checked on
         * every onResume.
         */
        var isReturn: Boolean = false
    }
}
