/*
 * A selectable tab item built from a FrameLayout, holding a label and an icon read from XML
 * attributes. onSelect and unSelect swap the icon and text color and play a scale animation on the
 * icon, while isSelect records the current state for getSelect. The constructor stores the
 * context, builds both animations and reads the attributes before init inflates the layout,
 * because init needs all of them.
 */
package com.pelvolix.mlds.business.newhome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

public class SeparateRadioButton extends FrameLayout {
    private boolean enableAnimation = true;
    private String text;
    private Drawable onSelectDrawable;
    private Drawable unSelectDrawable;

    private Animation pressedAnimator;
    private Animation outAnimator;

    private TextView tv;
    private ImageView img;

    private boolean isSelect;

    private Context ctx;

    public SeparateRadioButton(Context context) {
        this(context, null);
    }

    public SeparateRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stored before init runs, because init uses ctx to inflate the layout.
        this.ctx = context;
        pressedAnimator = getInAnimator();
        outAnimator = getOutAnimator();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeparateRadioButton);
        // attribute indices: 0 = text, 1 = selected drawable, 2 = unselected drawable
        text = typedArray.getString(0);
        onSelectDrawable = typedArray.getDrawable(1);
        unSelectDrawable = typedArray.getDrawable(2);
        // The values have already been copied into fields, so the TypedArray can be released here.
        typedArray.recycle();
        // Must come after the attributes are read, since init puts text and unSelectDrawable into
        // the views.
        init();
    }

    private void init() {
        LayoutInflater.from(ctx).inflate(R.layout.view_separate_radio_layout, this);
        // A new button always starts unselected, which matches the unselected drawable set below.
        isSelect = false;
        tv = ((TextView) findViewById(R.id.tv));
        img = ((ImageView) findViewById(R.id.img));
        tv.setText(text);
        img.setImageDrawable(unSelectDrawable);
    }

    public void onSelect() {
        isSelect = true;
        img.setImageDrawable(onSelectDrawable);
        // The selected label color is RGB(255, 167, 25), and unSelect restores RGB(51, 51, 51).
        tv.setTextColor(Color.rgb(0xff, 0xa7, 0x19));
        if (pressedAnimator != null)
            img.startAnimation(pressedAnimator);
    }

    public void unSelect() {
        isSelect = false;
        img.setImageDrawable(unSelectDrawable);
        tv.setTextColor(Color.rgb(51, 51, 51));
        if (outAnimator != null)
            img.startAnimation(outAnimator);
    }

    public boolean getSelect() {
        return isSelect;
    }

    private Animation getInAnimator() {
        // The icon grows from 1.0x to 1.2x over 200 ms, and getOutAnimator plays the reverse.
        return getDefaultScaleAnimator(1f, 1.2f, 200L);
    }

    private Animation getOutAnimator() {
        return getDefaultScaleAnimator(1.2f, 1f, 200L);
    }


    private Animation getDefaultScaleAnimator(float fromScale, float endScale, long duration) {
        AnimationSet inSet = new AnimationSet(true);
        // Pivots at 0.5 of the view's own width and height, so the icon scales about its center.
        ScaleAnimation animation = new ScaleAnimation(fromScale, endScale, fromScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        inSet.addAnimation(animation);
        inSet.setDuration(duration);
        // fillAfter keeps the end scale after the animation finishes, so a selected icon stays at
        // 1.2x until unSelect shrinks it back.
        inSet.setFillAfter(true);
        return inSet;
    }
}
