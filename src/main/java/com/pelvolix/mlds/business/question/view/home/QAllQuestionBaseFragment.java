/*
 * Shows one home list, questions or shares depending on its fragTag, and opens a tapped question's
 * detail. QHomeController loads into the shared list and is asked to save its cache on pause.
 * Clicks request the detail through requestHandle, and onSuccess hands the parsed result to
 * QQuestionDetailActivity through its static field. A refresh after changes elsewhere goes through
 * one static flag that is spread to every live instance, so both sibling lists reload when each
 * next resumes.
 */
package com.pelvolix.mlds.business.question.view.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.question.adapter.question.QQuestionAdapter;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.controller.home.QHomeController;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 问答首页"全部问题"下的列表(问题 / 分享),由fragTag决定请求哪一种
 */
public class QAllQuestionBaseFragment extends SimpleFragment implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

	/**
	 * 其他页面数据有变化(提问、讨论、关注...)时置为true,回到本页面时刷新列表
	 */
	public static boolean inTimeRefreshTAG = false;

	/**
	 * Weakly keyed registry of live fragments: an entry drops out once its fragment is
	 * garbage-collected, so the set does not keep a destroyed page alive.
	 */
	private static final Set<QAllQuestionBaseFragment> instances =
			Collections.newSetFromMap(new WeakHashMap<QAllQuestionBaseFragment, Boolean>());

	/**
	 * Per-instance refresh request, set on every instance when the static flag is consumed, and
	 * cleared only when this instance actually starts a refresh.
	 */
	private boolean needRefresh = false;

	private PullToRefreshListView rListView;
	private ListView mListView;
	private List<Object> list;
	private QQuestionAdapter adapter;
	private QHomeController controller;
	private BaseLoadRequestHandler requestHandle;

	@Override
	public int getLayout() {
		return R.layout.question_common_refresh_list;
	}

	@Override
	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView = rListView.getRefreshableView();
	}

	@Override
	protected void initEvent() {
		list = new ArrayList<Object>();
		instances.add(this);
		// Only an exact match with the share tag string selects the share adapter type; every
		// other tag gets the question type.
		boolean isShare = getFragTag().equals(ResourceUtils.getString(R.string.question_model_home_allquestion_share_tag));
		adapter = new QQuestionAdapter(getActivity(), list,
				isShare ? QQuestionAdapter.ALL_QUESTION_SHARE : QQuestionAdapter.ALL_QUESTION_QUESTION, this);
		controller = new QHomeController(this, getFragTag());
		controller.setUIDao(list, adapter, baseView);
		mListView.setOnItemClickListener(this);
		requestHandle = new BaseLoadRequestHandler(getActivity(), this);
		controller.requestListData(controller.getDao(), baseView);
	}

	@Override
	public void onResume() {
		super.onResume();
		inTimeRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (controller != null) {
			// controller stays null until initEvent has run, so an early pause skips saving the
			// cache.
			controller.saveCacheData();
		}
	}

	/**
	 * 数据有变化时从第一页重新加载
	 */
	public void inTimeRefresh() {
		if (inTimeRefreshTAG) {
			inTimeRefreshTAG = false;
			// The first fragment to resume consumes the global flag and marks every instance,
			// including siblings not on screen yet. Example: a new question raises the flag, the
			// question tab resumes and reloads, and the share tab reloads when it next resumes.
			for (QAllQuestionBaseFragment f : instances) {
				f.needRefresh = true;
			}
		}
		// Without network needRefresh stays true, so the reload is retried on the next resume.
		if (needRefresh && rListView != null && PhoneUtils.isNetworkOk(getActivity())) {
			needRefresh = false;
			// The mode is switched to pull-from-start before the refresh is triggered, so this
			// programmatic refresh runs as a top pull-down that reloads from the first page.
			rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			rListView.setRefreshing(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!PhoneUtils.isNetworkOk(getActivity())) {
			ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// 下拉列表有一个头部,数据下标为 position - 1
		if (position - 1 < 0 || position - 1 >= list.size()) return;
		QQuestionBean bean = (QQuestionBean) list.get(position - 1);
		controller.requestQuestionDetail(requestHandle, bean.getQuestion_id());
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// The static field is assigned before the null check, so a failed parse also clears any
		// previous detail.
		QQuestionDetailActivity.detailBean = controller.parseQuestionDetail(json);
		if (QQuestionDetailActivity.detailBean == null) {
			ToastUtils.show(getActivity(), R.string.common_request_exception);
			return;
		}
		ActivityUtils.startActivity(getActivity(), QQuestionDetailActivity.class);
	}

	public List<Object> getList() {
		return list;
	}

	public void toTop() {
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}
}
