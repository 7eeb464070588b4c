/*
 * Draws a circular progress ring: a light gray full circle, with an orange arc on top whose sweep
 * follows the progress value, where 0–100 maps to 0–360 degrees. The radius and arc bounds are
 * computed in init, which runs from onSizeChanged, so onDraw relies on a size change having
 * happened first to create the paint. startAnimator drives setProgress through ObjectAnimator by
 * the property name "progress", so the getter and setter names must stay as they are.
 */
package com.pelvolix.mlds.business.newhome.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvolix.mlds.common.utils.DisplayUtils;

/**
 * 圆形进度条
 */
public class CircularProgress extends View {
    private Paint paint;
    // 相关参数
    private float len;
    private final float ANGLE = 360f;
    private float sweepAngle = 0f;

    private RectF rectF;

    private float progress = 0;
    private float MAX = 100;

    public CircularProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        // The radius is half the width less 10dp, so the 10dp progress stroke, which is centred on
        // its path, stays inside the view. Height is ignored here, so a non-square view still gets
        // a circle sized by its width.
        len = getWidth()/2-DisplayUtils.dip2px(getContext(),10);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Square bounds of side 2*len, centred on the view, so the arc traces the same circle as
        // the background.
        rectF = new RectF(getWidth()/2-len,getHeight()/2-len,getWidth()/2+len,getHeight()/2+len);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画底色
        paint.setColor(Color.parseColor("#F6F6F6"));
        paint.setStrokeWidth(DisplayUtils.dip2px(getContext(),6));
        canvas.drawCircle(canvas.getWidth()/2,canvas.getHeight()/2,len, paint);


        //画进度
        paint.setColor(Color.parseColor("#FFA719"));
        paint.setStrokeWidth(DisplayUtils.dip2px(getContext(),10));
        // A start angle of 180 is the leftmost point of the circle, and a positive sweep runs
        // clockwise from there.
        canvas.drawArc(rectF,180f,sweepAngle,false, paint);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Values above 100 are dropped and the old progress is kept. For example, 25 gives a
        // 25/100*360 = 90 degree sweep.
        if(progress>100){
            return;
        }
        this.progress = progress;
        sweepAngle = progress/100 * ANGLE;
        invalidate();
    }

    public void startAnimator(float end){
        // The animation goes from the current progress to end after a 500ms delay, over 200ms,
        // calling setProgress on each frame.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,"progress",progress,end);
        animator.setStartDelay(500);
        animator.setDuration(200);
        animator.start();
    }



}
