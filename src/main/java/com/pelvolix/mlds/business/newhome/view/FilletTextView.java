/*
 * Draws a message wrapped to the view width, followed by a pill-shaped tag (57x20dp) holding a
 * short white label, placed after the last line or on a row of its own when it does not fit there.
 * onMeasure and onDraw both break the message with breakText against the width, and they must
 * agree on line count and row height: each row is the taller of the text and the tag, plus 5dp
 * spacing. maxLines comes from the first styleable attribute, -1 meaning unlimited, and on the
 * last allowed line the text is shortened with "..." to leave room for the tag. setMsg schedules a
 * relayout only when the text changes, while setMsgAndTag only redraws.
 */
package com.pelvolix.mlds.business.newhome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;

/**
 * 带圆角标记的文本展示
 */
public class FilletTextView extends View {
    private final int ROW_SPACING = 5;

    private TextPaint paint;
    private int msgColor;

    private float leftMargin;

    private TextPaint tagPaint;
    private float rectWidth;
    private float rectHeight;
    private String tag = "";
    private String msg = "";
    private int tagColor;

    public FilletTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FilletTextView);
        // Field initializers run before this body, so this value replaces the 0 default of
        // maxLines declared further down.
        maxLines = array.getInt(0,-1);
        array.recycle();
        init();
    }

    private void init() {
        leftMargin = SizeUtil.dp2px(10);
        rectWidth = SizeUtil.dp2px(57);
        rectHeight = SizeUtil.dp2px(20);
        paint = new TextPaint();
        paint.setAntiAlias(true);
        msgColor = Color.parseColor("#333333");
        paint.setColor(msgColor);
        paint.setTextSize(DisplayUtils.sp2px(getContext(), 15));
        tagColor = Color.parseColor("#FFA719");
        tagPaint = new TextPaint();
        tagPaint.setAntiAlias(true);
        tagPaint.setTextSize(DisplayUtils.sp2px(getContext(), 10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (TextUtils.isEmpty(msg)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int start = 0;
        float measureHeight = 0;
        float textWidth = 0;
        float rowHeight = 0;
        int count = 0;
        int lines = 0;
        while (start < msg.length()) {
            // breakText returns how many characters fit in the width. A result of zero would leave
            // start unchanged forever, hence the break.
            count = paint.breakText(msg, start, msg.length(), true, width, cutWidth);
            if (count == 0) {
                break;
            }
            paint.getTextBounds(msg, start, count + start, rect);
            textWidth = this.rect.width();
            // A row is as tall as its text or the tag, whichever is taller, plus spacing, matching
            // the step onDraw takes between rows.
            if (rect.height() > rectHeight) {
                rowHeight = rect.height() + SizeUtil.dp2px(ROW_SPACING);
            } else {
                rowHeight = this.rectHeight + SizeUtil.dp2px(ROW_SPACING);
            }
            measureHeight += rowHeight;
            start += count;
            lines++;

            if(maxLines>0 && maxLines == lines){
                break;
            }
        }
        // A single row needs no spacing below it.
        if (lines == 1) {
            measureHeight -= SizeUtil.dp2px(ROW_SPACING);
        }
        //最后一行不够放置 righr 的文本
        if ((textWidth + this.leftMargin + this.rectWidth) >= width) {
            if((maxLines>0 && lines<maxLines) || maxLines<0){
                measureHeight += rowHeight;
            }
        }

        setMeasuredDimension(width, (int) measureHeight);
    }

    /**
     * Scratch buffers shared by onMeasure and onDraw to avoid allocating on every pass.
     */
    float[] cutWidth = new float[1];
    private Rect rect = new Rect();
    private Rect tagBound = new Rect();
    /**
     * Set by setMsg when the text changes, and cleared by the runnable posted in reMeasure.
     */
    private boolean measure = false;
    private int maxLines = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final String ellipsis = "...";
        paint.getTextBounds(ellipsis,0,3,rect);
        int ellipsisWidth = rect.width();

        int start = 0;
        int count;

        float baseline = 0;
        boolean ellipsisflag = false;
        boolean lastLineFlag = false;
        int currLine = 0;
        float tagTextLeft = 0;
        float tagY = 0;
        float tagHeight = 0;
        while (start < msg.length()) {
            count = paint.breakText(msg, start, msg.length(), true, getMeasuredWidth(), cutWidth);
            if (count == 0) {
                break;
            }
            paint.getTextBounds(msg, start, start + count, rect);
            //剩余空间放不下右侧的view
            if(maxLines>0 && currLine == maxLines - 1){
                lastLineFlag = true;
                if((getMeasuredWidth()-rect.width())<(leftMargin+rectWidth)){
                    float surplus = getMeasuredWidth() -leftMargin-rectWidth-ellipsisWidth;
                    count = paint.breakText(msg, start, msg.length(), true, surplus, cutWidth);
                    paint.getTextBounds(msg, start, start + count, rect);
                    ellipsisflag = true;
                }
            }
            tagTextLeft = rect.width();
            // tagHeight is half the vertical slack when the tag is taller than the text, used to
            // centre the text in its row. When the text is taller, it keeps its previous value.
            if ((rectHeight - rect.height()) > 0) {
                tagHeight = (rectHeight - rect.height())/2;
            }
            // Text-bounds height stands in for the distance from the row top to the baseline.
            baseline = tagY + rect.height() + tagHeight;
            canvas.drawText(msg, start, start + count, 0, baseline, paint);
            if(ellipsisflag){
                canvas.drawText(ellipsis,0,3,tagTextLeft,baseline,paint);
            }
            // Advances one full row, the same step onMeasure adds, so tagY ends at the top of the
            // row after the last drawn line.
            tagY += rect.height() + tagHeight*2 +SizeUtil.dp2px(ROW_SPACING);
            start += count;
            currLine++;

            if(lastLineFlag){
                break;
            }

        }
        float left = leftMargin;
        if(ellipsisflag){
            left += ellipsisWidth;
        }
        float rectTop = tagY;
        // When the tag does not fit after the last line and no ellipsis was made, it goes to x=0
        // on the next row at tagY. Otherwise rectTop steps back one row so the tag sits after the
        // last line's text.
        if((leftMargin + tagTextLeft + rectWidth)>getMeasuredWidth() && !ellipsisflag){
            tagTextLeft = 0;
            left = 0;
        }else {
            rectTop = tagY - rect.height() - SizeUtil.dp2px(ROW_SPACING) - tagHeight*2;
        }

        Log.d("fillet_debug","height="+rectTop);

        // An empty tag paints the pill white rather than in tagColor.
        if (TextUtils.isEmpty(tag)) {
            tagPaint.setColor(Color.WHITE);
        } else {
            tagPaint.setColor(tagColor);
        }
        RectF rectF = new RectF(tagTextLeft + left, rectTop, left + tagTextLeft + rectWidth, rectTop + rectHeight);//矩形区域
        canvas.drawRoundRect(rectF, rectHeight / 2, rectHeight / 2, tagPaint);
        tagPaint.setColor(Color.WHITE);
        tagPaint.getTextBounds(tag, 0, tag.length(), tagBound);
        // Centres the label inside the pill, raised by 1dp.
        float height = (rectHeight - tagBound.height()) / 2;
        height = height - SizeUtil.dp2px(1);
        float tagTextInset = (rectWidth - tagBound.width()) / 2;
        canvas.drawText(tag, tagTextLeft + left + tagTextInset, rectTop + tagBound.height() + height, tagPaint);

    }

    /**
     * Narrows View.getTag() to return the label string. setTag(String) below overloads
     * View.setTag(Object) rather than replacing it.
     */
    @Override
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
        invalidate();
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        // measure is only raised for non-empty text that differs from the current text. An empty
        // or repeated message leaves the layout as it is.
        if(!TextUtils.isEmpty(msg)){
            if(!msg.equals(this.msg)){
                this.measure = true;
            }
        }
        this.msg = msg;
        reMeasure();

    }

    public int getMsgColor() {
        return msgColor;
    }

    public void setMsgColor(int msgColor) {
        this.msgColor = msgColor;
        paint.setColor(msgColor);
        invalidate();
    }

    public int getTagColor() {
        return tagColor;
    }

    public void setTagColor(int tagColor) {
        this.tagColor = tagColor;
        invalidate();
    }

    /**
     * Only redraws, so the measured height stays that of the previous message until something
     * requests layout.
     */
    public void setMsgAndTag(String msg, String tag) {
        this.msg = msg;
        this.tag = tag;
        invalidate();
    }

    /**
     * Line breaks depend on text size, so both layout and redraw are requested.
     */
    public void setTextSize(int textSize){
        paint.setTextSize(DisplayUtils.sp2px(getContext(), textSize));
        requestLayout();
        invalidate();
    }


    private void reMeasure(){
        if(!measure){
            return ;
        }
        // The relayout is posted 16ms later. measure stays true until the runnable runs, so each
        // setMsg before then posts another one.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                measure = false;
            }
        },16);
    }
}
