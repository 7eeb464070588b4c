/*
 * Places one child per adapter item along a winding track and draws the track behind them.
 * Children are built from the adapter when the view is attached and again on refresh. On the first
 * measure after that, calculatePointAndPath turns the item count, width, padding and the first and
 * last children's tag Point offsets into node centers and Path chunks. onLayout centers each child
 * on its node, and onDraw strokes the chunks. setAdapter must come before attach, and the cached
 * state (mPointNumber, isInit, the node list, mPathList) is reset only by refresh.
 */
package com.pelvolix.mlds.business.learnmap.view.myview

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import cn.com.crc.mlearning.R

import com.pelvolix.mlds.business.learnmap.view.myview.adapter.SnackViewAdapter
import com.pelvolix.mlds.common.utils.ReClickUtils

/**
 * 蛇形路径
 */
class SnakeView : ViewGroup {
    /**
     * Gives the item count and child views; it is read on attach and on measure, so it must be set
     * before the view is attached.
     */
    private lateinit var mAdapter: SnackViewAdapter
    private lateinit var mOnItemClickListener: OnItemClickListener
    /**
     * Number of track segments, one fewer than the adapter count; null means the next measure
     * recomputes it.
     */
    private var mPointNumber: Int? = null
    private var isInit = false //自测量中计算点信息，只需计算一次，refresh后重算
    private var mYOffsetTop: Float = 0f //根据顶部控件的位置计算出的Y轴偏移距离
    /**
     * Half of it (halfPaintWidth, 50 by default) is the track's top margin, and the same half is
     * taken off the measured height.
     */
    private var mViewRadius: Int = 100
    private val mGreenPaint: Paint = Paint()
    private val mYellowPaint: Paint = Paint()

    /**
     * 每个节点的中心位置 (x, y)
     */
    private val mPointLocationList = ArrayList<FloatArray>()

