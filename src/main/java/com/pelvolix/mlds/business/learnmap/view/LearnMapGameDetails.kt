/*
 * Shows a learning map as a snake-shaped path of start, checkpoint, task and certificate points,
 * and lets the user open a course, exam or certificate from it. `fillList` turns the map JSON into
 * `mList`, which the `SnackViewAdapter` on `snackView` shares. The same pass works out lock states
 * and the index of the point to highlight. Opening a course or exam sets `isReturn`, so `onResume`
 * reloads the map and `fillList` rebuilds the list in place.
 */
package com.pelvolix.mlds.business.learnmap.view

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.crc.mlearning.R

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity
import com.pelvolix.mlds.business.learnmap.bean.NormalNode
import com.pelvolix.mlds.business.learnmap.bean.StartPoint
import com.pelvolix.mlds.business.learnmap.bean.StudyMapDetail
import com.pelvolix.mlds.business.learnmap.view.myview.SnakeView
import com.pelvolix.mlds.business.learnmap.view.myview.adapter.SnackViewAdapter
import com.pelvolix.mlds.business.learnmap.view.myview.bean.SnackPointBean
import com.pelvolix.mlds.business.train.view.CertificateDetailsActivity
import com.pelvolix.mlds.common.base.activity.SimpleActivityForKotlin
import com.pelvolix.mlds.common.base.bean.BaseJson
import com.pelvolix.mlds.common.base.bean.ShareBean
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog
import com.pelvolix.mlds.common.constant.ThirdContants
import com.pelvolix.mlds.common.myview.popupwindow.TopPopupWindow
import com.pelvolix.mlds.common.utils.ActivityUtils
import com.pelvolix.mlds.common.utils.ResourceUtils
import com.pelvolix.mlds.common.utils.SPUtil
import com.pelvolix.mlds.common.utils.SizeUtil
import com.pelvolix.mlds.common.views.NewTitleView
import com.pelvolix.mlds.component.http.RequestCallback
import com.pelvolix.mlds.component.http.RequestTask

import kotlinx.android.synthetic.main.activity_learn_map_game_details.*

class LearnMapGameDetails : SimpleActivityForKotlin() {

    // Set once a course or exam screen is launched, so the next `onResume` reloads the map;
    // cleared straight after the reload is started.
    private var isReturn: Boolean = false
    private lateinit var mAdapter: SnackViewAdapter
    // Shared with `mAdapter`; `fillList` only appends, so any rebuild must clear it first, as
    // `refreshData` does.
    val mList: ArrayList<SnackPointBean> = ArrayList()
    // Index in `mList` of the point to scroll to and mark. -5 means none was found; no list size
    // can equal it, so the `== mList.size` checks in `fillList` never move it until an
    // `isLastStudy` element is seen.
    private var mLearnLastTime = -5
    // False once `isStudyTimeEnd` is non-zero; blocks opening task points but not checkpoints or
    // the certificate.
    private var mMapEnable = true
    // The list is filled before the adapter is built, so the adapter starts with the parsed
    // points. The delayed tip, certificate and flag work queued by `fillList` runs after this
    // returns.
    override fun initView() {

        setStatusBarColor("#ADCF4D")

        val dataJson = JSON.parseObject(intent.getStringExtra("dataJson"))
        initTitleView("学习地图", dataJson)
        fillList(dataJson)
        mAdapter = SnackViewAdapter(mList)
        snackView.setAdapter(mAdapter)
        // Each point type has its own click rule; START and any other type do nothing.
        snackView.setOnItemClickListener(object : SnakeView.OnItemClickListener {
            override fun onClick(position: Int, adapter: SnackViewAdapter, view: View?) {
                val item = adapter.getItem(position)
                when (adapter.getItem(position).type) {
                    SnackPointBean.SnackPointType.BODY_CHECK_POINT -> {
                        // Checkpoints only show a progress popup, anchored to the clicked view, so
                        // `view` must be non-null here.
                        if (item.clickStatus == SnackPointBean.ClickStatus.ENABLE_CLICK) {
                            popupCheckpointWindow(view!!, item)
                        }
                    }
                    SnackPointBean.SnackPointType.BODY_NORMAL_POINT -> {
                        if (item.clickStatus == SnackPointBean.ClickStatus.ENABLE_CLICK) {
                            // An enabled task point in an ended map still shows the deadline toast
                            // instead of opening.
                            if(mMapEnable){
                                jumpToDetails(item.normalPointBean!!)

                            }else{
                                toast(this@LearnMapGameDetails, "学习地图已截止啦，暂不能学习了哦")
                            }
                        } else {
                            // Any task point that is not click-enabled gets the prompt to finish
                            // the previous task.
                            toast(this@LearnMapGameDetails, "请先完成前一个学习任务哦")
                        }
                    }
                    SnackPointBean.SnackPointType.END -> {
                        if (item.clickStatus == SnackPointBean.ClickStatus.ENABLE_CLICK) {
                            // The certificate screen receives the map id as `class_id`.
                            startActivity(
                                Intent(
                                    this@LearnMapGameDetails,
                                    CertificateDetailsActivity::class.java
                                )
                                    .apply {
                                        putExtra("class_id", item.endPointBean!!.mapId)
                                        putExtra(
                                            "type",
                                            CertificateDetailsActivity.CERTIFICATION_TYPE
                                        )
                                    })
                        }
                    }
                    else -> {
                    }
                }
            }
        })

    }

