/*
 * Sets each list item's image to the list size from ViewAdapterConstant. Unlike the horizontal
 * variant, it leaves the title width and padding untouched.
 */
package com.pelvolix.mlds.business.home.base;

import android.content.Context;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 描 述：所有列表的公用显示
 */
public abstract class HomeBaseListAdapter extends SimpleBaseAdapter {
    public HomeBaseListAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object data) {
        //设置所有关联视图的宽度
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) View(R.id.more_survey_logo_Img).getLayoutParams();
        // The hooks default to the list sizes. A subclass can override them to use another size,
        // such as the lecturer sizes.
        layoutParams.width = setHoriWidth();
        layoutParams.height = setHoriHeight();
        View(R.id.more_survey_logo_Img).setLayoutParams(layoutParams);
    }

    //设置尺寸
    protected int setHoriWidth() {
        return ViewAdapterConstant.getListWidth(context);
    }

    protected int setHoriHeight() {
        return ViewAdapterConstant.getListHeight(context);
    }
}
