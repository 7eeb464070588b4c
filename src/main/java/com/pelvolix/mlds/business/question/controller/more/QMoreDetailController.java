/*
 * Configures a SimpleFragmentDao for one of the user's question-module lists. The fragment tag
 * picks both the endpoint and the bean class that rows are parsed into. setUIDao attaches the
 * caller's list, adapter and view, and requestListData builds a pull-to-refresh list that loads
 * through a SimpleFragmentController. Detail screens send question, expert, topic or discussion
 * requests through a caller's BaseLoadRequestHandler, then pass the String result to the matching
 * parse method, which returns null on failure. The scroll-tag discussion request registers this
 * controller as the after-refresh callback, which resets the list on a collect screen.
 */
package com.pelvolix.mlds.business.question.controller.more;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.more.QMoreCollectActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

/**
 * @Description 问答模块 我的内容、话题、专家、消息、提问、收藏等列表接口及详情接口  QMoreDetailController
 */
public class QMoreDetailController implements BaseLoadRequestHandler.AfterRefreshUI {

    /**
     * The dao that the constructor and setUIDao configure; getDao exposes it so callers can hand
     * it back to requestListData.
     */
    private SimpleFragmentDao dao = new SimpleFragmentDao();
    private Activity activity;
    /**
     * Holds the list built by the most recent requestListData call; each call replaces it.
     */
    private BasePullToRefreshListView disListView;//加载listview公共类
    private String fragTag;//fragment的tag标识
    public QMoreDetailController(Fragment fragment, String fragTag) {
        // The fragment must already be attached, because its activity is read here and used as the
        // list's context.
        this(fragment.getActivity(), fragTag);
    }

