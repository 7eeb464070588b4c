/*
 * Renders a mixed feed of QHomeAllBean items in an AdapterView list, picking a discussion row or a
 * question row from each item's trends_type and filling it through a holder cached in the row's
 * view tag. Row clicks open reply or discuss screens, fetch details through BaseAdapterController,
 * show popups, or send praise and follow requests through RequestTask. Each request's reply
 * arrives on a per-click Handler, which copies its type, TextView and bean into shared fields and
 * then forwards the message to zanHandler or attentionHandler; these update the bean and the
 * label. An optional topicView is moved into rows at a few fixed positions, and the last row gets
 * a taller bottom spacer.
 */
package com.pelvolix.mlds.business.question.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.base.BaseAdapterController;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.bean.QHomeAllSourceBean;
import com.pelvolix.mlds.business.question.view.discuss.QReplayDiscussActivity;
import com.pelvolix.mlds.business.question.view.operate.QQuestionPopup;
import com.pelvolix.mlds.business.question.view.operate.show.QShowQDiscussAdminPop;
import com.pelvolix.mlds.business.question.view.question.QDiscussQuestionActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;
import java.util.Map;

/**
 * @desc 问答列表数据Adapter
 * 
 */
public class QHomeAllAdapter extends BaseAdapter {

	/**
	 * trends_type codes come in three families of three. getItemViewType treats only the three
	 * DIS_ codes as discussion rows, so every other value, including an unknown one, renders as a
	 * question row.
	 */
	public final static String SHA_JING = "5";
	public final static String SHA_DING = "8";
	public final static String SHA_NORMAL = "2";

	public final static String QUE_JING = "4";
	public final static String QUE_DING = "7";
	public final static String QUE_NORMAL = "1";

	public final static String DIS_JING = "6";
	public final static String DIS_DING = "9";
	public final static String DIS_NORMAL = "3";

	/**
	 * These are the values getItemViewType returns. They must stay below getViewTypeCount (2),
	 * because the list uses them as indexes into its per-type recycle pools.
	 */
	public final static int QUESTION_TYPE = 0;
	public final static int DISCUSS_TYPE = 1;

	/**
	 * Only HOME_TAG is compared in this adapter: with it, the first row shows titleLabLayout, and
	 * with any other tag that header stays hidden.
	 */
	public final static int HOME_TAG = 1;
	public final static int TOPIC_TAG = 2;
	public final static int TOPIC_ADMIN_TAG = 3;

	private Activity activity;
	/**
	 * Stored as passed and read on every call, so every element must be a QHomeAllBean;
	 * getItemViewType and getView cast each element without checking.
	 */
	private List<Object> allBeanList;
	private int tag;// 1 - 首页 2 - 专题 3 - 专题管理
	/**
	 * A single drawable instance is shared by every question row. It is shown to the left of
	 * attentionTxt whenever an item is not followed.
	 */
	private Drawable attentionDrawable;
	/**
	 * Null when the three-argument constructor is used; that turns off all topic placement in
	 * getView.
	 */
	private View topicView;
	/**
	 * Pixel heights for the bottom spacer view of each row, converted from 10dp and 60dp in the
	 * constructor.
	 */
	public int normalLineHeight;
	public int lastLineHeight;

	/**
	 * Builds the adapter without a topic view, so no row ever hosts topicView.
	 */
	public QHomeAllAdapter(Context context, List<Object> allBeanList, int tag) {
		this(context, allBeanList, null, tag);
	}

	public QHomeAllAdapter(Context context, List<Object> allBeanList,
			View topicView, int tag) {
		// The context must be an Activity, or this cast throws. The activity is used to inflate
		// rows, show toasts and start screens for a result.
		this.activity = (Activity) context;
		this.allBeanList = allBeanList;
		this.tag = tag;
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
		// fixed here once, to the drawable's minimum size.
		this.attentionDrawable = ResourceUtils
				.getDrawable(R.drawable.new_icon_list_follow);
		this.attentionDrawable.setBounds(0, 0,
				attentionDrawable.getMinimumWidth(),
				attentionDrawable.getMinimumHeight());
		this.topicView = topicView;
		this.normalLineHeight = DisplayUtils.dip2px(context, 10);
		this.lastLineHeight = DisplayUtils.dip2px(context, 60);
	}

