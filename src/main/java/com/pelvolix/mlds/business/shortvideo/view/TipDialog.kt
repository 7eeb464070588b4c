/*
 * Shows a modal dialog from the dialog_wlzx_tip layout that displays a caller-supplied rule text.
 * Outside touches and the back key are ignored, so the close button is the only way to dismiss it.
 */
package com.pelvolix.mlds.business.shortvideo.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.com.crc.mlearning.R

@SuppressLint("RestrictedApi")
class TipDialog : AlertDialog, View.OnClickListener {
    /**
     * onCreate reads this value, and only the text constructor assigns it.
     */
    private lateinit var mRuleText: String
    /**
     * This constructor delegates to the theme constructor with R.style.MyDialogStyle, then stores
     * the text for onCreate.
     */
    constructor(context: Context, ruleText: String) : this(context, R.style.MyDialogStyle) {
        mRuleText = ruleText
    }
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wlzx_tip) //设置点击外部是否可消失
        setCanceledOnTouchOutside(false) //设置是否可以取消
        setCancelable(false)
        findViewById<ImageView>(R.id.closeBtn)!!.setOnClickListener(this)
        val ruleText : TextView = findViewById<TextView>(R.id.ruleText) as TextView
        // The text can only be set after setContentView has inflated the layout, which is why this
        // happens in onCreate.
        ruleText.setText(mRuleText)
    }
    
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeBtn -> dismiss()
        }
    }
}
