/*
 * Gives an ImageView an oval outline and a fixed elevation in each constructor, so the system
 * casts its shadow in the shape of that oval.
 */
package com.pelvolix.mlds.business.newhome.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * 带圆形阴影的图标（首页切换系统的悬浮按钮）
 */
public class ShadowImageView extends ImageView {

    public ShadowImageView(Context context) {
        super(context);
        init();
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 阴影沿圆形轮廓投下
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval fills the view's current bounds, so a square view gets a round shadow
                // and a non-square view an elliptical one.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // 6dp converted to pixels; for example, density 2 gives an elevation of 12.
        setElevation(6 * getResources().getDisplayMetrics().density);
    }
}
