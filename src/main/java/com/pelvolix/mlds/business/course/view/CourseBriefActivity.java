/*
 * Shows a course brief: a cover image, a blurred copy of it as the background, the title from the
 * intent and a description fetched from the server. initEvent binds the views, starts the cover
 * load and sends the brief request, and briefHandler writes the reply into the description. A
 * missing, failed or unusable cover falls back to the bundled default image, blurred the same way.
 */
package com.pelvolix.mlds.business.course.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.DetailBriefBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CourseBriefActivity extends SimpleActivity{
	private ImageView iv_background;
	private ImageButton media_back;
	private TextView tv_title,tv_description;
	private ImageView iv_defalt;
	@Override
	public int getLayout() {
		return R.layout.activity_coursebrief;
	}
	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
	@Override
	protected void initEvent() {
		iv_background=(ImageView) findViewById(R.id.iv_background);
		media_back=(ImageButton) findViewById(R.id.media_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_description=(TextView) findViewById(R.id.tv_description);
		iv_defalt=(ImageView) findViewById(R.id.iv_defalt);
		media_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// An empty or absent course_url skips the loader and uses the default cover at once.
		if(!StringUtils.isEmpty(getIntent().getStringExtra("course_url"))){
			try {
				// Loading is asynchronous, so the callbacks below run after initEvent has
				// returned.
				ImageLoader.getInstance().loadImage(getIntent().getStringExtra("course_url"), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						try {
							if(loadedImage==null){
								showDefaultCover();
								return;
							}
							iv_defalt.setImageBitmap(loadedImage);
							// The loaded image is shrunk before blurring, while the default-cover
							// paths blur the full bitmap.
							iv_background.setImageDrawable(ImageViewUtils.BoxBlurFilter(ImageViewUtils.small(loadedImage)));
						} catch (Exception e) {
							e.printStackTrace();
							// A failure while setting or blurring the loaded image also falls back
							// to the default cover.
							showDefaultCover();
						}
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						showDefaultCover();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.default_course);
				iv_defalt.setImageBitmap(bitmap);
				iv_background.setImageDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
			}
		}else{
			Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.default_course);
			iv_defalt.setImageBitmap(bitmap);
			iv_background.setImageDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
		}
		tv_title.setText(getIntent().getStringExtra("course_title"));
		// Sends the intent's course_id to the course/courseBrief endpoint, and briefHandler
		// receives the reply.
		RequestTask.task(RequestTask.getUrl("course/courseBrief"), RequestParams.getCourseBrief(getIntent().getStringExtra("course_id")), briefHandler);
	}
	
	private void showDefaultCover(){
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.default_course);
		iv_defalt.setImageBitmap(bitmap);
		iv_background.setImageDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
	}
	
	private Handler briefHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
		    	   // Message 3 carries the reply text; other message codes are ignored.
		    	   DetailBriefBean bean=JsonUtils.parseToObjectBean((String)msg.obj, DetailBriefBean.class);
		    	   // A reply that does not parse yields an empty bean, so the description is still
		    	   // set, from that bean's default value.
		    	   if(bean==null){
		    		   bean = new DetailBriefBean();
		    	   }
		    	   tv_description.setText(bean.getDecription());
				break;
			}
			return true;
		}
	});


}
