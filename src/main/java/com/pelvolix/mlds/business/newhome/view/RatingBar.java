/*
 * Builds five square star images in init and keeps the current rating in star. setStar clamps the
 * value to the range 0 to 5, stores it unrounded and colors the first round(value) stars orange.
 * Each star's click listener calls setStar with that star's 1-based number, then reports the
 * stored value.
 */
package com.pelvolix.mlds.business.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.crc.mlearning.R;

/**
 * 五星评分：setStar 显示分数（四舍五入到整星），点击第 n 颗星时评为 n 星并通知 OnRatingChangeListener
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private OnRatingChangeListener onRatingChangeListener;
    private float star;

    public RatingBar(Context context) {
        super(context);
        init();
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Stars are 20dp with 2dp padding, converted to pixels with the screen density; for
        // example, density 3 gives 60px stars with 6px padding.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        int padding = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            imageView.setLayoutParams(lp);
            imageView.setPadding(padding, padding, padding, padding);
            // Copied into a final local so that each listener keeps its own star number instead of
            // the changing loop variable.
            final int count = i + 1;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(star);
                    }
                }
            });
            addView(imageView);
        }
        // Starts with every star gray.
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setStar(float starCount) {
        if (starCount < 0) {
            starCount = 0;
        }
        if (starCount > STAR_COUNT) {
            starCount = STAR_COUNT;
        }
        this.star = starCount;
        // Math.round rounds halves up: 3.5 lights four stars and 3.4 lights three, while star
        // keeps 3.5 or 3.4.
        int full = Math.round(starCount);
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < full ? R.drawable.common_icon_star_orange
                    : R.drawable.common_icon_star_gray);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }
}
