/*
 * Sends the course comment requests for the course detail screen. requestDisList fills a
 * SimpleFragmentDao with the bean type, URL and first-page params, then wraps it in a
 * pull-to-refresh scroll view and starts loading. Posting a comment or a reply goes straight
 * through RequestTask, and the result goes to the caller's Handler. Deletes go through the
 * DisReplyCommController's load-request handler with a callback tag, so that controller's
 * onSuccess handles the result: tag 1 refreshes the activity's list, and tag 2 replaces one
 * comment's replies.
 */
package com.pelvolix.mlds.business.course.controller;

import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

/**
 * 课题布告列表，课程评论列表的接口请求
 */
public class CourseNewDisController {
    /**
     * Supplies the course id, the views and the DisReplyCommController used for deletes.
     */
    private CourseDetailActivity activity;
    //布告列表
    private BasePullToRefreshScrollView newDisListView;

    public CourseNewDisController(CourseDetailActivity activity) {
        this.activity = activity;
    }

      /**
     * 布告列表接口请求
     */
    public void requestDisList(SimpleFragmentDao commentDao) {
        //设置布谷列表的解析方式
        commentDao.setJsonBean(CommunityTalkBean.class);
        //设置布谷列表的请求url
        commentDao.setRequestUrl(RequestTask.getUrl("course/comment/commentList"));
        //布谷列表请求参数的组装
        commentDao.setParams(RequestParams.getCourseCommentList(activity.getCourseId(), 1));
        // The dao must be fully configured above before it is wrapped here. Each call replaces the
        // previous view with a new one, and Mode.BOTH allows both pull-down and pull-up.
        newDisListView = new BasePullToRefreshScrollView(activity,new SimpleFragmentController(commentDao), PullToRefreshBase.Mode.BOTH, activity.getNewDisView().getQuestionEmptyView());
        newDisListView.otherLoadRequest();
    }


    /**
     * Null until requestDisList has run once.
     */
    public BasePullToRefreshScrollView getNewDisListView() {
        return newDisListView;
    }

    /**
     * 布告列表数据一些封装
     */
    public SimpleFragmentDao setUIDao(List<Object> list, ListAdapter adapter, View routeEmptyView) {
        // Builds a new dao on each call, holding only the list, adapter and empty view;
        // requestDisList is the method that adds the bean type, URL and params to a dao.
        SimpleFragmentDao dao = new SimpleFragmentDao();
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(routeEmptyView);
        return dao;
    }

    /**
     * 请求课程评论接口
     *
     * @param courseId 课程ID
     * @param commentContent 评论内容
     * @param handler 消息接受者
     */
    public void requestReplay(String courseId, String commentContent, Handler handler) {
        RequestTask.task(RequestTask.getUrl("course/comment/comment"), CommunityRequestParams.courseComment(courseId, commentContent), handler);
    }

    /**
     * 请求对课程评论评论接口
     *
     * @param courseId 课程ID
     * @param content 评论内容
     * @param callerCommentId 被评论的comment id
     * @param calleeId 被评论人id
     * @param handler 消息接受者
     */
    public void requestReplayToReplay(String courseId, String content, String callerCommentId, String calleeId, Handler handler) {
        RequestTask.task(RequestTask.getUrl("course/comment/replay"), CommunityRequestParams.courseReply(courseId, calleeId, content, callerCommentId), handler);
    }

    /**
     * 删除课程评论
     */
    public void requestDelDis(CommunityTalkBean talkBean) {
        // Callback tag 1 reaches the METHOD_COURSE_COMMENT_COMMENTLIST case of
        // DisReplyCommController.onSuccess, which refreshes the whole list through the activity.
        activity.getDisReplyCommController().getLoadRequestHandler().sendRequest(RequestTask.getUrl("course/comment/deleteComment"), CommunityRequestParams.delTalkComment(talkBean.getMy_id()), MapParamsUtils.callbackTag(1));
    }

    /**
     * 删除回复的url
     */
    private String getUrl(boolean isSelf) {
        return RequestTask.getUrl("course/comment/deleteReply");
    }

    /**
     * 删除回复的参数
     */
    private Map<String, Object> getParams(FriendReplyBean friendBean, boolean isSelf) {
        // Both branches build the same delete params from the reply id.
        return isSelf ? CommunityRequestParams.delTalkReply(friendBean.getReply_id()) : CommunityRequestParams.delTalkReply(friendBean.getReply_id());
    }

    /**
     * 删除我自己的回复
     *
     * @param isSelf 是否是自己的回复
     */
    public void requestDelReply(int listPosition, int currentPosition, FriendReplyBean friendBean, boolean isSelf) {
        // Tag 2 carries both positions. onSuccess reads a position back with getPos and swaps that
        // comment's replies for the list returned by the server.
        activity.getDisReplyCommController().getLoadRequestHandler().sendRequest(getUrl(isSelf), getParams(friendBean, isSelf), MapParamsUtils.callbackTag(2, listPosition, currentPosition));
    }

}
