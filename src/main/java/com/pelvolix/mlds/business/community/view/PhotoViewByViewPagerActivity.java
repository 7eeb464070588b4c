package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 左右滑动查看一组图片（"serializeEntity" 为 ImageBean 列表，"index" 为起始位置），点击图片关闭
 */
public class PhotoViewByViewPagerActivity extends BaseActivity {

    private List<ImageBean> images;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(InflaterUtils.inflater(this, R.layout.community_photo_view_pager));
        // An unchecked cast of the serialized extra; a missing extra gives null, which is replaced
        // below by an empty list so that getCount and showIndex always have a list.
        images = (List<ImageBean>) getIntent().getSerializableExtra("serializeEntity");
        if (images == null) {
            images = new ArrayList<ImageBean>();
        }
        indexText = (TextView) findViewById(R.id.photo_index);
        ViewPager pager = (ViewPager) findViewById(R.id.photo_pager);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Defaults to the first page; showIndex is then called by hand because staying on page 0
        // fires no onPageSelected.
        int index = getIntent().getIntExtra("index", 0);
        pager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Zero-based position plus one over the total: position 1 of 5 shows "2/5", and with an
        // empty list the counter reads "1/0".
        indexText.setText((position + 1) + "/" + images.size());
    }

    /**
     * Builds each page's PhotoView when the pager asks for it and removes it again on destroy; the
     * returned view serves as the page key.
     */
    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photo = new PhotoView(container.getContext());
            ImageBean bean = images.get(position);
            // 原图地址为空时显示缩略图
            String url = StringUtils.isEmpty(bean.getUrl()) ? bean.getThumbnail_url() : bean.getUrl();
            if (url != null && url.startsWith("/")) {
                url = "file://" + url;
            }
            // Uses the loader and display options held statically on ZXYApplication rather than
            // one created per page.
            ZXYApplication.imageLoader.displayImage(url, photo, ZXYApplication.options);
            photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    ActivityUtils.finishActivity(PhotoViewByViewPagerActivity.this);
                }
            });
            container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the exact view that instantiateItem returned as this page's key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
