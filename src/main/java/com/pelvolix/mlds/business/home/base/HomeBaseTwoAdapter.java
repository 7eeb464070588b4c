/*
 * Sets each item's image in a two-wide layout to the two-column size from ViewAdapterConstant. It
 * changes only the image's layout params.
 */
package com.pelvolix.mlds.business.home.base;

import android.content.Context;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 描 述：课程公用显示
 */
public abstract class HomeBaseTwoAdapter extends SimpleBaseAdapter {
    public HomeBaseTwoAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object data) {
        //更改图标大小
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) View(R.id.more_survey_logo_Img).getLayoutParams();
        // The hooks default to getTwoWidth and getTwoHeight. Override them for other images, such
        // as the lecturer images.
        layoutParams.width = setHoriWidth();
        layoutParams.height = setHoriHeight();
        View(R.id.more_survey_logo_Img).setLayoutParams(layoutParams);
    }

    //设置尺寸
    protected int setHoriWidth() {
        return ViewAdapterConstant.getTwoWidth(context);
    }

    protected int setHoriHeight() {
        return ViewAdapterConstant.getTwoHeight(context);
    }
}
