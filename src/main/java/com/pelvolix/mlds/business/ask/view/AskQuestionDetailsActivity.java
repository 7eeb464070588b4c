/*
 * Shows one question with its replies, and sets its controls by whether the logged-in user asked
 * it and by the question's status. The question bean comes serialized in the intent. The header
 * displays it, and the paged reply list loads through the ListCallBack methods, restarting at page
 * 1 on every resume. Menu clicks, send clicks and list taps all go through startRequest with a
 * numeric callback tag, and onSuccess hands each response to the matching handler by that tag.
 * String tags stored on the menu and send buttons carry the chosen mode from identityEntrance to
 * the click handlers.
 */
package com.pelvolix.mlds.business.ask.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.adapter.AskReplyAdapter;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.bean.AskReplyBean;
import com.pelvolix.mlds.business.ask.bean.SupplyQuestionBean;
import com.pelvolix.mlds.business.ask.controller.AskAnswerDetailsHeader;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.base.view.scrollview.ListScrollView;
import com.pelvolix.mlds.common.emoji.EmojiLayoutView;
import com.pelvolix.mlds.common.emoji.IEmojiSendOnClickListener;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答详情          <br>
 *@category AskQuestionDetailsActivity
 */
public class AskQuestionDetailsActivity extends BaseActionbarActivity 
implements ListCallBack, LoadRequesHandlerCallBack ,AdapterView.OnItemClickListener, View.OnClickListener, IEmojiSendOnClickListener{
	
	
	/**
	 * Only status "0" shows the input bar and the close option; "3" is written after a successful
	 * close. STATE_ONE is only compared with is_favourited.
	 */
	private static final String    STATE_ZERO       = "0" ;
	private static final String    STATE_ONE        = "1" ;
	private static final String    STATE_THREE      = "3" ;
	
	
	private View                         baseView ;
	private AskBean                      bean ;   
	private BaseLoadRequestHandler       requestHandle ;
	private TextView			         menuBtn;
	private ListScrollView               listView ;
	protected List                       list; 
	protected AskReplyAdapter            adapter ;
	private AskAnswerDetailsHeader       detailsHeader ;
	private EmojiLayoutView              emojiLayout ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bean and baseView are set before super.onCreate so they already exist if the base class
		// calls getBaseView during its setup. Every later method dereferences bean, so the intent
		// must carry it.
		bean   = (AskBean) getIntent().getSerializableExtra("serializeEntity") ;
		baseView    = InflaterUtils.inflater(this, R.layout.ask_activity_answer_details) ;
		super.onCreate(savedInstanceState) ;
		setContentView( baseView);
		// Order matters: initWidget creates emojiLayout and menuBtn, createObject builds the list
		// and adapter, and identityEntrance then configures the widgets.
		initWidget() ;
		createObject() ;
		identityEntrance() ;
	}

	
	private void initWidget() {
		emojiLayout    = new EmojiLayoutView(this, baseView, this);
		emojiLayout.getExpressionChange().setVisibility(View.GONE);
		menuBtn        = (TextView)  findViewById(R.id.btn_sgin) ;
		findViewById(R.id.send_btn).setVisibility(View.GONE);
		
		detailsHeader  = new AskAnswerDetailsHeader(this) ;
		listView       = (ListScrollView) findViewById(R.id.ListScrollView) ;
		listView.addHeaderView( detailsHeader.displayData(bean)) ;
		menuBtn.setOnClickListener(this) ;
	}

	private void createObject() {
		requestHandle = new BaseLoadRequestHandler(this, this) ;
		list          = new ArrayList() ;
		// The adapter holds this same list instance, which is why answerQuestion and onResume
		// change list in place and never reassign it.
		adapter       = new AskReplyAdapter(this, list, requestHandle, 0) ;
		listView.getListView().setOnItemClickListener(this) ;
		
		// Registers this activity as the source of the URL, params, parse class, adapter and list
		// for the paged loader.
		listView.setListCallBack(this) ;
	}



	/** 身份入口控制	 */
	private void identityEntrance() {
		// Asker: status "3" hides both the menu and the input; status "0" shows the close option
		// (tag "2") and a supplement input (send tag "0"); any other status hides both. Other
		// users: the menu always toggles the favourite, and a reply input (send tag "1") appears
		// only at status "0".
		if ( isMyQuestion()) {
			if ( StringUtils.isEquals(bean.getStatus(), STATE_THREE) ) {
				menuBtn.setVisibility(View.INVISIBLE) ;
				emojiLayout.getInputLayout().setVisibility(View.GONE);
			} else {
				if ( StringUtils.isEquals(bean.getStatus(), STATE_ZERO)) {
					menuBtn.setVisibility(View.VISIBLE) ;
					menuBtn.setText( ResourceUtils.getString(R.string.ask_choose));
					menuBtn.setTag("2") ;
				} else {
					menuBtn.setVisibility(View.INVISIBLE) ;
				}
				
				if ( !StringUtils.isEquals(bean.getStatus(), STATE_ZERO)) {
					emojiLayout.getInputLayout().setVisibility(View.GONE);
				} else {
					emojiLayout.getInputLayout().setVisibility(View.VISIBLE);
					emojiLayout.getContentText().setHint( ResourceUtils.getString(R.string.ask_supplement_question2));
					emojiLayout.getSendBtn().setTag("0") ;				
				}
			}
		} else {
			menuBtn.setVisibility(View.VISIBLE) ;
			menuBtn.setText( StringUtils.isEquals(bean.getIs_favourited(), STATE_ONE) ?  ResourceUtils.getString(R.string.ask_cancle_collect)  :  ResourceUtils.getString(R.string.ask_collect));
			// Tag "0" means the next click cancels the favourite and "1" means it adds one. The
			// tag is sent unchanged to ask/favourite and flipped in favouriteQuestion.
			menuBtn.setTag(StringUtils.isEquals(bean.getIs_favourited(), STATE_ONE) ? "0" :"1") ;
			
			if ( !StringUtils.isEquals(bean.getStatus(), STATE_ZERO)) {
				emojiLayout.getInputLayout().setVisibility(View.GONE);
			} else {
				emojiLayout.getInputLayout().setVisibility(View.VISIBLE);
				emojiLayout.getContentText().setHint( ResourceUtils.getString(R.string.ask_reply) + bean.getUser_name());
				emojiLayout.getSendBtn().setTag("1") ;
			}
		}
		
	}

	
	private boolean isMyQuestion() {
		// Compares the question's owner with the logged-in user's id, so ZXYApplication must
		// already hold a user bean.
		return StringUtils.isEquals( bean.getUser_id(), ZXYApplication.getUserBean().getMy_id()) ;
	}


	/** 发出请求	 */
	public void startRequest(String url, Map<String, Object> requestParams, Map<String, Object> callbackParams) {
		requestHandle.sendRequest(url, requestParams, callbackParams);
	}
	
	
	private String getSendUrl() {
		// Send tag "0" picks supplyQuestion and anything else picks answerQuestion. getCallBackTag
		// maps the same tag to 3 or 4 so the response reaches the matching handler. The tag is set
		// only where identityEntrance shows the input.
		return RequestTask.getUrl( StringUtils.isEquals(emojiLayout.getSendBtn().getTag().toString(), "0") ? "ask/supplyQuestion" : "ask/answerQuestion");
	}
	
	private int getCallBackTag() {
		return StringUtils.isEquals(emojiLayout.getSendBtn().getTag().toString(), "0") ? 3 : 4 ;
	}


	/** 关闭问题	 */
	private void closeQuestion(String jsonStr) {
		// A result of "1" marks the bean closed and finishes the page; any other value only shows
		// a toast.
		if ( StringUtils.isEquals(parseResultJson(jsonStr), "1")) {
			bean.setStatus(STATE_THREE) ;
			emojiLayout.getInputLayout().setVisibility(View.GONE);
			ActivityUtils.finishActivity(this)  ;
		} else {
			ToastUtils.show(this, ResourceUtils.getString(R.string.ask_close_fail));
		}
	}
	
	private void closeReminderDialog() {
		final CenterPopupWindow popup= new CenterPopupWindow(this, true) ;
		popup.showPopup(popup.getContentView());
		popup.getContent().setText(  ResourceUtils.getString(R.string.ask_suer_colse_title)) ;
		popup.setContentLines(1) ;
		// The right button confirms and sends the close request with callback tag 1; the left
		// button only dismisses the popup.
		popup.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss() ;
				startRequest(RequestTask.getUrl("ask/closeQuestion"), AskRequestParams.closeQuestion(bean.getMy_id()), MapParamsUtils.callbackTag(1)) ;
			}
		}) ;
		popup.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss() ;
			}
		}); ;
	}

	
	/** 收藏/取消问题	 */
	private void favouriteQuestion(String jsonStr) {
		if ( StringUtils.isEquals( parseResultJson(jsonStr), "1")) {
			ToastUtils.show(this, StringUtils.isEquals(menuBtn.getTag().toString() , "0") ?  ResourceUtils.getString(R.string.ask_cancle_success_collect_hint)  :  ResourceUtils.getString(R.string.ask_success_collect_hint));
			menuBtn.setText( StringUtils.isEquals(menuBtn.getTag().toString(), "0") ? ResourceUtils.getString(R.string.ask_collect_hint) : ResourceUtils.getString( R.string.ask_cancle_collect_hint)) ;
			menuBtn.setTag( StringUtils.isEquals(menuBtn.getTag().toString(), "0") ?"1" :"0") ;
		} else {
			ToastUtils.show(this, StringUtils.isEquals(menuBtn.getTag().toString() , "0") ?  ResourceUtils.getString(R.string.ask_cancle_fail_collect_hint)  :  ResourceUtils.getString(R.string.ask_fail_collect_hint));
		}
	}


	/** 补充问题	 */
	private void supplyQuestion(String jsonStr) {
		if ( StringUtils.isEquals(parseResultJson(jsonStr), "1")) {
			// The new supplement takes the input text, which is not yet cleared, together with
			// create_time from the response. The field is cleared only afterwards.
			detailsHeader.getAskBean().getSupplyquestionlist().add( new SupplyQuestionBean(emojiLayout.getContentText().getText().toString(), JsonUtils.getKeyResult(jsonStr, "create_time"))) ;
			detailsHeader.setSupplyAdapter(detailsHeader.getAskBean().getSupplyquestionlist());
			emojiLayout.getContentText().setText("") ;
		} else {
			ToastUtils.show(this, ResourceUtils.getString(R.string.ask_supplement_content_fail_hint));
		}
	}


	/** 问题回复	 */
	private void answerQuestion(String jsonStr) {
		// Success here means a non-empty response whose result field, when present, is "1".
		if ( !StringUtils.isEmpty(jsonStr) && (StringUtils.isEmpty(parseResultJson(jsonStr)) || StringUtils.isEquals(parseResultJson(jsonStr), "1"))) {
			UserBean user = ZXYApplication.getUserBean() ;
			// Parses the reply from the response, then fills in the local user's name and photo, a
			// zero reply count and not-best.
			AskReplyBean replyBean = JsonUtils.parseToObjectBean(jsonStr, AskReplyBean.class) ;
			replyBean.setReply_count("0") ;
			replyBean.setUser_name( user.getName()) ;
			replyBean.setHead_photo( user.getHead_photo()) ;
			replyBean.setIs_best_answer("0") ;
			// Puts the new reply first by building a temp list and refilling list in place, which
			// keeps the adapter's reference valid.
			List tempList = new ArrayList() ;
			tempList.add( replyBean) ;
			tempList.addAll( list) ;
			list.clear(); ;
			list.addAll(tempList) ;
			adapter.notifyDataSetChanged() ;
			listView.setListViewHeightBasedOnChildren() ;
			// An answer_count of "4" shows 5 in the header and stores "5" in the bean. An empty
			// count counts as 0, so both become 1. A non-numeric count throws
			// NumberFormatException.
			detailsHeader.setReplyNum( "" + (Integer.parseInt( getAnswerCount()) + 1));
			bean.setAnswer_count("" + (Integer.parseInt( getAnswerCount()) + 1));
			emojiLayout.getContentText().setText("") ;
			emojiLayout.emojifinish();
		} else {
			ToastUtils.show(this, ResourceUtils.getString(R.string.ask_answer_content_fail_hint));
		}
	}


	private String getAnswerCount() {
		// A null or empty count is treated as "0".
		return StringUtils.isEmpty(bean.getAnswer_count()) ? "0" : bean.getAnswer_count() ;
	}
	

	/** 解析json获取数据	 */
	private String parseResultJson(String jsonStr) {
		return JsonUtils.getKeyResult(jsonStr, "result");
	}


	private void answerDetails(String jsonStr) {
		Map params = new HashMap() ; 
		params.put("ask_bean", bean) ;
		params.put("serializeEntity", JsonUtils.parseToObjectBean(jsonStr, AskReplyBean.class)) ;
		// Opens the reply detail with the question bean and the parsed reply under request code
		// 20. onActivityResult checks the result code 20.
		ActivityUtils.startActivityForResult( this, ActivityUtils.setIntent(this, AskAnswerDetailsActivity.class, params), 20) ;
	}


	@Override
	public View getBaseView() { return baseView ; }

	@Override
	public String actionBarTitle() { return ResourceUtils.getString(R.string.activity_actionbar_ask_questions_title) ; }

	@Override
	protected void onResume() {
		super.onResume() ;
		if ( listView != null) {
			// onResume also runs after onCreate, so the first page loads here. Clearing the list
			// and resetting paging makes every return, including one from reply detail, reload
			// from page 1.
			list.clear() ;
			listView.getPageMgrBean().setPageNumber(1) ;
			listView.setLastPage(false) ;
			listView.startRequest() ;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on resultCode, not requestCode, and expects a "status" extra in data. Any status
		// other than "0" hides the input, and the header's bean copy is updated to match.
		if ( 20 == resultCode ) {
			bean.setStatus(  data.getExtras().getString("status")) ;
			if ( !bean.getStatus().equals(STATE_ZERO)) {
				emojiLayout.getInputLayout().setVisibility(View.GONE);
			}
			detailsHeader.getAskBean().setStatus(bean.getStatus()) ;
		} 
		super.onActivityResult(requestCode, resultCode, data) ;
	}

	@Override
	public void onSuccess(Map<String, Object> callbackParams, String jsonStr) {
		// Responses without callback params are ignored. Tags 1–4 and 6 come from this class's own
		// requests; tag 5 is handled here but not sent by this class.
		if ( MapUtils.isEmpty(callbackParams)) { return ; }
		switch (MapParamsUtils.getTag(callbackParams)) {
		case 1 :			//关闭问题
			closeQuestion(jsonStr) ;
			break;
		case 2 :			//收藏/取消问题
			favouriteQuestion(jsonStr) ;
			break;
		case 3 :			//补充问题
			supplyQuestion(jsonStr) ;
			break;
		case 4 :			//回复问题
			answerQuestion(jsonStr) ;
			break ;
		case 5 : 			//显示用户信息
			UserInfoController.userInfoCallBack(this, jsonStr) ;
			break ;
		case 6 :			//回复问题详情
			answerDetails(jsonStr) ;
			break ;
		}
	}

	
	// ====================================listview==========================================
	
	
	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("ask/answerList") ;
	}


	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Adds the question's id to the paging params the list passes in.
		return AskRequestParams.answerList(params, bean.getMy_id())  ;
	}


	@Override
	public Class<?> parseClass() { return AskReplyBean.class ; }


	@Override
	public ListAdapter getAdapter() { return adapter ; }


	@Override
	public List getList() { return list ; }


	@Override
	public void startParseJson(String jsonStr) { }


	@Override
	public void endParseJson(String jsonStr) { }


	/**
	 * No cached replies are supplied.
	 */
	@Override
	public List loadLocalCache() { return null ;}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Asks for the tapped reply's details with tag 6; case 6 in onSuccess then opens
		// AskAnswerDetailsActivity.
		startRequest(RequestTask.getUrl("ask/answerDetail"), AskRequestParams.answerDetail( ((AskReplyBean)list.get(position)).getMy_id()), MapParamsUtils.callbackTag(6,position)) ;
	}
	
	// ====================================listview==========================================

	
	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.btn_sgin) {
			// Tag "2" is the asker's close option and opens a confirmation first. Otherwise the
			// tag ("0" or "1") is sent as the favourite action.
			if ( StringUtils.isEquals(menuBtn.getTag().toString(), "2")) {
				closeReminderDialog() ;
			} else {
				startRequest( RequestTask.getUrl("ask/favourite"), AskRequestParams.favourite(bean.getMy_id(), menuBtn.getTag().toString()), MapParamsUtils.callbackTag(2)) ;
			}
		}
	}


	@Override
	public void emojiOnClick(View v) {
		// Empty input is rejected with a toast, and superLongString stops input over 200
		// characters. Valid text passes through changeYinHao before sending, and the send button's
		// tag picks both the URL and the callback tag.
		if (StringUtils.isEmpty(emojiLayout.getContentText().getText() + "")) {
			ToastUtils.show(this,ResourceUtils.getString(R.string.ask_content_not_empty));
			return;
		}
		if( StringUtils.superLongString(this, emojiLayout.getContentText().getText().length(), 200)) { return ; } 
		
		startRequest(getSendUrl(), AskRequestParams.supplyOrAnswerQuestion(bean.getMy_id(), StringUtils.changeYinHao(emojiLayout.getContentText().getText()+"")), MapParamsUtils.callbackTag(getCallBackTag()));
	}
	
}