    private var mLineWidth: Float = 120f   //圆弧两端水平直线的长度
    /**
     * Public, but nodes and paths read it only when they are computed, on the first measure or
     * after refresh().
     */
    var mCircleRadius: Float = 150f           //圆弧半径
    private val mLeftCirclePath = Path()
    private val mRightCirclePath = Path()
    /**
     * Cached by onMeasure for the path builders: half the width, half of mViewRadius, and the
     * diameter.
     */
    private var halfWidth: Float = 0f
    private var halfPaintWidth: Float = 0f
    private var circleDiameter: Float = 0f
    /**
     * Track split into chunks of up to 20 segments, keyed by each chunk's hashCode so a chunk is
     * stored once however many segments join it.
     */
    private val mPathList = HashMap<Int, Path>()
    private val mPaintWidth = 70f

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        context?.also {
            init(it)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    private fun init(context: Context) {
        // A ViewGroup skips onDraw unless this is cleared, and onDraw draws the path.
        setWillNotDraw(false)
        mGreenPaint.color = ContextCompat.getColor(context, R.color.lm_green)
        mGreenPaint.strokeWidth = mPaintWidth
        mGreenPaint.isDither = true
        mGreenPaint.style = Paint.Style.STROKE
        mGreenPaint.isAntiAlias = true

        mYellowPaint.color = ContextCompat.getColor(context, R.color.lm_yellow)
        // Green is 70 wide and yellow 50, so yellow drawn over green leaves a green edge 10 wide
        // on each side.
        mYellowPaint.strokeWidth = mPaintWidth - 20f
        mYellowPaint.isDither = true
        mYellowPaint.style = Paint.Style.STROKE
        mYellowPaint.isAntiAlias = true
    }

    /**
     * Child i is centered on node i, shifted by the x and y of the Point in its tag. The node list
     * is reversed, so child 0 sits at the bottom of the track and the last child at the top.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (mPointLocationList.size == 0) {
            return;
        }
        var childCount = childCount
        for (i in 0 until childCount) {
            var child = getChildAt(i);
            var point: Point = child.tag as Point
            var childL = point.x + mPointLocationList[i][0]
            var childT = point.y + mPointLocationList[i][1]
            child.layout(
                childL.toInt() - child.measuredWidth / 2, childT.toInt() - child.measuredHeight / 2,
                childL.toInt() + child.measuredWidth / 2, childT.toInt() + child.measuredHeight / 2
            )
        }
    }

    /**
     * Children are built here, so the adapter must be set before the view joins a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initChildView()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Set on the first measure and again on the first one after refresh(); needs at least one
        // adapter item and setAdapter called before attach.
        if (mPointNumber == null) {
            mPointNumber = mAdapter.count - 1;
        }
        // Example: 5 items give 4 segments, so with radius 150 the base height is 4 * 300 - 50
        // plus vertical padding.
        var measureHeight = mPointNumber!! * (mCircleRadius * 2) + paddingTop + paddingBottom - mViewRadius / 2
        var measureWidth = MeasureSpec.getSize(widthMeasureSpec)

        halfWidth = measureWidth / 2.toFloat()
        halfPaintWidth = mViewRadius / 2.toFloat()
        circleDiameter = mCircleRadius * 2

        // The last child sits on the top node. A negative y in its tag lifts it, so the track
        // moves down by that amount plus half the child's height; a positive y is clamped to 0 in
        // the tag Point itself.
        var childEnd: View = getChildAt(childCount - 1)
        var pointEnd: Point = childEnd.tag as Point
        if (pointEnd.y > 0) {
            pointEnd.y = 0
        }
        mYOffsetTop = (-pointEnd.y + childEnd.measuredHeight / 2).toFloat()

        // The first child sits on the bottom node; its tag's y, with negatives clamped to 0, plus
        // half its height is added below the track.
        var childStart: View = getChildAt(0)
        var pointStart: Point = childStart.tag as Point
        if (pointStart.y < 0) {
            pointStart.y = 0
        }
        var offSethHeight = (childStart.measuredHeight / 2 + pointStart.y).toFloat()

        measureHeight = measureHeight + (mYOffsetTop + offSethHeight)
        // Height is at least the parent's measured height; this needs the parent to be a View.
        if ((parent as View).measuredHeight.toFloat() > measureHeight) {
            measureHeight = (parent as View).measuredHeight.toFloat()
        }

        setMeasuredDimension(
            measureWidth,
            measureHeight.toInt()
        )

        // Nodes and paths use the first measure's width and offsets, and again after refresh().
        if (!isInit) {
            calculatePointAndPath()
            isInit = true
        }

    }

    /**
     * Yellow is drawn after green on each chunk so the narrower yellow stays inside the green
     * edge.
     */
    override fun onDraw(canvas: Canvas?) {


        for (index in mPathList.keys) {
            canvas?.drawPath(mPathList[index]!!, mGreenPaint)
            canvas?.drawPath(mPathList[index]!!, mYellowPaint)
        }

    }


    /**
     * Children are added in position order, so child index equals adapter position. Clicks are
     * dropped while ReClickUtils reports a fast click, and the listener must be set before any
     * child is clicked.
     */
    private fun initChildView() {
        removeAllViews()
        mAdapter?.apply {
            for (index in 0 until count) {
                var child = getView(index, null, this@SnakeView)
                child.setOnClickListener(OnClickListener {
                    if (!ReClickUtils.isFastClick()) {
                        mOnItemClickListener.onClick(index, mAdapter, child)
                    }
                })
                addView(child)
            }
        }
    }

    private fun calculatePointAndPath() {
        var end = false
        var path = Path()

        for (i in 0 until mPointNumber!!) {
            if (i == 0) {
                // Top node where the track starts, 80 right of center; the path's first line runs
                // from it to the center.
                val pointInfo = floatArrayOf(
                    halfWidth + 4 * 20f,
                    halfPaintWidth + paddingTop + mYOffsetTop
                )
                mPointLocationList.add(pointInfo)
            }
            if (i == (mPointNumber!! - 1)) {
                end = true
            } else {
                end = false
            }
            //每20段新建一条路径
            if (i % 20 == 0) {
                path = Path()
                if (i == 0) {
                    path.moveTo(halfWidth + 4 * 20f, halfPaintWidth + paddingTop + mYOffsetTop)
                    path.rLineTo(-4 * 20f, 0f);
                }
            }
            if (i % 2 == 0) {
                drawLeft(path, i / 2, end)
            } else {
                drawRight(path, i / 2, end)
            }
        }
        // Reversed so index 0 is the bottom node; there are count nodes in all, the start node
        // plus one per segment.
        mPointLocationList.reverse()
    }


    /**
     * One left bend: a line left from center, a half circle down counterclockwise (start -90,
     * sweep -180), and a line back to center. On the last segment the lines are halved and the arc
     * box is one radius wide, so the bend spans one radius of height instead of a diameter.
     */
    private fun drawLeft(path: Path, yOffsetBaseNumber: Int, isEnd: Boolean) {

        mLeftCirclePath.moveTo(halfWidth, halfPaintWidth + paddingTop + mYOffsetTop)
        if (!isEnd) {
            mLeftCirclePath.rLineTo(-mLineWidth, 0f)
        } else {
            mLeftCirclePath.rLineTo(-mLineWidth / 2, 0f)
        }
        val left = if (!isEnd) {
            halfWidth - mLineWidth - mCircleRadius
        } else {
            (halfWidth - mLineWidth / 2 - mCircleRadius / 2)
        }
        val top = halfPaintWidth + paddingTop + mYOffsetTop
        val right = left + if (!isEnd) {
            circleDiameter
        } else {
            mCircleRadius
        }

        val bottom = top + if (!isEnd) {
            circleDiameter
        } else {
            mCircleRadius
        }
        val rectF = RectF(left, top, right, bottom)
        // forceMoveTo starts a new contour at the arc's top, the same point where the line ended.
        mLeftCirclePath.arcTo(rectF, -90f, -180f, true)
        if (!isEnd) {
            mLeftCirclePath.rLineTo(mLineWidth, 0f)
        } else {
            mLeftCirclePath.rLineTo(mLineWidth / 2, 0f)
        }
        path.addPath(mLeftCirclePath, 0f, yOffsetBaseNumber * circleDiameter * 2)
        if (!mPathList.containsKey(path.hashCode())) {
            mPathList.put(path.hashCode(), path)
        }
        // Clears the shared scratch path for the next segment; addPath has already appended its
        // contours to the chunk.
        mLeftCirclePath.rewind()
        // Normally left + radius = halfWidth - 120, the arc's bottom end. On the last segment it
        // is the box's right edge: halfWidth - 60 - 75 + 150 = halfWidth + 15.
        val pointInfo = floatArrayOf(
            left + mCircleRadius,
            bottom + yOffsetBaseNumber * circleDiameter * 2
        )
        mPointLocationList.add(pointInfo)
    }

    /**
     * Mirror of drawLeft, one diameter lower: a line right, a clockwise half circle (sweep 180),
     * and a line back. Its node normally sits at halfWidth + 120, the arc's lower end.
     */
    private fun drawRight(path: Path, yOffsetBaseNumber: Int, isEnd: Boolean) {

        mRightCirclePath.moveTo(
            halfWidth,
            halfPaintWidth + circleDiameter + paddingTop + mYOffsetTop
        )
        if (!isEnd) {
            mRightCirclePath.rLineTo(mLineWidth, 0f)
        } else {
            mRightCirclePath.rLineTo(mLineWidth / 2, 0f)
        }
        val right = if (!isEnd) {
            halfWidth + mLineWidth + mCircleRadius
        } else {
            (halfWidth + mLineWidth / 2 + mCircleRadius / 2)
        }
        val top = halfPaintWidth + circleDiameter + paddingTop + mYOffsetTop
        val left = right - if (!isEnd) {
            circleDiameter
        } else {
            mCircleRadius
        }
        val bottom = top + if (!isEnd) {
            circleDiameter
        } else {
            mCircleRadius
        }
        val rectF = RectF(left, top, right, bottom)
        mRightCirclePath.arcTo(rectF, -90f, 180f, true)
        if (!isEnd) {
            mRightCirclePath.rLineTo(-mLineWidth, 0f)
        } else {
            mRightCirclePath.rLineTo(-mLineWidth / 2, 0f)
        }
        path.addPath(mRightCirclePath, 0f, yOffsetBaseNumber * circleDiameter * 2)
        if (!mPathList.containsKey(path.hashCode())) {
            mPathList.put(path.hashCode(), path)
        }
        mRightCirclePath.rewind()
        val pointInfo = floatArrayOf(
            right - mCircleRadius,
            bottom + yOffsetBaseNumber * circleDiameter * 2
        )
        mPointLocationList.add(pointInfo)
    }

    interface OnItemClickListener {
        fun onClick(position: Int, adapter: SnackViewAdapter, view: View?)
    }

    fun setAdapter(adapter: SnackViewAdapter) {
        mAdapter = adapter
    }


    /**
     * Fades the view in while it drops 50 pixels into place with a bounce over one second.
     */
    fun showTipBox(view: View?) {
        val alphaAnim = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val translationAnim = PropertyValuesHolder.ofFloat("translationY", -50f, 0f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(view, translationAnim, alphaAnim)
        animator.run {
            interpolator = BounceInterpolator()
            duration = 1000
            start()
        }

    }

    /**
     * Fades to transparent over half a second; the view stays in the layout.
     */
    fun unShowTipBox(view: View?) {
        val alphaAnim = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(view, alphaAnim)
        animator.run {
            interpolator = LinearInterpolator()
            duration = 500
            start()
        }
    }

    /**
     * The index matches the adapter position, since initChildView adds children in order.
     */
    fun getView(index: Int): View {
        return getChildAt(index)
    }

    /**
     * Rebuilds the children and drops all cached nodes and paths, so the next measure recomputes
     * them from the adapter's current data.
     */
    fun refresh() {
        mAdapter.notifyDataSetChanged()
        // The adapter may now hold another number of points: the next measure works them out anew.
        mPointNumber = null
        isInit = false
        mPointLocationList.clear()
        mPathList.clear()
        initChildView()
        requestLayout()
    }

}
