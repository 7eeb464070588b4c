/*
 * Draws a centred row of dots, filling the selected index solid white and the others translucent
 * white. The dot count comes from getRealCount, which uses the value from setCircleStatus if one
 * was given and otherwise derives it from the pager's adapter. setViewPager only stores the pager,
 * so page events reach onPageSelected only if the caller registers this view as a listener. All
 * three page callbacks are then passed on to the listener set through setOnPageChangeListener.
 */
package com.pelvolix.mlds.common.myview.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 圆点页码指示器。轮播图的页面首尾各多一页（循环用），所以未调用 setCircleStatus 时，
 * 圆点数按页数减 2 计算（只有一页时为 1）；setCircleStatus 可指定是否显示圆点和圆点数。
 * 选中哪个圆点由使用者在翻页回调中调用 setCurrentItem 指定（页码到圆点的换算由使用者决定）
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	/**
	 * Dot radius in pixels, converted from 3dp with the display density; the gap between dots is
	 * set to twice this, one dot diameter.
	 */
	private float mRadius;
	private float mGap;
	private boolean isShowCircle = true;
	/** 由 setCircleStatus 指定的圆点数，-1 表示按页数计算 */
	private int realCount = -1;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		mGap = mRadius * 2;
		paintPageFill.setStyle(Paint.Style.FILL);
		paintPageFill.setColor(0x88FFFFFF);
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setColor(0xFFFFFFFF);
	}

	/**
	 * @param isShow 是否显示圆点
	 * @param count 圆点数（实际的页数）
	 */
	public void setCircleStatus(boolean isShow, int count) {
		this.isShowCircle = isShow;
		this.realCount = count;
		invalidate();
	}

	/**
	 * @return 圆点数
	 */
	public int getRealCount() {
		if (realCount >= 0) {
			return realCount;
		}
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int count = adapter.getCount();
		// Adapter counts 5, 1 and 0 give 3, 1 and 0 dots; the two extra loop pages are subtracted
		// only when there is more than one page.
		return count > 1 ? count - 2 : count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getRealCount();
		// Nothing is drawn when hiding was requested or when one or no dot would show.
		if (!isShowCircle || count <= 1) {
			return;
		}
		// The row spans count diameters plus count-1 gaps. With a 9px radius and 3 dots that is
		// 54+36=90px, so on a 300px-wide view the centres fall at (300-90)/2+9=114, then 150 and
		// 186.
		float totalWidth = count * mRadius * 2 + (count - 1) * mGap;
		float startX = (getWidth() - totalWidth) / 2f + mRadius;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			float cx = startX + i * (mRadius * 2 + mGap);
			// mCurrentPage is compared with the dot index directly, so an index outside 0..count-1
			// leaves every dot unfilled.
			canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? paintFill : paintPageFill);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits one dot diameter plus vertical padding, with 1px added against
		// truncation by the int cast; an EXACTLY spec overrides it.
		int desiredHeight = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : desiredHeight;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	/**
	 * 选中第 item 个圆点（不移动 ViewPager）
	 */
	@Override
	public void setCurrentItem(int item) {
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The raw pager position is used as the dot index without any mapping.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