	/**
	 * There are two row layouts: question_question_list_item and question_discuss_list_item.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return allBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return allBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, trends_type "3", "6" or "9" gives DISCUSS_TYPE, while "1" or "5" gives
		// QUESTION_TYPE. A null trends_type throws here.
		QHomeAllBean allBean = (QHomeAllBean) allBeanList.get(position);
		if (allBean.getTrends_type().equals(DIS_NORMAL)
				|| allBean.getTrends_type().equals(DIS_JING)
				|| allBean.getTrends_type().equals(DIS_DING)) {
			return DISCUSS_TYPE;
		} else {
			return QUESTION_TYPE;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItemViewType returns only 0 or 1, so one of the two cases always assigns view before
		// it is returned.
		View view = null;
		final QHomeAllBean allBean = (QHomeAllBean) allBeanList.get(position);
		switch (getItemViewType(position)) {
		case DISCUSS_TYPE:
			DiscussHolder discussHolder = null;
			final DiscussHolder discussViewHolder;
			// A non-null convertView comes from the pool for this same view type, so its tag is a
			// DiscussHolder. A new row is inflated once and its child views are looked up only at
			// that point.
			if (convertView == null) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.question_discuss_list_item, null);
				discussHolder = new DiscussHolder();
				discussHolder.titleLabLayout = view
						.findViewById(R.id.titleLabLayout);
				discussHolder.lastLineView = view.findViewById(R.id.lineView);
				discussHolder.creatorImg = (ImageView) view
						.findViewById(R.id.creatorImg);
				discussHolder.creatorTxt = (TextView) view
						.findViewById(R.id.creatorTxt);
				discussHolder.creatorIDTxt = (ImageView) view
						.findViewById(R.id.creatorIDTxt);
				discussHolder.timeTxt = (TextView) view
						.findViewById(R.id.timeTxt);
				discussHolder.contentTxt = (TextView) view
						.findViewById(R.id.contentTxt);
				discussHolder.zanTxt = (TextView) view
						.findViewById(R.id.zanTxt);
				discussHolder.questImg = (ImageView) view
						.findViewById(R.id.questImg);
				discussHolder.replayTxt = (TextView) view
						.findViewById(R.id.replayTxt);
				discussHolder.moreImg = (ImageView) view
						.findViewById(R.id.moreImg);
				discussHolder.soureTxt = (TextView) view
						.findViewById(R.id.soureTxt);
				discussHolder.topicViewLayout = (LinearLayout) view
						.findViewById(R.id.topicViewLayout);
				discussHolder.contentLayout = view
						.findViewById(R.id.contentLayout);
				view.setTag(discussHolder);
			} else {
				view = convertView;
				discussHolder = (DiscussHolder) view.getTag();
			}
			// A final copy is kept so the click listeners created below can capture it.
			discussViewHolder = discussHolder;
			// Both branches are needed: a recycled row may arrive with the header still visible
			// from position 0.
			if (position == 0 && tag == HOME_TAG) {
				discussViewHolder.titleLabLayout.setVisibility(View.VISIBLE);
			} else {
				discussViewHolder.titleLabLayout.setVisibility(View.GONE);
			}

			// The avatar is requested on every bind so a recycled row does not keep the previous
			// item's photo. default_user is passed for each of the three drawable arguments.
			ZXYApplication.imageLoader.displayImage(allBean.getHead_photo(),
					discussViewHolder.creatorImg, ImageLoaderHelper
							.configDisplay(
									R.drawable.default_user,
									R.drawable.default_user,
									R.drawable.default_user,
									(int) ResourceUtils
											.getDimens(R.dimen.space_size_20)));

			// The label template depends on the code: DIS_JING uses name9, DIS_DING uses name10,
			// and anything else uses name3. The literal token "%s" is replaced, not formatted, and
			// a null create_name makes replace throw.
			if (allBean.getTrends_type().equals(DIS_JING)) {
				discussViewHolder.creatorTxt
						.setText(ResourceUtils.getString(
								R.string.question_tab_home_creator_name9)
								.replace("%s", allBean.getCreate_name()));
			} else if (allBean.getTrends_type().equals(DIS_DING)) {
				discussViewHolder.creatorTxt
						.setText(ResourceUtils.getString(
								R.string.question_tab_home_creator_name10)
								.replace("%s", allBean.getCreate_name()));
			} else {
				discussViewHolder.creatorTxt
						.setText(ResourceUtils.getString(
								R.string.question_tab_home_creator_name3)
								.replace("%s", allBean.getCreate_name()));
			}
			// Only DIS_JING rows show the creatorIDTxt badge.
			if (allBean.getTrends_type().equals(DIS_JING)) {
				discussViewHolder.creatorIDTxt.setVisibility(View.VISIBLE);
			} else {
				discussViewHolder.creatorIDTxt.setVisibility(View.GONE);
			}
			// The thumbnail view is hidden when there is no URL, so a recycled row never shows a
			// stale image.
			if (!StringUtils.isEmpty(allBean.getThumbnail_url())) {
				discussViewHolder.questImg.setVisibility(View.VISIBLE);
				ZXYApplication.imageLoader.displayImage(
						allBean.getThumbnail_url(), discussViewHolder.questImg,
						ImageLoaderHelper.configDisplay(R.drawable.default_ask,
								R.drawable.default_ask, R.drawable.default_ask));
			} else {
				discussViewHolder.questImg.setVisibility(View.GONE);
			}
			// create_time is passed to TimeUtils together with a "yyyy-MM-dd HH:mm" pattern.
			discussViewHolder.timeTxt.setText(TimeUtils
					.getSystemTimeFormatForQuestion(allBean.getCreate_time(),
							"yyyy-MM-dd HH:mm"));
			discussViewHolder.contentTxt.setText(allBean.getContent());
			discussViewHolder.contentTxt.setMaxLines(4);

			// The whole content block is hidden only when both the thumbnail URL and the text are
			// empty. If either one is present, the block stays visible.
			if (StringUtils.isEmpty(allBean.getThumbnail_url())
					&& StringUtils.isEmpty(allBean.getContent())) {
				discussViewHolder.contentLayout.setVisibility(View.GONE);
			} else {
				discussViewHolder.contentLayout.setVisibility(View.VISIBLE);
			}

			// When check_praise is "1", the row shows the cancel label. For example, praise_num
			// "12" fills its %s, and any other value gets the add label.
			if (allBean.getCheck_praise().equals("1")) {
				discussViewHolder.zanTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_zan_cancle).replace("%s",
						allBean.getPraise_num()));
			} else {
				discussViewHolder.zanTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_zan_add).replace("%s",
						allBean.getPraise_num()));
			}

			// A new listener is installed on every bind, capturing this position's bean, which
			// replaces the one left by a recycled row.
			discussViewHolder.zanTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state is read at click time, so after a successful toggle the next click
					// sends the opposite value. "Y" is sent when the item is already praised.
					final String type = allBean.getCheck_praise().equals("1") ? "Y" : "N";
					final TextView zanTxt = discussViewHolder.zanTxt;
					RequestTask.task(
							RequestTask.getUrl("question/operatePraise"),
							QuestionRequestParams.getOperatePraise(
									"1",
									allBean.getMy_id(), type), new Handler(new Handler.Callback() {
										@Override
										public boolean handleMessage(Message msg) {
											zanType = type;
											zanTextView = zanTxt;
											currentBean = allBean;
											zanHandler.dispatchMessage(msg);
											return true;
										}
									}));
				}
			});

			// reply_num must be a decimal integer, or parseInt throws. For example, "0" shows the
			// plain reply label and "3" shows the counted one.
			if (Integer.parseInt(allBean.getReply_num()) > 0) {
				discussViewHolder.replayTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_replay_num).replace("%s",
						allBean.getReply_num()));
			} else {
				discussViewHolder.replayTxt
						.setText(R.string.question_tab_home_replay);
			}
			discussViewHolder.replayTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no replies, a closed question (close_status "1") only shows a toast.
					// Otherwise the reply screen opens under request code 702, carrying the ids
					// and the creator name.
					if (Integer.parseInt(allBean.getReply_num()) == 0) {
						if (allBean.getClose_status().equals("1")) {
							ToastUtils.show(
									activity,
									ResourceUtils
											.getString(R.string.question_question_closed_hint));
						} else {
							Intent intentTalk = new Intent(activity,
									QReplayDiscussActivity.class);
							intentTalk.putExtra("questionId",
									allBean.getQuestion_id());
							intentTalk.putExtra("discussId",
									allBean.getDiscuss_id());
							intentTalk.putExtra("toUserId",
									allBean.getCreate_userid());
							intentTalk.putExtra("replayName",
									allBean.getCreate_name());
							ActivityUtils.startActivityForResult(activity,
									intentTalk, 702);
						}
					} else {
						// With existing replies, the network is checked first, and then the
						// discussion detail is fetched by my_id. On success it is handed to
						// onSuccessDiscuss together with the item's title.
						if (!PhoneUtils.isNetworkOk(activity)) {
							ToastUtils.show(activity, ResourceUtils
									.getString(R.string.common_network_wrong));
						} else {
							BaseAdapterController.requestDiscussDetail(
									new BaseLoadRequestHandler(activity,
											new LoadRequesHandlerCallBack() {
												@Override
												public void onSuccess(
														Map<String, Object> resultMap,
														String message) {
													BaseAdapterController
															.onSuccessDiscuss(
																	activity,
																	resultMap,
																	message,
																	allBean.getTitle());
												}

											}), allBean.getMy_id());
						}
					}
				}
			});

			// The admin popup receives the whole bean.
			discussViewHolder.moreImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QShowQDiscussAdminPop.allListNormalDiscuss(activity,
							allBean);
				}
			});

			// The source line is a fixed prefix string followed by the item's title.
			discussViewHolder.soureTxt.setText(activity
					.getString(R.string.question_from_question_lab)
					+ allBean.getTitle());

			if (topicView != null) {
				if (topicView.getVisibility() == View.VISIBLE) {
					if (allBeanList.size() >= 5) {
						// topicView is one View instance that is moved into the row at one of
						// these fixed positions, and only when the list has at least 5 items. The
						// row's container is cleared and the view is taken out of any other row
						// still holding it (one recycled without a rebind), so it never has two
						// parents.
						if (position == 4 || position == 38 || position == 298
								|| position == 498) {
							discussViewHolder.topicViewLayout
									.setVisibility(View.VISIBLE);
							discussViewHolder.topicViewLayout.removeAllViews();
							if (topicView.getParent() != null)
								((ViewGroup) topicView.getParent()).removeView(topicView);
							discussViewHolder.topicViewLayout.addView(topicView);
						} else {
							discussViewHolder.topicViewLayout.removeAllViews();
							discussViewHolder.topicViewLayout
									.setVisibility(View.GONE);
						}
					} else {
						discussViewHolder.topicViewLayout.removeAllViews();
						discussViewHolder.topicViewLayout
								.setVisibility(View.GONE);
					}
				}
			}

			// This cast requires lineView to sit inside a LinearLayout. Both branches set the
			// height, because a recycled former last row would otherwise keep 60dp. For example,
			// with 3 items only position 2 gets lastLineHeight.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) discussViewHolder.lastLineView
					.getLayoutParams();

			if (position == allBeanList.size() - 1) {
				params.height = this.lastLineHeight;
				discussViewHolder.lastLineView.setLayoutParams(params);
			} else {
				params.height = this.normalLineHeight;
				discussViewHolder.lastLineView.setLayoutParams(params);
			}

			break;

		// The question row follows the same inflate-or-reuse steps, with its own holder and
		// layout, whose spacer id is lastLineView.
		case QUESTION_TYPE:
			QuestionHolder questionHolder = null;
			final QuestionHolder viewHolder;
			if (convertView == null) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.question_question_list_item, null);
				questionHolder = new QuestionHolder();
				questionHolder.creatorImg = (ImageView) view
						.findViewById(R.id.creatorImg);
				questionHolder.titleLabLayout = view
						.findViewById(R.id.titleLabLayout);
				questionHolder.lastLineView = view
						.findViewById(R.id.lastLineView);
				questionHolder.creatorTxt = (TextView) view
						.findViewById(R.id.creatorTxt);
				questionHolder.creatorIDTxt = (ImageView) view
						.findViewById(R.id.creatorIDTxt);
				questionHolder.creatorIDTxt2 = (ImageView) view
						.findViewById(R.id.creatorIDTxt2);
				questionHolder.timeTxt = (TextView) view
						.findViewById(R.id.timeTxt);
				questionHolder.titleTxt = (TextView) view
						.findViewById(R.id.more_survey_titleTxt);
				questionHolder.questImg = (ImageView) view
						.findViewById(R.id.questImg);
				questionHolder.contentTxt = (TextView) view
						.findViewById(R.id.contentTxt);
				questionHolder.attentionTxt = (TextView) view
						.findViewById(R.id.attentionTxt);
				questionHolder.discussTxt = (TextView) view
						.findViewById(R.id.discussTxt);
				questionHolder.moreImg = (ImageView) view
						.findViewById(R.id.moreImg);
				questionHolder.soureLayout = (LinearLayout) view
						.findViewById(R.id.soureLayout);
				questionHolder.soureItemLayout = (LinearLayout) view
						.findViewById(R.id.soureItemLayout);
				questionHolder.topicViewLayout = (LinearLayout) view
						.findViewById(R.id.topicViewLayout);
				questionHolder.contentLayout = view
						.findViewById(R.id.contentLayout);
				view.setTag(questionHolder);
			} else {
				view = convertView;
				questionHolder = (QuestionHolder) view.getTag();
			}
			viewHolder = questionHolder;
			if (position == 0 && tag == HOME_TAG) {
				viewHolder.titleLabLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.titleLabLayout.setVisibility(View.GONE);
			}

			ZXYApplication.imageLoader.displayImage(allBean.getHead_photo(),
					viewHolder.creatorImg, ImageLoaderHelper
							.configDisplay(
									R.drawable.default_user,
									R.drawable.default_user,
									R.drawable.default_user,
									(int) ResourceUtils
											.getDimens(R.dimen.space_size_20)));
			// The badges follow this table: QUE_JING shows creatorIDTxt only, SHA_JING shows both
			// badges, SHA_NORMAL shows creatorIDTxt2 only, and every other code hides both.
			if (allBean.getTrends_type().equals(QUE_JING)
					|| allBean.getTrends_type().equals(SHA_JING)) {
				viewHolder.creatorIDTxt.setVisibility(View.VISIBLE);
				if (allBean.getTrends_type().equals(SHA_JING)) {
					viewHolder.creatorIDTxt2.setVisibility(View.VISIBLE);
				} else {
					viewHolder.creatorIDTxt2.setVisibility(View.GONE);
				}
			} else {
				viewHolder.creatorIDTxt.setVisibility(View.GONE);
				if (allBean.getTrends_type().equals(SHA_NORMAL)) {
					viewHolder.creatorIDTxt2.setVisibility(View.VISIBLE);
				} else {
					viewHolder.creatorIDTxt2.setVisibility(View.GONE);
				}
			}

			// share_type "0" picks the label from trends_type. The SHA_ codes use name5, name6 or
			// name2, QUE_JING uses name7, QUE_DING uses name8, and anything else uses name. The
			// values "1" to "9" each map to name13 to name21 in order.
			if (allBean.getShare_type().equals("0")) {
				if (allBean.getTrends_type().equals(SHA_NORMAL)
						|| allBean.getTrends_type().equals(SHA_JING)
						|| allBean.getTrends_type().equals(SHA_DING)) {
					if (allBean.getTrends_type().equals(SHA_JING)) {
						viewHolder.creatorTxt
								.setText(ResourceUtils.getString(
										R.string.question_tab_home_creator_name5)
										.replace("%s",
												allBean.getCreate_name()));
					} else if (allBean.getTrends_type().equals(SHA_DING)) {
						viewHolder.creatorTxt
								.setText(ResourceUtils.getString(
										R.string.question_tab_home_creator_name6)
										.replace("%s",
												allBean.getCreate_name()));
					} else {
						viewHolder.creatorTxt
								.setText(ResourceUtils.getString(
										R.string.question_tab_home_creator_name2)
										.replace("%s",
												allBean.getCreate_name()));
					}
				} else if (allBean.getTrends_type().equals(QUE_JING)) {
					viewHolder.creatorTxt
							.setText(ResourceUtils.getString(
									R.string.question_tab_home_creator_name7)
									.replace("%s", allBean.getCreate_name()));
				} else if (allBean.getTrends_type().equals(QUE_DING)) {
					viewHolder.creatorTxt
							.setText(ResourceUtils.getString(
									R.string.question_tab_home_creator_name8)
									.replace("%s", allBean.getCreate_name()));
				} else {
					viewHolder.creatorTxt
							.setText(ResourceUtils.getString(
									R.string.question_tab_home_creator_name)
									.replace("%s", allBean.getCreate_name()));
				}
			} else if (allBean.getShare_type().equals("1")) {
				viewHolder.creatorTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_creator_name13).replace(
						"%s", allBean.getCreate_name()));
			} else if (allBean.getShare_type().equals("2")) {
				viewHolder.creatorTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_creator_name14).replace(
						"%s", allBean.getCreate_name()));
			} else if (allBean.getShare_type().equals("3")) {
				viewHolder.creatorTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_creator_name15).replace(
						"%s", allBean.getCreate_name()));
			} else if (allBean.getShare_type().equals("4")) {
				viewHolder.creatorTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_creator_name16).replace(
						"%s", allBean.getCreate_name()));
			} else if (allBean.getShare_type().equals("5")) {
				viewHolder.creatorTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_creator_name17).replace(
						"%s", allBean.getCreate_name()));
			} else if (allBean.getShare_type().equals("6")) {
				viewHolder.creatorTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_creator_name18).replace(
						"%s", allBean.getCreate_name()));
			} else if (allBean.getShare_type().equals("7")) {
				viewHolder.creatorTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_creator_name19).replace(
						"%s", allBean.getCreate_name()));
			} else if (allBean.getShare_type().equals("8")) {
				viewHolder.creatorTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_creator_name20).replace(
						"%s", allBean.getCreate_name()));
			} else if (allBean.getShare_type().equals("9")) {
				viewHolder.creatorTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_creator_name21).replace(
						"%s", allBean.getCreate_name()));
			} else {
				// Any other share_type, including an empty one, shows the bare creator name with
				// no template.
				viewHolder.creatorTxt.setText(allBean.getCreate_name());
			}

			viewHolder.timeTxt.setText(TimeUtils
					.getSystemTimeFormatForQuestion(allBean.getCreate_time(),
							"yyyy-MM-dd HH:mm"));
			viewHolder.titleTxt.setText(allBean.getTitle());

			if (!StringUtils.isEmpty(allBean.getThumbnail_url())) {
				viewHolder.questImg.setVisibility(View.VISIBLE);
				ZXYApplication.imageLoader
						.displayImage(allBean.getThumbnail_url(),
								viewHolder.questImg, ImageLoaderHelper
										.configDisplay(R.drawable.default_ask,
												R.drawable.default_ask,
												R.drawable.default_ask));
			} else {
				viewHolder.questImg.setVisibility(View.GONE);
			}

			// 内容为空时隐藏内容文字
			if (StringUtils.isEmpty(allBean.getContent())) {
				viewHolder.contentTxt.setVisibility(View.GONE);
			} else {
				// The text is set only when the view will be shown, so a hidden contentTxt may
				// still hold old text.
				viewHolder.contentTxt.setText(allBean.getContent());
				viewHolder.contentTxt.setVisibility(View.VISIBLE);
			}

			// 如果内容和图片都为空，就隐藏掉内容部分的布局
			if (StringUtils.isEmpty(allBean.getThumbnail_url())
					&& StringUtils.isEmpty(allBean.getContent())) {
				viewHolder.contentLayout.setVisibility(View.GONE);
			} else {
				viewHolder.contentLayout.setVisibility(View.VISIBLE);
			}

			// For a followed item, the icon is removed and the cancel label is shown. For an item
			// that is not followed, the shared attentionDrawable is placed on the left with the
			// add label.
			if (allBean.getCheck_follow().equals("1")) {
				viewHolder.attentionTxt.setCompoundDrawables(null, null, null,
						null);
				viewHolder.attentionTxt
						.setText(R.string.question_tab_home_attent_cancle);
			} else {
				viewHolder.attentionTxt.setCompoundDrawables(attentionDrawable,
						null, null, null);
				viewHolder.attentionTxt
						.setText(R.string.question_tab_home_attent_add);
			}

			viewHolder.attentionTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The follow request mirrors the praise flow: "Y" is sent when check_follow is
					// "1". The reply is routed to attentionHandler through the shared attentType,
					// attentTextView and currentBean fields.
					final String type = allBean.getCheck_follow().equals("1") ? "Y"
							: "N";
					final TextView attentionTxt = viewHolder.attentionTxt;
					RequestTask.task(
							RequestTask.getUrl("question/operateFollow"),
							QuestionRequestParams
									.getOperateFollow(
											"3",
											allBean.getMy_id(), type),
							new Handler(new Handler.Callback() {
								@Override
								public boolean handleMessage(Message msg) {
									attentType = type;
									attentTextView = attentionTxt;
									currentBean = allBean;
									attentionHandler.dispatchMessage(msg);
									return true;
								}
							}));
				}
			});

			// discuss_num must parse as an integer. A value of "0" shows the plain label, and a
			// larger value fills %s with the count.
			if (Integer.parseInt(allBean.getDiscuss_num()) > 0) {
				viewHolder.discussTxt.setText(ResourceUtils.getString(
						R.string.question_tab_home_discuss_num).replace("%s",
						allBean.getDiscuss_num()));
			} else {
				viewHolder.discussTxt
						.setText(R.string.question_tab_home_discuss);
			}
			viewHolder.discussTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no discussions, a closed question only shows a toast. Otherwise
					// QDiscussQuestionActivity opens under request code 701 with the question id
					// as "qusId".
					if (Integer.parseInt(allBean.getDiscuss_num()) == 0) {
						if (allBean.getClose_status().equals("1")) {
							ToastUtils.show(
									activity,
									ResourceUtils
											.getString(R.string.question_question_closed_hint));
						} else {
							Intent intentDiscuss = new Intent(activity,
									QDiscussQuestionActivity.class);
							intentDiscuss.putExtra("qusId",
									allBean.getQuestion_id());
							ActivityUtils.startActivityForResult(activity,
									intentDiscuss,
									701);
						}
					} else {
						// With existing discussions, the network is checked first, and then the
						// question detail is fetched by question_id and passed to
						// onSuccessQuestion.
						if (!PhoneUtils.isNetworkOk(activity)) {
							ToastUtils.show(activity, ResourceUtils
									.getString(R.string.common_network_wrong));
						} else {
							BaseAdapterController.requestQuestionDetail(
									new BaseLoadRequestHandler(activity,
											new LoadRequesHandlerCallBack() {
												@Override
												public void onSuccess(
														Map<String, Object> resultMap,
														String message) {
													BaseAdapterController
															.onSuccessQuestion(
																	activity,
																	resultMap,
																	message);
												}
											}), allBean.getQuestion_id());
						}
					}
				}
			});
			viewHolder.moreImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is built on each click from my_id, title, content and thumbnail
					// URL, and is shown anchored on its own content view.
					QQuestionPopup popup = new QQuestionPopup(activity,
							allBean.getMy_id(), allBean.getTitle(),
							allBean.getContent(), allBean.getThumbnail_url());
					popup.showPopup(popup.getContentView());
				}
			});

			// An empty or missing from_list hides the source row entirely.
			if (ListUtils.isEmpty(allBean.getFrom_list())) {
				viewHolder.soureLayout.setVisibility(View.GONE);
			} else {
				viewHolder.soureLayout.setVisibility(View.VISIBLE);
				// The container is cleared first because a recycled row would otherwise keep the
				// previous item's source labels and append more to them.
				viewHolder.soureItemLayout.removeAllViews();
				for (QHomeAllSourceBean sourceBean : allBean.getFrom_list()) {
					TextView tView = new TextView(activity);
					tView.setText(sourceBean.getName());
					tView.setSingleLine(true);
					tView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					tView.setTextColor(ResourceUtils
							.getColor(R.color.third_title_color));
					tView.setPadding(0, 0, 40, 0);
					viewHolder.soureItemLayout.addView(tView);
				}
			}

			// The topic view is placed by the same rule as in the discussion row: positions 4, 38,
			// 298 and 498, only when the list has at least 5 items.
			if (topicView != null && topicView.getVisibility() == View.VISIBLE) {
				if (allBeanList.size() >= 5) {
					if (position == 4 || position == 38 || position == 298
							|| position == 498) {
						viewHolder.topicViewLayout.setVisibility(View.VISIBLE);
						viewHolder.topicViewLayout.removeAllViews();
						if (topicView.getParent() != null)
							((ViewGroup) topicView.getParent()).removeView(topicView);
						viewHolder.topicViewLayout.addView(topicView);
					} else {
						viewHolder.topicViewLayout.removeAllViews();
						viewHolder.topicViewLayout.setVisibility(View.GONE);
					}
				} else {
					viewHolder.topicViewLayout.removeAllViews();
					viewHolder.topicViewLayout.setVisibility(View.GONE);
				}
			}

			// The spacer here works as in the discussion row: 60dp for the final position and 10dp
			// elsewhere, set on every bind.
			LinearLayout.LayoutParams questionParams = (LinearLayout.LayoutParams) viewHolder.lastLineView
					.getLayoutParams();

			if (position == allBeanList.size() - 1) {
				questionParams.height = this.lastLineHeight;
				viewHolder.lastLineView.setLayoutParams(questionParams);
			} else {
				questionParams.height = this.normalLineHeight;
				viewHolder.lastLineView.setLayoutParams(questionParams);
			}
			break;
		}
		return view;
	}

	/**
	 * Caches a question row's child views, found once at inflation and kept in the row's tag, so
	 * rebinding skips findViewById.
	 */
	class QuestionHolder {
		public View titleLabLayout;
		public View lastLineView;

