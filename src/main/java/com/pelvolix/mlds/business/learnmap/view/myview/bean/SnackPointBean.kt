/*
 * Describes one point on the learning map: its kind, the data bean for that kind, whether it is
 * unlocked and clickable, and its offset. Its LockStatus enum is also used by the two list-model
 * beans.
 */
package com.pelvolix.mlds.business.learnmap.view.myview.bean

import android.graphics.Point
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.pelvolix.mlds.business.learnmap.bean.CheckPoint
import com.pelvolix.mlds.business.learnmap.bean.NormalNode
import com.pelvolix.mlds.business.learnmap.bean.StartPoint
import com.pelvolix.mlds.business.learnmap.bean.StudyMapDetail

class SnackPointBean(var type: SnackPointType) : BaseExpandNode() {
    var startPointBean: StartPoint? = null
    var endPointBean: StudyMapDetail? = null
    var checkPointBean: CheckPoint? = null
    var normalPointBean: NormalNode? = null
    /**
     * Both states start at the restrictive value, locked and not clickable, until a caller changes
     * them.
     */
    var lockStatus = LockStatus.LOCKED//点是否被解锁
    var clickStatus = ClickStatus.DISABLE_CLICK//该点是否可以点击
    /**
     * Starts at (0, 0) until a caller sets it.
     */
    var offset = Point()//点的偏移量

    override val childNode: MutableList<BaseNode>?
        get() = null

    enum class LockStatus {
        LOCKED, UNLOCK
    }

    enum class ClickStatus {
        ENABLE_CLICK, DISABLE_CLICK
    }

    enum class SnackPointType {
        START,
        END,
        BODY_CHECK_POINT,//卡点
        BODY_NORMAL_POINT//普通节点
    }
}
