/*
 * Binds each discussion row with the author's avatar and name, the time, the content, an optional
 * image and the praise and reply counts, and wires the row's click handlers. The praise button
 * sends a praise or cancel request. Its response is routed through the shared zanHandler, which
 * updates the row's bean and label using the fields currentBean, zanTextView and zanType, set just
 * before dispatch. The reply button either opens the reply screen or requests the discussion
 * detail, and the more button opens a popup that is given the list and this adapter. The adapter
 * is also its own request callback: it parses a question detail into QQuestionDetailActivity and
 * starts that screen.
 */
package com.pelvolix.mlds.business.question.adapter.discuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseAdapterController;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.view.discuss.QReplayDiscussActivity;
import com.pelvolix.mlds.business.question.view.operate.show.QShowQDiscussAdminPop;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;

import java.util.List;
import java.util.Map;

public class QDiscussAdapter extends SimpleBaseAdapter implements LoadRequesHandlerCallBack{

	private BaseLoadRequestHandler requestHandle;
	private Activity activity;

	public QDiscussAdapter(Context context, List<?> list) {
		super(context, list);
		// The context must be an Activity: it is cast here and used to start screens and show
		// toasts.
		activity=(Activity) context;
		requestHandle=new BaseLoadRequestHandler(activity, this);	
	}
	@Override
	public int getLayout() {
		return R.layout.question_discuss_list_item;
	}

