/*
 * Holds one checkpoint of a learning map: its progress, its ordering fields and the NormalNode
 * entries it contains.
 */
package com.pelvolix.mlds.business.learnmap.bean

data class CheckPoint(
    val completedRate: Int,
    val isSort: Int,
    val nodeId: String,
    val nodeName: String,
    val sequence: Int,
    val studyMapNodeElementsList: List<NormalNode>,
    val finishStatus: String,
    val studyUserNum: Int
)
