/*
 * Shows a course fragment from a hidden radio group, building the fragments from the intent's
 * "DATA" bundle. The static fragmentPosition, which callers set before launch, chooses both the
 * title and the starting fragment.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class CourseActivity extends SimpleActivity{
	/**
	 * Because this is static, the value from the previous launch stays until a caller sets it
	 * again.
	 */
	public static int fragmentPosition;
	private SimpleRadioGroup mRadioGroup;

	@Override
	public int getLayout() {
		return R.layout.course_fragment_mian;
	}

	@Override
	protected void initView() {
		mRadioGroup=(SimpleRadioGroup) findViewById(R.id.rgCourse);
		// Position 1 uses the my-course label; otherwise a non-empty titleShowName is used, and
		// failing that the course tab label.
		if(fragmentPosition==1){
			TitleView TitleView=(TitleView) findViewById(R.id.title_bar_layout);
			TitleView.setTitleAndBackEvent(ResourceUtils.getString(R.string.new_my_course_lab));
		}else if(!StringUtils.isEmpty(titleShowName)){
			TitleView TitleView=(TitleView) findViewById(R.id.title_bar_layout);
			TitleView.setTitleAndBackEvent(titleShowName);
		}else{
			TitleView TitleView=(TitleView) findViewById(R.id.title_bar_layout);
			TitleView.setTitleAndBackEvent(ResourceUtils.getString(R.string.path_detail_tab_course));
		}
		mRadioGroup.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		Intent intent=getIntent();
		Bundle bundle=intent.getBundleExtra("DATA");
		mRadioGroup.setFragment(bundle);
		mRadioGroup.setCurrentItem(fragmentPosition);
		
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		try {
    		// Results go to the third fragment. If it is missing or throws, the exception is
    		// printed and ignored, and super still runs.
    		mRadioGroup.getFragments()[2].onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {			
			e.printStackTrace();
		}  
        super.onActivityResult(requestCode, resultCode, data);  
	}  
}
