/*
 * Shows the bitmaps held in the shared UploadBitmap.bmp list as swipeable, zoomable pages,
 * starting at the page given by the "index" extra. The page-change listener and the first call in
 * onCreate both go through showIndex, which keeps the "n/total" counter in step with the visible
 * page. The inner adapter builds a PhotoView for each page on demand from the list entry at that
 * position. Tapping any photo finishes the activity. The adapter reads the list directly, so the
 * list's current size is the page count.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看待上传的本地图片（UploadBitmap.bmp，"index" 为起始位置），点击图片关闭
 */
public class PhotoViewByLocalActivity extends BaseActivity {

    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(InflaterUtils.inflater(this, R.layout.community_photo_view_pager));
        indexText = (TextView) findViewById(R.id.photo_index);
        ViewPager pager = (ViewPager) findViewById(R.id.photo_pager);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Defaults to 0, the first page; with three bitmaps, index 2 opens the last page and shows
        // "3/3".
        int index = getIntent().getIntExtra("index", 0);
        pager.setCurrentItem(index);
        // Called directly because staying on page 0, which is already current, fires no
        // onPageSelected.
        showIndex(index);
    }

    private void showIndex(int position) {
        // position is zero-based, so one is added for display: position 0 of 4 bitmaps reads
        // "1/4".
        indexText.setText((position + 1) + "/" + UploadBitmap.bmp.size());
    }

    /**
     * Creates one PhotoView per page and removes it on destroy; the view itself is the key object,
     * which isViewFromObject matches by identity.
     */
    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return UploadBitmap.bmp.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photo = new PhotoView(container.getContext());
            // The bitmap comes straight from the list entry's getBitmap, with nothing loaded from
            // a path or url.
            photo.setImageBitmap(UploadBitmap.bmp.get(position).getBitmap());
            photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    ActivityUtils.finishActivity(PhotoViewByLocalActivity.this);
                }
            });
            container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