		public ImageView creatorImg;
		public TextView creatorTxt;
		public ImageView creatorIDTxt;
		public ImageView creatorIDTxt2;
		public TextView attentionTxt;

		public TextView timeTxt;

		public TextView titleTxt;
		public View contentLayout;
		public ImageView questImg;
		public TextView contentTxt;

		public TextView discussTxt;
		public ImageView moreImg;

		public LinearLayout soureLayout;
		public LinearLayout soureItemLayout;
		public LinearLayout topicViewLayout;
	}

	/**
	 * Caches a discussion row's child views. Unlike QuestionHolder, it has no title, follow or
	 * source list, and adds praise and reply controls and a single source line.
	 */
	class DiscussHolder {
		public View titleLabLayout;
		public View lastLineView;

		public ImageView creatorImg;
		public TextView creatorTxt;
		public ImageView creatorIDTxt;

		public TextView timeTxt;
		public TextView contentTxt;
		public TextView zanTxt;
		public ImageView questImg;

		public TextView replayTxt;
		public ImageView moreImg;

		public TextView soureTxt;
		public LinearLayout topicViewLayout;


		public View contentLayout;
	}

	/**
	 * Written by each follow click's own Handler immediately before attentionHandler's callback
	 * runs, so they always describe the reply being handled.
	 */
	private String attentType;
	private TextView attentTextView;

