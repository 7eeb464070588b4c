/*
 * Shows one image full screen in a zoomable PhotoView and closes on tap. It first shows a drawable
 * from the "defaultImg" extra, falling back to default_user, and then loads the image from the
 * "url" extra if that is non-empty. When the "loading" extra is true, the photo stays hidden until
 * the image loader reports completion. A progress bar is shown while the load runs.
 */
package com.pelvolix.mlds.business.community.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewBySimpleActivity extends BaseActivity {

    private View baseView;

    private PhotoView photo;

    /**@decrite 是否等待*/
    private boolean loading;
    /**@decrite 加载进度*/
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        baseView= InflaterUtils.inflater(this, R.layout.common_photo_view_simple);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        initWidget();
    }
    private void initWidget(){
        // Defaults to false, so without the extra the default image shows at once and is then
        // replaced by the loaded one.
        loading=this.getIntent().getBooleanExtra("loading",false);
        progressBar=(ProgressBar)findViewById(R.id.pb_scanning);
        photo = (PhotoView) findViewById(R.id.iv_photo);
        if(loading){
            photo.setVisibility(View.INVISIBLE);
        }
        //默认头像
        photo.setImageDrawable(ResourceUtils
                .getDrawable(getIntent().getIntExtra("defaultImg", R.drawable.default_user)));
        if (!StringUtils.isEmpty(getIntent().getStringExtra("url"))){
            // The listener ties the progress bar to the load: shown on start, hidden on
            // completion, and the photo made visible at that point for the "loading" case.
            ZXYApplication.imageLoader.displayImage(getIntent().getStringExtra("url"),photo, ZXYApplication.options,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            progressBar.setVisibility(View.GONE);
                            photo.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        }

        // A tap anywhere on the photo closes the activity, so there is no separate close control.
        photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                ActivityUtils.finishActivity(PhotoViewBySimpleActivity.this);
            }
        });

    }
}