    // `elementsType` 1 is a course and 2 is an exam; any other value is ignored without feedback.
    private fun jumpToDetails(bean: NormalNode) {
        when (bean.elementsType) {
            1 -> getCourseDetailAndRedirect(bean.elementsId)
            2 -> getExamDetailAndRedirect(bean.elementsId)
        }
    }

    // Fetches the exam's history data for the element, then marks the bean as a course exam inside
    // a map before opening the exam screen.
    private fun getExamDetailAndRedirect(examId: String) {
        RequestTask(this@LearnMapGameDetails)
            .setUrl("map/examHistoryScore")
            .setParams("sid", sid)
            .setParams("exam_id", examId)
            .setLoadingDialog(loadingDialog)
            .post(object : RequestCallback() {
                override fun onSuccess(baseJson: BaseJson?) {
                    val gson = Gson()
                    val bean = gson.fromJson(
                        baseJson!!.data,
                        ExamDetailBean::class.java
                    )
                    bean.exam_type = "COURSE"
                    bean.isCourse_in_map = true
                    bean.examId = examId
                    ActivityUtils.startExamActivity(
                        this@LearnMapGameDetails,
                        bean,
                        ExamDetailActivity::class.java
                    )
                    // Set only after a successful response, so a failed request triggers no reload
                    // on return.
                    isReturn = true
                }
            })
    }

    // Loads the course's SCORM category list and hands the parsed bean to the course launcher.
    private fun getCourseDetailAndRedirect(courseId: String) {
        RequestTask(this@LearnMapGameDetails)
            .setUrl("course/scorm/scormCategoryList")
            .setParams("sid", sid)
            .setParams("course_id", courseId)
            .setLoadingDialog(loadingDialog)
            .post(object : RequestCallback() {
                override fun onSuccess(baseJson: BaseJson?) {
                    val gson = Gson()
                    val scormCategoryBean = gson.fromJson(
                        baseJson!!.data,
                        ScormCategoryBean::class.java
                    )
                    ActivityUtils.startCourseActivity(
                        this@LearnMapGameDetails,
                        scormCategoryBean,
                        1
                    )
                    isReturn = true
                }
            })
    }

    /*
    * 显示目标点的Tip
    * */
    private fun showCurrentTipBox(indexShow: Int) {
        // `indexShow` is an index into `mList` and is used as the child index of `snackView`, so
        // both must stay in the same order.
        val childView = snackView.getChildAt(indexShow)
        scrollView.smoothScrollTo(0, childView.y.toInt())
        // The 500 ms wait gives the smooth scroll time to run before the tip is shown; children
        // without a `tipBox` are skipped.
        snackView.postDelayed({
            val tipBox = childView.findViewById<ConstraintLayout>(R.id.tipBox)
            if (tipBox != null) {
                tipBox.visibility = View.VISIBLE
                snackView.showTipBox(tipBox)
            }
        }, 500)
    }

