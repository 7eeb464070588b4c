/*
 * Confirmation screen shown after feedback is accepted; its title follows the "type" extra passed
 * on by the feedback screen, and the back bar closes it.
 */
package com.pelvolix.mlds.business.setting.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;

public class FeedbackSuccessActivity extends SimpleActivity {

	private FrameLayout back;
	private TextView action_bar_title;

	@Override
	protected void initEvent() {
		back = (FrameLayout) findViewById(R.id.action_bar_back_layout);
		action_bar_title = (TextView)findViewById(R.id.action_bar_title);
		
		String type = this.getIntent().getStringExtra("type");
		// "1" gives the bug-report title, any other non-empty value the adjustment title; null or
		// empty keeps the layout's title.
		if(type != null && !"".equalsIgnoreCase(type)){
			if("1".equalsIgnoreCase(type)){//功能问题
				action_bar_title.setText(getString(cn.com.crc.mlearning.R.string.feedback_bug_title));
			}else{//功能调整
				action_bar_title.setText(getString(cn.com.crc.mlearning.R.string.feedback_new_title));
			}
		}
		
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.action_bar_back_layout:// 返回按钮
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getLayout() {
		return cn.com.crc.mlearning.R.layout.activity_feedbacksuccess;
	}

	@Override
	public com.pelvolix.mlds.common.base.activity.SimpleActivity.SimpleControllerImpl getController() {
		return null;
	}

}
