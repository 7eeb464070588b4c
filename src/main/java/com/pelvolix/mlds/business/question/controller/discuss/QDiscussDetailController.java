/*
 * Issues the network calls behind the discussion detail screen: paged lists of replies or
 * praisers, a praise toggle, and fetching plus parsing of question and discussion details. The
 * two-argument constructor chooses the list endpoint and bean class by comparing fragTag with
 * string resources. It reads the item id from the static QDiscussDetailActivity.detailBean, so
 * detailBean must be set first. Callers then fill the dao through setUIDao and pass it to
 * requestListData. The praise reply arrives on zanHandler, which on success tells the activity's
 * content view to update, using the attentType stored by the last requestZanDis call.
 */
package com.pelvolix.mlds.business.question.controller.discuss;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.question.bean.QAttentionBean;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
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

/*****************************************************
 * 问答的详情页调用接口统一管理类
 *****************************************************
 */
public class QDiscussDetailController {

	private QDiscussDetailActivity activity;

	// 讨论回复，赞列表时使用
	private SimpleFragmentDao dao;

	private BasePullToRefreshScrollView disListView;

	/**
	 * Stored by requestZanDis so that zanHandler can pass it to controllAttention when the reply
	 * arrives. A second call before the first reply overwrites it.
	 */
	private String attentType;

	private String fragTag;

	// ---------------------- 点赞 ----------------------//

	private Handler zanHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Only what 3 parses the response body. What 4 and 8 show the generic error, what 7
			// shows the msg of the BaseJson it carries, and any other value is ignored.
			switch (msg.what) {
			case 3://发送请求成功
				try {
					String result = JsonUtils.getKeyResult((String) msg.obj, "code");
					// Only a code of "success" counts as success. Anything else, including a
					// missing code, shows the server msg, or the generic error when that msg is
					// empty.
					boolean success = "success".equals(result) ? true: false;
					if (success) {// 正确的返回

						activity.getContentView().controllAttention(attentType);

					} else {// 错误的返回
						String msgStr = JsonUtils.getKeyResult((String) msg.obj,"msg");
						if (StringUtils.isEmpty(msgStr)) {
							ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error));
						} else {
							ToastUtils.show(activity, msgStr);
						}

					}
				} catch (Exception e) {
					// Any failure while reading the response, including a body that is not a
					// String, ends in the generic error toast.
					ToastUtils.show(activity,
							ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;

			case 4:
				ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			case 8:
				ToastUtils.show(activity,ResourceUtils.getString(R.string.request_unknown_error));
				break;
			}
			// Returns true for every message, so no other handler processes it.
			return true;
		}
	});

	/**
	 * With this constructor dao stays null, so only the praise and detail methods are usable.
	 */
	public QDiscussDetailController(QDiscussDetailActivity activity) {
		this.activity = activity;
	}

	public QDiscussDetailController(QDiscussDetailActivity activity,
			String fragTag) {
		dao = new SimpleFragmentDao();
		this.activity = activity;
		// Both lists ask for page 1 for detailBean's my_id. A tag that matches neither leaves the
		// dao's bean, URL and params unset.
		if (fragTag.equals(ResourceUtils.getString(R.string.question_detail_replay_tag_replay))) {//详情页的回复列表
			dao.setJsonBean(QDiscussBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/talkReplys"));
			dao.setParams(QuestionRequestParams.getTalkReplysParams(1,QDiscussDetailActivity.detailBean.getMy_id()));
		}else if(fragTag.equals(ResourceUtils.getString(R.string.question_detail_replay_tag_zan))){//详情页的点赞列表
			dao.setJsonBean(QAttentionBean.class);
			dao.setRequestUrl(RequestTask.getUrl("question/toolsPersons"));
			dao.setParams(QuestionRequestParams.getZanListParams(1,2,QDiscussDetailActivity.detailBean.getMy_id()));
		}
	}

	public QDiscussDetailController(Fragment currentFragment, String fragTag) {
		// The fragment must be attached to a QDiscussDetailActivity, otherwise this cast fails.
		this((QDiscussDetailActivity)currentFragment.getActivity(),fragTag);
	}

	// ---------------------- dao  ----------------------//

	// 设置针对于当前UI的DAO
	public void setUIDao(List<Object> itemList,final ListAdapter adapter, View baseView) {
		dao.setList(itemList);
		dao.setAdapter(adapter);
		dao.setBaseView(baseView);
	}

	public void requestListData(SimpleFragmentDao fragmentDao) {
		// Without a request URL nothing loads, and disListView keeps its previous value, which is
		// null before the first load.
		if (StringUtils.isEmpty(fragmentDao.getRequestUrl())) {
			return;
		}
		// A new scroll view wrapper is built on every call and replaces the one that
		// getDisListView returns.
		disListView = new BasePullToRefreshScrollView(activity,
				new SimpleFragmentController(fragmentDao),
				PullToRefreshBase.Mode.BOTH);
		disListView.otherLoadRequest();
	}

	//-------------------外部调用start---------------------

	public SimpleFragmentDao getDao() {
		return dao;
	}

	public BasePullToRefreshScrollView getDisListView() {
		return disListView;
	}

	//-------------------外部调用end---------------------

	/**
	 * 点赞、取消点赞
	 */
	public void requestZanDis(String attentType) {
		// Stored before the request is sent, so the handler sees this value when the reply comes
		// back.
		this.attentType = attentType;
		RequestTask.task(RequestTask.getUrl("question/operatePraise"),
				QuestionRequestParams.getOperatePraise(
						"1",
						QDiscussDetailActivity.detailBean.getMy_id(),
						attentType), zanHandler);
	}

	/**
	 * 请求问题的详情数据
	 */
	public void requestQuestionDetail(BaseLoadRequestHandler handler,String questionId) {
		handler.sendRequest(RequestTask.getUrl("question/questionDetail"),
				QuestionRequestParams.getQuestionDetail(questionId));
	}
	/**
	 * 解析问题详情数据
	 */
	public QQuestionDetailBean parseQuestionDetail(String result) {
		// Returns null on any parse failure, so callers must check for null.
		try {
			return JsonUtils.parseToObjectBean(result,
					QQuestionDetailBean.class);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 请求讨论的详情数据
	 */
	public void requestDiscussDetail(BaseLoadRequestHandler handler,String questionIid) {
		handler.sendRequest(RequestTask.getUrl("question/talkDetail"),
				QuestionRequestParams.getDiscussDetail(questionIid));
	}
	/**
	 * 解析讨论详情数据
	 */
	public QDiscussDetailBean parseDiscussDetail(String result) {
		// Returns null on any parse failure, so callers must check for null.
		try {
			return JsonUtils.parseToObjectBean(result,
					QDiscussDetailBean.class);
		} catch (Exception e) {
			return null;
		}

	}
}
