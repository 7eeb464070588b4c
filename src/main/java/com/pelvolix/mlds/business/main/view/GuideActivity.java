/*
 * Shows a four-page swipeable introduction. When the user chooses to start, it records that the
 * first launch is over and moves on to the login screen.
 */
package com.pelvolix.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.adapter.SimplePagerAdapter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Orientation, window feature and flags are all set before super.onCreate and
		// setContentView, because requestWindowFeature has to run before any content is added.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity_guide);

		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {

		// The order of this list is the swipe order. The pages are inflated without a parent and
		// then handed to SimplePagerAdapter.
		List<View> pagerViews = new ArrayList<View>();
		View pageOne = LayoutInflater.from(this).inflate(
				R.layout.main_activity_guide_page_one, null);
		View pageTwo = LayoutInflater.from(this).inflate(
				R.layout.main_activity_guide_page_two, null);
		View pageThree = LayoutInflater.from(this).inflate(
				R.layout.main_activity_guide_page_three, null);
		View pageFour = LayoutInflater.from(this).inflate(
				R.layout.main_activity_guide_page_four, null);
		pagerViews.add(pageOne);
		pagerViews.add(pageTwo);
		pagerViews.add(pageThree);
		pagerViews.add(pageFour);

		ViewPager viewPage = (ViewPager) findViewById(R.id.vp_guide);
		viewPage.setAdapter(new SimplePagerAdapter(pagerViews));
	} 

	/**
	 * Takes a View, so it can serve as a layout onClick handler. It starts LoginActivity, sets the
	 * first-open preference to false, then finishes, so pressing back does not return to the
	 * guide.
	 */
	public void beganToExperience(View view) {
		ActivityUtils.startActivity(this, LoginActivity.class); 
        PreferencesDB.getInstance().setFirstOppen(false);  
        ActivityUtils.finishActivity(this);
	}
}
