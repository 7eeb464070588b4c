/*
 * Shows a dialog that lists micro schools and lets the user pick one before going on. Tapping a
 * row marks only that school as selected, stores it and activates the button, which does nothing
 * before then. The study school stays in the native app. From LoginActivity it opens MainActivity,
 * and from MainActivity it only closes the dialog. Any other school opens a full-screen web page
 * whose path depends on whether it is director. That path also saves the chosen site, turns on
 * auto login and finishes the hosting activity.
 */
package com.pelvolix.mlds.business.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.crc.mlearning.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.pelvolix.mlds.business.main.adapter.DialogChooseSchoolAdapter
import com.pelvolix.mlds.business.main.controller.LoginHandler
import com.pelvolix.mlds.business.main.view.LoginActivity
import com.pelvolix.mlds.business.main.view.MainActivity
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean
import com.pelvolix.mlds.common.base.bean.MicroSchoolBean
import com.pelvolix.mlds.common.base.bean.UserBean
import com.pelvolix.mlds.common.utils.ActivityUtils
import com.pelvolix.mlds.common.utils.PassWordEncryption
import com.pelvolix.mlds.component.db.preferences.PreferencesDB
import com.pelvolix.mlds.component.http.RequestTask
import java.net.URLEncoder

class MicroSchoolChooseDialog(context: Context, private val mMicroSchoolList: List<MicroSchoolBean>) : AlertDialog(context) {
    lateinit var adapter: DialogChooseSchoolAdapter
    val mContext: Context
    lateinit var selectedMicroSchoolBean: MicroSchoolBean
    var buttonClickable = false

    init {
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_school)
        setCanceledOnTouchOutside(false)

        //自定义Adapter
        adapter = DialogChooseSchoolAdapter(R.layout.dialog_choose_school_item)
        // The adapter gets a mutable copy of the list, but the MicroSchoolBean objects are the
        // same ones, so isSelected changes made through mMicroSchoolList show up in the adapter.
        adapter.setNewInstance(mMicroSchoolList.toMutableList())

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Sets isSelected on every item so only the tapped one is true, then refreshes all
                // rows so the old selection is cleared on screen.
                selectThisOne(mMicroSchoolList, i)
                selectedMicroSchoolBean = mMicroSchoolList[i]
                adapter.notifyDataSetChanged()
                // The button is unlocked only after selectedMicroSchoolBean has been assigned,
                // which is what lets the click handler below read it.
                buttonClickable = true
                val button = findViewById<TextView>(R.id.button)
                button.setBackgroundResource(R.drawable.lm_button_bg)
            }
        })

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.adapter = adapter

        // Looks up the same RecyclerView again to give it a vertical linear layout.
        val recyclerViewLayout = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerViewLayout.layoutManager = LinearLayoutManager(context)

        val button = findViewById<TextView>(R.id.button)
        button.setOnClickListener {
            //跳转过去
            if (!buttonClickable) {
                return@setOnClickListener
            }
            val clientid: String = selectedMicroSchoolBean.clientid
            // The client id study means the native app rather than a web school.
            if ("study" == clientid) {
                //本地化创建
                jumpToNativeMainActivity()
                dismiss()
                return@setOnClickListener
            }
            goMicroSchool(clientid)
        }
    }

    /**
     * 原生跳转，或者关闭选择框
     */
    private fun jumpToNativeMainActivity() {
        // From LoginActivity the site choice is saved and the login screen is replaced by
        // MainActivity. From MainActivity the user is already in the native app, so only the
        // dialog closes. Any other context does nothing here.
        if (mContext is LoginActivity) {
            LoginHandler.saveLastSiteToApp("study")
            ActivityUtils.startActivity(mContext, MainActivity::class.java)
            ActivityUtils.finishActivity(mContext)
        } else if (mContext is MainActivity) {
            dismiss()
        }
    }

    private fun goMicroSchool(clientId: String) {
        var params = ""
        //判断是否是director端
        if ("director" == clientId) {
            try {
                val userBean: UserBean = ZXYApplication.getUserBean()
                //加密员工号后再进行URL编码
                var secretKey = PassWordEncryption.aesEncrypt(userBean.staff_id, "YOUR_AES_KEY")
                // The cipher text is URL-encoded as UTF-8 so it can sit inside the query string as
                // one parameter value.
                secretKey = URLEncoder.encode(secretKey, "UTF-8")
                params = "run-director-mobile/index?clientId=director&staffId=$secretKey&platform=android"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Every other school opens the shared front end with a fixed client value and the
            // school's own client id.
            params = "micro-college-frontend/#/index?client=4&clientId=$clientId"
        }
        val url = RequestTask.getHttpEnvUrl(params) //拼接一个正确的url
        val intent = Intent(mContext, CurrencyHtmlActivity::class.java)

        //网页完全加载好后再显示
        val htmlParamsBean = HTMLParamsBean(url, "")
        // Together with the extras below, this asks the web activity for a full-screen page with
        // no title bar, showing a loading dialog instead of a progress bar.
        htmlParamsBean.setFinishedLoad(true)
        intent.putExtra("hide_title_bar", true)
        intent.putExtra("full_screen", true)
        intent.putExtra("show_buff_dialog", true)
        intent.putExtra("show_progress_bar", false)
        intent.putExtra("serializeEntity", htmlParamsBean)
        PreferencesDB.getInstance().setIsAutoLogin(true)
        mContext.startActivity(intent)
        //需要记录上次此次登录的网站
        LoginHandler.saveLastSiteToApp(clientId)
        // Closes the hosting activity after the web page has been started.
        ActivityUtils.finishActivity(mContext)
    }

    /**
     * Keeps a single selection. With position 2 in a list of four, items 0, 1 and 3 get false and
     * item 2 gets true, even if one of them was selected before.
     */
    private fun selectThisOne(data: List<MicroSchoolBean>, position: Int) {
        for (i in data.indices) {
            data[i].isSelected = i == position
        }
    }
}
