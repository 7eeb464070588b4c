/*
 * One search-result tab that lists matching experts, set up like the question tab but with
 * QExpertAdapter and its own layout. requestData loads the keyword's results into list through
 * QSearchController, using this fragment's tag. A row tap requests that expert's detail by my_id,
 * and onSuccess parses the reply into QExpertDetailActivity's static detailBean and opens that
 * screen.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.question.adapter.expert.QExpertAdapter;
import com.pelvolix.mlds.business.question.base.QLaterLoadFragment;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.controller.search.QSearchController;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QSearchExpertFragment extends QLaterLoadFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

	private View questionEmptyView;
	private ImageView questionEmptyImage;
	private PullToRefreshListView rListView;
	private ListView mListView;
	private List<Object> list;
	private QExpertAdapter adapter;
	private QSearchController controller;
	private BaseLoadRequestHandler requestHandle;

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	@Override
	protected void initEvent() {
		list = new ArrayList<Object>();
		// Unlike the question tab, this adapter receives this fragment as its last argument.
		adapter = new QExpertAdapter(getActivity(), list, QExpertAdapter.HOME_TAG, this);
		controller = new QSearchController(this);
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		// requestHandle is created with this fragment as its LoadRequesHandlerCallBack, for the
		// expert detail request made on a row tap.
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
	}

	@Override
	public void requestData(Map<String, Object> params) {
		String keyWord = (String) params.get("keyWord");
		// Needs initEvent to have run, since it uses controller; getFragTag supplies this tab's
		// tag for the search dao.
		controller.setSearchContentDao(keyWord, getFragTag());
		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_eighten));
		controller.requestListData(controller.getDao(), questionEmptyView);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// The parsed detail is passed through a static field, so it is set before the activity
		// starts.
		QExpertDetailActivity.detailBean = controller.parseExpertDetail(result);
		ActivityUtils.startActivity(getActivity(), QExpertDetailActivity.class);
	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qexpert_item_layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no network the tap only shows a toast, and no request is made.
		if (!Boolean.valueOf(PhoneUtils.isNetworkOk(getActivity()))) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return ;
		}
		// Positions run one ahead of list, so position 1 is list index 0.
		QExpertBean bean = (QExpertBean) list.get(position - 1);
		controller.requestExpertDetail(requestHandle, bean.getMy_id());
	}
}
