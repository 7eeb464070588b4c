/*
 * Draws gray 10sp text wrapped to the width, up to maxLine (3) lines. When the last shown line
 * plus the orange "更多" label would overflow, that line is cut, ellipsized and followed by the
 * label at the right edge. onMeasure and onDraw break lines the same way, so the measured height
 * fits the drawn rows. onDraw sets click while the label is shown, and onTouchEvent then reports
 * an ACTION_UP near the bottom-right corner to the OnMoreListener.
 */
package com.pelvolix.mlds.business.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;

public class FolderTextView extends View {
    private final float REGION = SizeUtil.dp2px(20);
    private final float LINE_HEIGHT = SizeUtil.dp2px(4);

    private String text;
    private int maxLine = 3;
    private int textClolr;

    public FolderTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // All field initializers, including paint declared below, run before the constructor body,
        // so paint already exists here.
        paint.setAntiAlias(true);
        paint.setTextSize(DisplayUtils.sp2px(getContext(), 10));
        textClolr = Color.parseColor("#999999");
    }

    float[] cutWidth = new float[1];
    private Rect rect = new Rect();
    private TextPaint paint = new TextPaint();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (TextUtils.isEmpty(text)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int start = 0;
        int measureHeight = 0;
        int lines = 0;
        int count;
        // Each row adds its text-bounds height plus 4dp, and rows stop at maxLine, so hidden text
        // takes no height.
        while (start < text.length() && lines < maxLine) {
            count = paint.breakText(text, start, text.length(), true, width, cutWidth);
            paint.getTextBounds(text, start, count + start, rect);
            measureHeight += (rect.height() + LINE_HEIGHT);
            start += count;
            lines++;
        }

        setMeasuredDimension(width, measureHeight);
    }

    private boolean click = false;

    @Override
    protected void onDraw(Canvas canvas) {
        click = false;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float more = paint.measureText("更多");


        int start = 0;
        int count;
        int lines = 0;
        paint.setColor(textClolr);
        int lineMeasure = 0;
        while (start < text.length() && lines < maxLine) {
            count = paint.breakText(text, start, text.length(), true, canvas.getWidth(), cutWidth);
            paint.getTextBounds(text, start, start + count, rect);
            int baseline = lineMeasure + rect.height();
            lines++;
            // The ellipsis and label appear only on the last allowed line, and only when that line
            // plus the label reaches the width.
            if (lines >= maxLine && (rect.width() + more) >= canvas.getWidth()) {
                // Five characters are dropped from the row to make room for "...". For example, a
                // 20-character row draws its first 15.
                int end = start + count - 5;
                paint.getTextBounds(text, start, end, rect);
                canvas.drawText(text.substring(start, end) + "...", 0, baseline, paint);
                paint.setColor(Color.parseColor("#FFA719"));
                canvas.drawText("更多", canvas.getWidth() - more, baseline, paint);
                // Each draw resets click, so touches are handled here only while the latest draw
                // shows "更多".
                click = true;
            } else {
                canvas.drawText(text, start, start + count, 0, baseline, paint);
            }

            // The next row starts 4dp below this row's baseline, matching the height added in
            // onMeasure.
            lineMeasure = (int) (baseline + LINE_HEIGHT);

            start += count;
        }


    }

    /**
     * Measures again, so the height follows the new text, and redraws.
     */
    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }


    public String getText() {
        return text;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!click) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // Only an ACTION_UP in the 20dp square at the bottom-right corner, where the label
                // is drawn, counts as a click.
                if (Math.abs(x) >= (getWidth() - REGION) && Math.abs(y) >= (getHeight() - REGION)) {
                    if (null != listener) {
                        listener.onClick();
                    }
                }
                break;
        }
        // Returning true for every event, including ACTION_DOWN, is what lets this view receive
        // the later ACTION_UP.
        return true;
    }

    private OnMoreListener listener;

    public OnMoreListener getListener() {
        return listener;
    }

    public void setListener(OnMoreListener listener) {
        this.listener = listener;
    }

    public interface OnMoreListener {
        void onClick();
    }

}
