/*
 * Screen for adding (type 0) or editing (type 1) a course note. The intent's type decides which
 * controller is cast from controllerImpl, the save button label, and which request is sent; both
 * requests report through sendNoteHandler. Leaving with changed text asks whether to save first.
 * The result intent carries hasNewNote.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * @ClassName: DetailNoteActivity
 * @Description: 课程笔记
 */
public class DetailNoteActivity extends SimpleActivity {

	/** 课程id */
	public static final String COURSE_ID = "course_id";
	/**
	 * Result extra key. Its value is true only after a save succeeds on this screen.
	 */
	public static final String HASNEWNOTE = "hasNewNote";

	private EditText editDiscuss;//编辑框
	private Button sendBtn;//保存

	private TabBottomController tabBottomController;
	private TabViewPagerController tabPagerController;
	private String course_id;
	private String note_id;
	private String content;

	/**
	 * Original text of an edited note, compared in pressBack to detect changes.
	 */
	private String initContent;
	/**
	 * 0 means add, 1 means edit; read from the "type" extra, which defaults to 0.
	 */
	private int type;
	private boolean hasNewNote;// 是否有新增的或编辑后的笔记内容

	private Handler sendNoteHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg) {
			// Codes handled here: 1 shows the loading dialog; 7 shows the message from the
			// BaseJson; 3 marks a new note, clears the field and finishes with the result; 4 shows
			// the unknown error. Every other code is ignored.
			switch (msg.what) {
			case 1:
				loadDialog.loadDialogShow();
				break;

			case 7:
				BaseJson json = (BaseJson) msg.obj;
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, json.getMsg());
				break;

			case 3:
				hasNewNote=true;
				editDiscuss.setText("");
				returnBack();
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.course_detail_tab_dis_success));
				break;
				
			case 4:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_unknown_error));
				break;

			default:
				break;
			}
			return true;
		}
	});
	
	@Override
	public int getLayout() {
		return R.layout.course_activity_detail_note;
	}

	@Override
	protected void initView() {
		editDiscuss = (EditText)findViewById(R.id.notepad_content);
		// The save button uses the delete_btn id, and onClick matches on that id.
		sendBtn = (Button)findViewById(R.id.delete_btn);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initEvent() {
		findViewById(R.id.common_activity_backImage).setOnClickListener(this);
		sendBtn.setVisibility(View.VISIBLE);
		sendBtn.setOnClickListener(this);
		
		TextView titleView = (TextView)findViewById(R.id.common_activity_title_textview);
		titleView.setText(preStr(R.string.course_detail_bottom_note_title));

		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", 0);
			// A missing type extra is treated as an add. Any value other than 0 or 1 leaves both
			// controllers null and the button label unchanged.
			if (type == 0) {
				//新增笔记
				tabBottomController = (TabBottomController) controllerImpl;
				course_id = intent.getStringExtra("course_id");
				sendBtn.setText(ResourceUtils.getString(R.string.course_detail_bottom_note_addbtn));
			} else if(type==1){
				//修改笔记
				tabPagerController = (TabViewPagerController) controllerImpl;
				note_id = intent.getStringExtra("note_id");
				content = intent.getStringExtra("content");
				initContent = intent.getStringExtra("content");
				sendBtn.setText(ResourceUtils.getString(R.string.course_detail_bottom_note_updatebtn));
				editDiscuss.setText(content);
				// Puts the cursor at the end. This requires a non-null "content" extra when
				// editing.
				editDiscuss.setSelection(content.length());
			}
		}
	    
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_activity_backImage://返回
			pressBack();
			break;
		case R.id.delete_btn://保存
			// The text is trimmed, must not be empty, and the network must be available before a
			// request is sent.
			String textContent = editDiscuss.getText().toString().trim();
			if (StringUtils.isEmpty(textContent)) {
				ToastUtils.show(this, ResourceUtils.getString(R.string.course_detail_bottom_note_empty));
				return;
			}
			
			if (!PhoneUtils.isNetworkOk(mContext)) {
				ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
				return;
			}
			
			if (type == 0) {
				// 新增笔记
				addNote(textContent);
			} else if (type == 1) {
				// 修改
				updateNote(textContent);
			}
			break;

		default:
			break;
		}
	}

	/** 修改笔记 */
	private void updateNote(String content) {
		tabPagerController.requestUpdateNote(note_id, content, sendNoteHandler);
	}
	
	/** 新增笔记 */
	private void addNote(String content) {
		tabBottomController.requestSendNote(course_id, content, sendNoteHandler);
	}

	/** 返回上一页，并回传是否有新笔记 */
	private void returnBack() {
		Intent intent = new Intent();
		intent.putExtra(HASNEWNOTE, hasNewNote);
		setResult(RESULT_OK, intent);
		ActivityUtils.finishActivity(mContext);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns true, so none are passed on. Back goes through pressBack, and other
		// keys do nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 表示按返回键
			pressBack();
		}
		return true;
	}

	private void pressBack() {

		// 如果内容是空、或相同，就退出；不相同时要询问是否保存
		content = editDiscuss.getText().toString().trim();
		if (type == 0) {// 新增
			if (TextUtils.isEmpty(content)) {
				returnBack();
			} else {
				closeSoftInput();
				sureExit();
			}
		} else if (type == 1) {// 更新
			// Compares the trimmed text with the untrimmed original. For example, an original of
			// "note " does not equal "note", so the save prompt still appears.
			if (content.equals(initContent)) {
				returnBack();
			} else {
				closeSoftInput();
				sureExit();
			}
		}
	}
	/** 询问是否保存后退出 */
	private void sureExit() {
		// The left button leaves without saving. The right button keeps the popup open when
		// offline, otherwise dismisses it and saves the text captured in pressBack; the handler
		// finishes the screen on success.
		final CenterPopupWindow popupWindow = new CenterPopupWindow(mContext, true);
		popupWindow.showPopup(popupWindow.getContentView());

		popupWindow.getTitle().setText(
			ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(
			ResourceUtils.getString(R.string.course_detail_bottom_note_save_title));
		popupWindow.getLeftBtn().setText(
			ResourceUtils.getString(R.string.course_detail_bottom_note_save_left));
		popupWindow.getRightBtn().setText(
			ResourceUtils.getString(R.string.course_detail_bottom_note_save_right));

		// 单击左边按钮
		popupWindow.getLeftBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 不需要保存，直接返回
						returnBack();
					}
				});

		// 单击右边按钮
		popupWindow.getRightBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!PhoneUtils.isNetworkOk(mContext)) {
							ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
							return;
						}
						popupWindow.dismiss();
						// 保存输入的内容
						if (type == 0) {//新增笔记
							addNote(content);
						} else if (type == 1) {//修改笔记
							updateNote(content);
						}

					}
				});
	}

	/** 关闭软键盘 */
	private void closeSoftInput() {
		// peekDecorView may return null before the window has a decor view; in that case nothing
		// is hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	@Override
	public SimpleControllerImpl getController() {
		// Returns the controller that matches the type, or null for any other type.
		if (type == 0) {
			return tabBottomController;
		} else if (type == 1) {
			return tabPagerController;
		}
		return null;
	}
}
