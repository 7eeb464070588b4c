/*
 * Shows a placeholder mall screen built from the activity_nohthing layout with an empty title.
 * getLayout stores the inflated view that onCreate then passes to setContentView.
 */
package com.pelvolix.mlds.business.maket.view;

import android.os.Bundle;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;
import com.pelvolix.mlds.common.utils.InflaterUtils;

public class NothingActivity extends MaketBaseActivity {

	private View baseView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// baseView is assigned only in getLayout.
		setContentView(baseView);
		init();
	}

	@Override
	public View getLayout() {
		baseView = InflaterUtils.inflater(this, R.layout.activity_nohthing);
		return baseView;

	}
	
	private void init() {
		findView();
		initTitle();
	}

	private void initTitle() {
		maketTitleNameTv.setText("");
	}
	
	private void findView() {

	}

}
