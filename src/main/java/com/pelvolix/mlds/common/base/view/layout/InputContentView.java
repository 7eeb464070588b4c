/*
 * A bottom input bar that inflates an edit box and a send label, keeps the label disabled while
 * the box is empty, and on click checks the trimmed text and the network before passing the text
 * to the subclass's sendContent. Request progress arrives as Message codes on sendContentHandler,
 * which show or dismiss the host activity's loading dialog and call overridable hooks that toast
 * results. The context must be a SimpleActivity.
 */
package com.pelvolix.mlds.common.base.view.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 
 * 发表内容控件（底部）
 */
public abstract class InputContentView extends RelativeLayout implements View.OnClickListener {
	protected TextView sendContent;	
	protected EditText inputContent;
	protected SimpleActivity activity;
	protected abstract void sendContent(final String content);

	public InputContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A context that is not a SimpleActivity fails this cast with a ClassCastException.
		activity = (SimpleActivity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.common_inputcontent_view, this,true);
		inputContent=(EditText)findViewById(R.id.inputContent);
		sendContent=(TextView)findViewById(R.id.sendContent);
		sendContent.setOnClickListener(this);
		EmojiFilter.filtEmojiEditText(context,inputContent);
		// Starts disabled because the box starts empty; the watcher below enables it once text
		// appears.
		sendContent.setEnabled(false);
		//添加数据发生改变的监听事件
		inputContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Tests the untrimmed text, so "  " enables the label; clicking then trims it to
				// "" and shows emptyContentHint instead of sending.
				String comment_content=inputContent.getText().toString();
				if(TextUtils.isEmpty(comment_content)){
					sendContent.setEnabled(false);
				}else{
					sendContent.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	@Override
	public void onClick(View v) {
		int viewId=v.getId();
		if(viewId == R.id.sendContent){
			String content=inputContent.getText().toString().trim();
		    if(StringUtils.isEmpty(content)){
		    	emptyContentHint();
		    } else if(!PhoneUtils.isNetworkOk(activity)){
		    	errorNetWork();
		    }else{
		    	// otherJudge returns nothing, so an override cannot stop sendContent from running
		    	// next.
		    	otherJudge(content);
		    	sendContent(content);
		    }
		}
	}
	
	/**
	 * 额外判断子类可根据情况重定义
	 * @param content
	 */
	protected void otherJudge(String content){}
	
	/**
	 * 描述：空内容提示子类可重定义提示文字
	 */
	protected void emptyContentHint(){
		ToastUtils.show(activity,activity.preStr(R.string.common_commond_not_empty_hint));
	}
	
	/**
	 * 描述：网络错误信息
	 */
	protected void errorNetWork(){
		ToastUtils.show(activity,activity.preStr(R.string.common_network_wrong));
	}
	
	/**
	 * 描述：请求回调
	 */
	protected Handler sendContentHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
			case 3://成功
				 String responese = (String) msg.obj;
		         // Dismissed here before requestSuccess, whose default does nothing.
		         activity.loadDialog.loadDialogDismiss(); //撤消dialog
		         requestSuccess(responese);   //执行成功之后的方法
				 break;
			case 1://执行开始之后
				 requestStart();   //执行开始之后的方法
				 break;
			case 7://服务端错误
				 // Code 7 expects msg.obj to be a BaseJson; its message text is what
				 // requestServiceError toasts.
				 BaseJson baseJson =(BaseJson)msg.obj;
			 	 requestServiceError(baseJson.getMsg());
			 	 break;
			case 4://请求失败
				 // msg.obj is ignored here; a fixed unknown-error string is shown.
				 requestFailure(activity.preStr(R.string.request_unknown_error));
			     break;
			}
			return true;
		}
	});
	
	protected void requestStart(){
		activity.loadDialog.loadDialogShow();
	};
	
	protected void requestSuccess(String json){};
	
	protected void requestSuccess(){};
	
	protected void requestServiceError(String error){
		activity.loadDialog.loadDialogDismiss();
		ToastUtils.show(activity, error);
	}
	
    /**
     * Overrides that do not call this keep the loading dialog on screen.
     */
    protected void requestFailure(String error){
    	activity.loadDialog.loadDialogDismiss();
		ToastUtils.show(activity, error);
	}
	
}
