/*
 * Holds one check point of the learning map as an expandable list node. It carries the check
 * point's data and lock state, and exposes its normal points as the node's children.
 */
package com.pelvolix.mlds.business.learnmap.view.myview.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.pelvolix.mlds.business.learnmap.bean.CheckPoint

class ListModelCheckPointBean : BaseExpandNode() {
    var checkPointBean: CheckPoint? = null
    var normalPointList: List<ListModelNormalPointBean>? = null
    var lockStatus = SnackPointBean.LockStatus.LOCKED//卡点是否被解锁

    override val childNode: MutableList<BaseNode>?
        get() = normalPointList as MutableList<BaseNode>
}
