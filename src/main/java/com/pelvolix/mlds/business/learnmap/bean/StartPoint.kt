/*
 * Pairs a display text with an integer image resource identifier.
 */
package com.pelvolix.mlds.business.learnmap.bean

data class StartPoint(
    val text:String,
    val imageResourceId:Int
)
