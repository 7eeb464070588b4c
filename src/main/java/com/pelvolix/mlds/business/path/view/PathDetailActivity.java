/*
 * Detail screen for one learning path, built from sub-views in the layout and a PathDetailBean
 * passed in the intent extra "pathDetailBean". Sub-views and controllers reach back through its
 * getters for the bean, the controller and one another. Pause, resume and destroy are forwarded to
 * the video view. A landscape rotation hides everything except the video. Results from child
 * screens refresh the matching tab by class name.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.controller.PathDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.PhoneUtils;

public class PathDetailActivity extends SimpleActivity {
	public static boolean isShare;

	private DetailStudyView studyView;

	private DetailVedioView vedioView;
	private DetailTabViewPager tabViewPager;
	private DetailInputContentView inputContentView;
	private DetailTitleView detailTitleView;
	private DetailExamView examView;

	/**
	 * Request codes matched in onActivityResult to decide which tab to refresh.
	 */
	public final static int DIR_TAG = 1000;// 目录
	public final static int EXAM_TAG = 1001;// 练习

	public PathDetailBean pathDetailBean;// 课程的基本信息

	private PathDetailController controller;

	@Override
	protected void initView() {
		detailTitleView = (DetailTitleView) findViewById(R.id.titleView);// 课程的顶部控件
		vedioView = (DetailVedioView) findViewById(R.id.vedioView);// 课程的视频播放图片控件
		tabViewPager = (DetailTabViewPager) findViewById(R.id.tabViewPager);// 课程的viewpage
		studyView = (DetailStudyView) findViewById(R.id.studyView);// 报名
		inputContentView = (DetailInputContentView) findViewById(R.id.inputContentView);// 回复
		examView = (DetailExamView) findViewById(R.id.examView);// 结业考试的布局
	}

	@Override
	protected void initEvent() {
		controller = new PathDetailController(this);

		// Must be set before setDefaultImg, which reads the cover URL through getDetailBean.
		pathDetailBean = (PathDetailBean) getIntent().getSerializableExtra(
				"pathDetailBean");
		
		detailTitleView.showView();
		tabViewPager.showView();
		vedioView.setDefaultImg();
		// The apply status passed here is the same field DetailVedioView checks for "0" when the
		// player is tapped.
		studyView.showView(pathDetailBean.getApply_status());

	}


	@Override
	public int getLayout() {
		return R.layout.path_activity_pathdetail;
	}

	@Override
	public SimpleControllerImpl getController() {
		return controller;
	}

	public PathDetailController getPathDetailController() {
		return controller;
	}

	public PathDetailBean getDetailBean() {
		return pathDetailBean;
	}


	// 动态改变界面
	private void changeViewVisible(int visible) {
		detailTitleView.setVisibility(visible);
		tabViewPager.setVisibility(visible);
		inputContentView.setVisibility(visible);
		examView.setVisibility(visible);
	}

	public DetailExamView getExamView() {
		return examView;
	}

	public DetailVedioView getVedioView() {
		return vedioView;
	}

	public DetailTabViewPager getTabViewPager() {
		return tabViewPager;
	}

	public DetailInputContentView getInputContentView() {
		return inputContentView;
	}

	@Override
	protected void onPause() {
		// The video is paused before the framework's own pause handling.
		vedioView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		vedioView.onResume();
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		// Orientations other than portrait or landscape leave visibility unchanged but are still
		// passed to the video view.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			changeViewVisible(View.VISIBLE);
		} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			changeViewVisible(View.GONE);
		}
		vedioView.onConfigurationChanged(config.orientation);
		super.onConfigurationChanged(config);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// super.onKeyDown is never called and false is returned for every key, so back
			// handling is left to the title view's pressBack.
			detailTitleView.pressBack();
		}
		return false;
	}

	@Override
	public void continuRequest() {
		super.continuRequest();
		// After the base retry, course study is resumed through the tab pager controller.
		controller.getTabPagerController().continuStudyCourse();
	}

	@Override
	protected void onDestroy() {
		// The video is torn down first, without moving on to a next chapter. The static exam flag
		// is reset so the next detail screen starts without it, and downloaded course docs are
		// removed.
		vedioView.onDestroy();
		DetailExamView.hasCourseExam=false;
		FileUtil.deleteCourseDocDownload();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == DIR_TAG) {
				tabViewPager.updateTabView("com.pelvolix.mlds.business.path.view.DetailDirView");
			} else if (requestCode == DetailDisView.REQUEST_DETAIL_CODE) {
				// The discussion tab is only refreshed when the network is available; otherwise it
				// keeps its old content.
				if (PhoneUtils.isNetworkOk(mContext))
					tabViewPager.updateTabView("com.pelvolix.mlds.business.path.view.DetailDisView");
			} else if (requestCode == EXAM_TAG||requestCode==5) {// 结业考试返回
				tabViewPager.updateTabView("com.pelvolix.mlds.business.path.view.DetailDirView");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public String getPathId() {
		return pathDetailBean.getPath_id();
	}
	
	public DetailTitleView getDetailTitleView(){
		return detailTitleView;
	}
	
}
