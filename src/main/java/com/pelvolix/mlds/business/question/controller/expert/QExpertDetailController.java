/*
 * Drives the expert detail screen. Each tab's list endpoint and bean type are chosen from the
 * fragment tag, and the tab content is loaded through a pull-to-refresh scroll view whose pull
 * triggers a reload of the expert detail. It also sends follow and unfollow requests, runs the
 * operatePro request that leads to the ask screen, and requests and parses discussion, question,
 * topic and expert details. Tab controllers read the static QExpertDetailActivity.detailBean, so
 * that bean must be set before any of them is built. Every network answer arrives as a Handler
 * message whose what code selects the success, error or progress branch.
 */
package com.pelvolix.mlds.business.question.controller.expert;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.question.bean.QAttentionBean;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.search.QAskActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

/**
 * 描述：专家详情业务操作
 */
public class QExpertDetailController implements BasePullToRefreshScrollView.OtherRefreshInface {

    /**
     * Used for toasts, dialogs, intents and the content view. Every constructor sets it.
     */
    private QExpertDetailActivity activity;
    private SimpleFragmentDao dao;
    private BasePullToRefreshScrollView disListView;
    /**
     * Follow state sent by the last follow request, passed to the content view once the request
     * succeeds.
     */
    private String attentType;
    private String fragTag;

