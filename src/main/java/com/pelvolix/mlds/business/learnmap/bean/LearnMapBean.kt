/*
 * Holds one learning map for a list row; LearnMapGameAdapter reads its cover, status, certificate
 * flag, start time, duration fields, alert text and completion rate.
 */
package com.pelvolix.mlds.business.learnmap.bean

data class LearnMapBean(
    val alertDays: Int,
    val alertMsg: String,
    val beginTime: String,
    val completedRate: Int,
    val cover: String,
    val finishStatus: String,
    val my_id: String,
    val isCertificated: Int,
    val name: String,
    val releasedDays: Int,
    val studyCycle: Int,
    val studyTimeLimit: Int,
    //学习地图模板字段
    val mapTemplate: Int
)
