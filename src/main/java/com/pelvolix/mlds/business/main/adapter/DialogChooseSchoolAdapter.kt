/*
 * Binds each school entry to a dialog row. It shows the entry's company name and picks both the
 * marker image and the text colour from the entry's isSelected flag.
 */
package com.pelvolix.mlds.business.main.adapter

import cn.com.crc.mlearning.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvolix.mlds.common.base.bean.MicroSchoolBean

class DialogChooseSchoolAdapter(layoutResId: Int) : BaseQuickAdapter<MicroSchoolBean, BaseViewHolder>(layoutResId) {

  override fun convert(holder: BaseViewHolder, item: MicroSchoolBean) {
    holder.setText(R.id.text_school, item.company_name)
    // The icon and the colour read the same flag, so changing isSelected and refreshing the row
    // keeps them in step.
    holder.setImageResource(R.id.image, if (item.isSelected) {
      R.drawable.ok_green
    } else {
      R.drawable.ring_gray
    })
    holder.setTextColorRes(R.id.text_school, if (item.isSelected) {
      R.color.origin
    } else {
      R.color.black
    })
  }
}
