/*
 * Searches the user's questions as the user types. Every non-empty edit sends a find request, and
 * the handler answers on the main thread. On success it shows the results followed by a fixed "my
 * question" entry with id "-1"; an empty field, or codes 4, 7 and 8, leave only that entry.
 * Requests sent through requestHandle, which the adapter receives, come back to onSuccess. Tag 1
 * opens the question detail; tag 2 replaces the stored tags and opens the publish page.
 */
package com.pelvolix.mlds.business.ask.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.adapter.AskAutoAdapter;
import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.bean.AskTagBean;
import com.pelvolix.mlds.business.ask.bean.LodingQuestionBean;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 问答搜索页面        <br>
 *@category AskQuestionsSearchActivity 
 */


@SuppressLint("HandlerLeak")
public class AskQuestionsSearchActivity extends BaseActionbarActivity implements LoadRequesHandlerCallBack {
	
	private AskAutoAdapter        adapter ;
	private List<AskBean>         list;
	private EditText              search ;
	private View 				  baseView;
	private ListView              searchList ;
	private BaseLoadRequestHandler requestHandle ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		baseView    = InflaterUtils.inflater(this, R.layout.ask_activity_questions_search) ;
		super.onCreate(savedInstanceState) ;
		setContentView( baseView);
		initWidget() ;
		textChangedListener() ;
	}

	private void initWidget() {
		requestHandle  = new BaseLoadRequestHandler(this, this) ;
		searchList     = (ListView) findViewById(R.id.lv_search) ;
		search         = (EditText) findViewById(R.id.tv_search) ;
		// Applies the emoji filter to the search field.
		EmojiFilter.filtEmojiEditText(this, search);
		
		list           = new ArrayList() ;
		// The adapter is not attached to searchList here; the handler attaches it when the first
		// search message arrives.
		adapter =new AskAutoAdapter(this, list, requestHandle) ;
	}

	
	private void textChangedListener() {
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)  { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each non-empty edit sends a new request. Clearing the field resets the list to
				// the fixed entry alone.
				if (  !StringUtils.isEmpty( search.getText() + "")) {
					requestSearch();	
				} else {
					list.clear() ;
					list.add( new AskBean(ResourceUtils.getString(R.string.ask_my_question), "-1")) ;
					adapter.notifyDataSetChanged() ;
				}
			}
		}) ;
	}

	
	private void requestSearch() {
			RequestTask.task( RequestTask.getUrl("ask/my/findQuestionList"), 
					AskRequestParams.findQuestionList( StringUtils.changeYinHao(search.getText() + "")), handler) ;
	}

	
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// A response that arrives after the field was cleared is dropped, so stale results
				// don't replace the empty-field state.
				if ( StringUtils.isEmpty( search.getText() + "")) { break ; }
				list.clear(); ;
				list.addAll( JsonUtils.parseToObjectList((String)msg.obj, AskBean.class)) ;
				list.add( new AskBean(ResourceUtils.getString(R.string.ask_my_question), "-1")) ;
				searchList.setAdapter(adapter) ;
				break ;
			// Codes 4, 7 and 8 reset the list to the fixed entry alone, the same as an empty
			// field.
			case 4:
			case 7:
			case 8:
				list.clear() ;
				list.add( new AskBean(ResourceUtils.getString(R.string.ask_my_question), "-1")) ;
				searchList.setAdapter(adapter) ;
				break ;
			}
			return true;
		}
	}) ;


	@Override
	public View getBaseView() { return baseView ;}


	@Override
	public String actionBarTitle() { return ResourceUtils.getString(R.string.activity_actionbar_ask_my_questions) ;}

	@Override
	public void onSuccess(Map<String, Object> callbackParams, String jsonStr) {
		if ( MapUtils.isEmpty(callbackParams)) { return ; }
		switch (MapParamsUtils.getTag(callbackParams)) {
		case 1 :              				    //问答详情
			ActivityUtils.startActivity(this, AskQuestionDetailsActivity.class, JsonUtils.parseToObjectBean(jsonStr, AskBean.class) );			
			break ;
		case 2 :
			// The response's tag list replaces every stored AskTagBean row through LitePal. The
			// publish page then opens with the typed text and the bean, and this page finishes.
			LodingQuestionBean bean = JsonUtils.parseToObjectBean(jsonStr, LodingQuestionBean.class) ;
			DataSupport.deleteAll(AskTagBean.class) ;
			DataSupport.saveAll(bean.getList()) ;
			Map map=new HashMap();
			map.put("content_auto", search.getText()+"") ;
			map.put("serializeEntity", bean) ;

			ActivityUtils.startActivity(this,AskPublishQuestionsActivity.class,map);
			ActivityUtils.finishActivity(this);
			break;

		}	
	}
	
	
	

}
