/*
 * Title bar for the course detail screen with back and share buttons. It inflates its layout and
 * wires listeners only when hosted by a CourseDetailActivity. Share builds a ShareBean from the
 * activity's detail bean and opens a ShareDialog. Once a share type is picked, courseShare posts
 * the course id to course/courseShare and logs the reply. Back either drops out of full screen by
 * forcing portrait, or clicks the video start button when video is playing and then finishes the
 * activity.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class DetailTitleView extends RelativeLayout {

	private CourseDetailActivity activity;
	
	public DetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With any other context, no layout is inflated and no listeners are set.
		if (!(context instanceof CourseDetailActivity))
			return;
		activity = (CourseDetailActivity)context;
		LayoutInflater.from(context).inflate(R.layout.course_view_detail_title, this, true);
		
		
		findViewById(R.id.common_activity_backImage).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pressBack();
			}
		});
		
		findViewById(R.id.common_activity_share).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareBean bean = new ShareBean();
				bean.setTitle(activity.getDetailBean().getName());
				bean.setBd_text(activity.getDetailBean().getDescription());
				bean.setId(activity.getDetailBean().getCourse_id());
				bean.setBd_pic(activity.getDetailBean().getCover_url());
				bean.setResource(R.drawable.default_course);
				bean.setShareType("1");
				bean.setTypeName(ResourceUtils.getString(R.string.main_tab_course));
				bean.setUrl(ThirdContants.publicAddressUrl("10", activity.getDetailBean().getCourse_id()));
					
				ShareDialog shareDialog = new ShareDialog(activity, bean);
                shareDialog.setGetShareType(new ShareDialog.IGetShareTypeCall() {
					// The chosen shareType is ignored, so every channel sends the same courseShare
					// request.
					public void getShareType(int shareType) {
                    	courseShare();
					}
					
					public void dismissCall() {
						
					}
					});
	            
	            if (!shareDialog.isShowing()) {
	            	shareDialog.show();
	            }
			}
		});
	}
	
	private void courseShare() {
		String course_id = activity.getDetailBean().getCourse_id();
		
		BaseLoadRequestHandler shareCourseHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
			@Override
			public void onSuccess(Map<String, Object> params, String result) {
				Log.d("DetailTitleView", "result=" + result);
			}});
		// No loading indicator is shown, and the reply is only written to the log.
		shareCourseHandler.setNoNeedLoading(true);
		// Starts from the sidParams base map and adds the course id as businessId.
		Map<String, Object> paramsCourse = BaseRequestParams.sidParams();
		paramsCourse.put("businessId", course_id);
		shareCourseHandler.sendRequest(
				RequestTask.getUrl("course/courseShare"), paramsCourse);
		
	}
	/**
	 * Set to true only on the back path that finishes the activity, and read through isBlack().
	 */
	private boolean isBlack;

	public void showView() {
		if (activity == null)
			return;
		
		
	}
	
	public void pressBack() {
		// In full screen, back does not leave the screen. It sets
		// VitamioPlayerLayout.isclickToNoFull and requests portrait orientation.
		if (DetailVedioView.fullScreen) {
			VitamioPlayerLayout.isclickToNoFull = true;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			isBlack = true;
			Log.d("DetailTitleView", "activity.getVedioView().getMp4PlayView().isPlayVedioNow() = " + activity.getVedioView().getMp4PlayView().isPlayVedioNow());
			// Both branches finish the activity. The start button is clicked first only when a
			// video is both active and playing, and only if that button exists.
			if (activity.getVedioView().getMp4PlayView().isPlayVedioNow() && activity.getVedioView().getMp4PlayView().isPlaying()) {
				if (activity.getVedioView().getMp4PlayView().getVideoStartBtn() != null) {
					activity.getVedioView().getMp4PlayView().getVideoStartBtn().performClick();
				}
				activity.finish();
			} else {
				activity.finish();
			}
		}
	}
	
	public boolean isBlack(){
		return isBlack;
	}
  
}
