/*
 * Question detail screen. The question is held in the static detailBean, which callers set before
 * opening the screen and which this screen replaces after each reload. The tab group hosts the
 * discussion and follower lists, and each tab switch hands the shared pull-to-refresh scroll view
 * to that tab's refresh listener. The more-actions button picks a popup by the viewer's role. A
 * reload runs after a successful post (request 701) or when another page sets inTimeRefreshTAG; it
 * fetches the detail again, redraws the header and restarts the current tab's list.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.base.QDetailPullViewInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.question.QQuestionDetailController;
import com.pelvolix.mlds.business.question.view.operate.QQuestionAskPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionDelPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionTopicPopup;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.Map;

/**
 * 问题详情:问题内容(QQuestionContentView) + 讨论/关注两个列表Tab,底部"我来讨论"。
 * 进入前调用方把详情放到静态的 detailBean 中。
 */
public class QQuestionDetailActivity extends SimpleActivity implements LoadRequesHandlerCallBack {

	/**
	 * 当前显示的问题详情,打开本页面前设置
	 */
	public static QQuestionDetailBean detailBean;
	/**
	 * 其他页面数据有变化(讨论、关注...)时置为true,回到本页面时刷新
	 */
	public static boolean inTimeRefreshTAG = false;

	private QQuestionContentView contentView;
	private PullToRefreshScrollView pullRefreshScrollView;
	private SimpleRadioGroup mRadioGroup;
	private BaseLoadRequestHandler requestHandle;
	private QQuestionDetailController controller;

	@Override
	public int getLayout() {
		return R.layout.question_activity_detail_question;
	}

