package com.pelvolix.mlds.business.community.bean

//回复
data class ReplyBean(val reply_id:String,//回复id
                     val reply_user_id:String,//回复用户id
                     val to_user_id:String,//被回复用户id
                     val reply_user_name:String,//回复用户名称
                     val to_user_name:String,//被回复用户名称
                     val praise_count:String,//点赞数量
                     val content:String)//内容
