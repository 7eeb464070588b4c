/*
 * Binds each question in the list to a row showing the creator header, essence badge, time, title,
 * thumbnail, content, follow and discuss controls, a more-menu and source tags. Which header and
 * which more-menu popup a row gets depends on fragTag and on the question's audit status. A follow
 * tap sends an operateFollow request; its reply callback stores that row's bean, button and
 * request type in shared fields and then hands the message to attentionHandler, which reads them
 * to update the row. A discuss tap either opens QDiscussQuestionActivity or loads the question
 * detail. The popup callbacks remove or close the bean in place and redraw the list.
 */
package com.pelvolix.mlds.business.question.adapter.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseAdapterController;
import com.pelvolix.mlds.business.question.bean.QHomeAllSourceBean;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.more.QMoreAskActivity;
import com.pelvolix.mlds.business.question.view.operate.QQuestionAskPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionDelPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionExpertMyPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionPopup;
import com.pelvolix.mlds.business.question.view.question.QDiscussQuestionActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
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
 * initEvent casts every data object to QQuestionBean, so the list passed in must hold only that
 * type.
 */
public class QQuestionDetailAdapter extends SimpleBaseAdapter {
	private Activity activity;
	/**
	 * Together with attentType and attentTextView, holds the row whose follow reply is being
	 * handled; each request's own callback sets all three just before attentionHandler reads them.
	 */
	private QQuestionBean currentBean;
	private String fragTag;
	/**
	 * Adapter-wide flag checked alongside each bean's own close_status before a new discussion may
	 * start.
	 */
	private String close_status;		//是否关闭答疑功能（1：关闭）
	private String attentType;//操作关注类型
	private TextView attentTextView;//用于更新界面按钮的变化
	private Drawable attentionDrawable;
	public QQuestionDetailAdapter(Context context, List<?> list, String fragTag,String close_status) {
		super(context, list);
		this.fragTag = fragTag;
		this.close_status = close_status;
		// The context is cast to Activity, so a non-Activity context throws ClassCastException
		// here.
		this.activity = (Activity) context;
		attentionDrawable = ResourceUtils.getDrawable(R.drawable.new_icon_list_follow);
		// setCompoundDrawables draws with the drawable's existing bounds, so they are set once to
		// its minimum size; without this the follow icon would have empty bounds.
		attentionDrawable.setBounds(0, 0, attentionDrawable.getMinimumWidth(), attentionDrawable.getMinimumHeight());
	}

	@Override
	public int getLayout() {
		return R.layout.question_question_detail_item;
	}