	/**
	 * Handles the follow reply. For what 3, the body string's "code" is read, and "success" flips
	 * check_follow and the label. Any other code shows the server's "msg", or a generic error when
	 * that is empty. What 4 and 8 show the generic error, and what 7 shows the BaseJson message.
	 */
	private Handler attentionHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 请求成功
			case 3:
				try {
					String result = (String) msg.obj;
					String code = JsonUtils.getKeyResult(result, "code");
					if ("success".equals(code)) {
						// "N" means the item was not followed before the request. It becomes "1",
						// and the icon is removed to match the cancel label.
						if (attentType.equals("N")) {
							currentBean.setCheck_follow("1");
							attentTextView.setCompoundDrawables(null, null,
									null, null);
							attentTextView
									.setText(R.string.question_tab_home_attent_cancle);
						} else {
							currentBean.setCheck_follow("0");
							attentTextView.setCompoundDrawables(
									attentionDrawable, null, null, null);
							attentTextView
									.setText(R.string.question_tab_home_attent_add);
						}
					} else {
						String msgError = JsonUtils.getKeyResult(result, "msg");
						if (StringUtils.isEmpty(msgError)) {
							ToastUtils
									.show(activity,
											ResourceUtils
													.getString(R.string.request_unknown_error));
						} else {
							ToastUtils.show(activity, msgError);
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils
							.getString(R.string.request_unknown_error));
				}
				break;
			case 4:
				ToastUtils.show(activity,
						ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 8:
				ToastUtils.show(activity,
						ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				// For what 7, obj must be a BaseJson, or this cast throws.
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			}
			return true;
		}
	});

	/**
	 * Set together with currentBean by each praise click's Handler just before zanHandler's
	 * callback runs.
	 */
	private String zanType;
	private TextView zanTextView;

	/**
	 * A single slot shared by both handlers. Each click's own handler sets it, along with
	 * zanType/attentType and the matching TextView, to its item just before its reply is handled.
	 */
	private QHomeAllBean currentBean;
	/**
	 * Handles the praise reply. It has the same message cases as attentionHandler, but updates
	 * check_praise and praise_num and rewrites zanTextView.
	 */
	private Handler zanHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 请求成功
			case 3:
				try {
					String result = (String) msg.obj;
					String code = JsonUtils.getKeyResult(result, "code");
					if ("success".equals(code)) {
						// After a successful "N" request, the count goes up by one. For example,
						// "4" becomes "5", shown with the cancel label.
						if (zanType.equals("N")) {
							currentBean.setCheck_praise("1");
							currentBean
									.setPraise_num((Integer.parseInt(currentBean
											.getPraise_num()) + 1) + "");
							zanTextView.setText(ResourceUtils.getString(
									R.string.question_tab_home_zan_cancle)
									.replace("%s", currentBean.getPraise_num()));
						} else {
							currentBean.setCheck_praise("0");
							// After a successful "Y" request, the count goes down but never below
							// zero. For example, "1" becomes "0", and a stale "0" would give -1,
							// which is clamped back to "0".
							int num = Integer.parseInt(currentBean
									.getPraise_num()) - 1;
							if (num <= 0) {
								num = 0;
							}
							currentBean.setPraise_num(num + "");
							zanTextView.setText(ResourceUtils.getString(
									R.string.question_tab_home_zan_add).replace(
									"%s", currentBean.getPraise_num()));
						}
					} else {
						String msgError = JsonUtils.getKeyResult(result, "msg");
						if (StringUtils.isEmpty(msgError)) {
							ToastUtils
									.show(activity,
											ResourceUtils
													.getString(R.string.request_unknown_error));
						} else {
							ToastUtils.show(activity, msgError);
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils
							.getString(R.string.request_unknown_error));
				}
				break;
			case 4:
				ToastUtils.show(activity,
						ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 8:
				ToastUtils.show(activity,
						ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			}
			return true;
		}
	});

}
