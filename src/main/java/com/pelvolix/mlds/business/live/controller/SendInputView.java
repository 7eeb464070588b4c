/*
 * Drives the live screen's bottom input bar, which has a text box, a send button and an emoji grid
 * that can stand in for the soft keyboard. The host activity calls setExpression to pick a mode,
 * which is stored as the send button's tag: 1 sends public chat and any other value asks a
 * question. Clicks go through onClick to sendChat, sendQA or the panel toggle. The emoji toggle's
 * tag holds the panel state (0 for keyboard mode, 1 for panel open) and is shared by setTools,
 * sendChat and setExpression. Both send paths check the input, the activity's mute flags, the
 * network and the join state before calling the activity's player.
 */
package com.pelvolix.mlds.business.live.controller;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.crc.mlearning.R;

import com.gensee.view.ChatEditText;
import com.pelvolix.mlds.business.live.adapter.ExpressionAdapter;
import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.common.emoji.EmojiResUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressLint({ "InflateParams", "NewApi" })
public class SendInputView implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**底部的输入框和表情图*/
	private ImageView expressionOrInputMethodView;
	
	private LinearLayout sendInputLayout, expressionLayout;
	private ChatEditText sendComments;
	private Button sendBtn;
	// Owning activity; also read for mute flags, the player and the discussion tab when sending.
	private LiveDetailActivity context;
	private List<ExpressionBean> expressionList;
	private ExpressionAdapter expressionAdapter;
	private GridView gv;
	
	// Root view that every widget is looked up in; also used to hide the keyboard.
	View baseView;
	
	public SendInputView(LiveDetailActivity context, View inflate) {
		this.context = context;
		this.baseView = inflate;
		initUI();
	}

	private void initUI() {
		expressionList = new ArrayList<ExpressionBean>();
		// This same list backs the adapter and onItemClick, so a grid position indexes the
		// matching entry.
		expressionList.addAll(EmojiResUtils.initMmojiResBeanList2());
		
		expressionOrInputMethodView = (ImageView) baseView.findViewById(R.id.tool);
		sendInputLayout = (LinearLayout) baseView.findViewById(R.id.send_input);
		expressionLayout = (LinearLayout) baseView.findViewById(R.id.layout_tool);
		gv = (GridView) baseView.findViewById(R.id.gv_tool);
		// Start in keyboard mode. setTools unboxes this tag, so it must be set before the first
		// click.
		expressionOrInputMethodView.setTag(0);
		sendComments = (ChatEditText) baseView.findViewById(R.id.comments_input_editView);
		
		expressionAdapter = new ExpressionAdapter(context, expressionList);
		gv.setAdapter(expressionAdapter);
		
		sendBtn = (Button) baseView.findViewById(R.id.send_comments);
		sendBtn.setOnClickListener(this);
		expressionOrInputMethodView.setOnClickListener(this);
		sendComments.setOnClickListener(this);
		gv.setOnItemClickListener(this);
		
		sendComments.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Checks the box's whole text rather than the change, so clearing the box after a
				// send disables the button again.
				if(TextUtils.isEmpty(sendComments.getText().toString())){
					Drawable drawable = ResourceUtils.getDrawable(R.drawable.input_send_empty);
					sendBtn.setBackgroundDrawable(drawable);
					sendBtn.setEnabled(false);
				}else{
					// A failed background lookup is ignored; the button is still enabled below.
					try {
						Drawable drawable = ResourceUtils.getDrawable(R.drawable.main_login_button_new_bg);
						sendBtn.setBackgroundDrawable(drawable);
					} catch (Exception e) { }
					sendBtn.setEnabled(true);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.send_comments:
			// The tag is set only by setExpression. The cast unboxes it, so setExpression must run
			// before the first send click.
			if((int)sendBtn.getTag()==1){
				sendChat();
			}else{
				sendQA();
			}
			break;
		case R.id.tool:
			setTools();
			break;
		case R.id.comments_input_editView:
			inputMethodManager();
			break;
		}
	}

	/**
	 * 聊天
	 */
	private void sendChat(){
		// Appending "" turns the Editable into a String for the emptiness check.
		if(StringUtils.isEmpty(sendComments.getText()+"")){
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_chat_not_empty));
			return;
		}
		if(context.isMute){
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_cannot_chat_empty));
			return;
		}
		if(!PhoneUtils.isNetworkOk(context)){
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_network_check));
			return;
		}

		if(!LiveDetailActivity.bean.isJoinSuccess()){
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_no_enjoy_chat));
			return;
		}
		// The server gets the quote-converted plain text plus a rich-text form built from the same
		// chat text. The following call echoes the message locally under the user's own id and
		// name.
		context.getmPlayer().chatToPublic(StringUtils.changeYinHao(sendComments.getChatText()), EmojiStrChangeUtils.changeRichText(sendComments.getChatText()+""), null);
		context.onChatWithPublic(	
				context.getmPlayer().getSelfInfo().getUserId(),
				context.getmPlayer().getSelfInfo().getName(), 
				-1, 
				sendComments.getText().toString(), "", 0);
		// Return to keyboard mode after sending: hide the keyboard, close the panel, restore the
		// emotion icon and set the tag to 0 so the next toggle opens the panel.
		InputMethodManagerUtils.hideSoftInput(context, baseView);
		expressionLayout.setVisibility(View.GONE);
		expressionOrInputMethodView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
		context.sendInputView.getSendComments().setText("");
		expressionOrInputMethodView.setTag(0);
	}
	
	/**
	 * 问答
	 */
	private void sendQA(){
		// Unlike chat, the network is checked before emptiness, and a Q&A-specific mute flag is
		// used.
		if(!PhoneUtils.isNetworkOk(context)){
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_network_check));
			return;
		}
		if(StringUtils.isEmpty(sendComments.getText()+"")){
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_ask_not_empty));
			return;
		}
		if(context.isQaMute){
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_cannot_chat_empty));
			return;
		}
		
		if(LiveDetailActivity.bean.isJoinSuccess()){
			InputMethodManagerUtils.hideSoftInput(context, baseView);
			// Each question gets a fresh random UUID as its id, and the same converted text is
			// added to the discussion tab's Q&A list straight away.
			context.getmPlayer().question(UUID.randomUUID().toString(), StringUtils.changeYinHao(sendComments.getText()+""));
			context.discussTabView.onQa(context.discussTabView.toBean(StringUtils.changeYinHao(sendComments.getText()+"")));
			context.sendInputView.getSendComments().setText("");
		}else{
			ToastUtils.show(context, ResourceUtils.getString(R.string.live_no_enjoy_chat));
		}
	}
	
	private void setTools(){
		// Tag 0 opens the panel: show the keyboard icon, hide the keyboard and turn off
		// focus-by-touch so tapping the box doesn't raise the keyboard over the panel. Tag 1
		// reverses each step.
		if ((int)expressionOrInputMethodView.getTag() == 0) {
			expressionOrInputMethodView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_keyboard));
			InputMethodManagerUtils.hideSoftInput(context, expressionOrInputMethodView);
			expressionLayout.setVisibility(View.VISIBLE);
			sendComments.setFocusableInTouchMode(false);
			expressionOrInputMethodView.setTag(1);
		}else{
			expressionOrInputMethodView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
			expressionLayout.setVisibility(View.GONE);
			sendComments.setFocusableInTouchMode(true);
			// Toggles the keyboard, which the opening branch had hidden, and refocuses the box so
			// typing resumes.
			InputMethodManagerUtils.toggleSoftInput(context);
			sendComments.requestFocus();
			expressionOrInputMethodView.setTag(0);
		}
	}
	
	private void inputMethodManager(){
		if ((expressionLayout.getVisibility() == View.VISIBLE)) {
			InputMethodManagerUtils.hideSoftInput(context,baseView);
		} else if(expressionLayout.getVisibility() == View.VISIBLE){
			InputMethodManagerUtils.toggleSoftInput(context);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Inserts the emoji's name string at the end of the text, not at the cursor; the send
		// button then enables through the text watcher.
		sendComments.append(expressionList.get(position).getNameStr());
	}
	
	public LinearLayout getSendInputLayout() {
		return sendInputLayout;
	}
	
	public LinearLayout getExpressionLayout() {
		return expressionLayout;
	}
	
	public ChatEditText getSendComments() {
		return sendComments;
	}
	
	public Button getSendBtn() {
		return sendBtn;
	}

	// Every mode resets to keyboard mode with the emotion icon, a closed panel and touch focus.
	// Type 0 (the question mode, since only 1 sends chat) hides the emoji toggle, and any other
	// type shows it.
	public void setExpression(int type) {
		sendBtn.setTag(type);
		expressionOrInputMethodView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.tool_view_emotion));
		sendComments.setFocusableInTouchMode(true);
		expressionOrInputMethodView.setTag(0);
		if (type == 0) {
			sendInputLayout.setVisibility(View.VISIBLE);
			expressionLayout.setVisibility(View.GONE);
			
			expressionOrInputMethodView.setVisibility(View.GONE);
		} else {
			sendInputLayout.setVisibility(View.VISIBLE);
			expressionLayout.setVisibility(View.GONE);
			
			expressionOrInputMethodView.setVisibility(View.VISIBLE);
		}
	}
}
