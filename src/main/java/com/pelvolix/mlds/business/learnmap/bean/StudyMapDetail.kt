/*
 * Carries one study map's identity, progress, certificate fields, release and study-time settings,
 * and cover and description, with its nodes held as an ordered list of CheckPoint values.
 */
package com.pelvolix.mlds.business.learnmap.bean

data class StudyMapDetail(
    val certificateId:String,
    val completedRate:Int,
    val finishStatus:String,
    val isCertificateOpened:Int,  //证书是否开放
    val isCertificated:Int,
    val mapId:String,
    val mapName:String,
    val nodeList:List<CheckPoint>,
    val releaseTime:String, //发布时间
    val releasedDays:Int,
    val studyCycle:Int,
    val studyTimeLimited:Int,
    val studyMode: Int,
    val isStudyTimeEnd:Int,
    val cover:String,
    val description:String
)
