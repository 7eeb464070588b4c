/*
 * Lists the discussions the user has collected and opens the detail for a tapped one.
 * QMoreDetailController gets the shared list and adapter and loads them. A tap checks the network,
 * records currentBean and requests the discussion detail through requestHandle. onSuccess then
 * parses the reply into the static QDiscussDetailActivity.detailBean and opens that screen.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.question.adapter.discuss.QDiscussCollectAdapter;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.controller.more.QMoreDetailController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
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
 * 我的收藏
 *
 */
public class QMoreCollectActivity extends SimpleActivity implements AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {

	private QMoreDetailController controller;
	private PullToRefreshListView rListView;
	private ListView mListView;
	/**
	 * Renders the shared list, which the controller fills after setUIDao.
	 */
	private QDiscussCollectAdapter adapter;

	private List<Object> list;

	private BaseLoadRequestHandler requestHandle;

	/**
	 * The row tapped last; onSuccess copies its title onto the parsed detail.
	 */
	private QDiscussBean currentBean;

	private View questionEmptyView;
	private ImageView questionEmptyImage;

	public SimpleControllerImpl getController() {
		return null;
	}

	public int getLayout() {
		// Reuses the "my questions" layout, so the same list and empty-view ids are found in
		// initView.
		return R.layout.question_activity_more_ask;
	}

	protected void initView() {
		rListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
		mListView=rListView.getRefreshableView();

		questionEmptyView = baseView.findViewById(R.id.questionEmptyView);
		questionEmptyImage = (ImageView) baseView.findViewById(R.id.questionEmptyImage);
	}

	protected void initEvent() {

		list = new ArrayList<Object>();
		adapter = new QDiscussCollectAdapter(this, list);

		controller = new QMoreDetailController(this,preStr(R.string.question_model_more_collect_tag));

		// Must precede requestListData so that loaded rows go into this list and adapter.
		controller.setUIDao(list, adapter, baseView);

		mListView.setOnItemClickListener(this);

		requestHandle = new BaseLoadRequestHandler(this, this);

		questionEmptyImage.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_default_seven));

		controller.requestListData(controller.getDao(), questionEmptyView);

		findViewById(R.id.common_activity_backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtils.finishActivity(mContext);
			}
		});
		((TextView)findViewById(R.id.common_activity_title_textview)).setText(preStr(R.string.question_activity_more_collect_title));
	}

	public void onSuccess(Map<String, Object> param, String json) {
		
		// The detail travels through a static field, which has to be filled before the activity is
		// started.
		QDiscussDetailActivity.detailBean=controller.parseDiscussDetail(json);
		// The title shown on the detail screen comes from the tapped list row, not from the parsed
		// reply.
		QDiscussDetailActivity.detailBean.setTitle(currentBean.getTitle());

		ActivityUtils.startActivity(mContext, QDiscussDetailActivity.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(!PhoneUtils.isNetworkOk(mContext)){
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		// Position 1 is the first data row, so subtracting 1 gives list index 0.
		currentBean=(QDiscussBean) list.get(position-1);
		controller.requestDiscussDetail(requestHandle, currentBean.getMy_id(), "1");
	}

	/**
	 * These getters give other code access to the list widget and the empty placeholder.
	 */
	public PullToRefreshListView getrListView() {
		return rListView;
	}
	
	public View getQuestionEmptyView() {
		return questionEmptyView;
	}
	

}
