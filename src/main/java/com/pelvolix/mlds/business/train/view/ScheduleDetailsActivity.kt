/*
 * Shows the details of one schedule entry, built from two serializable intent extras: a
 * ScheduleBean for what is displayed and a TrainClassDetail for the user's role, class status,
 * sign state and record id. A type of "1" gets the face-to-face course layout with teachers,
 * classroom and files; any other type gets the activity layout with those sections hidden.
 * initView runs the setup in a fixed order: title, data, visibility, then the right-hand action
 * text. Tapping that text either starts a QR scan, whose result comes back through
 * onActivityResult and is posted by requestSign, or posts requestJoin directly. Both success paths
 * hide the action text and show the joined status.
 */
package com.pelvolix.mlds.business.train.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import cn.com.crc.mlearning.R

import com.pelvolix.mlds.business.train.adapter.TrainFileAdapterNew
import com.pelvolix.mlds.business.train.bean.ScheduleBean
import com.pelvolix.mlds.business.train.bean.TrainClassDetail
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage
import com.pelvolix.mlds.common.base.activity.SimpleActivityForKotlin
import com.pelvolix.mlds.common.base.bean.BaseJson
import com.pelvolix.mlds.common.utils.ListUtils
import com.pelvolix.mlds.common.utils.ResourceUtils
import com.pelvolix.mlds.common.utils.ToastUtils
import com.pelvolix.mlds.component.http.RequestCallback
import com.pelvolix.mlds.component.http.RequestTask
import com.pelvolix.mlds.component.http.TrianRequestParams
import com.pelvolix.mlds.component.qr.MipcaActivityCapture

import kotlinx.android.synthetic.main.activity_schedual_details.*

/**
 * 课程表之课程或活动详情界面
 **/
class ScheduleDetailsActivity : SimpleActivityForKotlin() {
    override fun getLayout(): Int {
        return R.layout.activity_schedual_details
    }

    // Assigned first in initView and read by the join, scan and sign paths, so using it earlier
    // throws UninitializedPropertyAccessException.
    lateinit var trainClassDetail: TrainClassDetail
    // Only assigned in the type "1" branch of initData.
    lateinit var trainFileAdapter: TrainFileAdapterNew
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView() {
        // The cast throws if the extra is missing or holds another type.
        trainClassDetail = intent.getSerializableExtra("serializeEntity") as TrainClassDetail
        var scheduleBean = intent.getSerializableExtra("scheduleBean") as ScheduleBean
        initTitleView(scheduleBean)
        initData(scheduleBean)
        // This runs after initData. For non-"1" types it hides the classroom rows again. For type
        // "1" it leaves their visibility as initData chose it.
        setViewVisible(scheduleBean)
        initJoinText()
        // The same title button means "scan and sign" for type "1" and "join" for every other
        // type.
        newTitleView.rightText.setOnClickListener { if ("1" == scheduleBean.type) scanCodeAndSign() else requestJoin() }
    }

    private fun setViewVisible(scheduleBean: ScheduleBean){
        if ("1" == scheduleBean.type ) {
            classTime.visibility = View.VISIBLE
            score.visibility = View.VISIBLE
            teacher.visibility = View.VISIBLE
        } else {
            classTimeTitle.visibility = View.GONE
            classTime.visibility = View.GONE
            scoreTitle.visibility = View.GONE
            score.visibility = View.GONE
            teacherTitle.visibility = View.GONE
            teacher.visibility = View.GONE
            classRoomTitle.visibility = View.GONE
            classRoom.visibility = View.GONE
        }
    }

    private fun initJoinText(){
        // The action text stays visible only for a student, in a started class, whose is_signed is
        // "2" or "0". For example, is_signed "1" hides it.
        if(!CurrentUserRoleManage.isStudent(trainClassDetail.identity)){
            newTitleView.setRightTextVisible(false)
            return
        }
        if(!TrianClassStatesManage.isStart(trainClassDetail.class_status)){
            newTitleView.setRightTextVisible(false)
            return
        }

        // A null is_signed fails both comparisons and falls to the hiding branch.
        if("2" == trainClassDetail.is_signed) {
            newTitleView.setRightTextVisible(true)
        }else if("0" == trainClassDetail.is_signed){
            newTitleView.setRightTextVisible(true)
        }else{
            newTitleView.setRightTextVisible(false)
        }
    }


    private fun initTitleView(scheduleBean: ScheduleBean){
        var title = if("1" == scheduleBean.type) {
            "面授课程"
        }else{
            "其他活动"
        }
        newTitleView.setTitleAndInitDefaultLeftImg(this,title).setLeftImgRes(R.drawable.back_black_new)
    }

    /**
     * 加入非面授课程
     */
    private fun requestJoin(){
        val task = RequestTask(this).setUrl("train/schedule/joinOther").setParams("sid",getSid())
        // The join request sends the session sid and the record's my_id as classCourseId.
        task.setParams("classCourseId",trainClassDetail.my_id).post(object : RequestCallback(){
            override fun onSuccess(baseJson: BaseJson?) {
                // INVISIBLE keeps the button's space in the title bar. The page is updated locally
                // and is not reloaded.
                newTitleView.rightText.visibility = View.INVISIBLE
                status.text = "已参加"
                status.visibility = View.VISIBLE

            }

            override fun onFailure(errorMsg: String, context: Context) {
                toast(this@ScheduleDetailsActivity,errorMsg)
            }
        })
    }

