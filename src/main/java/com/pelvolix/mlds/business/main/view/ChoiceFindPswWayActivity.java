/*
 * Lets the user choose phone or email to recover a password. Both choices open
 * FindPasswordActivity and pass on the org, account and company_id extras received here.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class ChoiceFindPswWayActivity extends SimpleActivity {

	private LinearLayout rl_find_psw_by_phone, rl_find_psw_by_email;
	private ImageView back;
	
	@Override
	public int getLayout() {
		return R.layout.activity_choicefindpsw;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initEvent() {
		rl_find_psw_by_phone = (LinearLayout)findViewById(R.id.rl_find_psw_by_phone);
		rl_find_psw_by_email = (LinearLayout)findViewById(R.id.rl_find_psw_by_email);
		back = (ImageView) findViewById(R.id.common_activity_backImage);
		((TextView)findViewById(R.id.common_activity_title_textview)).setText(ResourceUtils.getString(R.string.main_regist_findpwd_pager_title));

		rl_find_psw_by_phone.setOnClickListener(this);
		rl_find_psw_by_email.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The phone choice also passes user_phone and sets type "0", which tells
			// FindPasswordActivity which way was chosen.
			case R.id.rl_find_psw_by_phone:{
				Intent intent = new Intent(ChoiceFindPswWayActivity.this, FindPasswordActivity.class);
				intent.putExtra("org", getIntent().getStringExtra("org"));
				intent.putExtra("account", getIntent().getStringExtra("account"));
				intent.putExtra("company_id", getIntent().getStringExtra("company_id"));
				intent.putExtra("user_phone", getIntent().getStringExtra("user_phone"));
				intent.putExtra("type", "0");
				startActivity(intent);
			}
			break;
			// The email choice passes user_email instead and sets type "1".
			case R.id.rl_find_psw_by_email:{	
				Intent intent2 = new Intent(ChoiceFindPswWayActivity.this, FindPasswordActivity.class);
				intent2.putExtra("org", getIntent().getStringExtra("org"));
				intent2.putExtra("account", getIntent().getStringExtra("account"));
				intent2.putExtra("company_id", getIntent().getStringExtra("company_id"));
				intent2.putExtra("user_email", getIntent().getStringExtra("user_email"));
				intent2.putExtra("type", "1");
				startActivity(intent2);
			}
			break;
			case R.id.common_activity_backImage:{
				finish();
			}
			break;
			default:
				break;
		}
	}
}
