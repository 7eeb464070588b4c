/*
 * Base fragment that builds a loading dialog once its view exists and then calls the subclass's
 * onViewReady hook. initView and initEvent are final, so subclasses cannot change them. Clicks on
 * tv_back finish the host activity. The sid property takes the person id from the application
 * first and falls back to the last stored UserBean.
 */
package com.pelvolix.mlds.common.base.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.view.View
import cn.com.crc.mlearning.R
import com.pelvolix.mlds.business.main.ZXYApplication
import com.pelvolix.mlds.common.base.bean.UserBean
import com.pelvolix.mlds.common.myview.dialog.MyDialog
import org.litepal.crud.DataSupport

/**
 * <p><b>类描述</b><br/> Fragment 基类
 */
abstract class SimpleFragmentForKotlin : SimpleFragment(), View.OnClickListener {
    /**
     * Anyone can read these fields, but only this class and its subclasses can assign them.
     */
    var loadingDialog: Dialog? = null
        protected set
    var workHandler: Handler? = null
        protected set
    var mainHandler: Handler? = null
        protected set
    protected var handlerThread: HandlerThread? = null
    /**
     * 人员id
     */
    protected open val sid: String?
        get() {
            var sId: String? = ZXYApplication.getSid()
            //从注册数据库获取sid
            if (TextUtils.isEmpty(sId)) {
                try {
                    // This runs only when the application id is null or empty. Any exception,
                    // including a missing row, is printed, and the earlier value is returned
                    // unchanged.
                    val userBean: UserBean = DataSupport.findLast(UserBean::class.java)
                    sId = userBean.getSid()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return sId
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is created before onViewReady so subclass code there can already show it.
        loadingDialog = MyDialog(activity)
        onViewReady()
    }

    final override fun initView() {
        super.initView()
    }

    final override fun initEvent() {}
    abstract fun onViewReady()
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_back -> {
                activity?.finish()
            }
        }
    }
}
