/*
 * Shows log lines that arrive by broadcast and keeps the screen in a picture-in-picture window. A
 * receiver set up in initView takes ADD_LOG intents, puts each non-empty logContent string at the
 * top of logContainer, and finishes the activity when the finishThis extra is true. One params
 * builder serves the start-up window, the pipWindow button and the Back key.
 */
package com.pelvolix.mlds.business.main.view

import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import cn.com.crc.mlearning.R

import com.pelvolix.mlds.common.base.activity.SimpleActivityForKotlin

@RequiresApi(Build.VERSION_CODES.O)
class TEST_PrintLogActivity : SimpleActivityForKotlin() {

    /**
     * Assigned in registerLogReceiver; it must be set before onDestroy unregisters it.
     */
    lateinit var receiver: BroadcastReceiver

    companion object{
        @JvmStatic
        val ADD_LOG = "ADD_LOG"
        @JvmStatic
        val logContent = "logContent"
        @JvmStatic
        val finishThis = "finishThis"
    }

    override fun getLayout(): Int {
        return R.layout.test_activity_print_log
    }

    override fun initView() {
        super.initView()
        Log.d("TAG", "initView: ")
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)){
            if (Build.VERSION.SDK_INT >= 26){
            }
        }
        findViewById<TextView>(R.id.pipWindow).setOnClickListener{

            enterPictureInPictureMode(mPictureInPictureParamsBuilder.build())

        }
        // Enters picture-in-picture right away; the builder has nothing set, so the system default
        // params apply.
        enterPictureInPictureMode(mPictureInPictureParamsBuilder.build())


        registerLogReceiver()

        findViewById<TextView>(R.id.clear).setOnClickListener{
            findViewById<LinearLayout>(R.id.logContainer).removeAllViews()
            findViewById<LinearLayout>(R.id.logContainer).invalidate()
        }

        findViewById<TextView>(R.id.close).setOnClickListener{
            finish()
        }
    }

    private fun registerLogReceiver(){
        receiver = object :BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent) {
                if(intent.action == ADD_LOG){
                    var logString = intent.getStringExtra(logContent)
                    // Empty or missing text is skipped, but finishThis is still checked, so one
                    // intent can add a line and close the screen.
                    if(!TextUtils.isEmpty(logString)){
                        addLog(logString)
                    }
                    if(intent.getBooleanExtra(finishThis,false)){
                        finish()
                    }
                }
            }
        }
        var filter = IntentFilter()
        filter.addAction(ADD_LOG)
        registerReceiver(receiver,filter)
    }

    /**
     * A property initializer runs when the instance is constructed, so the builder is ready for
     * the lifecycle callbacks that call build().
     */
    private val mPictureInPictureParamsBuilder = PictureInPictureParams.Builder()

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    private fun addLog(logString:String?){
        // Inflated without a parent and added at index 0, so the newest line is first: after logs
        // A then B the list reads B, A.
        var printContent = LayoutInflater.from(this).inflate(R.layout.test_activity_print_log_item,null)
        var tv_log = printContent.findViewById<TextView>(R.id.content)
        tv_log.setText(logString)
        // Returning true marks the long press as consumed.
        tv_log.setOnLongClickListener{
            var content = (it as TextView).text.toString()
            copyContentToClipboard(content)
            return@setOnLongClickListener true
        }
        tv_log.setBackgroundColor(Color.parseColor("#90FFFFFF"))
        findViewById<LinearLayout>(R.id.logContainer).addView(printContent,0)
        findViewById<LinearLayout>(R.id.logContainer).invalidate()
    }

    /**
     * 复制内容到剪切板
     */
    private fun copyContentToClipboard(content: String) {
        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Label", content)
        cmb.setPrimaryClip(clipData)
        Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with registerReceiver in registerLogReceiver, so the receiver is not left
        // registered to a destroyed activity.
        unregisterReceiver(receiver)

        Log.d("TAG", "onDestroy: ")
    }

    override fun onPause() {
        super.onPause()
        Log.d("TAG", "onPause: ")
    }

    override fun onResume() {
        super.onResume()
        Log.d("TAG", "onResume: ")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
        //当点击Back键时
            KeyEvent.KEYCODE_BACK -> {
                // Back is consumed and moves the activity to picture-in-picture instead of
                // finishing it; leaving takes the close button or a finishThis broadcast.
                enterPictureInPictureMode(mPictureInPictureParamsBuilder.build())
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
