package com.pelvolix.mlds.business.community.bean

/***
 * 点在 赞的 用户 Bean
 *
 */
data class PraiseBeanKotlin(val user_id: String,
                            val name: String,
                            val head_photo: String)
