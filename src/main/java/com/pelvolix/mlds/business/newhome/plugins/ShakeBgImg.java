/*
 * Frame that inflates a single-image layout and, when given a nonzero drawable resource id, shows
 * that drawable in the image.
 */
package com.pelvolix.mlds.business.newhome.plugins;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.crc.mlearning.R;

//摇一摇背景图
public class ShakeBgImg extends FrameLayout {

    private Context ctx;
    private ImageView img;
    private int resId;
    public ShakeBgImg(@NonNull Context context,int resId) {
        super(context);
        // Stored before init because init reads it; a value of 0 leaves the image the layout
        // defines.
        this.resId = resId;
        init(context);
    }

    private void init(Context context) {

        this.ctx = context;

        LayoutInflater.from(ctx).inflate(R.layout.new_shake_bg_img_layout, this);
        img = findViewById(R.id.img);
        if(resId != 0)
        	img.setImageResource(resId);
    }

}
