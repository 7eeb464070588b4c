/*
 * Backs the topic detail screen: it loads the list shown under each detail tab, follows or
 * unfollows the topic, and requests and parses the detail pages of talks, questions, experts and
 * topics. The tag constructor chooses an endpoint, bean type and page-1 parameters from the tab
 * tag, using the topic id in QTopicDetailActivity.detailBean. That field must be set before
 * construction. requestListData then builds a pull-to-refresh scroll view over that dao. Follow
 * state travels through attentType, which attentionHandler reads when the reply arrives.
 */
package com.pelvolix.mlds.business.question.controller.topic;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QExpertDetailBean;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

public class QTopicDetailController {
	
	private QTopicDetailActivity activity;
	private BasePullToRefreshScrollView disListView;
	private SimpleFragmentDao dao;
	/**
	 * attentType keeps the state sent by the last follow request, so the reply handler knows which
	 * state to show.
	 */
	private String fragTag,attentType;
	
	public QTopicDetailController(QTopicDetailActivity activity,String fragTag){
		dao=new SimpleFragmentDao();
		this.activity=activity;	
		// Tags are matched against string resources, so they must equal these resource texts
		// exactly. A tag matching none of the four leaves the dao with no URL or bean, and
		// requestListData then loads nothing.
		if(fragTag.equals(ResourceUtils.getString(R.string.question_detail_topic_tag_dis_new))){
			dao.setJsonBean(QHomeAllBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/topicNewtrends"));
			dao.setParams(QuestionRequestParams.getTopicNewtrendsParmas(1, QTopicDetailActivity.detailBean.getMy_id()));
		}else if(fragTag.equals(ResourceUtils.getString(R.string.question_detail_topic_tag_dis_hot))){
			// The hot and share tabs build identical parameters, an empty field and order "1", and
			// differ only in endpoint.
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/topicHotquestions"));
			dao.setParams(QuestionRequestParams.getTopicHotquestParams(1, QTopicDetailActivity.detailBean.getMy_id(),"","1"));
		}else if(fragTag.equals(ResourceUtils.getString(R.string.question_detail_topic_tag_dis_share))){
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/topicExpertshare"));
			dao.setParams(QuestionRequestParams.getTopicHotquestParams(1, QTopicDetailActivity.detailBean.getMy_id(),"","1"));
		}else if(fragTag.equals(ResourceUtils.getString(R.string.question_detail_topic_tag_dis_wait))){
			dao.setJsonBean(QQuestionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/topicHoldquestions"));
			dao.setParams(QuestionRequestParams.getTopicWaitParmas(1, QTopicDetailActivity.detailBean.getMy_id()));
		}
	}
	
	/**
	 * The fragment's activity must be a QTopicDetailActivity, or the cast fails.
	 */
	public QTopicDetailController(Fragment fragment,String fragTag) {
		this((QTopicDetailActivity)fragment.getActivity(),fragTag);
	}
	
	/**
	 * Leaves dao null, so only the follow and detail request methods work on this instance.
	 */
	public QTopicDetailController(QTopicDetailActivity activity){
		this.activity=activity;		
	}

	/**
	 * 设置列表页Fragment上的adapter和列表展示数据list(这两个参数在列表页一级Fragment中共享)
	 * @param list
	 * @param adapter
	 */
	public void setUIDao(List<Object> list, BaseAdapter adapter,View baseView) {
		this.dao.setList(list);
		this.dao.setAdapter(adapter);
		this.dao.setBaseView(baseView);
	}

	public void setParamsDao(String myId,String field,String orderType){
		// Replaces all parameters and restarts at page 1 with the given sort field and order.
		// Calls made after requestListData change the dao that the view already holds.
		this.dao.setParams(QuestionRequestParams.getTopicHotquestParams(1, myId,field,orderType));
	}
	
	/**
	 * 初始化加载专题中心详情下的内容
	 * @param dao
	 * @param requestView
	 */
	public void requestListData(SimpleFragmentDao dao,View requestView){
		if(!StringUtils.isEmpty(dao.getRequestUrl())){
			// Unlike the topic list controller, it passes no local-cache source, so these tabs are
			// not cached.
			disListView = new BasePullToRefreshScrollView(activity, new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH,requestView);
			disListView.otherLoadRequest();
		}
		
	}
	
	/**
	 * 获取当前的列表视图
	 * @return
	 */
	public BasePullToRefreshScrollView getDisListView() {
		return disListView;
	}

	public SimpleFragmentDao getDao() {
		return dao;
	}

	/**
	 * 专题详情页面，关注或取消关注当前专题
	 */
	public void requestionAttentQuestion(String state) {
		// Must be set before sending, since the handler reads it on success. A second call before
		// the first reply overwrites it.
		attentType=state;
		RequestTask.task(RequestTask.getUrl("question/operateFollow"), 
				QuestionRequestParams.getOperateFollow("2", QTopicDetailActivity.detailBean.getMy_id(), state),
				attentionHandler);
	}
	
	/**
	 * Created with only a callback, so it runs on the Looper of the constructing thread, which
	 * must be the main thread for the view and toast calls.
	 */
	private Handler attentionHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				try {
					// Only a "code" value of exactly "success" changes the follow button. Anything
					// else shows the server's "msg", or the generic error if that is empty.
					String result = JsonUtils.getKeyResult((String) msg.obj, "code");
					if("success".equals(result)) {
						activity.getContentView().controllAttention(attentType);
					}else {
						String msgStr = JsonUtils.getKeyResult((String) msg.obj, "msg");
						if(StringUtils.isEmpty(msgStr)){
							ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
						}else{
							ToastUtils.show(activity, msgStr);
						}
						
					}

				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			// Case 7 expects a BaseJson in msg.obj and shows its message.
			case 7:
				ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 8:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			default:
				break;
			}
			return true;
		}
	});

	/*==================================================相关详情的接口=====================================================================*/
	
	//评论详情
	public void requestDiscussDetail(BaseLoadRequestHandler handler,String talk_id){
		// Each detail request goes through the caller's handler, which receives the raw result and
		// passes it to the matching parse method below.
		handler.sendRequest(RequestTask.getUrl("question/talkDetail"), 
				QuestionRequestParams.getDiscussDetail(talk_id));
	}
	
	public QDiscussDetailBean parseDiscussDetail(String result){
		QDiscussDetailBean detailBean=null;
		try{
			// On any parse exception the method returns null instead of throwing; this holds for
			// all four parse methods.
			detailBean=JsonUtils.parseToObjectBean(result, QDiscussDetailBean.class);
		}catch(Exception e){
		}
		return detailBean;
	}
	
	//问题详情
	public void requestQuestionDetail(BaseLoadRequestHandler handler,String question_id){
		handler.sendRequest(RequestTask.getUrl("question/questionDetail"),
				QuestionRequestParams.getQuestionDetail(question_id));
	}
	
	public QQuestionDetailBean parseQuestionDetail(String result){
		QQuestionDetailBean detailBean=null;
		try{
			detailBean=JsonUtils.parseToObjectBean(result, QQuestionDetailBean.class);
		}catch(Exception e){
		}
		return detailBean;
	}
	
	//专家详情
	public void requestExpertDetail(BaseLoadRequestHandler handler,String expert_id){
		handler.sendRequest(RequestTask.getUrl("question/expertDetail"),
				QuestionRequestParams.getExpertDetail(expert_id));
	}
	
	public QExpertDetailBean parseExpertDetail(String result){
		QExpertDetailBean detailBean=null;
		try{
			detailBean=JsonUtils.parseToObjectBean(result, QExpertDetailBean.class);
		}catch(Exception e){
		}
		return detailBean;
	}
	
	//专题详情
	public void requestTopicDetail(BaseLoadRequestHandler handler,String topicId){
		handler.sendRequest(RequestTask.getUrl("question/topicDetail"),
				QuestionRequestParams.getTopicDetail(topicId));
	}
	
	/**
	 * Same as QTopicController.parseTopicDetail: null on failure.
	 */
	public QTopicDetaiBean parseTopicDetail(String result){
		QTopicDetaiBean detailBean=null;
		try{
			detailBean=JsonUtils.parseToObjectBean(result, QTopicDetaiBean.class);
		}catch(Exception e){
		}
		return detailBean;
	}
}