    public QMoreDetailController(Activity activity, String fragTag) {
        this.activity = activity;
        // Tags are compared with string resources and the first match wins. A null tag throws
        // NullPointerException. A tag that matches none leaves the bean class and URL unset.
        if (fragTag.equals(ResourceUtils.getString(R.string.question_model_more_content_tag))) {
            dao.setJsonBean(QQuestionBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/myContents"));
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_model_more_topic_tag))) {
            dao.setJsonBean(QTopicBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/myTopics"));
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_model_more_expert_tag))) {
            dao.setJsonBean(QExpertBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/myExperts"));
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_model_more_message_atme_tag))) {
            // Both message tags parse into QDiscussBean but hit different endpoints, one for
            // replies received and one for replies sent.
            dao.setJsonBean(QDiscussBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/myBereplys"));
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_model_more_message_meat_tag))) {
            dao.setJsonBean(QDiscussBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/myReplys"));
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_model_more_ask_tag))) {
            dao.setJsonBean(QQuestionBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/myQuestions"));
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_model_more_collect_tag))) {
            dao.setJsonBean(QDiscussBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/myCollects"));
        } else if (fragTag.equals(ResourceUtils.getString(R.string.question_tab_more_admin_topic_tag))) {
            dao.setJsonBean(QTopicBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/adminTopics"));
        }
        // Page-1 parameters are set after the branch, so every tag gets them, including a tag that
        // matched nothing.
        dao.setParams(QuestionRequestParams.getMoreAttentParams(1));
    }

    /**
     * 设置界面基础dao数据
     *
     * @param list
     * @param adapter
     * @param baseView
     */
    public void setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
        // Fills the dao set up by the constructor with the caller's data list, adapter and root
        // view, for use when loading.
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(baseView);
    }

    /**
     * 请求数据
     *
     * @param simpleDao
     */
    @SuppressWarnings("unchecked")
    public void requestListData(SimpleFragmentDao simpleDao, View baseView) {
        // Uses the dao passed in, which need not be this controller's own, and creates no list at
        // all when its URL is empty.
        if (!StringUtils.isEmpty(simpleDao.getRequestUrl())) {
            // Mode.BOTH allows pulling from the top and the bottom; otherLoadRequest then starts
            // the first load.
            disListView = new BasePullToRefreshListView(activity, new SimpleFragmentController(simpleDao), PullToRefreshBase.Mode.BOTH, baseView);
            disListView.otherLoadRequest();
        }
    }

    public SimpleFragmentDao getDao() {
        return dao;
    }

    /**
     * 刷新回调接口，收藏类型时重置列表刷新状态
     */
    @Override
    public void refrshUI(Object... params) {
        // The callback does nothing unless the host is a QMoreCollectActivity.
        if (activity instanceof QMoreCollectActivity) {
            // params[0] must be a String; an empty array throws ArrayIndexOutOfBoundsException and
            // a non-String throws ClassCastException.
            String type = (String) params[0];
            // For either of these two type codes, the list drops bottom loading (only
            // pull-from-start remains) and its refreshing indicator is cleared.
            if (type.equals("6042") || type.equals("6043")) {
                ((QMoreCollectActivity) activity).getrListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ((QMoreCollectActivity) activity).getrListView().setRefreshing(false);
            }
        }
    }

    /**
     * 问答详情请求
     */
    public void requestQuestionDetail(BaseLoadRequestHandler handler, String docId) {
        // The caller's handler sends the request and receives the reply; its String result is
        // meant for parseQuestionDetail.
        handler.sendRequest(RequestTask.getUrl("question/questionDetail"), QuestionRequestParams.getQuestionDetail(docId));
    }

    /**
     * Returns null when parsing fails; the expert, topic and discussion parsers follow the same
     * rule.
     */
    public QQuestionDetailBean parseQuestionDetail(String result) {
        QQuestionDetailBean resultBean = null;
        try {
            resultBean = JsonUtils.parseToObjectBean(result, QQuestionDetailBean.class);
        } catch (Exception e) {
            resultBean = null;
        }
        return resultBean;
    }

    public void requestExpertDetail(BaseLoadRequestHandler handler, String expertId) {
        handler.sendRequest(RequestTask.getUrl("question/expertDetail"), QuestionRequestParams.getExpertDetail(expertId));
    }

    public QExpertDetailBean parseExpertDetail(String result) {
        QExpertDetailBean resultBean = null;
        try {
            resultBean = JsonUtils.parseToObjectBean(result, QExpertDetailBean.class);
        } catch (Exception e) {
            resultBean = null;
        }
        return resultBean;
    }

    public void requestTopicDetail(BaseLoadRequestHandler handler, String topicId) {
        handler.sendRequest(RequestTask.getUrl("question/topicDetail"), QuestionRequestParams.getTopicDetail(topicId));
    }

    public QTopicDetaiBean parseTopicDetail(String result) {
        QTopicDetaiBean resultBean = null;
        try {
            resultBean = JsonUtils.parseToObjectBean(result, QTopicDetaiBean.class);
        } catch (Exception e) {
            resultBean = null;
        }
        return resultBean;
    }

    /**
     * This form does not register the after-refresh callback, so refrshUI is not wired up for it.
     */
    public void requestDiscussDetail(BaseLoadRequestHandler handler, String docId) {
        handler.sendRequest(RequestTask.getUrl("question/talkDetail"), QuestionRequestParams.getDiscussDetail(docId));
    }

    public void requestDiscussDetail(BaseLoadRequestHandler handler, String docId, String scrollTag) {
        // Registered before sending, so the callback is already in place when the reply is
        // handled.
        handler.setAfterRefreshUI(this);
        handler.sendRequest(RequestTask.getUrl("question/talkDetail"), QuestionRequestParams.getDiscussDetail(docId, scrollTag));
    }

    public QDiscussDetailBean parseDiscussDetail(String result) {
        QDiscussDetailBean resultBean = null;
        try {
            resultBean = JsonUtils.parseToObjectBean(result, QDiscussDetailBean.class);
        } catch (Exception e) {
            resultBean = null;
        }
        return resultBean;
    }

}
