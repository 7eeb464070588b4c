/*
 * Lets the user choose up to three topics for a post, then sends either a new question or a share
 * of an existing item, with the chosen topic ids attached. initdatas reads the question text,
 * image paths and optional ShareBean from the intent and builds the selection state. It then asks
 * QAskQuestionController to fill allList for the pull-to-refresh list. Taps on the list add or
 * remove a topic in selectList, oldSelect and count together, and the horizontal strip shows
 * oldSelect; taps in the strip remove from it. The send button picks the share or the ask request,
 * and onSuccess closes the screen and sets refresh flags on other question screens.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.adapter.search.QChooseTopicAdapter;
import com.pelvolix.mlds.business.question.adapter.search.QSelectTopicAdapter;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.business.question.controller.search.QAskQuestionController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.home.QAllQuestionBaseFragment;
import com.pelvolix.mlds.business.question.view.home.QHomeAttentionFragment;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QChooseTopicActivity extends SimpleActivity implements
		AdapterView.OnItemClickListener, RecyclerViewOnclickInterface,
		LoadRequesHandlerCallBack {

	private PullToRefreshListView allRefreshListView;
	private ListView mAllListView;
	/**
	 * Topic rows for the main list; this same list object goes to QChooseTopicAdapter and to the
	 * controller through setUIDao.
	 */
	private List<Object> allList;
	private QChooseTopicAdapter qChooseTopicAdapter;
	/** 所有问答列表数据管理类 */
	private QAskQuestionController qAskQuestionController;
	private RecyclerView selectView;
	private TextView tvTitle;
	private ImageView ivBack;
	private Button btSure;
	private QSelectTopicAdapter qSelectTopicAdapter;
	/** 已选择的集合 */
	private HashMap<String, QTopicBean> selectList;
	/** 记录已经选择好的集合 */
	private ArrayList<QTopicBean> oldSelect;
	/**
	 * Number of topics chosen, kept equal to the sizes of oldSelect and selectList: every add or
	 * remove changes all three together, and onItemClick refuses a new topic once count is 3.
	 */
	private int count;

	private String title;
	private String content;
	private boolean isExpertShare;
	private ArrayList<String> imagePathList;
	private ShareBean shareQuestionBean;

	private FileCache cache;
	/**
	 * The same file name is used for every share; the path that cache.getHeadPath returns for it
	 * goes with the share request.
	 */
	private String shareName = "question.jpg";
	/**
	 * One handler serves both send requests and is created with this activity as its
	 * LoadRequesHandlerCallBack; MapParamsUtils tag 1 marks a share and tag 3 a new question, so
	 * onSuccess can tell them apart.
	 */
	private BaseLoadRequestHandler baseLoadRequestHandler;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sendBtn:
			// The topic ids for both requests are built from oldSelect by getSelectTagIds.
			if (qAskQuestionController.mastSelectTopic()) {
				if (shareQuestionBean != null) {// 分享时调用
					// Loads the share picture off the UI thread, then caches it under shareName so
					// its local path can go with the request. A failed load goes on as before,
					// with no picture saved.
					ZXYApplication.imageLoader.loadImage(shareQuestionBean.getBd_pic(), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							try {
								cache = new FileCache(mContext);
								cache.saveBitmapFile(loadedImage, shareName);
								cache.getFile(shareName);
								// Sends the share with the server picture URL and the local cached
								// path; tag 1 makes onSuccess show the app's own sent message
								// rather than the server's msg.
								qAskQuestionController.RequestQuestionShare(shareQuestionBean.getShareQuestionTitle(), shareQuestionBean.getBd_text(), shareQuestionBean.getShareType(), shareQuestionBean.getId(), qAskQuestionController.getSelectTagIds(oldSelect), shareQuestionBean.getBd_pic(), baseLoadRequestHandler, MapParamsUtils.callbackTag(1), cache.getHeadPath(shareName), shareQuestionBean.getTitle());
							} catch (Exception e) {
								e.printStackTrace();
								// Any exception in the try block ends up here and sends the same
								// share with a null local path.
								qAskQuestionController.RequestQuestionShare(shareQuestionBean.getShareQuestionTitle(), shareQuestionBean.getBd_text(), shareQuestionBean.getShareType(), shareQuestionBean.getId(), qAskQuestionController.getSelectTagIds(oldSelect), shareQuestionBean.getBd_pic(), baseLoadRequestHandler, MapParamsUtils.callbackTag(1), null, shareQuestionBean.getTitle());
							}
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// Reuses the complete path with a null bitmap, so there is only one
							// place that builds the share request.
							onLoadingComplete(imageUri, view, null);
						}
					});
				} else {
					// Plain question: isExpertShare picks the second and third arguments ("123"
					// and "2" when set, empty and "1" otherwise), and imagePathList from the
					// intent goes along; tag 3 marks the reply for onSuccess.
					qAskQuestionController.RequestSendAsk(qAskQuestionController.getSelectTagIds(oldSelect), isExpertShare ? "123" : "", isExpertShare ? "2" : "1", content, title, baseLoadRequestHandler, MapParamsUtils.callbackTag(3), imagePathList);
				}
			}
			break;
		case R.id.backImg:
			ActivityUtils.finishActivity(this);
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.question_activity_choose_topic;
	}

	@Override
	protected void initView() {
		allRefreshListView = (PullToRefreshListView) baseView
				.findViewById(R.id.pull_refresh_list);
		mAllListView = allRefreshListView.getRefreshableView();

		tvTitle = (TextView) findViewById(R.id.common_activity_title_textview);
		ivBack = (ImageView) findViewById(R.id.backImg);
		btSure = (Button) findViewById(R.id.sendBtn);
		selectView = (RecyclerView) baseView.findViewById(R.id.selectItem);
		// initdatas needs tvTitle, btSure and selectView to be found first, since it sets their
		// text and adapters.
		initdatas();
	}

	@Override
	protected void initEvent() {
		btSure.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		// QSelectTopicAdapter is given this activity as its RecyclerViewOnclickInterface, so taps
		// in the strip come to Click rather than here.
		mAllListView.setOnItemClickListener(this);
	}

	private void initdatas() {
		// Without extras, title, content and imagePathList stay null and no ShareBean is set, so
		// the send button takes the plain-question branch.
		if (getIntent().getExtras() != null) {
			imagePathList = (ArrayList<String>) getIntent().getExtras().getSerializable("imagePathList");
			title = (String) getIntent().getExtras().get("title");
			content = (String) getIntent().getExtras().get("content");
			isExpertShare = getIntent().getExtras().getBoolean("isExpertShare");
			if (getIntent().getSerializableExtra("serializeEntity") != null) {
				shareQuestionBean = (ShareBean) getIntent().getSerializableExtra("serializeEntity");
			}
		}
		// The selection collections and allList must exist before the adapters that receive them
		// are built below.
		oldSelect = new ArrayList<QTopicBean>();
		baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
		tvTitle.setText(ResourceUtils.getString(R.string.question_select));
		allList = new ArrayList<Object>();
		selectList = new HashMap<String, QTopicBean>();
		qAskQuestionController = new QAskQuestionController(this, "QChooseTopicActivity");
		qChooseTopicAdapter = new QChooseTopicAdapter(mActivity, allList,
				selectList);
		qAskQuestionController.setUIDao(allList, qChooseTopicAdapter, baseView);
		// Starts the first topic load as soon as the screen is set up, using the controller's dao.
		qAskQuestionController.requestListData(qAskQuestionController.getDao(),
				true);
		qSelectTopicAdapter = new QSelectTopicAdapter(oldSelect, mContext, this);
		selectView.setLayoutManager(qAskQuestionController
				.getLinearLayoutManager(RecyclerView.HORIZONTAL));
		selectView.setAdapter(qSelectTopicAdapter);
		// A ShareBean in the intent relabels the send button as share, which matches the branch
		// onClick takes.
		if (shareQuestionBean != null) {
			btSure.setText(ResourceUtils.getString(R.string.question_share));
		}
	}

	public List<Object> getList() {
		return allList;
	}

	public BaseAdapter getAdapter() {
		return qChooseTopicAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list view's positions run one ahead of allList, so position 1 is allList index 0.
		QTopicBean bean = (QTopicBean) allList.get(position - 1);
		// With three topics chosen, only a tap on an already chosen topic gets through (to remove
		// it); tapping a new one shows the limit toast. For example, with count at 3, tapping an
		// unchosen topic leaves all three collections unchanged.
		if (count == 3 && !selectList.containsKey(bean.getMy_id())) {
			ToastUtils.show(mContext, ResourceUtils.getString(R.string.qiestion_select_max));
		} else {
			if (!selectList.containsKey(bean.getMy_id())) {
				selectList.put(bean.getMy_id(), bean);
				qChooseTopicAdapter.notifyDataSetChanged();
				// The topic is added at the end of oldSelect, so the strip is told of one insert
				// at the last index.
				oldSelect.add(bean);
				count++;
				if (qSelectTopicAdapter == null) {
					qSelectTopicAdapter = new QSelectTopicAdapter(oldSelect,
							mContext, this);
					selectView.setLayoutManager(qAskQuestionController
							.getLinearLayoutManager(RecyclerView.HORIZONTAL));
					selectView.setAdapter(qSelectTopicAdapter);
				} else {
					qSelectTopicAdapter.notifyItemInserted(oldSelect.size() - 1);
				}
			} else {
				// oldSelect is searched by my_id because it holds topics in the order they were
				// picked, not in list order; the match is removed from both collections and count
				// goes down.
				for (int i = 0; i < oldSelect.size(); i++) {
					if (oldSelect.get(i).getMy_id()
							.equals(bean.getMy_id())) {
						oldSelect.remove(i);
						selectList.remove(bean.getMy_id());
						qSelectTopicAdapter.notifyItemRemoved(position);
						qSelectTopicAdapter.notifyDataSetChanged();
						qChooseTopicAdapter.notifyDataSetChanged();
						count--;
						break;
					}
				}
			}
		}
	}

	@Override
	public void Click(View view, String type, int position) {
		// The "enter" type from the strip removes the chip at position; its my_id is read from
		// oldSelect before the item is removed, so both collections drop the same topic. Any other
		// type is passed to reshListView as the flag.
		if (view != null && type.equals("enter")) {
			selectList.remove(oldSelect.get(position).getMy_id());
			oldSelect.remove(position);
			qSelectTopicAdapter.notifyItemRemoved(position);
			qChooseTopicAdapter.notifyDataSetChanged();
			count--;
		} else {
			reshListView(type);
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// Both the "success" and "wait" codes count as sent: the screen returns RESULT_OK, closes,
		// and sets the static inTimeRefreshTAG on six other question screens.
		if (result != null
				&& StringUtils.isEquals(
						JsonUtils.getKeyResult(result, "code"), "success")) {
			// Tag 1 (a share) shows the app's own sent message; any other tag, such as 3 for a
			// question, shows the server's msg field.
			if (MapParamsUtils.getTag(params) == 1) {
				ToastUtils
						.show(this, ResourceUtils.getString(R.string.question_send_success));
			} else {
				ToastUtils.show(this,
						JsonUtils.getKeyResult(result, "msg"));
			}
			setResult(RESULT_OK);
			ActivityUtils.finishActivity(this);
			QHomeAttentionFragment.inTimeRefreshTAG = true;
			QAllQuestionBaseFragment.inTimeRefreshTAG = true;
			QQuestionDetailActivity.inTimeRefreshTAG = true;
			QDiscussDetailActivity.inTimeRefreshTAG = true;
			QExpertDetailActivity.inTimeRefreshTAG = true;
			QTopicDetailActivity.inTimeRefreshTAG = true;
		} else if (result != null
				&& StringUtils.isEquals(
						JsonUtils.getKeyResult(result, "code"), "wait")) {
			if (MapParamsUtils.getTag(params) == 1) {
				ToastUtils
						.show(this, ResourceUtils.getString(R.string.question_send_success));
			} else {
				ToastUtils.show(this,
						JsonUtils.getKeyResult(result, "msg"));
			}
			setResult(RESULT_OK);
			ActivityUtils.finishActivity(this);
			QHomeAttentionFragment.inTimeRefreshTAG = true;
			QAllQuestionBaseFragment.inTimeRefreshTAG = true;
			QQuestionDetailActivity.inTimeRefreshTAG = true;
			QDiscussDetailActivity.inTimeRefreshTAG = true;
			QExpertDetailActivity.inTimeRefreshTAG = true;
			QTopicDetailActivity.inTimeRefreshTAG = true;
		} else {
			// Any other code, or a null result, leaves the screen open; a share shows the app's
			// error text, while other tags show the msg read from result.
			if (MapParamsUtils.getTag(params) == 1) {
				ToastUtils
						.show(this, ResourceUtils.getString(R.string.question_send_error));
			} else {
				ToastUtils.show(this,
						JsonUtils.getKeyResult(result, "msg"));
			}
		}
	}

	public List<QTopicBean> getSelectTopic() {
		// Returns the live oldSelect field itself, so callers see later selection changes.
		return oldSelect;
	}

	@Override
	public SimpleControllerImpl getController() {
		// Requests go through qAskQuestionController, and no controller is returned here.
		return null;
	}

	public void reshListView(String flag) {
		// Rebuilds the controller's dao for flag and resets the list's start parameters, then sets
		// pull-from-start mode before starting the refresh and scrolls back to the top.
		qAskQuestionController.updateDao(flag);
		qAskQuestionController.getBaseListView().setStartParams();
		allRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		allRefreshListView.setRefreshing(false);
		mAllListView.setSelection(0);
	}
}
