// Stand-in for com.wx.wheelview (WheelView 1.3), which no registry serves: a list picker that shows
// a few rows and snaps the nearest row into the middle one when scrolling stops; the middle row is
// the selection. Tapping a row selects it too.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * Unlike the library, this stub offers no listener for a change of selection, so callers have to
 * read the choice with getSelectionItem.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        Common, Holo, None
    }

    public static class WheelViewStyle {
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        /** In sp; -1 leaves the adapter's size. */
        public int textSize = -1;
        public int selectedTextSize = -1;
        /** Alpha of the rows other than the selected one, 0 to 1. */
        public float textAlpha = -1;
    }

    /**
     * Fixed at three rows here, while the library's setWheelSize lets callers choose another odd
     * number of visible rows.
     */
    private static final int WHEEL_SIZE = 3;
    private static final int PAD = WHEEL_SIZE / 2;

    private BaseWheelAdapter<T> mWheelAdapter;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mSelection;
    private final int mItemHeight;
    private final Paint mBorderPaint = new Paint();

    private final BaseAdapter mRows = new BaseAdapter() {
        @Override
        public int getCount() {
            return mWheelAdapter == null ? 0 : mWheelAdapter.getCount() + 2 * PAD;
        }

        @Override
        public Object getItem(int position) {
            int index = position - PAD;
            return index >= 0 && index < mWheelAdapter.getCount() ? mWheelAdapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - PAD;
            return index >= 0 && index < mWheelAdapter.getCount() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - PAD;
            View row;
            if (index < 0 || index >= mWheelAdapter.getCount()) {
                row = convertView != null ? convertView : new View(getContext());
            } else {
                row = mWheelAdapter.getView(index, convertView, parent);
                styleRow(row, index == mSelection);
            }
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight));
            return row;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        setOverScrollMode(OVER_SCROLL_NEVER);
        mBorderPaint.setStrokeWidth(2);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - PAD;
                if (mWheelAdapter != null && index >= 0 && index < mWheelAdapter.getCount()) {
                    setSelection(index);
                }
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        super.setAdapter(mRows);
    }

    public void setWheelData(List<T> list) {
        if (mWheelAdapter == null) {
            throw new IllegalStateException("setWheelAdapter must come before setWheelData");
        }
        mWheelAdapter.setData(list);
        mSelection = 0;
        mRows.notifyDataSetChanged();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style == null ? new WheelViewStyle() : style;
        mRows.notifyDataSetChanged();
        invalidate();
    }

    /** Selects the item at index (of the data) and scrolls it into the middle row. */
    @Override
    public void setSelection(int index) {
        int count = mWheelAdapter == null ? 0 : mWheelAdapter.getCount();
        mSelection = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        // With PAD blank rows before the data, list row mSelection at the top puts the item in the
        // middle.
        super.setSelection(mSelection);
        mRows.notifyDataSetChanged();
    }

    public Object getSelectionItem() {
        if (mWheelAdapter == null || mWheelAdapter.getCount() == 0) {
            return null;
        }
        return mWheelAdapter.getItem(mSelection);
    }

    private void snap() {
        View first = getChildAt(0);
        if (first == null || mWheelAdapter == null || mWheelAdapter.getCount() == 0) {
            return;
        }
        int top = getFirstVisiblePosition();
        if (-first.getTop() > mItemHeight / 2) {
            top++;
        }
        setSelection(top);
    }

    private void styleRow(View row, boolean selected) {
        if (!(row instanceof TextView)) {
            return;
        }
        TextView text = (TextView) row;
        int color = selected ? mStyle.selectedTextColor : mStyle.textColor;
        if (color != -1) {
            text.setTextColor(color);
        }
        int size = selected ? mStyle.selectedTextSize : mStyle.textSize;
        if (size != -1) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        text.setAlpha(!selected && mStyle.textAlpha >= 0 ? mStyle.textAlpha : 1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * WHEEL_SIZE, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Only Holo draws anything here. The library's Common skin also paints a background behind
        // the wheel, which this stub leaves out.
        if (mSkin == Skin.Holo) {
            mBorderPaint.setColor(mStyle.holoBorderColor != -1 ? mStyle.holoBorderColor : 0xFFDDDDDD);
            float top = mItemHeight * PAD;
            float bottom = top + mItemHeight;
            canvas.drawLine(0, top, getWidth(), top, mBorderPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, mBorderPaint);
        }
    }
}
