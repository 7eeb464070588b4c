/*
 * Shows one list of questions inside the expert detail screen and opens a question's detail when a
 * row is tapped. initEvent reads the views that initView looked up, so initView must run first.
 * initEvent then creates one list and adapter, hands both with the root view to a
 * QExpertDetailController, starts the first list load and hooks the activity's pull-to-refresh
 * scroll view to the controller's listener. A row tap sends a detail request through a
 * BaseLoadRequestHandler that calls back into onSuccess, which stores the parsed detail in a
 * static field on QQuestionDetailActivity before starting it.
 */
package com.pelvolix.mlds.business.question.view.expert;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionDetailAdapter;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.controller.expert.QExpertDetailController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专家中心-待定列表
 */
public class QExpertMyDisWaitFragment extends SimpleFragment implements OnItemClickListener, LoadRequesHandlerCallBack, QDetailPullViewInteface{
	
	private ListView mListView;
	private ImageView questionEmptyImage;
	private QExpertDetailController controller;
	private QQuestionDetailAdapter adapter;
	private List<Object> list;
	private QQuestionBean questionBean;
	private BaseLoadRequestHandler requestHandle;
	/**数据为空时显示此view**/
	private View questionEmptyView;
	private QExpertDetailActivity activity;

	@Override
	protected void initView() {
		baseView.findViewById(R.id.addDiscussView).setVisibility(View.GONE);
		mListView = (ListView)baseView.findViewById(R.id.pullRefreshScrollListView);
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView)baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		// The cast throws ClassCastException if the host activity is not a QExpertDetailActivity;
		// that activity also supplies the pull-to-refresh view below.
		activity = (QExpertDetailActivity) getActivity();
		// The adapter and the controller both receive this same list instance, and onItemClick
		// reads rows from it by position, so it must not be swapped for another list.
		list = new ArrayList<Object>();
		adapter = new QQuestionDetailAdapter(getActivity(), list,getFragTag(),"0");
		controller = new QExpertDetailController(this,getFragTag());
		controller.setUIDao(list, adapter, baseView);
		
		mListView.setOnItemClickListener(this);
		
		// Requests sent through this handler report back to this fragment's onSuccess.
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_twelve));
		controller.requestListData(controller.getDao(), questionEmptyView);
		
		
		//上下拉专用
		PullToRefreshScrollView mDisListView = (PullToRefreshScrollView)activity.findViewById(R.id.pullRefreshScrollView);
		// The listener is kept in a static field of QExpertMyDisFragment, so whichever fragment
		// sets it last is the one that field holds; it may be null if the controller lookup
		// failed.
		QExpertMyDisFragment.currentOnRefreshListener2 = getOnRefreshListener2();
		mDisListView.setOnRefreshListener(QExpertMyDisFragment.currentOnRefreshListener2);
		mListView.setFocusable(false);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// The detail is placed in the static field before the activity starts, so the new screen
		// can read it.
		QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(result);
		ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Without a network the tap only shows a toast and sends no request.
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), R.string.common_network_wrong);
			return;
		}
		
		// The row position is used directly as the list index, so each list entry must be a
		// QQuestionBean matching its row.
		questionBean = (QQuestionBean) list.get(position);
		
		controller.requestQuestionDetail(requestHandle,questionBean.getQuestion_id());
	}
	
	
	//上下拉监听
	@Override
	public PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2() {
		// A null controller and any exception from the lookup both give null.
		try {
			if(controller != null){
				return controller.getDisListView().getRefreshListener2();
			}
		} catch (Exception e) {
		}
		return null;
	}


	@Override
	public int getLayout() {
		return R.layout.question_detail_question_discuss_fragment;
	}

}
