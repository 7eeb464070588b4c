/*
 * Full-screen pop-up for a learning-map certificate, whose button depends on type. Type 1 labels
 * it "确定" and only closes the window; type 2 labels it "查看证书" and opens CertificateDetailsActivity
 * for cerId. For any other type, the button keeps its layout text and this code sets no click
 * listener on it. The close icon always dismisses the window.
 */
package com.pelvolix.mlds.business.learnmap.view

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import cn.com.crc.mlearning.R

import com.pelvolix.mlds.business.train.view.CertificateDetailsActivity

class LearnMapCertificationDialog(context: Context?, cerId: String, type: Int) :
    PopupWindow(context) {

    init {
        // The context is asserted non-null here, so a null context throws.
        val view = LayoutInflater.from(context!!).inflate(R.layout.dialog_learnmap_certification, null)
        contentView = view

        contentView.findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }

        if (type == 1) {
            contentView.findViewById<TextView>(R.id.showCertification).text = "确定"
            contentView.findViewById<TextView>(R.id.showCertification)
                .setOnClickListener { dismiss() }
        } else if (type == 2) {
            contentView.findViewById<TextView>(R.id.showCertification).text = "查看证书"
            contentView.findViewById<TextView>(R.id.showCertification).setOnClickListener {
                val intent = Intent(context, CertificateDetailsActivity::class.java)
                // cerId is passed under the "class_id" key, together with the certification type
                // constant.
                intent.putExtra("class_id", cerId)
                intent.putExtra("type", CertificateDetailsActivity.CERTIFICATION_TYPE)
                context.startActivity(intent)
                dismiss()
            }
        }

        // Matching the parent in both directions lets the window and its background drawable fill
        // the area it is shown in.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(view.resources.getDrawable(R.drawable.common_pubic_bg_half))
    }

}
