/*
 * Closes the bottom popup it was given whenever the bound view is clicked.
 */
package com.pelvolix.mlds.business.community.adapter

import android.view.View

import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow

class DismissClickListener(private val pw: BottomPopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        pw.dismiss()
    }
}