    private fun scanCodeAndSign(){
        var intent = Intent(this@ScheduleDetailsActivity, MipcaActivityCapture::class.java);
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        // Each signin_list entry is appended with a trailing newline, so ["a","b"] becomes
        // "a\nb\n". When ListUtils reports the list empty, an empty string is sent.
        var signs:String = ""
        if(!ListUtils.isEmpty(trainClassDetail.signin_list)){

            for(one in trainClassDetail.signin_list){
                signs = signs+one+"\n"
            }
        }
        intent.putExtra("SIGNS_TIME", signs)
        // The scan result is handled in onActivityResult, matched by REQUEST_SCAN.
        startActivityForResult(intent, REQUEST_SCAN);
    }


    private fun initData(scheduleBean: ScheduleBean){
        name.text = scheduleBean.name
        startTime.text = scheduleBean.begin_time
        endTime.text = scheduleBean.end_time
       if("1" == scheduleBean.type) {
           classTime.text = scheduleBean.time
           score.text = ""
           // Only the first two teachers in the list are shown. Any further entries are ignored.
           if (scheduleBean.list.size >= 1) {
               teacher.text = scheduleBean.list.get(0).name
               teacherHeadImg.visibility = View.VISIBLE
           }

           if (scheduleBean.list.size >= 2) {
               teacher2.text = scheduleBean.list.get(1).name
               teacherHeadImg2.visibility = View.VISIBLE
           }
           classRoom.text = scheduleBean.train_classroom
           var file_list = scheduleBean.file_list
           trainFileAdapter = TrainFileAdapterNew(this, file_list)
           files.adapter = trainFileAdapter
           // An empty file list swaps the list for the empty-state text. INVISIBLE keeps the
           // list's space.
           if(file_list.isEmpty()){
                files.visibility = View.INVISIBLE
                filesEmptyText.visibility = View.VISIBLE
           }
           // An empty or null classroom hides both the label and the value.
           if (TextUtils.isEmpty(scheduleBean.train_classroom)) {
               classRoomTitle.visibility = View.GONE
               classRoom.visibility = View.GONE
           } else {
               classRoomTitle.visibility = View.VISIBLE
               classRoom.visibility = View.VISIBLE
               classRoom.text = scheduleBean.train_classroom
           }
       }else{//其他活动
            // For other activities, the background changes and the teacher and file sections are
            // removed from the layout.
            bgImage.setImageDrawable(ContextCompat.getDrawable(this@ScheduleDetailsActivity,R.drawable.qita_bg))
            teacherTitle.visibility = View.GONE
            teacher.visibility = View.GONE
            teacherHeadImg.visibility = View.GONE
            teacher2.visibility = View.GONE
            teacherHeadImg2.visibility = View.GONE
            line.visibility = View.GONE
            filesTitle.visibility = View.GONE
            files.visibility = View.GONE
            filesEmptyText.visibility = View.GONE
       }
        // The trim is used only for the emptiness test, so a whitespace-only description shows
        // "暂无", while other text is shown untrimmed.
        details.text = if(TextUtils.isEmpty(scheduleBean.description.trim())){
            "暂无"
        }else{
            scheduleBean.description
        }
    }

    companion object {
        /**
         * Request code that ties the scan started in scanCodeAndSign to its result.
         */
        var REQUEST_SCAN = 10000
    }

    /**
     * 扫描二维码成功后返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and other request codes fall through without any action.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            // The scanned text must equal my_id exactly. The !! operators throw if the intent, its
            // extras or the location are missing, rather than skipping the sign-in.
            if (trainClassDetail.my_id == data!!.extras!!.getString("result")) {//扫描结果和课程系统主键id相同说明扫描码正确
                requestSign(data.extras!!.getString("location")!!)
            } else {
                ToastUtils.show(applicationContext,ResourceUtils.getString(R.string.registration_failure))
            }
        }
    }

    private fun requestSign(location:String){
        var task = RequestTask(this).setUrl("train/class/sign")
                .setParams(TrianRequestParams.sign(trainClassDetail.my_id,"0",location))
        task.post(object :RequestCallback(){
            override fun onSuccess(baseJson: BaseJson?) {
                // The request can succeed at the HTTP level and still be refused. Only a dataJson
                // status of "1" counts as signed, and otherwise the server's message is shown.
                if(baseJson!!.dataJson.getString("status")=="1"){
                    toast(this@ScheduleDetailsActivity,"签到成功")
                    newTitleView.rightText.visibility = View.INVISIBLE
                    status.text = "已参加"
                    status.visibility = View.VISIBLE
                }else{
                    toast(this@ScheduleDetailsActivity,baseJson.dataJson.getString("message"))
                }

            }
        })
    }

}
