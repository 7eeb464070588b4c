/*
 * Base view offering three display states for a live area: big shows the area with an optional
 * notice, small shows it with a default background and no notice, gone hides both.
 */
package com.pelvolix.mlds.business.live.base;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public abstract class BaseLiveOptView extends RelativeLayout {
    /**
     * notStart and desc must be assigned before any state method runs, since the constructor does
     * not set them.
     */
    protected RelativeLayout notStart;
    protected TextView desc;

    public BaseLiveOptView(Context context, Object... objects) {
        super(context);
    }

    public void big(String notice) {
        notStart.setVisibility(VISIBLE);
        if (StringUtils.isEmpty(notice)) {
        	desc.setVisibility(GONE);
		}else {
			desc.setVisibility(VISIBLE);
			desc.setText(notice);
		}
    }

    public void small() {
        notStart.setBackgroundDrawable(ResourceUtils
                .getDrawable(R.drawable.default_live));
        notStart.setVisibility(VISIBLE);
        desc.setVisibility(GONE);
    }

    public void gone() {
        notStart.setVisibility(GONE);
        desc.setVisibility(GONE);
    }

}