	@Override
	protected void initView() {
		contentView = (QQuestionContentView) findViewById(R.id.questionContentView);
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullRefreshScrollView);
		mRadioGroup = (SimpleRadioGroup) findViewById(R.id.flayTabView);
	}

	@Override
	protected void initEvent() {
		// Cleared at setup, so only changes made after this screen opens make onResume reload.
		inTimeRefreshTAG = false;
		controller = new QQuestionDetailController(this);
		requestHandle = new BaseLoadRequestHandler(this, this);
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.moreImg).setOnClickListener(this);
		findViewById(R.id.discussBtn).setOnClickListener(this);
		mRadioGroup.setFragment();
		mRadioGroup.setOnMyCheckedChangeListener(new SimpleRadioGroup.OnMyCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId, int index) {
				// 下拉刷新交给当前Tab的列表
				PullToRefreshBase.OnRefreshListener2 listener = ((QDetailPullViewInteface) mRadioGroup.getFragments()[index]).getOnRefreshListener2();
				// A tab whose list is not ready returns null (the discuss fragment does so before
				// its controller exists), and the previous listener is then kept.
				if (listener != null) {
					pullRefreshScrollView.setOnRefreshListener(listener);
				}
			}
		});
		// Selected after the listener is attached, so a change fired by this selection can install
		// tab 0's refresh listener.
		mRadioGroup.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backImg:
				ActivityUtils.finishActivity(this);
				break;
			case R.id.moreImg:
				showMorePopup();
				break;
			case R.id.discussBtn:
				// 问题关闭后不能再讨论
				if (detailBean.getClose_status().equals("1")) {
					ToastUtils.show(this, preStr(R.string.question_question_closed_hint));
					return;
				}
				// Request code 701 is matched in onActivityResult. A successful post then reloads
				// the detail; the discuss tab's own empty-state button uses the same code against
				// this activity.
				Intent intent = new Intent(this, QDiscussQuestionActivity.class);
				intent.putExtra("qusId", detailBean.getMy_id());
				ActivityUtils.startActivityForResult(this, intent, 701);
				break;
		}
	}

	/**
	 * 更多操作:话题管理员可加精、置顶、关闭、删除;提问者可补充、关闭、删除;其他人分享、举报
	 */
	private void showMorePopup() {
		// 审核中/未通过的分享(从"我的分享"进入)只能删除,删除后通知列表移除
		if (getIntent().getBooleanExtra("isCheckOrReject", false)) {
			// Business type "1" marks a question. On success, RESULT_OK tells the list that opened
			// this page to drop the entry.
			QQuestionDelPopup delPopup = new QQuestionDelPopup(this, detailBean.getMy_id(), "1", new QQuestionDelPopup.CollectInteface() {
				@Override
				public void successDel() {
					setResult(RESULT_OK);
					ActivityUtils.finishActivity(QQuestionDetailActivity.this);
				}
			});
			delPopup.showPopup(delPopup.getContentView());
			return;
		}
		// The share image is the first photo's thumbnail, or "" when the question has no photos.
		String image = ListUtils.isEmpty(detailBean.getPhoto_list()) ? "" : detailBean.getPhoto_list().get(0).getThumbnail_url();
		QPopupBean popupBean = new QPopupBean();
		popupBean.setBussionId(detailBean.getMy_id());
		popupBean.setBussionType_del("1");
		popupBean.setBussionType_report("1");
		popupBean.setCheck_closed(detailBean.getClose_status());
		popupBean.setShareTitle(detailBean.getTitle());
		popupBean.setShareContent(detailBean.getContent());
		popupBean.setShareImage(image);
		// The roles are checked in order: check_myself "1" gets the admin menu, then the asker
		// (user_id equal to the current user) gets the asker menu, and everyone else gets the
		// share/report popup.
		if (detailBean.getCheck_myself().equals("1")) {
			popupBean.setBussionType_jing("1");
			popupBean.setBussionType_ding("1");
			// The current state is passed as Y/N: essence "1" gives "Y", any other value gives
			// "N".
			popupBean.setYnType_jing(detailBean.getEssence_status().equals("1") ? "Y" : "N");
			popupBean.setYnType_ding("N");
			popupBean.setAdmin(true);
			// Deletion is blocked once the question has a discussion. For example, discuss_num "0"
			// gives false and "2" gives true.
			popupBean.setCannotDel(Integer.parseInt(detailBean.getDiscuss_num()) > 0);
			popupBean.setCollectInteface(new QQuestionTopicPopup.CollectInteface() {
				@Override
				public void successJing(String type) {
					// A type of "N" stores essence "1", and any other value stores "0". The header
					// is then redrawn from the updated bean.
					detailBean.setEssence_status("N".equals(type) ? "1" : "0");
					contentView.refreshView();
				}

				@Override
				public void successClose() {
					detailBean.setClose_status("1");
					contentView.refreshView();
				}

				@Override
				public void successDing(String type) {
				}

				@Override
				public void successDel() {
					ActivityUtils.finishActivity(QQuestionDetailActivity.this);
				}
			});
			QQuestionTopicPopup popup = new QQuestionTopicPopup(this, popupBean);
			popup.showPopup(popup.getContentView());
		} else if (!StringUtils.isEmpty(detailBean.getUser_id()) && detailBean.getUser_id().equals(ZXYApplication.getUserId_2())) {
			// The add-content entry is hidden while added_audit_status is "1".
			popupBean.setShowAdd(!detailBean.getAdded_audit_status().equals("1"));
			popupBean.setCannotDel(Integer.parseInt(detailBean.getDiscuss_num()) > 0);
			popupBean.setCollectInteface(new QQuestionAskPopup.CollectInteface() {
				@Override
				public void successDel() {
					setResult(RESULT_OK);
					ActivityUtils.finishActivity(QQuestionDetailActivity.this);
				}

				@Override
				public void successClose() {
					detailBean.setClose_status("1");
					contentView.refreshView();
				}
			});
			QQuestionAskPopup popup = new QQuestionAskPopup(this, popupBean);
			popup.showPopup(popup.getContentView());
		} else {
			QQuestionPopup popup = new QQuestionPopup(this, detailBean.getMy_id(), detailBean.getTitle(), detailBean.getContent(), image);
			popup.showPopup(popup.getContentView());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Other pages set this flag when discussions or follows change, so returning here reloads
		// once.
		if (inTimeRefreshTAG) {
			inTimeRefresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both this screen's discuss button and the discuss tab start the post screen with 701
		// from this activity, so both results arrive here.
		if (requestCode == 701 && resultCode == RESULT_OK) {
			inTimeRefresh();
		}
	}

	/**
	 * 重新获取问题详情并刷新当前列表
	 */
	public void inTimeRefresh() {
		// Cleared before the checks, so an offline attempt or a missing bean does not leave a
		// reload pending for the next onResume.
		inTimeRefreshTAG = false;
		if (!PhoneUtils.isNetworkOk(this) || detailBean == null) {
			return;
		}
		requestHandle.setNoNeedLoading(true);
		controller.requestQuestionDetail(requestHandle, detailBean.getMy_id());
	}

	@Override
	public void onSuccess(Map<String, Object> params, String json) {
		// If parsing fails, the old bean is kept, but the tab list below still reloads.
		QQuestionDetailBean bean = controller.parseQuestionDetail(json);
		if (bean != null) {
			detailBean = bean;
			contentView.refreshView();
		}
		// 从第一页重新加载当前Tab的列表
		pullRefreshScrollView.setRefreshing(false);
	}

	/**
	 * Gives the hosted header view to callers that need to redraw it.
	 */
	public QQuestionContentView getContentView() {
		return contentView;
	}

	/**
	 * The discuss tab uses this to attach its own refresh listener to the shared scroll view.
	 */
	public PullToRefreshScrollView getPullRefreshScrollView() {
		return pullRefreshScrollView;
	}

	@Override
	protected void onDestroy() {
		requestHandle.removeHandler(false);
		super.onDestroy();
	}
}
