/*
 * Provides a debug screen that rewrites the server environment saved in SPUtil under env_http,
 * env_ip and env_port, either from a preset radio choice or from a typed host and port. It also
 * toggles a saved logWindow flag. Each environment button writes the keys, shows the joined
 * address through preview, then calls exitDelay, which clears the saved link through PreferencesDB
 * and finishes two seconds later. The log switch is saved as soon as it changes but is acted on
 * only in onDestroy. There the value read at start is compared with the last value set, and the
 * floating log screen is opened when the user leaves.
 */
package com.pelvolix.mlds.business.main.view

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Toast

import cn.com.crc.mlearning.R

import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean
import com.pelvolix.mlds.common.utils.SPUtil
import com.pelvolix.mlds.component.db.preferences.PreferencesDB

class TESTActivity : Activity() {
    /**
     * logWindow as read when the screen opened; onDestroy compares it with checkStatusNow to
     * detect a change.
     */
    var checkStatusBefore = false
    /**
     * Stays false unless the switch fires, so leaving without touching it never opens the log
     * screen.
     */
    var checkStatusNow = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_test)
        //开始测试~
        (findViewById<View>(R.id.go_btn1) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //先把界面得一键那个选择得单选框得状态获取
                if ((findViewById<View>(R.id.UAT_radio) as RadioButton).isChecked) {//如果选择了UAT环境
                    SPUtil.getInstance().putString("env_http", "https://")
                    SPUtil.getInstance().putString("env_ip", "test-one.example")
                    SPUtil.getInstance().putString("env_port", "/zxy-mobile-new")
                } else if ((findViewById<View>(R.id.KM2_radio) as RadioButton).isChecked) {//如果选择了KM2环境
                    SPUtil.getInstance().putString("env_http", "https://")
                    SPUtil.getInstance().putString("env_ip", "test-two.example")
                    SPUtil.getInstance().putString("env_port", "/zxy-mobile-new")
                }
                //存入本地之后，预览拼接
                preview()
                exitDelay("切换成功，有问题杀掉进程重启app！")
            }
        })
        //好的，开始测试第二个~
        (findViewById<View>(R.id.go_btn2) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //首先先检查协议，
                if ((findViewById<View>(R.id.http) as RadioButton).isChecked) {
                    SPUtil.getInstance().putString("env_http", "http://")
                } else if ((findViewById<View>(R.id.https) as RadioButton).isChecked) {
                    SPUtil.getInstance().putString("env_http", "https://")
                }

                // Both fields must be filled in. When one is empty only the toast appears, though
                // the protocol chosen above has already been saved.
                if (TextUtils.isEmpty((findViewById<View>(R.id.ip) as EditText).text.toString()) || TextUtils.isEmpty((findViewById<View>(R.id.port) as EditText).text.toString())) {//有一个为空打印一个框框给用户填~
                    Toast.makeText(this@TESTActivity, "请输入ip和端口", Toast.LENGTH_SHORT).show()
                } else {//ip和端口填充完毕之后
                    SPUtil.getInstance().putString("env_ip", (findViewById<View>(R.id.ip) as EditText).text.toString())
                    // "000" drops the port segment: it saves "/zxy-mobile-new", while 8080 saves
                    // ":8080/zxy-mobile-new", which preview then appends after the protocol and
                    // host.
                    if ((findViewById<View>(R.id.port) as EditText).text.toString() == "000") {
                        SPUtil.getInstance().putString("env_port", "/zxy-mobile-new")
                    } else {
                        SPUtil.getInstance().putString("env_port", ":" + (findViewById<View>(R.id.port) as EditText).text.toString() + "/zxy-mobile-new")
                    }
                    preview()
                    exitDelay("切换成功，有问题杀掉进程重启app！")
                }
            }
        })
        //不想改了，要还原
        (findViewById<View>(R.id.clearAll) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Writes empty strings rather than removing the keys, so reading them back gives
                // the same "" as the getString defaults in preview.
                SPUtil.getInstance().putString("env_http", "")
                SPUtil.getInstance().putString("env_ip", "")
                SPUtil.getInstance().putString("env_port", "")
                exitDelay("环境清除成功，默认换回了UAT环境")
            }
        })
        //这个按钮不要
        (findViewById<View>(R.id.downloadBtn) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val inte = Intent(this@TESTActivity, CurrencyHtmlActivity::class.java)
                val paramsBean = HTMLParamsBean("http://download.example/testapp", "测试包下载")
                paramsBean.isFinishedLoad = true
                inte.putExtra("serializeEntity", paramsBean)
                startActivity(inte)
            }
        })
        (findViewById<View>(R.id.downloadBtn) as Button).isEnabled = false
        (findViewById<View>(R.id.downloadBtn) as Button).isClickable = false
        // Defaults to true when the key has never been written, so the switch starts checked on a
        // fresh install.
        checkStatusBefore = SPUtil.getInstance().getBoolean("logWindow", true)
        (findViewById<View>(R.id.closeLogWindow) as CheckBox).isChecked = checkStatusBefore
        (findViewById<View>(R.id.closeLogWindow) as CheckBox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            // Also fires when the code below unchecks the box on API below 26, which saves
            // logWindow as false on those versions.
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                checkStatusNow = isChecked
                SPUtil.getInstance().putBoolean("logWindow", isChecked)
            }
        })
        //如果是8.0以下的版本就是无法悬浮的
        if (Build.VERSION.SDK_INT < 26) {
            (findViewById<View>(R.id.closeLogWindow) as CheckBox).isEnabled = false
            (findViewById<View>(R.id.closeLogWindow) as CheckBox).isChecked = false
        }
    }

    var url = ""

    //预览
    private fun preview(): String {
        // Joins protocol, host and port in that order. Missing keys add empty text instead of
        // failing, and the result is also kept in url.
        url = SPUtil.getInstance().getString("env_http", "")
        url += SPUtil.getInstance().getString("env_ip", "")
        url += SPUtil.getInstance().getString("env_port", "")
        Toast.makeText(this, "请稍等，即将切换到：$url", Toast.LENGTH_SHORT).show()
        return url
    }

    fun exitDelay(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        // A new Handler that nothing cancels, so clearUrl and finish still run if the user leaves
        // within the two seconds.
        Handler().postDelayed({
            PreferencesDB.clearUrl()//清除一下本地保存的链接
            finish()
        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Acts only on a change made during this visit and only when the switch ended on; turning
        // it off does nothing beyond the saved flag.
        if (checkStatusNow != checkStatusBefore) {//如果开关的状态不等于修改之前才去执行
            if (checkStatusNow) {//如果此时的开关打开了的话
                //则要打开悬浮窗
                if (Build.VERSION.SDK_INT >= 26) {
                    // Re-reads the flag, which the switch listener keeps equal to checkStatusNow,
                    // so this check normally agrees with the outer one.
                    if (SPUtil.getInstance().getBoolean("logWindow", true)) {
                        val intent = Intent(this@TESTActivity, TEST_PrintLogActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }


    }
}
