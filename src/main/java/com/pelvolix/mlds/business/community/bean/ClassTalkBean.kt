/*
 * Holds one class talk post as received, with its author, content, images, replies and praises.
 */
package com.pelvolix.mlds.business.community.bean

/**
 * replySize and praiseSize start as the sizes of the lists passed in but are separate vars, so
 * PraiseClickListener can change praiseSize while praiselist stays as received.
 */
data class ClassTalkBean(
        //点赞列表
        var praiselist: List<PraiseBean>,
        //是否收藏
        val is_favorite: String,
        //创建时间
        val create_time: String,
        //是否达人
        val is_talent: String,
        //权限
        val permission: Int,
        //是否点赞
        var is_praise: String,
        //图片列表
        val imglist: List<ImageBean>,
        //内容
        val content: String,
        //是否置顶
        val is_top: String,
        //用户ID
        val user_id: String,
        //ID
        val my_id: String,
        //用户名
        val name: String,
        //评论列表
        val replylist: List<ReplyBean>,
        //机构名称
        val org_name: String,
        //头像
        val head_photo: String,
        var replySize: Int = replylist.size,
        var praiseSize: Int = praiselist.size
)
