/*
 * An input bar at the bottom of the course detail screen for writing a discussion post, a note, a
 * reply or a reply to a reply. showView records the content type, and for replies the target map,
 * which sendContent later uses to choose the controller request. While the bar is open, the tab
 * bar and exam view are hidden; closeView brings them back and keeps an unsent discussion or note
 * as a draft. requestSuccess either refreshes the reply list or shows a toast and reloads the
 * discussion or note list.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.view.layout.InputContentView;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;

public class DetailInputContentView extends InputContentView {

	/**
	 * Set only when the context is a CourseDetailActivity. The other methods use it without
	 * checking, so this view works only inside that activity.
	 */
	private CourseDetailActivity activity;

	private TabBottomController tabBottomController;
	//记录输入内容类型
	private int contentType;
	// 评论
	public static final int COMMEN_TYPE = 3;
	// 回复
	public static final int REPLAY_TYPE = 4;
	// 回复的回复
	public static final int REPLAT_TO_REPLAT_TYPE = 5;

	/** 讨论、笔记 */
	public static final int COMMOND_CONTENT = 1;
	public static final int NOTE_CONTENT = 2;

	/**
	 * Unsent discussion and note drafts. closeView stores them, showView puts them back, and
	 * requestSuccess clears them after a successful send.
	 */
	private String commonContent;
	private String noteContent;

	/**
	 * Reply target from showView: talk_id, replay_id, replay_user_id, replay_user_name and
	 * position. Only the reply types and refrashReplayList read it.
	 */
	private HashMap<String, String> map;

	public DetailInputContentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// With any other host, the view returns early and leaves activity and tabBottomController
		// null.
		if (!(context instanceof CourseDetailActivity)) {
			return;
		}
		activity = (CourseDetailActivity) context;
		tabBottomController = activity.getController().getTabBottomController();

		// Stays hidden until showView is called.
		setVisibility(GONE);

		inputContent.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Shows the exam view again when the input loses focus; showView hides it.
				if(!hasFocus){
					activity.getExamView().setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * <p>
	 * 弹出软键盘
	 * 
	 * @param contentType
	 *            1 讨论内容；2 笔记内容
	 */
	public void showView(int contentType) {

		activity.getTabBottomView().setVisibility(View.GONE);
		activity.getExamView().setVisibility(View.GONE);
		
		setVisibility(View.VISIBLE);
		this.contentType = contentType;

		// A saved draft is restored with the cursor placed after its last character; with no
		// draft, the type's hint is shown instead.
		if (contentType == COMMOND_CONTENT) {
			if (!StringUtils.isEmpty(commonContent)) {
				inputContent.setText(commonContent);
				inputContent.setSelection(commonContent.length());
			} else {
				inputContent.setHint(activity
						.preStr(R.string.course_detail_bottom_dis_hint));
			}
			sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_senddis_btn));
		} else if (contentType == NOTE_CONTENT) {
			if (!StringUtils.isEmpty(noteContent)) {
				inputContent.setText(noteContent);
				inputContent.setSelection(noteContent.length());
			} else {
				inputContent.setHint(activity
						.preStr(R.string.course_detail_bottom_note_hint));
			}
			sendContent.setText(ResourceUtils.getString(R.string.course_detail_bottom_note_save_right));
		}
		
		inputContent.setFocusable(true);
		inputContent.requestFocus();
		InputMethodManagerUtils.toggleSoftInput(activity);
	}

	/**
	 * 弹出软键盘
	 * 
	 * @param contentType
	 *            3 评论；4 回复；5 回复的回复
	 * @param map
	 *            talk_id replay_id replay_user_id replay_user_name position
	 */
	public void showView(int contentType, HashMap<String, String> map) {
		activity.getTabBottomView().setVisibility(View.GONE);
		activity.getExamView().setVisibility(View.GONE);
		
		setVisibility(View.VISIBLE);
		this.contentType = contentType;
		this.map = map;
		// Types 3 and 4 clear the hint so an earlier hint does not stay. Type 5 builds its hint
		// from the reply string plus replay_user_name, so the map must hold that key.
		if (contentType == COMMEN_TYPE) {
			inputContent.setHint("");
			sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_senddis_btn));
		} else if (contentType == REPLAY_TYPE) {
			inputContent.setHint("");
			sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_senddis_btn));
		} else if (contentType == REPLAT_TO_REPLAT_TYPE) {
			inputContent.setHint(ResourceUtils.getString(R.string.reply) + map.get("replay_user_name"));
			sendContent.setText(ResourceUtils.getString(R.string.course_detail_tab_senddis_btn));
		}
		
		inputContent.setFocusable(true);
		inputContent.requestFocus();
		InputMethodManagerUtils.toggleSoftInput(activity);
	}

	/**
	 * 关闭软键盘，并记录内容
	 */
	public void closeView() {
		setVisibility(GONE);
		activity.getTabBottomView().setVisibility(View.VISIBLE);
		activity.getExamView().setVisibility(View.VISIBLE);
		
		// The trimmed text is saved before the field is cleared. Reply types keep no draft.
		if (contentType == COMMOND_CONTENT) {
			commonContent = inputContent.getText().toString().trim();
		} else if (contentType == NOTE_CONTENT) {
			noteContent = inputContent.getText().toString().trim();
		}
		
		inputContent.setText("");
	}

	@Override
	public void sendContent(String content) {
		// The checks run in order: empty, then trimmed length under 5 (for example "  abc " trims
		// to 3 and is rejected), then superLongString on the untrimmed length with a limit of 200.
		// A true result stops the send.
		if (StringUtils.isEmpty(content)) {
			ToastUtils.show(activity, "输入的内容不能为空");
			return;
		}

		if (content.trim().length() < 5) {
			ToastUtils.show(activity, "输入内容的长度不能少于5个字！");
			return;
		}
		
		if(StringUtils.superLongString(activity, content.length(), 200)){
			return;
		}

		if (activity == null) { return; }

		// 发送讨论
		if (contentType == COMMOND_CONTENT) {
			tabBottomController.requestSendDis(activity.getDetailBean()
					.getCourse_id(), content, sendContentHandler);
		} 
		// 发送笔记
		else if (contentType == NOTE_CONTENT) {
			tabBottomController.requestSendNote(activity.getDetailBean()
					.getCourse_id(), content, sendContentHandler);
		}

		// 发送评论
		else if (contentType == COMMEN_TYPE) {
			
		}
		// 发送回复
		else if (contentType == REPLAY_TYPE) {
			// A reply sends only talk_id. A reply to a reply also sends replay_id and
			// replay_user_id.
			activity.getController().getCourseNewDisController()
					.requestReplay(map.get("talk_id"), content, sendContentHandler);
		}

		// 回复的回复
		else if (contentType == REPLAT_TO_REPLAT_TYPE) {
			activity.getController().getCourseNewDisController()
					.requestReplayToReplay(map.get("talk_id"), map.get("replay_id"),
							map.get("replay_user_id"), content, sendContentHandler);
		}

	}

	@Override
	protected void requestSuccess(String response) {
		// 隐藏键盘
		closeView();
		// closeView has just saved the text as a draft. For discussions and notes, that draft is
		// set to null further down, so a sent text does not come back.
		inputContent.setText("");
		// The reply types refresh the reply list and return early, skipping the toast and the
		// draft reset below.
		if (contentType == COMMEN_TYPE) {

		} else if (contentType == REPLAY_TYPE) {
			refrashReplayList(response);
			return;
		}else if (contentType == REPLAT_TO_REPLAT_TYPE){
			refrashReplayList(response);
			return;
		}

		try {
			
			String result = JsonUtils.getKeyResult(response, "result");
			// A result of "2" shows the question_success_send_check_hint message. Any other value
			// shows the success toast and refreshes the list. An exception here is only printed,
			// so the draft reset below still runs.
			if (result.equals("2")) {
				ToastUtils.show(activity , getContext().getString(R.string.question_success_send_check_hint));
			} else {
				ToastUtils.show(activity, getContext().getString(R.string.course_detail_tab_dis_success)); // 发送成功
				
				if (activity instanceof CourseDetailActivity) {
					activity.refrashListView();
					setVisibility(GONE);
					activity.getTabBottomView().setVisibility(View.VISIBLE);
				}
			}
			
		} catch (Exception e) {e.printStackTrace();}

		inputContent.setText("");
		// A discussion clears its draft and reloads the list, which may already have been reloaded
		// above. A note clears its draft and asks the controller for the note list through
		// noteHandler.
		if (contentType == COMMOND_CONTENT) { // 发讨论，刷新讨论列表
			commonContent = null;
			activity.refrashListView();
		} else if (contentType == NOTE_CONTENT) {
			// 发笔记后，查询笔记刷新笔记列表
			noteContent = null;
			activity.getController().requestNote(activity.getCourseId(), activity.noteHandler);
		}
	}

	/** 刷新列表 回复列表 */
	private void refrashReplayList(String response) {
		// Builds the new reply from the response. The replier name comes from the current user,
		// and the target name is empty for type 3, otherwise replay_user_name. Integer.valueOf
		// throws if position is not numeric.
		UserBean user = ZXYApplication.getUserBean();
		FriendReplyBean bean = JsonUtils.parseToObjectBean(response, FriendReplyBean.class);
		bean.setReply_user_name(user.getName());
		bean.setTo_user_name(contentType == 3 ? "" : map.get("replay_user_name"));

		activity.getDisReplyCommController().refrashListByAddReplay(bean, Integer.valueOf(map.get("position")));
	}

	@Override
	protected void otherJudge(String content) {
		// Runs the same 200-character check as sendContent; its boolean result is not used here.
		if(StringUtils.superLongString(activity, content.length(), 200)){}
	}
	
}
