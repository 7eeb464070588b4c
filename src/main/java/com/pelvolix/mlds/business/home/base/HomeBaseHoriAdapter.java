/*
 * Sizes each item in a horizontal strip. It sets the item's image to a width and height derived
 * from screen width, gives the title the same width as the image, and pads the item so the strip
 * starts and ends with equal gaps. Subclasses change these defaults by overriding the protected
 * hooks.
 */
package com.pelvolix.mlds.business.home.base;

import android.content.Context;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.DisplayUtils;

import java.util.List;

/**
 * 描 述：课程公用显示
 */
public abstract class HomeBaseHoriAdapter extends SimpleBaseAdapter {
    public HomeBaseHoriAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object data) {
        //更改图标大小
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) View(R.id.more_survey_logo_Img).getLayoutParams();
        // Width and height come from the overridable hooks, which by default return sizes cached
        // in ViewAdapterConstant.
        layoutParams.width = setHoriWidth();
        layoutParams.height = setHoriHeight();
        View(R.id.more_survey_logo_Img).setLayoutParams(layoutParams);
        //更改标题宽度
        if (isNeedTitleMeasureWidth()) {
            ViewGroup.MarginLayoutParams titleLayout = (ViewGroup.MarginLayoutParams) View(R.id.more_survey_titleTxt).getLayoutParams();
            // The title takes the image's width so its text is bounded by the image above it.
            // Returning false from isNeedTitleMeasureWidth keeps the title's own width.
            titleLayout.width = layoutParams.width;
            View(R.id.more_survey_titleTxt).setLayoutParams(titleLayout);
        }

        //设置padding
        if (holder.getmPosition() == list.size() - 1) {
            holder.getConvertView().setPadding(setPaddingSize(), 0, setPaddingSize(), 0);
        } else
            holder.getConvertView().setPadding(setPaddingSize(), 0, 0, 0);
    }

    //设置尺寸
    protected int setHoriWidth() {
        return ViewAdapterConstant.getHoriWidth(context);
    }

    protected int setHoriHeight() {
        return ViewAdapterConstant.getHoriHeight(context);
    }

    protected int setPaddingSize() {
        // The padding is 10 dp, converted to pixels for the current display.
        return DisplayUtils.dip2px(context, 10);
    }

    protected boolean isNeedTitleMeasureWidth() {
        return true;
    }

}
