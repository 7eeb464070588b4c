/*
 * Shows a modal dialog built from the dialog_wlzx_tip layout that ignores outside touches and the
 * back key, so the close button wired in onCreate, which calls dismiss, is the only way to close
 * it.
 */
package com.pelvolix.mlds.business.shortvideo.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import cn.com.crc.mlearning.R

@SuppressLint("RestrictedApi")
class ProgressDialog : AlertDialog, View.OnClickListener {
    
    /**
     * Without a theme argument the dialog uses R.style.MyDialogStyle.
     */
    constructor(context: Context) : this(context, R.style.MyDialogStyle)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wlzx_tip) //设置点击外部是否可消失
        setCanceledOnTouchOutside(false) //设置是否可以取消
        setCancelable(false)
        // The !! throws if the inflated layout has no closeBtn view.
        findViewById<ImageView>(R.id.closeBtn)!!.setOnClickListener(this)
    }
    
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeBtn -> dismiss()
        }
    }
}
