/*
 * Shows a shake activity's rule or info text from a ShakeActivityRuleBean passed under
 * "RULE_BEAN". initEvent reads the "isActivity_Info" flag to choose the title, then fills the body
 * through init, or finishes when the bean is missing. The back frame closes the screen through
 * onClick, and getController supplies no controller.
 */
package com.pelvolix.mlds.business.shake.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.shake.bean.ShakeActivityRuleBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;

public class ShakeRuleActivity extends SimpleActivity {
	private FrameLayout iv_back;
	private TextView tv_title;
	private TextView tv_rule;
	private ShakeActivityRuleBean mShakeActRuleBean;
	@Override
	protected void initEvent() {
		iv_back = (FrameLayout) findViewById(R.id.iv_back);
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		isActivity_Info = getIntent().getBooleanExtra("isActivity_Info", false);
		
		iv_back.setOnClickListener(this);
		if(isActivity_Info){
			tv_title.setText(getResources().getString(R.string.shake_activity_info));
		}else{
			tv_title.setText(getResources().getString(R.string.shake_rule_title));
		}
		mShakeActRuleBean=(ShakeActivityRuleBean)getIntent().getSerializableExtra("RULE_BEAN");
		if(mShakeActRuleBean==null)
			finish();
		else
		    init();
	}
	
	/**
	 * The field initializer runs when the object is built, before initEvent assigns the intent
	 * value, so declaring it down here does not reset that value.
	 */
	private boolean isActivity_Info=false;

	protected void init() {
	   // Non-empty activity_info is shown in either mode. Empty text shows the no-info string only
	   // in info mode, and rule mode keeps the layout's text.
	   if(!TextUtils.isEmpty(mShakeActRuleBean.getActivity_info())){
		   tv_rule.setText(mShakeActRuleBean.getActivity_info());
	   }else if(isActivity_Info){
		   tv_rule.setText(R.string.no_activity_info);
	   }
	}
	
	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	public int getLayout() {
		return R.layout.activity_shake_rule;
	}


	@Override
	public void onClick(View v) {
		// The base class handles the click first; then the back frame's id finishes the screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
