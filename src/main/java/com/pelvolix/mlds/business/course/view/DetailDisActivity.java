/*
 * Lets the user write a comment on a course and send it. initEvent reads the course id from the
 * intent and uses the controller as a TabBottomController. A send tap checks for trimmed,
 * non-empty text and a working network, then calls requestSendDis with sendDisHandler. Leaving by
 * the back button, the back key or a successful send goes through returnBack. It always sets
 * RESULT_OK with the HASNEWCOMMEND flag, so the caller can tell whether a comment was posted.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 *评论
 */
public class DetailDisActivity extends SimpleActivity {
	  
	/**
	 * These are the intent extra keys: COURSE_ID is read on start, and HASNEWCOMMEND is written on
	 * return.
	 */
	public static final String COURSE_ID="course_id";
	public static final String HASNEWCOMMEND="hasNewCommend";
	
	private EditText editDiscuss;									//评论框
	private Button sendBtn;											//发送按钮
	
	private String course_id;										//课程编号 
	private TabBottomController tabBottomController;				//底部tab页控制器
	/**
	 * Stays false unless a send succeeds, and is passed back through returnBack.
	 */
	private boolean hasNewCommend;									//底部评论标记位
	
	@Override
	protected void initView() {
		editDiscuss=(EditText) findViewById(R.id.course_comments_input);
		sendBtn=(Button) findViewById(R.id.send_btn);
	}
	
	@Override
	protected void initEvent() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
		
		course_id = getIntent().getStringExtra(COURSE_ID);
		// getController returns this field, so it stays null until initEvent has run.
		tabBottomController = (TabBottomController)controllerImpl;
		
		sendBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				returnBack();
				break;
			case R.id.send_btn:
				// The text is trimmed, so a comment of only spaces counts as empty and is not
				// sent.
				String disStr = editDiscuss.getText().toString().trim();
				if(StringUtils.isEmpty(disStr)){
					ToastUtils.show(this, preStr(R.string.course_detail_bottom_dis_empty));
				}else{
					if(PhoneUtils.isNetworkOk(mContext)){
						tabBottomController.requestSendDis(course_id, disStr,sendDisHandler);
					}else{
						ToastUtils.show(this, preStr(R.string.common_network_wrong));
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key event; the back key goes through returnBack so the
		// result is always set.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			returnBack();
		}
		return true;
	}
	
	//do返回
	private void returnBack(){
		Intent intent = new Intent();
		intent.putExtra(HASNEWCOMMEND, hasNewCommend);
		setResult(RESULT_OK,intent);
		ActivityUtils.finishActivity(mContext);
	}
	
	/** 请求成功*/
	private Handler sendDisHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					loadDialog.loadDialogShow();
					break;
				case 3://请求成功
					// The flag is set before returnBack so the returned intent carries true.
					hasNewCommend = true;
					editDiscuss.setText("");
					returnBack();
					loadDialog.loadDialogDismiss();
					ToastUtils.show(mContext,preStr(R.string.course_detail_tab_dis_success));
					break;
				// A request error closes the loading dialog and shows a generic error message.
				case 4:								//请求错误
					loadDialog.loadDialogDismiss();
					ToastUtils.show(mContext, preStr(R.string.request_unknown_error));
					break;
				case 7:
					loadDialog.loadDialogDismiss();
					
					// For code 7 the message object is a BaseJson, and the server's message text
					// is shown to the user.
					BaseJson json = (BaseJson) msg.obj;
					ToastUtils.show(mContext, json.getMsg());
					break;
			}
			return true;
		}
	});
	
	@Override
	public SimpleActivity.SimpleControllerImpl getController() {
		return tabBottomController;
	}
	
	@Override
	public int getLayout() {
		return R.layout.course_activity_detail_dis;
	}
	
}
