/*
 * Hosts QMoreFragment in a container, under a tag taken from a string resource, and wires the
 * title and back button. The same tag is given to the fragment and used in the add transaction.
 */
package com.pelvolix.mlds.business.question.view.more;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 * 更多
 */
public class QMoreActivity extends SimpleActivity {	
	private FrameLayout back_btn;
	private TextView title_textview;
	
	@Override
	protected void initView() {
		back_btn = (FrameLayout) findViewById(R.id.common_activity_backImage);
		title_textview = (TextView) findViewById(R.id.common_activity_title_textview);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void initEvent() {
		// The same tag is given both to the fragment and to the transaction.
		String TAG = preStr(R.string.question_tab_more_tag);
		
		QMoreFragment fragment=new QMoreFragment();
        ((SimpleFragment) fragment).setFragTag(TAG);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, at the cost of losing it if that state is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_person_model, fragment, TAG).commitAllowingStateLoss();

        title_textview.setText(preStr(R.string.new_my_question_lab));
        back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.common_activity_backImage){
			ActivityUtils.finishActivity(mContext);
		}
	}
	

	/**
	 * Returns null, so this screen uses no controller.
	 */
	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	public int getLayout() {
		return R.layout.main_activity_person_model;
	}
}