    /*
    * 开始点击目标点
    * */
    private fun popupCheckpointWindow(view: View, snackPointBean: SnackPointBean) {


        // Screen position of the tapped checkpoint picks which side the bubble opens on.
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        val popupWindow =
            TopPopupWindow(
                this,
                R.layout.snackview_tipbox_checkpoint,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // Starts 145 dp above the anchor. Points in the right half of `snackView` shift 150 dp
        // left with the right-pointing background, and the others shift 20 dp right.
        val offset = intArrayOf(0, SizeUtil.dp2px(-145f).toInt())

        val background: Int
        if (location[0] > snackView.width / 2) {
            background = R.drawable.lm_current_tip_bg_right
            offset[0] -= SizeUtil.dp2px(150f).toInt()
        } else {
            background = R.drawable.lm_current_tip_bg_left
            offset[0] += SizeUtil.dp2px(20f).toInt()
        }
        Log.e("TAG", "location[0]:${location[0]} location[1]:${location[1]} ")

        popupWindow.contentView.findViewById<ConstraintLayout>(R.id.tipBoxBgLayout)
            .setBackgroundResource(background)
        // The total is the number of task elements in this checkpoint's node, and the bar and
        // label both use its `completedRate`.
        popupWindow.contentView.findViewById<TextView>(R.id.totalPermission).text =
            "${snackPointBean.checkPointBean!!.studyMapNodeElementsList.size}"
        popupWindow.contentView.findViewById<ProgressBar>(R.id.progressBar).progress =
            snackPointBean.checkPointBean!!.completedRate
        popupWindow.contentView.findViewById<TextView>(R.id.progressText).text =
            "${snackPointBean.checkPointBean!!.completedRate}%"
        popupWindow.showAsDropDown(view, offset[0], offset[1])
    }

    // The title text set here is replaced by the map name in `fillList`, which runs next.
    private fun initTitleView(titleName: String, dataJson: JSONObject) {
        val jsonObject = dataJson.getJSONObject("studyMapDetail")
        val studyMapBean = Gson().fromJson(jsonObject.toString(), StudyMapDetail::class.java)
        newTitleView.setTitleAndInitLeftImg(this, titleName).setLeftImgRes(R.drawable.lm_back_icon)
            .setTitleTextColor(R.color.white).setRightImgRes(R.drawable.share_new,30,30,30,30)
            .setRightImgClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Share data comes from the same `studyMapDetail` object that `fillList`
                        // parses; the map id fills both the link and `id`.
                        val shareBean = ShareBean()
                        shareBean.title = studyMapBean?.mapName
                        shareBean.bd_text = studyMapBean?.description
                        shareBean.resource = R.drawable.lm_list_default
                        shareBean.bd_pic = studyMapBean?.cover
                        shareBean.platforms = "1,2"
                        shareBean.url =
                            ThirdContants.publicAddressUrl("14", studyMapBean?.mapId)
                        shareBean.shareType = "9"
                        shareBean.id = studyMapBean?.mapId
                        shareBean.typeName = ResourceUtils.getString(R.string.main_menu_topic);
                        val shareDialog = ShareDialog(this@LearnMapGameDetails, shareBean)
                        if (!shareDialog.isShowing) shareDialog.show()
                    }
                }
            )

    }

    // The loading dialog shows at once, but the request is only posted 2000 ms later. `mMapId`
    // must already be set by an earlier `fillList`.
    private fun refreshData() {
        loadingDialog.show()
        newTitleView.postDelayed({
            RequestTask(this@LearnMapGameDetails)
                .setUrl("map/studyMapDetail")
                .setParams("mapId", mMapId)
                .setParams("sid", sid)
                .setLoadingDialog(loadingDialog)
                .post(object : RequestCallback() {
                    override fun onSuccess(baseJson: BaseJson?) {
                        // Clearing first keeps `fillList` from appending a second copy of every
                        // point; `snackView.refresh()` then redraws from the shared list.
                        mList.clear()
                        val dataJson = baseJson!!.dataJson
                        fillList(dataJson)
                        snackView.refresh()
                    }

                })
        }, 2000)
    }

    // Reloads only after returning from a course or exam opened here.
    override fun onResume() {
        super.onResume()
        if (isReturn) {
            refreshData()
            isReturn = false
        }
    }

    // Assigned in `fillList` from the parsed map; read by `refreshData`.
    private lateinit var mMapId: String

    // Rebuilds the path in order: start, then each node's checkpoint followed by its task
    // elements, then the certificate end point. It also sets lock states and `mLearnLastTime`,
    // then queues the dialogs, offsets and tip that depend on the finished list.
    @SuppressLint("SetTextI18n")
    fun fillList(dataJson: JSONObject) {

        addStartPoint()
        // Without `studyMapDetail` only the start point is added and nothing else below runs.
        var studyMapDetail = dataJson.getJSONObject("studyMapDetail") ?: return;


        val studyMapBean = Gson().fromJson(studyMapDetail.toString(), StudyMapDetail::class.java)
        mMapId = studyMapBean.mapId
        newTitleView.titleView.text = studyMapBean.mapName
        // `isStudyTimeEnd` 0 means the map is still open for study.
        mMapEnable = studyMapBean.isStudyTimeEnd == 0
        // `studyMode` 1 locks every point by default; the loop then unlocks the reachable ones.
        // Any other mode leaves all points unlocked.
        val studyMode = if (studyMapBean.studyMode == 1) {
            SnackPointBean.LockStatus.LOCKED
        } else {
            SnackPointBean.LockStatus.UNLOCK
        }

        val nodes = studyMapBean.nodeList

        val nodeListSize: Int
        if (null != nodes && nodes.isNotEmpty()) {
            nodeListSize = nodes.size
            // Set when a node's last task is finished, so the next node's checkpoint and first
            // task unlock; reset by that first task.
            var lockNextStateMachine = false

            for (i in 0 until nodes.size) {
                val checkPointbBean = SnackPointBean(SnackPointBean.SnackPointType.BODY_CHECK_POINT)
                checkPointbBean.checkPointBean = nodes[i]
                checkPointbBean.offset.y = SizeUtil.dp2px(-80f).toInt()
                checkPointbBean.lockStatus = studyMode

                // The first checkpoint is never locked.
                if (i == 0 || lockNextStateMachine) {
                    checkPointbBean.lockStatus = SnackPointBean.LockStatus.UNLOCK
                }
                // If the marker points at the slot this checkpoint takes, it moves one on to the
                // task after it. So a finished last task of one node marks the next node's first
                // task, not a checkpoint.
                if (mLearnLastTime == mList.size) {
                    mLearnLastTime++
                }
                mList.add(checkPointbBean)

                val elements = nodes[i].studyMapNodeElementsList
                if (null != elements && elements.isNotEmpty()) {
                    for (j in 0 until elements.size) {
                        val normalPointBean =
                            SnackPointBean(SnackPointBean.SnackPointType.BODY_NORMAL_POINT)

                        normalPointBean.normalPointBean = elements[j]
                        normalPointBean.checkPointBean = nodes[i]
                        normalPointBean.offset.x = 0
                        normalPointBean.offset.y = SizeUtil.dp2px(-50f).toInt()


                        normalPointBean.lockStatus = studyMode
                        // The first task of the map and the first task after a finished node are
                        // unlocked. They are also flagged `isLastStudy` on the element bean
                        // itself, which moves the marker below.
                        if ((i == 0 && j == 0) || lockNextStateMachine) {
                            lockNextStateMachine = false
                            normalPointBean.lockStatus = SnackPointBean.LockStatus.UNLOCK
                            normalPointBean.normalPointBean!!.isLastStudy = 1
                        }
                        if (studyMode == SnackPointBean.LockStatus.LOCKED) {
                            //不是最后一个obj
                            if (i != nodes.size - 1 && j == elements.size - 1) {
                                // The last node is excluded because no node follows it to unlock.
                                if (elements[j].finishStatus == "2") {
                                    lockNextStateMachine = true
                                }
                            }
                            // Unlocks the task just after a finished `isLastStudy` task. Example:
                            // the marker is 3 after a finished task at index 2, so the task added
                            // at index 3 unlocks.
                            if (mLearnLastTime == mList.size) {
                                normalPointBean.lockStatus = SnackPointBean.LockStatus.UNLOCK
                            }
                        }
                        mList.add(normalPointBean)
                        // A finished last-study task points the marker at the next slot (its index
                        // + 1); an unfinished one points at its own index.
                        if (normalPointBean.normalPointBean!!.isLastStudy == 1 && normalPointBean.normalPointBean!!.finishStatus == "2") {
                            mLearnLastTime = mList.size
                        } else if (normalPointBean.normalPointBean!!.isLastStudy == 1) {
                            mLearnLastTime = mList.size - 1
                        }
                    }
                }
            }
            //添加最后的证书
            addEndPoint(studyMapBean)
        } else {
            nodeListSize = 0
        }

        // A marker on the end point moves back onto the last task. Example: a list of size 6 with
        // the marker at 5 becomes 4.
        if (mLearnLastTime == mList.size - 1) {
            mLearnLastTime = mList.size - 2
        }
        showCertification()
        //添加俩个偏移
        fixTheFirstCheckPointLocation()
        //宣布地图结束
        showMapFinishedFlag(studyMapBean.isStudyTimeEnd)
        //显示方位找到的
        showCurrentTipBox()
        //填充底部信息
        initEndView(studyMapBean, nodeListSize)


    }

    // Reads the last item, which is the end point when there are nodes. With only the start point,
    // its `endPointBean` is null and neither branch runs.
    private fun showCertification() {
        if (mList.last().endPointBean?.isCertificated == 1 && mList.last().endPointBean?.isCertificateOpened == 0) {
            container.postDelayed({

                LearnMapCertificationDialog(
                    this@LearnMapGameDetails,
                    mList.last().endPointBean!!.mapId,
                    2
                ).showAtLocation(window.decorView, Gravity.NO_GRAVITY, 0, 0)
            }, 500)
        } else if (mList.last().endPointBean?.finishStatus == "2") {
            val key = mList.last().endPointBean!!.mapId

            // A map whose end point is finished gets the type-1 dialog only while the stored flag
            // under its map id is 0. The flag is written to 1 when the dialog shows, so it appears
            // once per map.
            if (SPUtil.getInstance().getInt(key, 0) == 0) {
                container.postDelayed({
                    LearnMapCertificationDialog(
                        this@LearnMapGameDetails,
                        mList.last().endPointBean!!.mapId,
                        1
                    ).showAtLocation(window.decorView, Gravity.NO_GRAVITY, 0, 0)
                    SPUtil.getInstance().putInt(key, 1)
                }, 500)
            }
        }
    }

    // Checkpoints get a ±42 dp horizontal offset from the parity of list size plus index: an even
    // sum gives -42 dp. Example: size 7, checkpoint at index 1, sum 8, so -42 dp.
    private fun fixTheFirstCheckPointLocation() {

        for (i in 0 until mList.size) {
            val bean = mList[i]
            if (bean.type == SnackPointBean.SnackPointType.BODY_CHECK_POINT) {

                if (mList.size % 2 == 0) {
                    if (i % 2 == 0) {
                        bean.offset.x = SizeUtil.dp2px(-42f).toInt()
                    } else {
                        bean.offset.x = SizeUtil.dp2px(42f).toInt()
                    }
                } else {
                    if (i % 2 == 0) {
                        bean.offset.x = SizeUtil.dp2px(42f).toInt()
                    } else {
                        bean.offset.x = SizeUtil.dp2px(-42f).toInt()
                    }
                }

            }
        }

    }

    // INVISIBLE rather than GONE keeps the flag's layout space when the map is open.
    private fun showMapFinishedFlag(studyTimeEnd: Int) {
        if (studyTimeEnd == 1) {
            isMapFinished.visibility = View.VISIBLE
        } else {
            isMapFinished.visibility = View.INVISIBLE
        }
    }

    private fun showCurrentTipBox() {
        // Skipped when the marker sits on the last task and that task is finished.
        // Short-circuiting stops `mList[size - 2]` being read when only the start point exists, as
        // the marker is then -5.
        if (mLearnLastTime != mList.size - 2 || mList[mList.size - 2].normalPointBean?.finishStatus != "2") snackView.postDelayed(
            {
                // The -5 sentinel means no last-study task, so nothing is highlighted.
                if (mLearnLastTime != -5) showCurrentTipBox(mLearnLastTime)
            }, 1000
        )
    }

    // The footer total counts nodes, which is the number of checkpoints, not tasks.
    private fun initEndView(studyMapBean: StudyMapDetail, totalCheckPoint: Int) {
        totalPermissionNumber.text = "$totalCheckPoint"
        progressBar.progress = studyMapBean.completedRate
        progressBarText.text = "${studyMapBean.completedRate}%"
    }

    // Always the first item of each fill, so checkpoints start at index 1.
    private fun addStartPoint() {
        val startPointBean = SnackPointBean(SnackPointBean.SnackPointType.START)
        val startPoint = StartPoint("起点", R.drawable.lm_start_icon)
        startPointBean.startPointBean = startPoint
        mList.add(startPointBean)
    }

    // The end point carries the whole map detail, which certificate clicks and dialogs read for
    // map id and status.
    private fun addEndPoint(studyMapBean: StudyMapDetail) {
        val endPointBean = SnackPointBean(SnackPointBean.SnackPointType.END)
        endPointBean.endPointBean = studyMapBean
        endPointBean.offset.x = 0
        endPointBean.offset.y = SizeUtil.dp2px(-47f).toInt()
        mList.add(endPointBean)
    }

    // Layout that supplies `snackView`, `scrollView`, `newTitleView` and the footer views through
    // synthetic imports.
    override fun getLayout() = R.layout.activity_learn_map_game_details

}
