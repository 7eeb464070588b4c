/*
 * Binds each question row: the creator label, time, title, thumbnail, content, audit state, follow
 * and discuss buttons, the more menu, source labels and the divider height, with the int tag
 * choosing which list's rules apply. A follow click sends an operateFollow request. Its own
 * response handler copies that row's bean, TextView and Y/N type into shared fields, then passes
 * the message to attentionHandler, which updates the bean and button or shows a toast. The more
 * button opens one of two popups, whose callbacks change the bean or remove it from the list and
 * redraw.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseAdapterController;
import com.pelvolix.mlds.business.question.bean.QHomeAllSourceBean;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.bean.QQuestionBean;
import com.pelvolix.mlds.business.question.view.more.QAttentionContentFragment;
import com.pelvolix.mlds.business.question.view.operate.QQuestionPopup;
import com.pelvolix.mlds.business.question.view.operate.QQuestionTopicPopup;
import com.pelvolix.mlds.business.question.view.question.QDiscussQuestionActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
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
 * 主题全部问题列表adapter
 * @Package com.pelvolix.mlds.business.question.adapter.question
 * @ClassName: QQuestionAdapter
 *
 */
public class QQuestionAdapter extends SimpleBaseAdapter {

	/**
	 * One of the list constants below. It decides the top badge, the creator label wording, which
	 * popup the more button opens, the forced follow state and the divider heights.
	 */
	private int tag;
	private Activity activity;
	/**
	 * 问题首页
	 */
	public static final int HOME_TAG=1;
	
	/**
	 * 主题
	 */
	public static final int TOPIC_TAG=2;
	
	/**
	 * 管理主题的热门问题
	 */
	public static final int TOPIC_ADMIN_HOT_TAG=3;
	
	/**
	 * 管理主题的已分享问题
	 */
	public static final int TOPIC_ADMIN_SHA_TAG=4;
	
	/**
	 * 管理主题的待分享问题
	 */
	public static final int TOPIC_ADMIN_WAIT_TAG=5;
	
	/**
	 * 关注的更多
	 */
	public static final int MORE_ATTENTION=6;
	
	/**
	 * 专家抢答
	 */
	public static final int ALL_QUESTION_QUESTION=8;
	
	/**
	 * 专家分享
	 */
	public static final int ALL_QUESTION_SHARE=9;
	
	/**
	 * Set together with attentType and attentTextView by a follow response handler just before it
	 * dispatches to attentionHandler, so they are only meaningful during that dispatch.
	 */
	private QQuestionBean currentBean;

	private String attentType;
	
	private TextView attentTextView;
	
	/**
	 * Its bounds are set once in the constructor because TextView.setCompoundDrawables draws a
	 * drawable only at bounds it already has.
	 */
	private Drawable attentionDrawable;
	
	/**
	 * Pixel height of lastLineView for non-final rows in the HOME_TAG list, from 10dp;
	 * lastLineHeight below is the 60dp height for the final row.
	 */
	public int normalLineHeight;
	
	public int lastLineHeight;
	
	/**
	 * May be null; it is only used when it is a QAttentionContentFragment, to refresh after a row
	 * is unfollowed in the MORE_ATTENTION list.
	 */
	private SimpleFragment fragment;
	
