/*
 * Binds each LearnMapBean to one list row, with load-more support: the cover image, a status icon,
 * a certificate badge, the title, the start time, the duration, the alert text and the completion
 * progress. Glide shows lm_list_default while the cover loads and again if loading fails. The
 * title's maximum width is worked out on the first bind, stored in maxWidth and reused for every
 * later row.
 */
package com.pelvolix.mlds.business.learnmap.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cn.com.crc.mlearning.R

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvolix.mlds.business.learnmap.bean.LearnMapBean
import com.pelvolix.mlds.common.utils.ScreenUtils
import com.pelvolix.mlds.common.utils.SizeUtil

class LearnMapGameAdapter(layoutResId: Int) :
    BaseQuickAdapter<LearnMapBean, BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: LearnMapBean) {
        Glide.with(context)
            .load(item.cover)
            .error(R.drawable.lm_list_default)
            .placeholder(R.drawable.lm_list_default)
            .into(holder!!.getView<ImageView>(R.id.coverImg))
        holder!!.setImageResource(R.id.statusImg, getStatusImgRes(item.finishStatus))
        holder!!.setVisible(R.id.certificateImg, getIsCertificated(item.isCertificated))
        holder!!.setText(R.id.title, item.name)
        // beginTime must hold at least 16 characters, or substring throws; only its first 16
        // characters are shown, followed by the "开始" suffix.
        holder!!.setText(R.id.beginTime, "${item.beginTime.substring(0, 16)}开始")
        // A studyTimeLimit of 0 shows the no-limit text; any other value shows studyCycle in days,
        // so 30 becomes "30天".
        if (item.studyTimeLimit == 0) {
            holder!!.setText(R.id.durationTime, "不限时间")
        } else {
            holder!!.setText(R.id.durationTime, "${item.studyCycle}天")
        }
        holder!!.setText(R.id.durationStatus, getAlertMsg(item.alertMsg))
        // The same completedRate drives both the bar and the label, so 45 sets the bar to 45 and
        // shows "45%".
        holder!!.getView<ProgressBar>(R.id.progress).progress = item.completedRate
        holder!!.setText(R.id.completedRate, "${item.completedRate}%")
        // Runs only on the first bind: the screen width minus 213dp, converted to pixels, becomes
        // the title width for all rows.
        if (maxWidth == null) {
            val screenWidth: Int = ScreenUtils.getScreenWidth(context)
            maxWidth = screenWidth - SizeUtil.dp2px(context, 213f)
        }
        val labelTV = holder!!.getView<TextView>(R.id.title)
        labelTV.maxWidth = maxWidth!!
    }

    /**
     * A null or empty message becomes "", so the row never shows null.
     */
    private fun getAlertMsg(alertMsg: String?): String? {
        if (TextUtils.isEmpty(alertMsg)) {
            return ""
        }
        return alertMsg
    }

    /**
     * 完成状态对应的图标：0未学习，1学习中，其余为已完成
     */
    private fun getStatusImgRes(status: String?): Int {
        // A null status also falls to the else branch and shows the finished icon.
        when (status) {
            "0" ->
                return R.drawable.not_learn
            "1" ->
                return R.drawable.learning
            else -> {
                return R.drawable.finished
            }
        }

    }

    /**
     *  是否授权证书：（0：未授权，1：授权）
     */
    private fun getIsCertificated(isCertificated: Int): Boolean {
        return isCertificated == 1
    }

    /**
     * Holds pixels once set; it stays null until the first convert call.
     */
    var maxWidth: Int? = null
}
