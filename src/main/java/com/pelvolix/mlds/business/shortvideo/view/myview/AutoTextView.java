/*
 * Text view that shrinks its font so the current text fits its inner width, but only when
 * reMeasureSize is called.
 */
package com.pelvolix.mlds.business.shortvideo.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoTextView extends AppCompatTextView {
    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void reMeasureSize() {
        float textSize = getPaint().measureText(String.valueOf(getText()));
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float size = getTextSize();
        // Scales the size by available over needed width: text measuring 400 px in a 300 px space
        // at 40 px becomes 30 px, and text that fits keeps its size. Before layout getWidth() is
        // 0, so call this after measurement.
        if (width < textSize) {
            // 求出缩放百分比  获取修改后的字体大小
            size = (size) * (width / textSize);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        requestLayout();
    }
}