    /**
     * Leaves dao null, so this form only suits the follow, operatePro and detail request methods.
     */
    public QExpertDetailController(QExpertDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * fragTag must be non-null, because equals is called on it. A tag matching no branch leaves
     * the dao without a URL, so requestListData then does nothing. Every branch asks for page 1.
     * The attention tab is keyed by the expert's my_id; the other tabs are keyed by user_id.
     */
    public QExpertDetailController(QExpertDetailActivity activity, String fragTag) {
        dao = new SimpleFragmentDao();
        this.activity = activity;
        if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_expert_tag_discuss))) {//讨论
            dao.setJsonBean(QDiscussBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/expertAnswers"));
            dao.setParams(QuestionRequestParams.getExpertAnswers(1, QExpertDetailActivity.detailBean.getUser_id()));
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_expert_tag_share))) {//分享
            // The share tab builds its parameters with the same helper as the answers tab; only
            // the URL and bean type differ.
            dao.setJsonBean(QQuestionBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/expertShares"));
            dao.setParams(QuestionRequestParams.getExpertAnswers(1, QExpertDetailActivity.detailBean.getUser_id()));
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_expert_tag_attention))) {//关注
            dao.setJsonBean(QAttentionBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/toolsPersons"));
            // The attention tab uses the zan-list parameter builder with fixed arguments 1 and 1
            // and the expert's my_id.
            dao.setParams(QuestionRequestParams.getZanListParams(1, 1, QExpertDetailActivity.detailBean.getMy_id()));
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_expert_tag_discuss_my_wait))) {//我的待回答
            dao.setJsonBean(QQuestionBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/expertHoldquestions"));
            dao.setParams(QuestionRequestParams.getExpertAnswers(1, QExpertDetailActivity.detailBean.getUser_id()));
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_expert_tag_discuss_my_finish))) {//我的已回答
            dao.setJsonBean(QDiscussBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/expertAnswereds"));
            dao.setParams(QuestionRequestParams.getExpertAnswers(1, QExpertDetailActivity.detailBean.getUser_id()));
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_expert_tag_share_my))) {//我分享的
            dao.setJsonBean(QQuestionBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/expertAdminShares"));
            dao.setParams(QuestionRequestParams.getExpertAnswers(1, QExpertDetailActivity.detailBean.getUser_id()));
        }
    }

    /**
     * The fragment must be attached to a QExpertDetailActivity, or the cast throws.
     */
    public QExpertDetailController(Fragment fragment, String fragTag) {
        this((QExpertDetailActivity) fragment.getActivity(), fragTag);
    }

    /**
     * Must run before requestListData, because SimpleFragmentController reads the list, adapter
     * and view from the dao.
     */
    public void setUIDao(List<Object> list, ListAdapter adapter,
                         View view) {
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(view);
    }


    /**
     * 请求列表数据
     *
     */
    public void requestListData(SimpleFragmentDao dao, View scrollableView) {
        // No URL means an unmatched tag; no scroll view is created and getDisListView returns
        // null.
        if (!StringUtils.isEmpty(dao.getRequestUrl())) {
            // Passing this as the OtherRefreshInface lets a pull on the scroll view call
            // otherRefresh.
            disListView = new BasePullToRefreshScrollView(activity,
                    new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH, scrollableView,this);
            disListView.otherLoadRequest();
        }
    }

    public SimpleFragmentDao getDao() {
        return dao;
    }

    //请求关注专家/关注主题
    public void requestionAttentQuestion(String is_follow) {
        // A second call made before the first reply arrives overwrites this. The first success
        // then applies the newer value.
        this.attentType = is_follow;
        RequestTask.task(RequestTask.getUrl("question/operateFollow"),
                QuestionRequestParams.getOperateFollow("1", QExpertDetailActivity.detailBean.getMy_id(), is_follow),
                attentionHandler);
    }

    /**
     * Success means the JSON field code equals "success". Only then does the content view switch
     * its follow state to attentType.
     */
    private Handler attentionHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    try {
                        if ("success".equals(JsonUtils.getKeyResult((String) msg.obj,
                                "code"))) {
                            activity.getContentView().controllAttention(attentType);
                        } else {
                            // When the server sends no message, the generic error text is shown
                            // instead of an empty toast.
                            String err = JsonUtils.getKeyResult((String) msg.obj,
                                    "msg");
                            if (StringUtils.isEmpty(err)) {
                                ToastUtils.show(activity,
                                        ResourceUtils.getString(R.string.request_unknown_error));
                            } else {
                                ToastUtils.show(activity, err);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.show(activity,
                                ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 4:
                    ToastUtils.show(activity,
                            ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                case 8:
                    ToastUtils.show(activity,
                            ResourceUtils.getString(R.string.request_unknown_error));
                    break;
            }
            return true;
        }
    });

    //请求讨论详情
    public void requestDiscussDetail(BaseLoadRequestHandler requestHandler, String disId) {
        // Result handling is left to the caller's handler; parseDiscussDetail converts its JSON.
        requestHandler.sendRequest(RequestTask.getUrl("question/talkDetail"),
                QuestionRequestParams.getDiscussDetail(disId));
    }

    //解析讨论详情json数据
    public QDiscussDetailBean parseDiscussDetail(String json) {
        // Null on parse failure; callers must check.
        try {
            return JsonUtils.parseToObjectBean(json,
                    QDiscussDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    //请求问答详情
    public void requestQuestionDetail(BaseLoadRequestHandler requestHandler, String questionId) {
        // Sent through the caller's handler; parseQuestionDetail converts the reply.
        requestHandler.sendRequest(RequestTask.getUrl("question/questionDetail"),
                QuestionRequestParams.getQuestionDetail(questionId));
    }

    //解析问答详情json数据
    public QQuestionDetailBean parseQuestionDetail(String json) {
        // Null on parse failure.
        try {
            return JsonUtils.parseToObjectBean(json,
                    QQuestionDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    //请求专题详情
    public void requestTopicDetail(BaseLoadRequestHandler requestHandler, String topicId) {
        // Sent through the caller's handler; parseTopicDetail converts the reply.
        requestHandler.sendRequest(RequestTask.getUrl("question/topicDetail"),
                QuestionRequestParams.getTopicDetail(topicId));
    }

    //解析专题详情json数据
    public QTopicDetaiBean parseTopicDetail(String json) {
        // Null on parse failure.
        try {
            return JsonUtils.parseToObjectBean(json,
                    QTopicDetaiBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    //请求专家详情
    public void requestExpertDetail(BaseLoadRequestHandler requestHandler, String expertId) {
        // No loading indicator is shown; this path also serves pull-to-refresh, where the scroll
        // view shows its own progress.
        requestHandler.setNoNeedLoading(true);
        requestHandler.sendRequest(RequestTask.getUrl("question/expertDetail"),
                QuestionRequestParams.getExpertDetail(expertId));
    }

    //解析专家详情json数据
    public QExpertDetailBean parseExpertDetail(String json) {
        // Null on parse failure.
        try {
            return JsonUtils.parseToObjectBean(json,
                    QExpertDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null until requestListData has built the view with a non-empty URL.
     */
    public BasePullToRefreshScrollView getDisListView() {
        return disListView;
    }

    /**
     * Pull-to-refresh reloads the expert detail by my_id through the activity's shared request
     * handler, rather than reloading the tab list.
     */
    @Override
    public void otherRefresh() {
        requestExpertDetail(activity.getRequestHandle(), QExpertDetailActivity.detailBean.getMy_id());
    }


    //请求operatePro，成功后跳转到提问页面
    public void requestOperatePro(String opearteId) {
        RequestTask.task(RequestTask.getUrl("question/operatePro"),
                QuestionRequestParams.getOperatePro("1", opearteId),
                operateProHandler);
    }

    /**
     * Code 1 shows the loading dialog when the request starts. Codes 3, 4, 7 and 8 each dismiss it
     * before reporting, so the dialog never stays open after a reply.
     */
    private Handler operateProHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    activity.loadDialog.loadDialogDismiss();
                    try {
                        // Unlike the follow reply, success here is the field result equal to "1".
                        // That opens QAskActivity with isExpertShare set to true.
                        if ("1".equals(JsonUtils.getKeyResult((String) msg.obj, "result"))) {
                            Intent intent = new Intent(activity, QAskActivity.class);
                            intent.putExtra("isExpertShare", true);
                            ActivityUtils.startActivity(activity, intent);
                        } else {
                            ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                        }
                    } catch (Exception e) {
                        // A body that is not valid JSON ends here with the generic error text.
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 4:
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils
                            .getString(R.string.request_unknown_error));
                    break;
                case 7:
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                case 8:
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils
                            .getString(R.string.request_unknown_error));
                    break;
                case 1:
                    activity.loadDialog.loadDialogShow();
                    break;
            }
            return true;
        }
    });

    //解析operatePro返回的json数据
    public QTopicDetaiBean parseOperatePro(String json) {
        try {
            return JsonUtils.parseToObjectBean(json,
                    QTopicDetaiBean.class);
        } catch (Exception e) {
            return null;
        }
    }

}