	@Override
	public void initEvent(final Object data) {
		final QQuestionBean bean = (QQuestionBean) data;
		//头像
		if(fragTag.equals(ResourceUtils.getString(R.string.question_detail_expert_tag_share_my))){
			ImageView(R.id.creatorImg).setVisibility(View.GONE);
			TextView(R.id.creatorTxt).setText(ResourceUtils.getString(R.string.question_tab_home_creator_name11).replace("%s", "我"));
		}else if(fragTag.equals(ResourceUtils.getString(R.string.question_detail_expert_tag_share))){
			// Reads the static QExpertDetailActivity.detailBean, so that field must already be set
			// when rows for this tag are bound.
			ImageLoadDefault(R.id.creatorImg, R.drawable.default_user, QExpertDetailActivity.detailBean.getHead_photo(), R.dimen.space_size_20);
			TextView(R.id.creatorTxt).setText(ResourceUtils.getString(R.string.question_tab_home_creator_name12).replace("%s", QExpertDetailActivity.detailBean.getName()));
		}else if(fragTag.equals(ResourceUtils.getString(R.string.question_model_more_ask_tag))){
			ImageView(R.id.creatorImg).setVisibility(View.GONE);
			TextView(R.id.creatorTxt).setText(ResourceUtils.getString(R.string.question_tab_home_creator_name).replace("%s", "我"));
		}else{
			ImageLoadDefault(R.id.creatorImg, R.drawable.default_user, bean.getHead_photo(), R.dimen.space_size_20);
			TextView(R.id.creatorTxt).setText(ResourceUtils.getString(R.string.question_tab_home_creator_name).replace("%s", bean.getCreate_name()));
		}
		
		ImageView essenceImg = ImageView(R.id.creatorIDTxt);
		// Only an essence_status of exactly "1" shows the badge; equals is called on the bean's
		// value, so it must not be null.
		if (bean.getEssence_status().equals("1")){//精华帖
			essenceImg.setVisibility(View.VISIBLE);
		}else{
			essenceImg.setVisibility(View.GONE);
		}
		
		//时间
		TextView(R.id.timeTxt).setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
		//标题
		TextView(R.id.more_survey_titleTxt).setText(bean.getTitle());
		//缩略图
		if (!StringUtils.isEmpty(bean.getThumbnail_url())) {
			ImageView(R.id.questImg).setVisibility(View.VISIBLE);
			ImageLoadDefault(R.id.questImg, R.drawable.default_ask, bean.getThumbnail_url());
		} else {
			ImageView(R.id.questImg).setVisibility(View.GONE);
		}
		//内容
		if (StringUtils.isEmpty(bean.getContent())) {
			TextView(R.id.contentTxt).setVisibility(View.GONE);
		} else {
			TextView(R.id.contentTxt).setVisibility(View.VISIBLE);
			TextView(R.id.contentTxt).setText(bean.getContent());
		}
		final TextView attentionTxt = TextView(R.id.attentionTxt);
		final TextView discussTxt = TextView(R.id.discussTxt);
		TextView statusResultTxt = TextView(R.id.statusResultTxt);
		// "0" and "2" hide both follow and discuss and show a colored status line instead; every
		// other value, "1" included, shows follow and discuss and wires their clicks.
		if(bean.getAudit_status().equals("0")){
			//待审核
			attentionTxt.setVisibility(View.GONE);
			discussTxt.setVisibility(View.GONE);
			statusResultTxt.setVisibility(View.VISIBLE);
			statusResultTxt.setText(R.string.question_expert_my_question_check_hint);
			statusResultTxt.setTextColor(ResourceUtils.getColor(R.color.question_detail_checkout));
		}else if(bean.getAudit_status().equals("2")){
			//已驳回
			attentionTxt.setVisibility(View.GONE);
			discussTxt.setVisibility(View.GONE);
			statusResultTxt.setVisibility(View.VISIBLE);
			statusResultTxt.setText(R.string.question_expert_my_question_reject_hint);
			statusResultTxt.setTextColor(ResourceUtils.getColor(R.color.question_detail_reject));
		}else{
			statusResultTxt.setVisibility(View.GONE);
			attentionTxt.setVisibility(View.VISIBLE);
			discussTxt.setVisibility(View.VISIBLE);
			//关注
			if (bean.getCheck_follow().equals("1")) {
				attentionTxt.setCompoundDrawables(null, null, null, null);// 设置drawableLeft
				attentionTxt.setText(R.string.question_tab_home_attent_cancle);
			} else {
				attentionTxt.setCompoundDrawables(attentionDrawable, null, null, null);// 设置drawableLeft
				attentionTxt.setText(R.string.question_tab_home_attent_add);
			}
			attentionTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// "Y" asks to cancel an existing follow and "N" to add one. Each request keeps
					// its own row state, which is put in the fields only when its reply arrives.
					final String type = bean.getCheck_follow().equals("1")?"Y":"N";
					RequestTask.task(RequestTask.getUrl("question/operateFollow"),
							QuestionRequestParams.getOperateFollow("3", bean.getQuestion_id(),type),
							new Handler(new Handler.Callback() {
								@Override
								public boolean handleMessage(Message msg) {
									attentType = type;
									attentTextView = attentionTxt;
									currentBean = bean;
									// dispatchMessage runs attentionHandler's callback at once on
									// this thread instead of queueing it, so it sees the fields
									// exactly as set just above.
									attentionHandler.dispatchMessage(msg);
									return true;
								}
							}));
				}
			});
			//讨论
			if (Integer.parseInt(bean.getDiscuss_num()) > 0) {
				discussTxt.setText(ResourceUtils.getString(R.string.question_tab_home_discuss_num).replace("%s",bean.getDiscuss_num()));
			} else {
				discussTxt.setText(R.string.question_tab_home_discuss);
			}
			discussTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断是否参与讨论
					boolean isNoHave = Integer.parseInt(bean.getDiscuss_num()) == 0;
					if (isNoHave) {//无讨论
						// Either flag being "1" blocks a new discussion and shows the closed hint.
						if (close_status.equals("1")||bean.getClose_status().equals("1")){
							ToastUtils.show(context,activity.getString(R.string.question_question_closed_hint));
						}else {
							Intent intent = new Intent(activity,QDiscussQuestionActivity.class);
							intent.putExtra("qusId", bean.getQuestion_id());
							ActivityUtils.startActivityForResult(activity, intent,701);
						}
						
					} else {
						// Only the detail-request branch needs the network check; it returns early
						// with a toast when the network is down.
						if (!PhoneUtils.isNetworkOk(activity)) {
							ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
							return;
						}
						BaseAdapterController.requestQuestionDetail(new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack(){
							@Override
							public void onSuccess(Map<String, Object> returnStatusAndObj, String json) {
								BaseAdapterController.onSuccessQuestion(activity, returnStatusAndObj, json);
							}
						}), bean.getQuestion_id());
					}
				}
			});
		}
		
		//更多
		View(R.id.moreImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The more-ask tag is tested before audit status, so on that screen pending or
				// rejected rows get a delete popup keyed by my_id with type "2", not by
				// question_id with type "1".
				if (fragTag.equals(ResourceUtils.getString(R.string.question_model_more_ask_tag))){
					if (bean.getAudit_status().equals("1")){
						QPopupBean popupBean = new QPopupBean();
						popupBean.setBussionId(bean.getMy_id());
						popupBean.setBussionType_del("1");
						popupBean.setShareTitle(bean.getTitle());
						popupBean.setCheck_closed(bean.getClose_status());
						popupBean.setShareContent(bean.getContent());
						popupBean.setShowAdd(false);
						popupBean.setShareImage(bean.getThumbnail_url());
						// Deleting is disabled once a question has discussions, e.g. discuss_num
						// "3" gives true.
						popupBean.setCannotDel(Integer.parseInt(bean.getDiscuss_num())>0);
						popupBean.setCollectInteface(new QQuestionAskPopup.CollectInteface() {
							
							@Override
							public void successDel() {
								// Removes by equals on the bean, redraws, and then lets a
								// QMoreAskActivity host refresh its own view.
								list.remove(bean);
								notifyDataSetChanged();
								if(activity instanceof QMoreAskActivity){
									((QMoreAskActivity)activity).refreshUI();
								}
							}

							@Override
							public void successClose() {
								// Closing only sets close_status to "1" on the local bean, which
								// is enough for later discuss taps on this row to show the closed
								// hint.
								bean.setClose_status("1");
								notifyDataSetChanged();
								// The static flag is set whatever the host activity is;
								// inTimeRefresh is only called when the host is a
								// QMoreAskActivity.
								QMoreAskActivity.inTimeRefreshTAG = true;
								if(activity instanceof QMoreAskActivity){
									((QMoreAskActivity)activity).inTimeRefresh();
								}
							}
						});
						QQuestionAskPopup popup = new QQuestionAskPopup(activity,popupBean);
						popup.showPopup(popup.getContentView());
					}else{
						QQuestionDelPopup popup = new QQuestionDelPopup(activity,bean.getMy_id(),"2",new QQuestionDelPopup.CollectInteface(){
							@Override
							public void successDel() {
								list.remove(bean);
								notifyDataSetChanged();
							}
						});
						popup.showPopup(popup.getContentView());
					}
				}else if(bean.getAudit_status().equals("0") || bean.getAudit_status().equals("2")){
					QQuestionDelPopup popup = new QQuestionDelPopup(activity,bean.getQuestion_id(),"1",new QQuestionDelPopup.CollectInteface(){
						@Override
						public void successDel() {
							list.remove(bean);
							notifyDataSetChanged();
						}
					});
					popup.showPopup(popup.getContentView());
				}else if(fragTag.equals(ResourceUtils.getString(R.string.question_detail_expert_tag_share_my))){
					QPopupBean popupBean = new QPopupBean();
					popupBean.setBussionId(bean.getQuestion_id());
					popupBean.setBussionType_del("1");
					popupBean.setCheck_closed(bean.getClose_status());
					popupBean.setShareTitle(bean.getTitle());
					popupBean.setShowAdd(false);
					popupBean.setShareContent(bean.getContent());
					popupBean.setShareImage(bean.getThumbnail_url());
					popupBean.setCollectInteface(new QQuestionExpertMyPopup.CollectInteface() {
						
						@Override
						public void successDel() {
							list.remove(bean);
							notifyDataSetChanged();
						}
						@Override
						public void successClose() {
							bean.setClose_status("1");
							notifyDataSetChanged();
						}
					});
					QQuestionExpertMyPopup popup = new QQuestionExpertMyPopup(activity,popupBean);
					popup.showPopup(popup.getContentView());
				}else{
					// Remaining approved rows get the share popup built from the question's id,
					// title, content and thumbnail.
					QQuestionPopup popup = new QQuestionPopup(activity,bean.getQuestion_id(),bean.getTitle(),bean.getContent(),bean.getThumbnail_url());
					popup.showPopup(popup.getContentView());
				}
			}
		});

		if (ListUtils.isEmpty(bean.getFrom_list())){
			View(R.id.soureLayout).setVisibility(View.GONE);
		}else {
			View(R.id.soureLayout).setVisibility(View.VISIBLE);
			LinearLayout layout = LinearLayout(R.id.soureItemLayout);
			//避免重复添加View
			layout.removeAllViews();
			// Each source becomes a 12sp TextView with a right padding of 40 pixels, since
			// setPadding takes pixels.
			for (QHomeAllSourceBean item:bean.getFrom_list()){
				TextView textView = new TextView(activity);
				textView.setText(item.getName());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				textView.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
				textView.setPadding(0,0,40,0);//直接写死的
				layout.addView(textView);
			}
		}
	}

	/**
	 * Receives only messages dispatched by a follow request's callback, which has already stored
	 * the row state this handler reads.
	 */
	private Handler attentionHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Reply for a follow click. Code 3 carries the JSON text, 7 carries a BaseJson
			// whose msg is shown, 4 and 8 show a generic error, and 1 is ignored.
			String json;
			String retMsg;
			switch (msg.what) {
			case 1:
				break;
			case 3:
				json = (String) msg.obj;
				try {
					// On "success" the follow flag flips opposite to the request sent: "N" sets
					// check_follow to "1" and shows cancel, "Y" sets it to "0" and restores the
					// icon and follow text.
					if("success".equals(JsonUtils.getKeyResult(json, "code"))){
						if(attentType.equals("N")){
							currentBean.setCheck_follow("1");
							attentTextView.setCompoundDrawables(null, null, null, null);// 设置drawableLeft
							attentTextView.setText(R.string.question_tab_home_attent_cancle);
						}else{
							currentBean.setCheck_follow("0");
							attentTextView.setCompoundDrawables(attentionDrawable, null, null, null);// 设置drawableLeft
							attentTextView.setText(R.string.question_tab_home_attent_add);
						}
						// The button was already updated directly; the redraw keeps other bound
						// views in step with the bean.
						notifyDataSetChanged();
					}else{
						// A non-success reply shows the server's msg, or the generic error when
						// msg is empty.
						retMsg = JsonUtils.getKeyResult(json, "msg");
						if (StringUtils.isEmpty(retMsg)) {
							ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
						} else {
							ToastUtils.show(activity, retMsg);
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 4:// 请求异常
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				BaseJson baseJson = (BaseJson) msg.obj;
				ToastUtils.show(activity, baseJson.getMsg());
				break;
			case 8:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			}
			return true;
		}
	});
}
