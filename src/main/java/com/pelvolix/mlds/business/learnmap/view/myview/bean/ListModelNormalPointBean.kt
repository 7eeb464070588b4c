/*
 * Holds one normal point of the learning map as a list node with its data, lock state and two
 * display flags. It returns no children, so it is a leaf.
 */
package com.pelvolix.mlds.business.learnmap.view.myview.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.pelvolix.mlds.business.learnmap.bean.NormalNode

class ListModelNormalPointBean : BaseExpandNode() {
    var normalPointBean: NormalNode? = null
    var isMapInvalid = false//该学习地图是否失效
    var isLastStudyLocation = false//标记上次学习的位置
    var lockStatus = SnackPointBean.LockStatus.LOCKED//普通点是否被解锁

    override val childNode: MutableList<BaseNode>?
        get() = null
}
