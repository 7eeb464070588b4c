/*
 * Binds expert items to list rows and lets the user follow or unfollow each expert from its row.
 * initEvent fills a row from a QExpertBean and wires the follow button to a request built by
 * QuestionRequestParams.getOperateFollow. The reply goes through a per-click handler that stores
 * the clicked row's type, button and bean in shared fields, then hands the message to
 * attentionHandler. attentionHandler reads those fields to flip the bean's follow flag and restyle
 * the button; in MORE_ATTENTION mode it also drops the bean from the list. The tag passed to the
 * constructor chooses the mode.
 */
package com.pelvolix.mlds.business.question.adapter.expert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.business.question.view.more.QAttentionExpertFragment;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;

public class QExpertAdapter extends SimpleBaseAdapter {

	/**
	 * Values for the constructor's tag: with HOME_TAG the last row's bottom divider is toggled,
	 * and with MORE_ATTENTION every row is treated as followed and is removed after a successful
	 * request.
	 */
	public static final int HOME_TAG = 1;
	public static final int MORE_ATTENTION = 2;

	private Activity activity;
	/**
	 * Set by the per-request handler just before attentionHandler runs, so these three fields
	 * always describe the row whose reply is being handled.
	 */
	private QExpertBean currentBean;
	private String attentType;
	private TextView attentTextView;
	private SimpleFragment fragment;

	private int tag;

	public QExpertAdapter(Context context, List<?> list, int tag,
			SimpleFragment fragment) {
		super(context, list);
		// The cast requires the context to be an Activity; it is kept for showing toasts.
		this.activity = (Activity) context;
		this.tag = tag;
		this.fragment = fragment;
	}

	@Override
	public int getLayout() {
		return R.layout.question_fragment_qexpert_list_item_layout;
	}

	@Override
	public void initEvent(Object obj) {
		final QExpertBean bean = (QExpertBean) obj;
		ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_expert,
				bean.getCover(), R.dimen.space_size_2);
		TextView(R.id.more_survey_titleTxt).setText(bean.getName());
		final TextView attentionTxt = TextView(R.id.attentionTxt);
		// In MORE_ATTENTION mode the bean is forced to "1", so a click on such a row always sends
		// "Y".
		if (tag == MORE_ATTENTION) {// 我关注的
			bean.setCheck_follow("1");
			attentionTxt.setText(R.string.question_tab_home_attent_cancle);
			attentionTxt.setBackgroundDrawable(ResourceUtils
					.getDrawable(R.drawable.question_add_shape_select_tag_btn));
			attentionTxt.setTextColor(ResourceUtils
					.getColor(R.color.third_title_color));
		} else {
			// A follow flag of "0" shows the add label in white on the cancel-shaped background;
			// any other value shows the cancel label in the third title colour.
			if (bean.getCheck_follow().equals("0")) {
				attentionTxt.setText(R.string.question_home_expert_item_attent_add);
				// The skin's drawable, looked up by name, is tried first; any exception falls back
				// to the bundled drawable of the same name.
				try {
					attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources
							.getDrawable(CPResourceUtil
									.getDrawableId("question_cancle_shape_select_tag_btn")));
				} catch (Exception e) {
					attentionTxt
					.setBackgroundDrawable(ResourceUtils
							.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
				}
				attentionTxt.setTextColor(ResourceUtils
						.getColor(R.color.white));
			} else {
				attentionTxt.setText(R.string.question_tab_home_attent_cancle);
				attentionTxt
				.setBackgroundDrawable(ResourceUtils
						.getDrawable(R.drawable.question_add_shape_select_tag_btn));
				attentionTxt.setTextColor(ResourceUtils
						.getColor(R.color.third_title_color));
			}
		}

		attentionTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A follow flag of "1" sends "Y" and anything else sends "N"; for example,
				// check_follow "0" sends "N", and a successful reply then sets the flag to "1".
				final String type = bean.getCheck_follow().equals("1") ? "Y" : "N";
				// Each request gets its own handler, which sets these fields for its own row just
				// before the reply is handled.
				RequestTask.task(
						RequestTask.getUrl("question/operateFollow"),
						QuestionRequestParams.getOperateFollow("1",
								bean.getMy_id(), type),
						new Handler(new Handler.Callback() {

							@Override
							public boolean handleMessage(Message msg) {
								attentType = type;
								attentTextView = attentionTxt;
								currentBean = bean;
								attentionHandler.dispatchMessage(msg);
								return true;
							}
						}));
			}
		});

		// Each count is shown with its suffix appended directly, so a care_num of 12 gives "12关注".
		TextView(R.id.attentionNumTxt).setText(bean.getCare_num() + "关注");
		TextView(R.id.answerNumTxt).setText(bean.getAnswer_num() + "回答");
		TextView(R.id.shareNumTxt).setText(bean.getShare_num() + "分享");
		TextView(R.id.contentTxt).setText(bean.getIntroduce());

		if (tag == HOME_TAG) {// 首页
			// In HOME_TAG mode the divider is shown only at the last position and hidden
			// elsewhere; in other modes its visibility is not touched here.
			if (holder.getmPosition() == list.size() - 1) {
				View(R.id.lastLineView).setVisibility(View.VISIBLE);
			} else {
				View(R.id.lastLineView).setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Branches on msg.what. A value of 3 carries the JSON reply string, 7 carries a BaseJson whose
	 * message is toasted, and 4 and 8 show the generic error toast; any other value is ignored.
	 * The Handler is bound to the looper of the thread that creates the adapter.
	 */
	private Handler attentionHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				try {
					String code = JsonUtils.getKeyResult((String) msg.obj,
							"code");
					// Only the code "success" changes state; any other code toasts the reply's
					// "msg", or the generic error when that is empty.
					if ("success".equals(code)) {
						// "N" means the request followed the expert, so the bean is marked "1" and
						// the button switches to the cancel style.
						if (attentType.equals("N")) {// 关注
							currentBean.setCheck_follow("1");
							attentTextView
									.setText(R.string.question_home_expert_item_attent_cancle);
							attentTextView
									.setBackgroundDrawable(ResourceUtils
											.getDrawable(R.drawable.question_add_shape_select_tag_btn));
							attentTextView
									.setTextColor(ResourceUtils
											.getColor(R.color.third_title_color));

							if (tag == MORE_ATTENTION) {// 删除我关注的专家
								// The bean is removed from the backing list and the view is
								// refreshed; the fragment is told to refresh only when it is a
								// QAttentionExpertFragment.
								list.remove(currentBean);
								QExpertAdapter.this.notifyDataSetChanged();
								if (fragment instanceof QAttentionExpertFragment) {
									((QAttentionExpertFragment) fragment)
											.refreshUI();
								}

							}

						} else {// 取消关注
							// "Y" means the request unfollowed the expert, so the bean is marked
							// "0" and the add style is restored.
							currentBean.setCheck_follow("0");
							attentTextView
									.setText(R.string.question_home_expert_item_attent_add);
							try {
								attentTextView.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
							} catch (Exception e) {
								attentTextView
								.setBackgroundDrawable(ResourceUtils
										.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
							}
							attentTextView.setTextColor(ResourceUtils
									.getColor(R.color.white));

							if (tag == MORE_ATTENTION) {// 删除我关注的专家
								list.remove(currentBean);
								QExpertAdapter.this.notifyDataSetChanged();
								if (fragment instanceof QAttentionExpertFragment) {
									((QAttentionExpertFragment) fragment)
											.refreshUI();
								}

							}

						}
					} else {
						String msgStr = JsonUtils.getKeyResult((String) msg.obj,
								"msg");
						if (StringUtils.isEmpty(msgStr)) {
							ToastUtils
									.show(activity,
											ResourceUtils
													.getString(R.string.request_unknown_error));
						} else {
							ToastUtils.show(activity, msgStr);
						}
					}
				} catch (Exception e) {
					// Any exception while parsing or updating also ends in the generic error
					// toast.
					ToastUtils.show(activity, ResourceUtils
							.getString(R.string.request_unknown_error));
				}

				break;
			case 4:
				ToastUtils.show(activity,
						ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			case 8:
				ToastUtils.show(activity,
						ResourceUtils.getString(R.string.request_unknown_error));
				break;
			}
			return true;
		}
	});

}
