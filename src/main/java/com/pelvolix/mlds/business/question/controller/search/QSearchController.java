/*
 * Backs the question search screen and its detail lookups. setSearchContentDao points the single
 * SimpleFragmentDao at the contents, topics or experts search by matching the tab title, and
 * setUIDao attaches the list, adapter and view. requestListData then builds a SearchPtrListView
 * that loads it. The detail methods send a request for one question, expert or topic through the
 * caller's BaseLoadRequestHandler, and the matching parse method turns the returned JSON into a
 * bean.
 */
package com.pelvolix.mlds.business.question.controller.search;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.search.SearchPtrListView;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

public class QSearchController {
	private SimpleFragmentDao dao;
	private Fragment fragment;
	/**
	 * Replaced by every requestListData call whose dao has a URL.
	 */
	private SearchPtrListView disListView;
	public QSearchController( Fragment fragment) {
		super();
		dao = new SimpleFragmentDao();
		this.fragment = fragment;
	}
	/**
	 * 通过搜索框的标记加载不同的列表
	 * @param title
	 */
	public void setSearchContentDao(String keyword,String title) {
		// The title is compared with localized resource strings, so tab titles must use those same
		// strings. A title matching none of them leaves the bean and URL as they were before.
		if(title.equals(ResourceUtils.getString(R.string.question_search_result_content_tag))){
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/findContents"));
		}else if(title.equals(ResourceUtils.getString(R.string.question_search_result_topic_tag))){
			dao.setJsonBean(QTopicBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/findTopics"));
		}else if(title.equals(ResourceUtils.getString(R.string.question_search_result_expert_tag))){
			dao.setJsonBean(QExpertBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/findExperts"));
		}
		// Params are reset to page 1 with the keyword on every call, whichever tab matched.
		dao.setParams(QuestionRequestParams.getSearchParams(1, keyword));
	}
	
	/**
	 * 设置当前view的dao
	 * @param list
	 * @param adapter
	 * @param baseView
	 */
	public void setUIDao(List<Object> list,ListAdapter adapter,View baseView){
		dao.setList(list);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}
	/**
	 * 设置完Dao开始请求
	 * @param dao
	 * @param baseView
	 */
	public void requestListData(SimpleFragmentDao dao,View baseView){
		if(!StringUtils.isEmpty(dao.getRequestUrl())){
			// Relies on fragment.getActivity(), so the fragment must be attached when this runs.
			disListView = new SearchPtrListView(fragment.getActivity(), new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH);
			disListView.otherLoadRequest();
		}
	}
	
	public SimpleFragmentDao getDao() {
		return dao;
	}
	
	/**
	 * 发送问题详情请求
	 * @param baseHandler
	 * @param questionId
	 */
	public void requestQuestionDetail(BaseLoadRequestHandler baseHandler,String questionId){
		baseHandler.sendRequest(RequestTask.getUrl("question/questionDetail"),QuestionRequestParams.getQuestionDetail(questionId));
	}
	/**
	 * 解析得到问题详情
	 * @param resultJson
	 * @return
	 */
	public QQuestionDetailBean parseQuestionDetail(String resultJson){
		try {
		// Any parse exception yields null, so callers must check the result. The expert and topic
		// parsers below behave the same way.
		return  JsonUtils.parseToObjectBean(resultJson,QQuestionDetailBean.class);	
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * 发送专家详情请求
	 * @param baseHandler
	 * @param expertId
	 */
	public void requestExpertDetail(BaseLoadRequestHandler baseHandler,String expertId) {
		baseHandler.sendRequest(RequestTask.getUrl("question/expertDetail"),QuestionRequestParams.getExpertDetail(expertId));
	}
	/**
	 * 解析得到专家详情
	 * @param resultJson
	 * @return
	 */
	public QExpertDetailBean parseExpertDetail(String resultJson){
		try {
		return  JsonUtils.parseToObjectBean(resultJson,QExpertDetailBean.class);	
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * 发送话题详情请求
	 * @param baseHandler
	 * @param topicId
	 */
	public void requestTopicDetail(BaseLoadRequestHandler baseHandler,String topicId) {
		baseHandler.sendRequest(RequestTask.getUrl("question/topicDetail"),QuestionRequestParams.getTopicDetail(topicId));
	}
	/**
	 * 解析得到话题详情
	 * @param resultJson
	 * @return
	 */
	public QTopicDetaiBean parseTopicDetail(String resultJson){
		try {
		return  JsonUtils.parseToObjectBean(resultJson,QTopicDetaiBean.class);	
		} catch (Exception e) {
			return null;
		}
	}
}
