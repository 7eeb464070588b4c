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
        // repeat click, which is ignored. A click on a praised item sends the un-praise request, type "0".
        if (!zanCheckStatusBefore) {
            if (ReClickUtils.isFastClick()) return
            RequestTask(adapter.context).setUrl("community/trends/praise")
                    .setParams("trends_id", item.my_id) //讨论的id
                    .setParams("type", "1")
                    .setParams("sid", ZXYApplication.getSid())
                    .post(object : RequestCallback() {
                        // Runs when the response arrives and updates the captured item. It
                        // marks the item praised with "1", adds one to its count and refreshes
                        // its row if the item is still in the list.
                        override fun onSuccess(json: BaseJson?) {
                            item.is_praise = "1"
                            item.praiseSize++
                            val index = adapter.data.indexOf(item)
                            if (index >= 0) adapter.notifyItemChanged(index)
                        }
                    })
        } else {
            RequestTask(adapter.context).setUrl("community/trends/praise")
                    .setParams("trends_id", item.my_id)
                    .setParams("type", "0")
                    .setParams("sid", ZXYApplication.getSid())
                    .post(object : RequestCallback() {
                        override fun onSuccess(json: BaseJson?) {
                            item.is_praise = "0"
                            item.praiseSize--
                            val index = adapter.data.indexOf(item)
                            if (index >= 0) adapter.notifyItemChanged(index)
                        }
                    })
        }
    }
}
