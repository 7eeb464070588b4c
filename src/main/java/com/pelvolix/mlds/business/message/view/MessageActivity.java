/*
 * Hosts the message page layout, titles its bar "我的消息" with a back action, and passes every key
 * press to the fragment found under R.id.messageFragment, returning that fragment's answer; it
 * supplies no controller.
 */
package com.pelvolix.mlds.business.message.view;

import android.view.KeyEvent;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.message.controller.MessageController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;

public class MessageActivity extends SimpleActivity {

	private TitleView title;

	@Override
	protected void initView() {
		title = (TitleView) findViewById(R.id.title_bar_layout);
		title.setTitleAndBackEvent("我的消息");
	}

	@Override
	protected void initEvent() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment under R.id.messageFragment is cast to MessageFragment, and its return value
		// decides whether the key counts as handled.
		MessageFragment fragment=(MessageFragment) getSupportFragmentManager().findFragmentById(R.id.messageFragment);
		return fragment.onKeyDown(keyCode, event);
	}

	@Override
	public int getLayout() {
		return R.layout.messages_page;
	}

	@Override
	public MessageController getController() {
		return null;
	}

}
