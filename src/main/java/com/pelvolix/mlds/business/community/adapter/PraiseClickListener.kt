package com.pelvolix.mlds.business.community.adapter

import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvolix.mlds.business.community.bean.ClassTalkBean
import com.pelvolix.mlds.business.main.ZXYApplication
import com.pelvolix.mlds.common.base.bean.BaseJson
import com.pelvolix.mlds.common.utils.ReClickUtils
import com.pelvolix.mlds.component.http.RequestCallback
import com.pelvolix.mlds.component.http.RequestTask

/**
 * zanCheckStatusBefore is the praise state when this listener was built, and nothing here ever
 * updates it.
 */
class PraiseClickListener(private val adapter: NewClassTalkAdapter, private val zanCheckStatusBefore: Boolean, private val item: ClassTalkBean, private val holder: BaseViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A praise request goes out only if the item was not praised and this is not a rapid
        // repeat click. Every other click sends the un-praise request, type "0".
        if (!zanCheckStatusBefore && !ReClickUtils.isFastClick()) {
            RequestTask(adapter.context).setUrl("community/trends/praise")
                    .setParams("trends_id", item.my_id) //讨论的id
                    .setParams("type", "1")
                    .setParams("sid", ZXYApplication.getSid())
                    .post(object : RequestCallback() {
                        // Runs when the response arrives and looks the row up by its current
                        // layoutPosition rather than the captured item. It then marks the row
                        // praised with "1" and adds one to its count.
                        override fun onSuccess(json: BaseJson?) {
                            (adapter.data[holder.layoutPosition] as ClassTalkBean).is_praise = "1"
                            (adapter.data[holder.layoutPosition] as ClassTalkBean).praiseSize++
                            adapter.notifyItemChanged(holder.layoutPosition)
                        }
                    })
        } else {
            RequestTask(adapter.context).setUrl("community/trends/praise")
                    .setParams("trends_id", item.my_id)
                    .setParams("type", "0")
                    .setParams("sid", ZXYApplication.getSid())
                    .post(object : RequestCallback() {
                        override fun onSuccess(json: BaseJson?) {
                            (adapter.data[holder.layoutPosition] as ClassTalkBean).is_praise = "0"
                            (adapter.data[holder.layoutPosition] as ClassTalkBean).praiseSize--
                            adapter.notifyItemChanged(holder.layoutPosition)
                        }
                    })
        }
    }
}
