/*
 * Supplies a custom load-more footer for a list adapter: getRootView inflates the footer layout,
 * and each other override returns, from the holder built on it, the child view the base class
 * shows for one load state.
 */
package com.pelvolix.mlds.business.shortvideo.view.myview

import android.view.View
import android.view.ViewGroup

import cn.com.crc.mlearning.R

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyLoadMoreView : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        // Each of the four ids fetched below must exist in this layout, because the getters look
        // them up in holders created from it.
        return parent.getItemView(R.layout.brvah_quick_view_load_more)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

}
