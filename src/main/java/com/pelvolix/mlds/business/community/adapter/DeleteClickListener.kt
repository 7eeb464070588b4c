/*
 * Handles the delete option of a bottom popup for one class talk item. On click it checks the
 * network, posts a delete request with the item's my_id and the session sid, and on success
 * removes that item from the adapter's data and tells the list which row went away. Without
 * network it shows a toast instead.
 */
package com.pelvolix.mlds.business.community.adapter

import android.view.View

import cn.com.crc.mlearning.R

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvolix.mlds.business.community.bean.ClassTalkBean
import com.pelvolix.mlds.business.main.ZXYApplication
import com.pelvolix.mlds.common.base.bean.BaseJson
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow
import com.pelvolix.mlds.common.utils.PhoneUtils
import com.pelvolix.mlds.common.utils.ResourceUtils
import com.pelvolix.mlds.common.utils.ToastUtils
import com.pelvolix.mlds.component.http.RequestCallback
import com.pelvolix.mlds.component.http.RequestTask

class DeleteClickListener(private val adapter: NewClassTalkAdapter, private val item: ClassTalkBean, private val holder: BaseViewHolder, private val pw: BottomPopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (PhoneUtils.isNetworkOk(adapter.mActivity)) {
            RequestTask(adapter.context).setUrl("community/trends/deleteTrends")
                    .setParams("trends_id", item.my_id)
                    .setParams("sid", ZXYApplication.getSid())
                    .post(object : RequestCallback() {
                        override fun onSuccess(json: BaseJson?) {
                            // The position of the deleted item is looked up when the response
                            // arrives, since rows may have moved since the click.
                            val index = adapter.data.indexOfFirst { it === item }
                            // The lookup compares by identity, so an equal but distinct object
                            // loaded later does not match and nothing is removed.
                            if (index < 0) return
                            adapter.data.removeAt(index)
                            // Removing from data and then notifying with the same index keeps the
                            // adapter's list and the displayed rows in step.
                            adapter.notifyItemRemoved(index)
                        }
                    })
        } else {
            ToastUtils.show(adapter.mActivity, ResourceUtils.getString(R.string.common_network_wrong))
        }
        // Runs right after the request is sent, not when it completes, so the popup closes before
        // any response and also in the no-network case.
        pw.dismiss()
    }
}
