/*
 * Embeds a VitamioPlayerLayout in the path detail screen. It only sets itself up when its context
 * is a PathDetailActivity. The constructor inflates the player, puts a CoursePlayItemView into the
 * player's pop view and an arrow image into its open button, and hides both. Lifecycle and query
 * calls are forwarded to the player. The static fullScreen flag, set on orientation change, picks
 * the width the pop view opens to. The player calls back clickPlayView and nextPlayVedio, which
 * reach into the activity's detail bean and controllers.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.VedioDatasBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailVedioView extends RelativeLayout implements VitamioPlayerLayout.ClickPlayViewImpl{
	private PathDetailActivity activity;
	private VedioDatasBean datasBean;
	private VitamioPlayerLayout mp4PlayView;
	private CoursePlayItemView coursePlayItemView;
	/**
	 * Static, so all instances share it; each construction resets it to false and
	 * onConfigurationChanged keeps it in step with landscape orientation.
	 */
	public static boolean fullScreen;

	public DetailVedioView(Context context, AttributeSet attrs){
		super(context, attrs);
		// With any other context nothing is inflated and activity and mp4PlayView stay null;
		// startCoursePlay checks activity for this case and returns early.
		if(!(context instanceof PathDetailActivity)){
			return;
		}
		fullScreen=false;
		this.activity=(PathDetailActivity) context;
		
		LayoutInflater.from(context).inflate(R.layout.course_view_detail_vedio, this, true);
		mp4PlayView = (VitamioPlayerLayout) findViewById(R.id.mp4PlayView);
		// One bean is reused for every play; startCoursePlay overwrites its media and cache-load
		// fields each time.
		datasBean=new VedioDatasBean();
		
		addPopView(context);
		addPopViewOpen(context);
		// Registered last, after the pop views are built, so the player can call clickPlayView and
		// nextPlayVedio on this view.
		mp4PlayView.setClickPlayViewImpl(this);
	}
	

	private void addPopView(Context context) {// 弹出框的首页 加入子项
		coursePlayItemView = new CoursePlayItemView(context);
		mp4PlayView.getPopView().addView(coursePlayItemView);
		// The directory panel starts hidden and only appears through the open button's click
		// handler below.
		mp4PlayView.getPopView().setVisibility(View.GONE);
	}

	// 弹出框首页的打开按钮
	private void addPopViewOpen(final Context context) {
		final ImageView arrowView = new ImageView(context);
		arrowView.setImageResource(R.drawable.common_btn_category_arrow_right);
		mp4PlayView.getPopViewOpen().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The panel opens to 5/7 of the screen width, with integer division: a
						// 1280 px width gives 6400 / 7 = 914 px. In landscape the display width is
						// read at click time; otherwise PhoneUtils supplies it.
						if (fullScreen) {
							FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mp4PlayView.getPopView().getLayoutParams();
							layoutParams.width = (activity.getWindowManager().getDefaultDisplay().getWidth() * 5) / 7;
							mp4PlayView.getPopView().setLayoutParams(layoutParams);
						} else {
							FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mp4PlayView.getPopView().getLayoutParams();
							layoutParams.width = (PhoneUtils.getScreenWidth(activity).intValue() * 5) / 7;
							mp4PlayView.getPopView().setLayoutParams(layoutParams);
						}
						// The panel slides in from the side while the open button is hidden with
						// an outgoing slide, so only one of the two is visible afterwards.
						mp4PlayView.getPopView().setVisibility(View.VISIBLE);
						mp4PlayView.getPopView().setAnimation(AnimationUtils.makeInAnimation(context, false));
						mp4PlayView.getPopViewOpen().setVisibility(View.GONE);
						mp4PlayView.getPopViewOpen().setAnimation(AnimationUtils.makeOutAnimation(context, true));
						
					}
		});
		mp4PlayView.getPopViewOpen().addView(arrowView);
		// The open button is also hidden at start; nothing in this class makes it visible.
		mp4PlayView.getPopViewOpen().setVisibility(View.GONE);
	}
	
	/**
	 * Does nothing when the view was not built inside PathDetailActivity.
	 */
	public void startCoursePlay(MediaPlayBean mediaPlayBean,boolean carchLoad,String playType) {
		if(activity==null){
			return;
		}
		datasBean.setMediaPlayBean(mediaPlayBean);
		datasBean.setCarchLoad(carchLoad);
		
		mp4PlayView.startViewPlay(datasBean, playType, "url");
	}
	
	public void onPause(){
		// The player is only paused or resumed while it reports a video as playing; otherwise
		// these calls do nothing.
		if(mp4PlayView.isPlayVedioNow()){
			mp4PlayView.onPause();
		} 
		
	}

	public void onResume(){
		if(mp4PlayView.isPlayVedioNow()){
			mp4PlayView.onResume();
		} 
	}
	
	
	public void setStopOrPlay(){
		mp4PlayView.setStopOrPlay();
	}
	
	public void onDestroy(){
		mp4PlayView.onDestroy(true);
	}
	
	public void setCanClickable(){
		// Player clicks are enabled exactly while a video is playing.
		mp4PlayView.setCanClickable(mp4PlayView.isPlayVedioNow());
	}
	
	public void onConfigurationChanged(int orientation) {
		// Any orientation other than landscape, including undefined, clears fullScreen.
		fullScreen= orientation==Configuration.ORIENTATION_LANDSCAPE;
		mp4PlayView.onConfigurationChanged(orientation);
	}
	
	public MediaPlayBean getMediaPlayBean(){
		return mp4PlayView.getMediaPlayBean();
	}
	
	public int getVideoViewCurrentPosition() {
		return mp4PlayView.getVideoViewCurrentPosition();
	}
	
	public long getInTime() {
		return mp4PlayView.getInTime();
	}
	
	public float getStudyProgress() {
		return mp4PlayView.getStudyProgress();
	}
	
	@Override
	public void clickPlayView() {
		// An apply status of "0" means not registered and shows a toast; any other status does
		// nothing here.
		if(activity.getDetailBean().getApply_status().equalsIgnoreCase("0")){// 未报名时提示
			ToastUtils.show(activity,
					ResourceUtils.getString(R.string.path_detail_head_study_noregister));
		}
	}

	public float getVideoProgress() {
		return mp4PlayView.getVideoProgress();
	}
	/**
	 * Hands the current media bean, playback position and entry time, read back through the
	 * activity's video view, to the study controller's saveCurrentToNextScorm.
	 */
	@Override
	public void nextPlayVedio() {
		// 切换到下一节
		activity.getPathDetailController()
				.getTabPagerController()
				.getStudyController()
				.saveCurrentToNextScorm(
						false,
						true,
						activity.getVedioView().getMediaPlayBean(),
						activity.getVedioView()
								.getVideoViewCurrentPosition(),
						activity.getVedioView().getInTime());
	}


	public void resetVedioView() {
		// The path's cover image from the activity's detail bean is used when resetting the
		// player.
		mp4PlayView.resetVedioView(activity.getDetailBean().getCover_url());
	}
	
	public void stopPlaybackAndCanCoutinue() {
		mp4PlayView.stopPlaybackAndCanCoutinue();
	}
	
	public void setDefaultImg() {
		mp4PlayView.setDefaultImg(activity.getDetailBean().getCover_url(),"path");

	}
	
	public CoursePlayItemView getCouerseDirView(){
		return coursePlayItemView;
	}
	
	public LinearLayout getPopView(){
		return mp4PlayView.getPopView();
	}
	
	public LinearLayout getPopViewOpen(){
		return mp4PlayView.getPopViewOpen();
	}

	public VitamioPlayerLayout getMp4PlayView() {
		return mp4PlayView;
	}

}
