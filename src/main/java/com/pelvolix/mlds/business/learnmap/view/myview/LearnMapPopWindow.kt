/*
 * Shows a popup with four options, marks one as selected and reports taps to a listener supplied
 * by the caller. The constructor binds the text and image views from the content view, wires the
 * click handlers, then highlights the row given by checkedIndex. A row tap moves the highlight
 * through setImgVisible, which first resets every row through setAllInvisible. It then passes the
 * row index, a value string and the popup itself to the listener.
 */
package com.pelvolix.mlds.business.learnmap.view.myview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.crc.mlearning.R

import com.pelvolix.mlds.common.myview.popupwindow.TopPopupWindow

/**
 * checkedIndex values 0 to 3 pick a row to highlight at construction; any other value leaves every
 * row unhighlighted.
 */
class LearnMapPopWindow(context: Context?, layout: Int, onItemClickListener: OnItemClickListener
                        ,checkedIndex:Int) : TopPopupWindow(context, layout) {
    lateinit var item1Tx: TextView
    lateinit var item2Tx: TextView
    lateinit var item3Tx: TextView
    lateinit var item4Tx: TextView

    lateinit var item1Img: ImageView
    lateinit var item2Img: ImageView
    lateinit var item3Img: ImageView
    lateinit var item4Img: ImageView

    lateinit var bgLayout: ConstraintLayout
    private val mOnItemClickListener: OnItemClickListener

    interface OnItemClickListener {

        /**
         * 选项点击回调
         */
        fun onClick(position: Int, itemValue: String, popUpWindow: PopupWindow)
    }

    init {
        item1Tx = contentView.findViewById(R.id.item1Tx)
        item2Tx = contentView.findViewById(R.id.item2Tx)
        item3Tx = contentView.findViewById(R.id.item3Tx)
        item4Tx = contentView.findViewById(R.id.item4Tx)

        item1Img = contentView.findViewById(R.id.item1Img)
        item2Img = contentView.findViewById(R.id.item2Img)
        item3Img = contentView.findViewById(R.id.item3Img)
        item4Img = contentView.findViewById(R.id.item4Img)

        bgLayout = contentView.findViewById(R.id.bgLayout)

        mOnItemClickListener = onItemClickListener

        setAllInvisible()

        // Only a background tap closes the popup; item taps do not, so the listener must dismiss
        // through the window it receives if needed.
        bgLayout.setOnClickListener { dismiss() }

        // Each row updates its highlight before notifying the listener, and sends its index minus
        // one as the value, so index 2 sends "1".
        item1Tx.setOnClickListener {
            setImgVisible(0)
            mOnItemClickListener.onClick(0,"-1",this)
        }
        item2Tx.setOnClickListener {
            setImgVisible(1)
            mOnItemClickListener.onClick(1,"0",this)
        }
        item3Tx.setOnClickListener {
            setImgVisible(2)
            mOnItemClickListener.onClick(2,"1",this)
        }

        item4Tx.setOnClickListener {
            setImgVisible(3)
            mOnItemClickListener.onClick(3,"2",this)
        }

        setImgVisible(checkedIndex)
    }

    /**
     * Resetting first keeps at most one row highlighted at any time.
     */
    private fun setImgVisible(selectedPosition: Int) {
        setAllInvisible()

        val focusColor = Color.parseColor("#F89C34")

        when(selectedPosition){
            0-> {
                item1Img.visibility = View.VISIBLE
                item1Tx.setTextColor(focusColor)
            }
            1->{
                item2Img.visibility = View.VISIBLE
                item2Tx.setTextColor(focusColor)
            }
            2->{
                item3Img.visibility = View.VISIBLE
                item3Tx.setTextColor(focusColor)
            }
            3->{
                item4Img.visibility = View.VISIBLE
                item4Tx.setTextColor(focusColor)
            }
        }

    }

    /**
     * INVISIBLE rather than GONE keeps each row's layout space when the mark toggles.
     */
    private fun setAllInvisible() {
        item1Img.visibility = View.INVISIBLE
        item2Img.visibility = View.INVISIBLE
        item3Img.visibility = View.INVISIBLE
        item4Img.visibility = View.INVISIBLE

        val normalColor = Color.parseColor("#333333")
        item1Tx.setTextColor(normalColor)
        item2Tx.setTextColor(normalColor)
        item3Tx.setTextColor(normalColor)
        item4Tx.setTextColor(normalColor)
    }
}