	@Override
	public void initEvent(Object object) {
		// The bean's status fields are compared with equals on the field itself, so each row
		// expects them to be non-null.
		final QDiscussBean bean=(QDiscussBean)object;

		ImageLoadDefault(R.id.creatorImg, R.drawable.default_user, bean.getHead_photo(), R.dimen.space_size_20);

		// An essence status of "1" shows the badge, and any other value hides it; both branches
		// are set because row views are reused.
		if(bean.getEssence_status().equals("1")){
			ImageView(R.id.creatorIDTxt).setVisibility(View.VISIBLE);
		}else{
			ImageView(R.id.creatorIDTxt).setVisibility(View.GONE);
		}

		TextView(R.id.creatorTxt).setText(bean.getCreate_name());
		TextView(R.id.timeTxt).setText(TimeUtils.getSystemTimeFormatForQuestion(bean.getCreate_time(),"yyyy-MM-dd HH:mm"));

		TextView(R.id.contentTxt).setText(bean.getContent());

		// Only the last row hides its divider, so the list does not end with a line.
		if(holder.getmPosition()==list.size()-1){
			View(R.id.lineView).setVisibility(View.GONE);
		}else{
			View(R.id.lineView).setVisibility(View.VISIBLE);
		}

		if(!StringUtils.isEmpty(bean.getThumbnail_url())){
			ImageView(R.id.questImg).setVisibility(View.VISIBLE);
			ImageLoadDefault(R.id.questImg, R.drawable.default_ask,bean.getThumbnail_url());			
		}else{
			ImageView(R.id.questImg).setVisibility(View.GONE);
		}

		// Type "2" rows are capped at four lines, and other types are reset to unlimited so a
		// reused view does not keep the cap.
		if(bean.getType().equals("2")){
			TextView(R.id.contentTxt).setMaxLines(4);
		}else{
			TextView(R.id.contentTxt).setMaxLines(Integer.MAX_VALUE);
		}
		
		final TextView zanTxt=TextView(R.id.zanTxt);		
		// A check_praise of "1" means the user has already praised, so the label offers
		// cancelling; the count replaces %s in either label.
		if(bean.getCheck_praise().equals("1")){
			zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle)
					.replace("%s", bean.getPraise_num()));
		}else{
			zanTxt.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add)
					.replace("%s", bean.getPraise_num()));
		}

		zanTxt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// "Y" asks to cancel and "N" asks to add. The view, bean and type of this click are
				// put in fields when its own response arrives, so the response updates this row.
				final String type=bean.getCheck_praise().equals("1")? "Y":"N";
				
				// The Handler has no explicit looper, so it binds to the looper of the thread that
				// ran the click and its callback runs there.
				RequestTask.task(RequestTask.getUrl("question/operatePraise"), 
						QuestionRequestParams.getOperatePraise("1",bean.getMy_id(),type), new Handler(new Handler.Callback() {
							@Override
							public boolean handleMessage(Message msg) {
								zanType=type;
								zanTextView=zanTxt;
								currentBean=bean;
								zanHandler.dispatchMessage(msg);
								return true;
							}
						}));
			}
		});
		
		// reply_num must parse as an integer; with a value of 3 the label shows the count, and
		// with 0 it shows the plain reply text.
		if(Integer.parseInt(bean.getReply_num())>0){
			TextView(R.id.replayTxt).setText(ResourceUtils.getString(R.string.question_tab_home_replay_num)
					.replace("%s", bean.getReply_num()));
		}else{
			TextView(R.id.replayTxt).setText(R.string.question_tab_home_replay);
		}
		
		TextView(R.id.replayTxt).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// With no replies yet, a tap opens the reply screen unless the question is closed
				// ("1"), in which case only a hint is shown.
				if(Integer.parseInt(bean.getReply_num())==0){
					if(bean.getClose_status().equals("1")){
						ToastUtils.show(context, activity.getString(R.string.question_question_closed_hint));
						return ;
					}
					//不管当前用户是不是问题的创建者
					Intent intent = new Intent(activity, QReplayDiscussActivity.class);
					intent.putExtra("questionId", bean.getQuestion_id());
					intent.putExtra("discussId", bean.getMy_id());
					intent.putExtra("toUserId",bean.getCreate_id());
					intent.putExtra("replayName",bean.getCreate_name());			
					// Request code 702 identifies this reply screen's result to the hosting
					// Activity.
					ActivityUtils.startActivityForResult(activity, intent, 702);	
					
				}else{
					if(!PhoneUtils.isNetworkOk(activity)){
						ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
						return;
					}
					// A separate handler per tap carries this row's title into onSuccessDiscuss,
					// which the adapter's own callback cannot do.
					BaseLoadRequestHandler requestHandler = new BaseLoadRequestHandler(activity,new LoadRequesHandlerCallBack() {
						@Override
						public void onSuccess(Map<String, Object> params, String result) {
							BaseAdapterController.onSuccessDiscuss(context, params, result,bean.getTitle());
						}
					});
					BaseAdapterController.requestDiscussDetail(requestHandler, bean.getMy_id());			
				}
			}
		});
		
		ImageView(R.id.moreImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QShowQDiscussAdminPop.collectMyNormalDiscuss(context,bean,list, QDiscussAdapter.this);
			}
		});	
		
		// The source label is the fixed prefix string followed directly by the question title.
		TextView(R.id.soureTxt).setText(ResourceUtils.getString(R.string.question_from_question_lab)+bean.getTitle());
	}
	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// A parse failure is only logged; the detail screen is still started with whatever
		// detailBean then holds.
		try {
			QQuestionDetailActivity.detailBean=JsonUtils.parseToObjectBean(result, QQuestionDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ActivityUtils.startActivity(activity, QQuestionDetailActivity.class);
	}	
	
	/**
	 * currentBean, zanTextView and zanType are shared by every row and are written just before
	 * zanHandler handles a praise response, so they always describe the row whose response is
	 * being handled.
	 */
	private QDiscussBean currentBean;
	/**
	 * The praise request's own handler calls dispatchMessage on this handler, so it runs
	 * synchronously at that moment instead of being queued.
	 */
	private Handler zanHandler=new Handler(new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			// A what of 1 is ignored, while 4 and 8 both show the generic error toast.
			case 1:
				break;
			case 4:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 8:
				ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 3:				
				try {					
					// Only a code of "success" changes the bean; any other code shows the server's
					// msg, or the generic error if msg is empty.
					if("success".equals(JsonUtils.getKeyResult((String)msg.obj, "code"))){						
							if(zanType.equals("N")){
								currentBean.setCheck_praise("1");
								
								// Adding a praise to a count of "5" stores "6" and switches the
								// label to its cancel form.
								int zanNum=Integer.parseInt(currentBean.getPraise_num())+1;
								currentBean.setPraise_num(zanNum+"");
								
								zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_cancle)
										.replace("%s", currentBean.getPraise_num()));
							}else{
								currentBean.setCheck_praise("0");
								
								// Cancelling clamps at zero: a count of "0" would give -1 but
								// stores "0".
								int zanNum=Integer.parseInt(currentBean.getPraise_num())-1;
								if(zanNum<=0){
									zanNum=0;
								}
								currentBean.setPraise_num(zanNum+"");
								
								zanTextView.setText(ResourceUtils.getString(R.string.question_tab_home_zan_add)
										.replace("%s", currentBean.getPraise_num()));
							}
					}else{
						String msgStr=JsonUtils.getKeyResult((String)msg.obj, "msg");
						if(StringUtils.isEmpty(msgStr)){
							ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
						}else{
							ToastUtils.show(activity, msgStr);		
						}
					}
				} catch (Exception e) {
					ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
				}
				break;
			case 7:
				// For what 7 the message object is a BaseJson, not the raw String used in case 3.
				BaseJson jsonBean=(BaseJson) msg.obj;
				ToastUtils.show(activity, jsonBean.getMsg());			
				break;	
			}
			return true;
		}
	});
	private TextView zanTextView;
	private String zanType;
	

}
