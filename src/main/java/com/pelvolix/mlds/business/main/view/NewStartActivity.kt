/*
 * Runs the launch screen. It asks for phone-state, storage and network permissions on Android 6.0
 * and later, fetches a splash image with its display time, and shows it. After that delay it loads
 * the server site configuration and hands off to login. Each step starts from the callback of the
 * one before: initView, checkPermissions, requestStartImage, showImage, getAppSettingFromAPI, then
 * send. The shared mHandler holds both the splash delay and the delayed finish after a bad
 * configuration, and onDestroy drops its pending callbacks.
 */
package com.pelvolix.mlds.business.main.view

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Window
import android.widget.ImageView
import android.widget.Toast

import cn.com.crc.mlearning.R

import com.bumptech.glide.Glide
import com.loopj.android.http.AsyncHttpResponseHandler
import com.pelvolix.mlds.business.home.bean.StartupConfigBean
import com.pelvolix.mlds.business.main.ZXYApplication
import com.pelvolix.mlds.business.newhome.activitys.AutoLogin
import com.pelvolix.mlds.common.base.activity.SimpleActivityForKotlin
import com.pelvolix.mlds.common.base.bean.BaseJson
import com.pelvolix.mlds.common.utils.HttpUtils
import com.pelvolix.mlds.common.utils.JsonUtils
import com.pelvolix.mlds.common.utils.ListUtils
import com.pelvolix.mlds.common.utils.RxPermissionUtils
import com.pelvolix.mlds.common.utils.Util
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure
import com.pelvolix.mlds.business.newhome.beans.AppUrlConfigBean
import com.pelvolix.mlds.component.db.preferences.PreferencesDB
import com.pelvolix.mlds.component.http.RequestCallback
import com.pelvolix.mlds.component.http.RequestTask

import org.apache.http.Header
import kotlin.text.Charsets

class NewStartActivity : SimpleActivityForKotlin() {

  /**
   * Created while the activity is built on the main thread, so callbacks posted to it run on the
   * UI thread.
   */
  val mHandler = Handler()

  override fun preInit() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    requestWindowFeature(Window.FEATURE_NO_TITLE)
  }

  override fun getLayout(): Int {
    return R.layout.activity_new_start
  }

  override fun onDestroy() {
    // Dropping every pending callback stops a delayed getAppSettingFromAPI or finish from running
    // after the screen is gone, for example when the user backs out during the splash delay.
    mHandler.removeCallbacksAndMessages(null)
    super.onDestroy()
  }

  override fun initView() {
    intent.data
    // Below API 23 permissions are granted at install, so the runtime request is skipped and the
    // splash request starts at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      checkPermissions()
    } else {
      requestStartImage()
    }
  }
  private fun checkPermissions() {
    RxPermissionUtils.newInstance().reqPermissions(this, object : RxPermissionUtils.ReqPermissionCallBack() {
      override fun onReqAllGranted() {
        requestStartImage()
      }

      // A denial ends the flow here: no splash request is sent and only the settings dialog is
      // offered.
      override fun onReqDenied(aContext: Context) {
        Log.d("applog", "onCompleted: 权限不全，不给进入")
        Util.showNoPermissionDialog(this@NewStartActivity, "系统权限不全请前往设置界面打开相应的权限")
      }
    }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE)
  }
  /**
   * 请求启动页图片
   */
  private fun requestStartImage() {
    RequestTask(this).setUrl("sys/bootstrapCampaign").setParams("clientType", "android")
        .get(object : RequestCallback() {
          override fun onSuccess(baseJson: BaseJson) {
            val bean = JsonUtils.parseToObjectBean(baseJson.data, StartupConfigBean::class.java)
            // A null parse result or a blank URL falls back to the bundled background for a fixed
            // 1500 ms, the same as a network failure.
            if (bean == null || TextUtils.isEmpty(bean.bootStrapImageUrl)) {
              showImage("", 1500)
            } else {
              // timeLimit is used as the postDelayed delay in milliseconds, so a value of 3000
              // keeps the image up for three seconds before the config request.
              showImage(bean.bootStrapImageUrl, bean.timeLimit)
            }
          }

          override fun onFailure(aDialog: Dialog?) {
            showImage("", 1500)
          }
        })
  }

  /**
   * 展示图片
   *
   * @param imageUrl 图片路径
   * @param limitTime 展示图片后执行跳转的时间
   */
  private fun showImage(imageUrl: String, limitTime: Long) {
    // An empty URL loads the drawable resource id instead. The error and placeholder use that same
    // drawable, so a slow or failed download still shows the default image.
    val imageSrc:Any?=if (TextUtils.isEmpty(imageUrl)) R.drawable.main_start_bg else imageUrl
    Glide.with(this@NewStartActivity).load(imageSrc).error(R.drawable.main_start_bg).placeholder(R.drawable.main_start_bg).into(findViewById<ImageView>(R.id.image))
    // The config request starts only after the delay, so the splash stays up for at least
    // limitTime however fast the network is.
    mHandler.postDelayed({
      getAppSettingFromAPI()
    }, limitTime)
  }
  /**
   * 从服务器获取AppConfigInfo配置信息
   */
  private fun getAppSettingFromAPI() {
    HttpUtils.getInstance().get(ZXYApplication.getContext(), AppInfoConfigure.getConfigPath(), object : AsyncHttpResponseHandler() {
      override fun onSuccess(statusCode: Int, headers: Array<Header>, binaryData: ByteArray) {
        val bean = JsonUtils.parseToObjectBean(String(binaryData, Charsets.UTF_8), AppUrlConfigBean::class.java)/* 参数一是接口返回的json串，参数二是获取文件地址的bean类 */
        // With no site list the response gives no server address, so the screen shows a toast and
        // closes after one second instead of going on.
        if (bean == null || ListUtils.isEmpty(bean.sites)) {
          Toast.makeText(this@NewStartActivity, "服务器配置获取失败，请换网重试或联系管理员~", Toast.LENGTH_SHORT).show()
          mHandler.postDelayed({ finish() }, 1000)
          return
        }
        bean.sites.let { s ->
          Log.d("applog", "s.getMurl()=" + s[0].murl)
          // Only the first site is used, and its murl is handed to setURL before send runs.
          AppInfoConfigure.setURL(s[0].murl)
          send()
        }
      }

      // A network failure still goes on to login without calling setURL. Only a successful
      // response with no sites stops the flow.
      override fun onFailure(statusCode: Int, headers: Array<Header>?, binaryData: ByteArray?, error: Throwable?) {
        send()
      }
    }, "application/json")
  }

  ////引导页面跳转到登录页面
  fun send() {
    // With auto-login off, the login screen opens and this activity finishes. Otherwise AutoLogin
    // is built with this activity and nothing here finishes it.
    val db = PreferencesDB.getInstance()
    if (!db.isAutoLogin) {
      startActivity(Intent(this@NewStartActivity, LoginActivity::class.java))
      finish()
    } else {
      AutoLogin(this@NewStartActivity)
    }
  }
}
