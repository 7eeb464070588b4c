/*
 * Tree adapter that registers two node providers and gives each row a view type:
 * ListModelCheckPointBean nodes get type 1 and every other node gets type 2. The providers are
 * added in init, so both exist before any row is typed.
 */
package com.pelvolix.mlds.business.learnmap.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.pelvolix.mlds.business.learnmap.adapter.provider.CheckPointProvider
import com.pelvolix.mlds.business.learnmap.adapter.provider.NormalPointProvider
import com.pelvolix.mlds.business.learnmap.view.myview.bean.ListModelCheckPointBean

import kotlin.jvm.JvmStatic

class LearnMapListAdapter(context: Context) : BaseNodeAdapter() {

    init {
        addNodeProvider(CheckPointProvider())
        addNodeProvider(NormalPointProvider(context))
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        // The returned number picks the registered provider whose itemType matches it.
        return if (data[position] is ListModelCheckPointBean) 1 else 2
    }

    companion object {
        @JvmStatic
        val EXPAND_COLLAPSE_PAYLOAD = 110
    }
}
