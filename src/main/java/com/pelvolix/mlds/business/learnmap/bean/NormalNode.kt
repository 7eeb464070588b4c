/*
 * Holds one map node's element identity, completion progress and a mutable last-studied marker.
 */
package com.pelvolix.mlds.business.learnmap.bean

data class NormalNode(
    val completedRate:Int,
    val elementsId:String,
    val elementsName:String,
    val elementsType:Int,
    val finishStatus:String,
    var isLastStudy:Int,
    val nodeId:String
)