	/**
	 * Follow responses are applied to the row in currentBean, attentTextView and attentType. These
	 * are set from the row whose request produced the response, just before it is handled.
	 */
	private Handler attentionHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Codes 4 and 8 show a generic error toast, 7 expects a BaseJson in obj, and 3 expects
			// the raw JSON String; any other code is ignored but still reported as handled.
			switch (msg.what) {
			case 4: 
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 8:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
			case 3:
				try{
					String result = (String)msg.obj;
					// Only a code field equal to "success" counts as applied; anything else falls
					// to the msg toast below.
					if("success".equals(JsonUtils.getKeyResult(result, "code"))){
						// Type "N" was sent when the row was not followed, so success means it is
						// now followed: the flag becomes "1", the icon is removed and the cancel
						// text shown. Otherwise the row was unfollowed and gets the icon and add
						// text back.
						if(attentType.equals("N")){
							currentBean.setCheck_follow("1");
							attentTextView.setCompoundDrawables(null, null, null, null);
							attentTextView.setText(R.string.question_tab_home_attent_cancle);
						}else{
							currentBean.setCheck_follow("0");
							attentTextView.setCompoundDrawables(attentionDrawable, null, null, null);
							attentTextView.setText(R.string.question_tab_home_attent_add);
							
							// The attention list only holds followed questions, so an unfollowed
							// row is removed from the data and the hosting fragment is told to
							// refresh.
							if(tag == MORE_ATTENTION){
								list.remove(currentBean);
								notifyDataSetChanged();
								
                                       if(fragment!=null&&fragment instanceof QAttentionContentFragment){
                                    	   ((QAttentionContentFragment)fragment).refreshUI();
                                       }
							}
						}
					}else{
						// Falls back to the server's msg field, or the generic error text when
						// that field is empty.
						String msgResult = JsonUtils.getKeyResult(result, "msg");
						if(StringUtils.isEmpty(msgResult)){
							ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
						}else{
							ToastUtils.show(activity, msgResult);
						}
					}
				}catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			}
			return true;
		}
	});

	public QQuestionAdapter(Context context, List<?> list,int tag,SimpleFragment fragment) {
		super(context, list);
		// The context must be an Activity; any other Context throws ClassCastException here.
		this.activity=(Activity)context;
		this.tag=tag;
		attentionDrawable = ResourceUtils.getDrawable(R.drawable.new_icon_list_follow);
		attentionDrawable.setBounds(0, 0, attentionDrawable.getMinimumWidth(), attentionDrawable.getMinimumHeight());
		
		//设置虚线分隔线高度
		normalLineHeight = DisplayUtils.dip2px(context, 10);
    	lastLineHeight = DisplayUtils.dip2px(context, 60);
    	
    	this.fragment=fragment;
	}

	@Override
	public int getLayout() {
		return R.layout.question_question_list_item;
	}

	@Override
	public void initEvent(final Object o) {
		// Called for each row with its list item. Rows are rebound, so each visibility below is
		// set in both branches to avoid keeping a previous row's state. The string fields compared
		// with equals must be non-null.
		final QQuestionBean bean= (QQuestionBean)o;
		ImageLoadDefault(R.id.creatorImg,R.drawable.default_user,bean.getHead_photo(),R.dimen.space_size_20);
		ImageView(R.id.creatorIDTxt).setVisibility(bean.getEssence_status().equals("1")?View.VISIBLE:View.GONE);
		ImageView(R.id.creatorIDTxt2).setVisibility(bean.getType().equals("2")?View.VISIBLE:View.GONE);
		// The pinned badge appears only in TOPIC_TAG, TOPIC_ADMIN_HOT_TAG and TOPIC_ADMIN_SHA_TAG,
		// and only when top_status is "1".
		ImageView(R.id.creatorIDTxt1).setVisibility(tag == TOPIC_ADMIN_HOT_TAG || tag == TOPIC_ADMIN_SHA_TAG ||tag == TOPIC_TAG?(bean.getTop_status().equals("1")?View.VISIBLE:View.GONE):View.GONE);
		TextView tv = TextView(R.id.creatorTxt);
		// In the two expert lists, share_type "0" uses name2 in the share list, and in the
		// question list uses name2 for type "2" or the plain template otherwise. Values "1" to "9"
		// map to name13 to name21 in order, and any other value shows the bare name. The other
		// lists choose by type alone. The literal "%s" is replaced, so a template "%s asked" with
		// name A gives "A asked".
		if(tag ==ALL_QUESTION_QUESTION || tag==ALL_QUESTION_SHARE){
			if(bean.getShare_type().equals("0")){
				if(tag==ALL_QUESTION_SHARE){
					tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name2).replace("%s", bean.getCreate_name()));
				}else{
					if (bean.getType().equals("2")) {
						tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name2).replace("%s", bean.getCreate_name()));
					} else {
						tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name).replace("%s", bean.getCreate_name()));
					}
				}
			}else if(bean.getShare_type().equals("1")){
				tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name13).replace("%s", bean.getCreate_name()));
			}else if(bean.getShare_type().equals("2")){
				tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name14).replace("%s", bean.getCreate_name()));
			}else if(bean.getShare_type().equals("3")){
				tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name15).replace("%s", bean.getCreate_name()));
			}else if(bean.getShare_type().equals("4")){
				tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name16).replace("%s", bean.getCreate_name()));
			}else if(bean.getShare_type().equals("5")){
				tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name17).replace("%s", bean.getCreate_name()));
			}else if(bean.getShare_type().equals("6")){
				tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name18).replace("%s", bean.getCreate_name()));
			}else if(bean.getShare_type().equals("7")){
				tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name19).replace("%s", bean.getCreate_name()));
			}else if(bean.getShare_type().equals("8")){
				tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name20).replace("%s", bean.getCreate_name()));
			}else if(bean.getShare_type().equals("9")){
				tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name21).replace("%s", bean.getCreate_name()));
			}else{
				tv.setText(bean.getCreate_name());
			}
		}else{
			if(bean.getType().equals("2")){
				tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name2).replace("%s", bean.getCreate_name()));
			}else{
				tv.setText(ResourceUtils.getString(R.string.question_tab_home_creator_name).replace("%s", bean.getCreate_name()));
			}
		}
		
		TextView(R.id.timeTxt).setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(),"yyyy-MM-dd HH:mm"));
		TextView(R.id.more_survey_titleTxt).setText(bean.getTitle());
		
		//设置问题缩略图
		if(!StringUtils.isEmpty(bean.getThumbnail_url())){
			ImageView(R.id.questImg).setVisibility(View.VISIBLE);
			ImageLoadDefault(R.id.questImg, R.drawable.default_ask, bean.getThumbnail_url());
		}else{
			ImageView(R.id.questImg).setVisibility(View.GONE);
		}
		
		if(StringUtils.isEmpty(bean.getContent())){
			TextView(R.id.contentTxt).setVisibility(View.GONE);
		} else{
			TextView(R.id.contentTxt).setVisibility(View.VISIBLE);
			TextView(R.id.contentTxt).setText(bean.getContent());
		}
		/*
		 * 根据审核状态显示
		 */
		final TextView statusResultTxt = TextView(R.id.statusResultTxt);
		final TextView attentionTxt = TextView(R.id.attentionTxt);
		final TextView discussTxt = TextView(R.id.discussTxt);
      // Audit "0" shows the pending hint and "2" the rejected hint, both hiding the follow and
      // discuss buttons and not binding their listeners. Any other value shows both buttons.
      if(bean.getAudit_status().equals("0")){
    	  attentionTxt.setVisibility(View.GONE);
    	  discussTxt.setVisibility(View.GONE);
    	  statusResultTxt.setVisibility(View.VISIBLE);
    	  statusResultTxt.setText(R.string.question_expert_my_question_check_hint);
    	  statusResultTxt.setTextColor(ResourceUtils.getColor(R.color.question_detail_checkout));
      }else if(bean.getAudit_status().equals("2")){
    	  attentionTxt.setVisibility(View.GONE);
    	  discussTxt.setVisibility(View.GONE);
    	  statusResultTxt.setVisibility(View.VISIBLE);
    	  statusResultTxt.setText(R.string.question_expert_my_question_reject_hint);
    	  statusResultTxt.setTextColor(ResourceUtils.getColor(R.color.question_detail_reject));
      }else{
    	  statusResultTxt.setVisibility(View.GONE);
    	  attentionTxt.setVisibility(View.VISIBLE);
		discussTxt.setVisibility(View.VISIBLE);
		// Every row in the attention list is treated as followed, so the bean's flag is forced to
		// "1" on each bind before the button is drawn.
		if(tag == MORE_ATTENTION){
			bean.setCheck_follow("1");
			attentionTxt.setCompoundDrawables(null, null, null, null);
			attentionTxt.setText(R.string.question_tab_home_attent_cancle);
		}else{
			if(bean.getCheck_follow().equals("1")){
				attentionTxt.setCompoundDrawables(null, null, null, null);
				attentionTxt.setText(R.string.question_tab_home_attent_cancle);
			}else{
				attentionTxt.setCompoundDrawables(attentionDrawable, null, null, null);
				attentionTxt.setText(R.string.question_tab_home_attent_add);
			}
		}
		attentionTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "Y" is sent for a row that is currently followed and "N" otherwise. It is
				// captured at click time so the response is read against the action actually
				// requested.
				final String type = bean.getCheck_follow().equals("1")?"Y":"N";
				// Each click gets its own Handler, so the response is tied to this row's bean and
				// TextView even if another row was clicked meanwhile.
				RequestTask.task(RequestTask.getUrl("question/operateFollow"), QuestionRequestParams.getOperateFollow("3", bean.getQuestion_id(), type), new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						attentType = type;
						attentTextView = attentionTxt;
						currentBean = bean;
						// dispatchMessage runs attentionHandler synchronously, so the shared
						// fields set just above are used before any later response can overwrite
						// them. The redraw afterwards re-renders rows from bean state.
						attentionHandler.dispatchMessage(msg);
						notifyDataSetChanged();
						return true;
					}
				}));
			}
		});
		// discuss_num must be a numeric string; Integer.parseInt throws otherwise. A positive
		// count fills the count template, and zero or less shows the plain label.
		if(Integer.parseInt(bean.getDiscuss_num())>0){
			discussTxt.setText(ResourceUtils.getString(R.string.question_tab_home_discuss_num).replace("%s", bean.getDiscuss_num()));
		}else{
			discussTxt.setText(R.string.question_tab_home_discuss);
		}
		discussTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no discussions yet, the compose screen opens unless close_status is "1".
				// Request code 701 returns its result to the activity's onActivityResult. With
				// discussions, the detail is fetched when the network is up and handed to
				// BaseAdapterController.onSuccessQuestion.
				if(Integer.parseInt(bean.getDiscuss_num())==0){
					/**
					 * 问题已结束不能发表内容
					 */
					if(bean.getClose_status().equals("1")){
						ToastUtils.show(context,
								activity.getString(R.string.question_question_closed_hint));
						return;
					}
					Intent intent = new Intent(activity,QDiscussQuestionActivity.class);
					intent.putExtra("qusId", bean.getQuestion_id());
					ActivityUtils.startActivityForResult(activity, intent, 701);
				}else{
					if(PhoneUtils.isNetworkOk(activity)){
						BaseAdapterController.requestQuestionDetail(new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
							@Override
							public void onSuccess(Map<String, Object> map, String result) {
								BaseAdapterController.onSuccessQuestion(activity,map,result);
							}
						}), bean.getQuestion_id());
					}else{
						ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
					}
				}
			}
		});
      }
		View(R.id.moreImg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In these non-admin lists, the creator (check_create "1") gets the topic popup as
				// non-admin, and others get QQuestionPopup with share data. The three admin topic
				// lists always get the admin topic popup.
				if(tag == HOME_TAG || tag == TOPIC_TAG||tag==ALL_QUESTION_QUESTION||tag==ALL_QUESTION_SHARE|| tag ==MORE_ATTENTION){
					/**
					 * 只有原创才能编辑
					 */
					if (bean.getCheck_create().equals("1")) {
						showQQuestionTopicPopup(bean,false);
					} else {

						QQuestionPopup popup = new QQuestionPopup(activity, bean.getQuestion_id(), bean.getTitle(),bean.getContent(),bean.getThumbnail_url());
						popup.showPopup(popup.getContentView());
					}
				}else{
					showQQuestionTopicPopup(bean,true);
				}
				
			}

		});
		// Source labels are rebuilt after removeAllViews because the layout comes from a reused
		// row and would otherwise pile up labels. Each label is 12sp, single-line, with 40px right
		// padding.
		if(ListUtils.isEmpty(bean.getFrom_list())){
			View(R.id.soureLayout).setVisibility(View.GONE);
		}else{
			View(R.id.soureLayout).setVisibility(View.VISIBLE);
			LinearLayout linearLayout =LinearLayout(R.id.soureItemLayout);
			linearLayout.removeAllViews();
			for(QHomeAllSourceBean sourceBean: bean.getFrom_list()){
				TextView sourceTxt =new TextView(activity);
				sourceTxt.setText(sourceBean.getName());
				sourceTxt.setSingleLine(true);
				sourceTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				sourceTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
				sourceTxt.setPadding(0, 0, 40, 0);
				linearLayout.addView(sourceTxt);
			}

		}
		//设置虚线分隔线的属性
		if(tag==HOME_TAG){
			View view=View(R.id.lastLineView);
			
			
			LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) view.getLayoutParams();
			// Only the last list position gets the taller divider; every other row in the home
			// list gets the normal height.
			if(holder.getmPosition()==list.size()-1){
				//最后一条
				layoutParams.height=lastLineHeight;
				view.setLayoutParams(layoutParams);
			}else{
				layoutParams.height=normalLineHeight;
				view.setLayoutParams(layoutParams);
			}
			
		}
	}
	
	/**
	 * 显示主题PopupWindow对应问题的操作
	 * @Method: showQQuestionTopicPopup 
	 * @param bean
	 * @param isAdmin 是否是管理员
	 */
	private void showQQuestionTopicPopup(final QQuestionBean bean, boolean isAdmin){
		// Essence and top flags become "Y" when the bean field is "1" and "N" otherwise, which the
		// popup uses to decide its actions.
		String jingStatus = bean.getEssence_status().equals("1")?"Y":"N";
		String dingStatus = bean.getTop_status().equals("1")?"Y":"N";
		// Only the admin wait-to-share list restricts the popup to the close action.
		boolean isOnlyShowClosed = tag == TOPIC_ADMIN_WAIT_TAG;
		QPopupBean entity = new QPopupBean();
		
		entity.setBussionId(bean.getQuestion_id());
		entity.setBussionType_jing("1");
		entity.setBussionType_ding("1");
		entity.setBussionType_del("1");
		entity.setBussionType_report("1");
		
		entity.setYnType_jing(jingStatus);
		entity.setYnType_ding(dingStatus);
		entity.setCheck_closed(bean.getClose_status());
		/**
		 * 判断是否是待分享问题列表
		 */
		entity.setOnlyShowClosed(isOnlyShowClosed);
		entity.setAdmin(isAdmin);
		entity.setShareImage(bean.getThumbnail_url());
		entity.setShareContent(bean.getContent());
		entity.setShareTitle(bean.getTitle());
		entity.setCollectInteface(new QQuestionTopicPopup.CollectInteface() {
			
			@Override
			public void successJing(String check) {
				// check is the state before the action, so "N" means the question was not essence
				// and now is. successDing below follows the same rule for top_status.
				if(check.equals("N")){
					bean.setEssence_status("1");
				}else{
					bean.setEssence_status("0");
				}
				notifyDataSetChanged();
			}
			
			@Override
			public void successDing(String check) {
				if(check.equals("N")){
					bean.setTop_status("1");
				}else{
					bean.setTop_status("0");
				}
				notifyDataSetChanged();
			}
			
			@Override
			public void successClose() {
				bean.setClose_status("1");
				notifyDataSetChanged();
			}
			
			@Override
			public void successDel() {
				// Deletion removes the bean and raises the static refresh flag on
				// QTopicDetailActivity. When the host is that activity, it is also refreshed at
				// once.
				list.remove(bean);
				notifyDataSetChanged();
				QTopicDetailActivity.inTimeRefreshTAG = true;
				if(activity instanceof QTopicDetailActivity){
					((QTopicDetailActivity)activity).inTimeRefresh();
				}
			}
		});
		QQuestionTopicPopup popup = new QQuestionTopicPopup(activity, entity);
		popup.showPopup(popup.getContentView());
	}

}
