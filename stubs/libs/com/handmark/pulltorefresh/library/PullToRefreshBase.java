// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh,
// customised copy with ListOnClickListener): a vertical LinearLayout that hosts a refreshable view
// (created in code, also when inflated from XML) between a header and a footer line. Dragging down
// at the top (or up at the bottom, by Mode) past a threshold and letting go refreshes: the state
// line shows 下拉刷新 / 松开刷新 / 正在刷新… and the OnRefreshListener(2) is called; the caller ends
// it with onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Called when the list area is tapped (pressed and released without dragging). */
    public interface ListOnClickListener {
        void onClick();
    }

    private static final int RESET = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private TextView mHeader, mFooter;
    private CharSequence mHeaderLabel, mFooterLabel;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private int mState = RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private ListOnClickListener mListOnClickListener;

    private final int mTouchSlop;
    private final int mThreshold;
    private float mDownX, mDownY, mLastY;
    private boolean mBeingDragged, mTapCandidate;
    private float mPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // XML attributes such as the library's ptrMode are not read here: attrs reach only
        // createRefreshableView, and the release threshold is a fixed 56dp rather than the size of
        // the header or footer.
        mThreshold = dp(56);
        // Header and footer are plain gray text lines whose height follows the pull; the library
        // instead scrolls the whole layout to reveal loading layouts with an icon and an
        // animation.
        mHeader = newStateLine(context);
        mFooter = newStateLine(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        updateStateLines();
    }

    private TextView newStateLine(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(Color.GRAY);
        tv.setVisibility(GONE);
        return tv;
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Creates the view to host; attrs are those of the XML tag (null in code). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** The frame that holds the refreshable view (and an empty view, if any). */
    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    /** Children inflated inside the XML tag go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    public void setPullToRefreshEnabled(boolean enable) {
        setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setListOnClickListener(ListOnClickListener listener) {
        mListOnClickListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) mHeaderLabel = label;
                if (includeEnd) mFooterLabel = label;
                updateStateLines();
            }
        };
    }

    public boolean isRefreshing() {
        return mState == REFRESHING;
    }

    /** Shows the refreshing state and calls the refresh listener, as a pull would. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Here doScroll only decides whether the listener call is posted to a later frame and nothing
     * scrolls, unlike the library, where it makes the header scroll into view.
     */
    public void setRefreshing(boolean doScroll) {
        if (isRefreshing()) return;
        mState = REFRESHING;
        updateStateLines();
        if (doScroll) {
            post(new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            });
        } else {
            callRefreshListener();
        }
    }

    /**
     * The state line collapses at once here, where the library smooth-scrolls back to the start.
     */
    public void onRefreshComplete() {
        if (mState != RESET) {
            mState = RESET;
            mPull = 0;
            updateStateLines();
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void updateStateLines() {
        boolean fromStart = mCurrentMode != Mode.PULL_FROM_END;
        TextView active = fromStart ? mHeader : mFooter;
        TextView other = fromStart ? mFooter : mHeader;
        setLine(other, 0, null, null);
        CharSequence label = fromStart ? mHeaderLabel : mFooterLabel;
        switch (mState) {
            case PULL_TO_REFRESH:
                setLine(active, (int) mPull, fromStart ? "下拉刷新" : "上拉加载", label);
                break;
            case RELEASE_TO_REFRESH:
                setLine(active, (int) mPull, fromStart ? "松开刷新" : "松开加载", label);
                break;
            case REFRESHING:
                setLine(active, mThreshold, fromStart ? "正在刷新…" : "正在加载…", label);
                break;
            default:
                setLine(active, 0, null, null);
        }
    }

    private void setLine(TextView line, int height, String text, CharSequence label) {
        if (height <= 0 || text == null) {
            line.setVisibility(GONE);
            return;
        }
        line.setText(label == null || label.length() == 0 ? text : text + "\n" + label);
        ViewGroup.LayoutParams lp = line.getLayoutParams();
        lp.height = height;
        line.setLayoutParams(lp);
        line.setVisibility(VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTapCandidate = true;
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mTapCandidate = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTapCandidate && mListOnClickListener != null) {
                    mListOnClickListener.onClick();
                }
                mTapCandidate = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTapCandidate = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mMode.permitsPullFromStart() && !mMode.permitsPullFromEnd()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) return false;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mBeingDragged = true;
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mBeingDragged = true;
                    }
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBeingDragged) {
            // Touches that land here directly (e.g. on an empty view) may start a pull too.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) return mMode != Mode.DISABLED;
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) onInterceptTouchEvent(ev);
            if (!mBeingDragged) return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                mPull = Math.max(0f, (mCurrentMode == Mode.PULL_FROM_START ? dy : -dy) / 2f);
                mState = mPull >= mThreshold ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                updateStateLines();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                if (mState == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mState = RESET;
                    setRefreshing(false);
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return true;
    }
}
