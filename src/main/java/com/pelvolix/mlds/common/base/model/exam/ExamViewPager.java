/*
 * Shows the exam's questions as swipeable pages and keeps the current index in step with the host
 * ExamView's previous/next buttons and question counter. It also adds a rubber-band effect when
 * the user drags past the first or last page. The constructor swaps in a slower scroller and a
 * rotate-and-drop page transformer. showView must then be called with the host view to load the
 * questions, create the adapter and fill the answer panel. The page change listener maintains the
 * drag flag that ExamView reads, the edge flags and resting bounds that onTouchEvent uses, and the
 * button states.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.viewpager.widget.ViewPager;

import com.pelvolix.mlds.business.newhome.view.FixedSpeedScroller;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Field;
import java.util.List;

public class ExamViewPager extends ViewPager {
    /**
     * True while the pager is settling or idle, and false while a finger drags between pages.
     * ExamView opens the answer panel only when this is true.
     */
    private boolean transform = true;// 手指拖动翻页时为false
    private ExamPagerAdapter adapter;
    private ExamView examView;
    private ExamPagerActivity activity;
    /**
     * Index of the selected page. It is updated only in onPageSelected and bounds the next and
     * previous moves.
     */
    private int currentIndex;

    private List<ExamQuestionBean> allQuestionBeans;
    private FixedSpeedScroller fixedSpeedScroller;

    public ExamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof ExamPagerActivity))
            return;

        this.activity = (ExamPagerActivity) context;
        // 通过反射使用自定义FixedSpeedScroller调节滚动时长
        // The private "mScroller" field is replaced so that page changes last 300ms. Any failure
        // is printed and the default scroller is kept.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            fixedSpeedScroller = new FixedSpeedScroller(getContext());
            fixedSpeedScroller.setmDuration(300);
            scroller.set(this, fixedSpeedScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setformer();
    }

    public void showView(ExamView examView) {
        this.examView = examView;
        // Selects the first page before any adapter is set, so the counter below is set to 1 of N
        // directly rather than by a page selection.
        setCurrentItem(0);
        setOnPageChangeListener(new ExamPageChangeListener());

        allQuestionBeans = activity.getController().getExamQuestionData();

        // The next button is made visible here only when there is more than one question.
        if (allQuestionBeans.size() > 1) {
            examView.getNextQuestionBtn().setVisibility(View.VISIBLE);
        }

        adapter = new ExamPagerAdapter(activity, allQuestionBeans, this);
        setAdapter(adapter);

        examView.getExamAnswerView().showView(examView, activity.getController().getAnswerData(allQuestionBeans));
        examView.getExamTopView().showAnswerBtnTxt(1, allQuestionBeans.size());
    }

    /**
     * Jumps straight to the first question whose my_id matches, with the scroll duration switched
     * off for the jump. getIndex is treated as 1-based, so index 3 selects page 2. An unknown id
     * changes nothing.
     */
    public void setCurrentExamPager(String questionId) {
        for (ExamQuestionBean mQuestionBean : allQuestionBeans) {
            if (mQuestionBean.getMy_id().equals(questionId)) {
                fixedSpeedScroller.setNoDuration(true);
                setCurrentItem(mQuestionBean.getIndex() - 1);
                fixedSpeedScroller.setNoDuration(false);
                break;
            }
        }
    }

    public void setNextExamPager() {
        if (currentIndex != allQuestionBeans.size() - 1) {
            setCurrentItem(currentIndex + 1);
        }
    }

    public void setPreExamPager() {
        if (currentIndex != 0) {
            setCurrentItem(currentIndex - 1);
        }
    }

    public ExamPagerAdapter getExamAdapter() {
        return adapter;
    }

    /**
     * Edge flags set by onPageScrolled: isMoveLeft while resting on the first page, and
     * isMoveRight while resting on the last. isMoveLeft starts true so the bounce works on the
     * first page before any scroll callback.
     */
    private boolean isMoveLeft = true;
    private boolean isMoveRight;

    // 刷新位置
    Rect normal = new Rect();

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // An x of 0 means no move has been seen yet in this gesture. It is reset on
                // ACTION_UP and in animation.
                if (x == 0) {
                    x = ev.getX();
                }

                // The cast applies before the division by 3. For example, a first move at 500 and
                // a current X of 620 give xMove -40, shifting the pager 40 pixels right.
                xMove = (int) (x - ev.getX()) / 3;
                if (isMoveLeft && xMove <= 0 || isMoveRight && xMove >= 0) {
                    // 移动控件
                    layout(-xMove, normal.top, normal.right - xMove,
                            normal.bottom);
                    Log.d("huangjun", "move___move");
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //多指
                break;
            case MotionEvent.ACTION_UP:
                // A release at either edge lets animation fire the refresh callbacks and snap the
                // pager back.
                if (isMoveLeft || isMoveRight) {
                    animation(xMove);
                }
                x = 0;
                break;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    public List<ExamQuestionBean> getExamQuestions() {
        return allQuestionBeans;
    }

    private float mRot;
    private final int ANGLE = 45;// 设置旋转角度

    /**
     * Pages within one position of the centre rotate by 45 degrees per unit of position about
     * their bottom centre, and drop by half the page height per unit. For example, position -0.5
     * gives -22.5 degrees and a quarter-height drop. Pages further out are reset to no rotation or
     * offset, so a page leaving the range keeps no leftover tilt.
     */
    private void setformer() {
        setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                int pageHeight = view.getMeasuredHeight();
                int arc = pageHeight / 2;
                // nineoldandroids统一使用setRotaion无论是加入viewpage的view还是listView
                if (position < -1) {
                    ViewHelper.setRotation(view, 0f);
                    ViewHelper.setTranslationY(view, 0);
                } else if (position <= 1) {
                    if (position < 0) {
                        mRot = ANGLE * position;
                        ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);// 轴心点不能写死
                        ViewHelper.setPivotY(view, view.getMeasuredHeight());
                        ViewHelper.setRotation(view, mRot);
                        ViewHelper.setTranslationY(view, arc * Math.abs(position));
                    } else {
                        mRot = ANGLE * position;
                        ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);// 轴心点不能写死
                        ViewHelper.setPivotY(view, view.getMeasuredHeight());
                        ViewHelper.setRotation(view, mRot);
                        ViewHelper.setTranslationY(view, arc * Math.abs(position));
                    }
                } else {
                    ViewHelper.setRotation(view, 0f);
                    ViewHelper.setTranslationY(view, 0);

                }
            }
        });

    }

    public boolean isTransform() {
        return transform;
    }

    public class ExamPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling and idle both count as not dragging, so a page still animating into place
            // already allows the answer panel.
            if (state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_IDLE)
                transform = true;
            else
                transform = false;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // With no pages, both edge flags are cleared. Otherwise each is set only while resting
            // exactly on the first or last page, and any in-between scroll clears both. With a
            // single page the first-page branch wins, so only isMoveLeft is set.
            if (getAdapter() == null || getAdapter().getCount() == 0) {
                isMoveLeft = false;
                isMoveRight = false;
            } else if (position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
                isMoveLeft = true;
            } else if (position == getAdapter().getCount() - 1 && positionOffset == 0
                    && positionOffsetPixels == 0) {
                isMoveRight = true;
            } else {
                isMoveLeft = false;
                isMoveRight = false;
            }


            // viewpager没动时 对控件尺寸静态初始化
            if (normal.isEmpty()
                    || normal.top - normal.bottom == 0) {
                // Captures the pager's resting bounds the first time they are non-empty.
                // onTouchEvent and animation use them to place the pager and restore it.
                normal.set(getLeft(), getTop(), getRight(),
                        getBottom());
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Besides the index, this keeps the buttons in step. On page 0 the previous button is
            // disabled and dimmed. On the last page the next button is tagged "submit" and
            // labelled to hand in the paper, which ExamView.onClick turns into a commit click. The
            // button is hidden there if the activity was opened with show_style "show_answer".
            currentIndex = position;
            if (currentIndex == 0) {
                examView.getPreQuestionBtn().setEnabled(false);
                examView.getPreQuestionBtn().setTextColor(Color.parseColor("#99FFFFFF"));
            } else {
                examView.getPreQuestionBtn().setEnabled(true);
                examView.getPreQuestionBtn().setTextColor(Color.WHITE);
            }

            if (currentIndex == allQuestionBeans.size() - 1) {
                if (activity.getIntent().getStringExtra("show_style").equals("show_answer")) {
                    examView.getNextQuestionBtn().setVisibility(View.INVISIBLE);
                }
                examView.getNextQuestionBtn().setTag("submit");
                examView.getNextQuestionBtn().setText("交卷");
            } else {
                examView.getNextQuestionBtn().setVisibility(View.VISIBLE);
                examView.getNextQuestionBtn().setTag("");
                examView.getNextQuestionBtn().setText("下一题");
            }

            // The counter is 1-based, so page index 4 shows 5 of N.
            examView.getExamTopView().showAnswerBtnTxt(position + 1,
                    allQuestionBeans.size());
        }
    }

    // layout的x坐标
    int xMove = 0;

    float x = 0;// 手指滑动的位置

    // 刷新的接口
    public interface OnRefreshListener {
        /**
         * Fired by animation when an edge drag is released far enough: onLoadMore after a leftward
         * drag at the last page, onRefresh after a rightward drag at the first.
         */
        void onLoadMore();

        void onRefresh();
    }

    /**
     * The threshold is a sixth of the width in xMove units, and each unit is a third of the finger
     * travel. At a width of 720, xMove must pass 120, a drag of over 360 pixels. The view is laid
     * back at its resting bounds at once. The 200 ms translate animation starts from the shifted
     * left edge, so the pager appears to slide back.
     */
    public void animation(int x) {
        // 手指松开，view还原
        if (listener != null) {
            if (x > getWidth() / 6) {
                listener.onLoadMore();
            } else if (x < -getWidth() / 6) {
                listener.onRefresh();
            }
        }

        // Clears the field x, not the parameter, so the next gesture takes a fresh starting point.
        this.x = 0;
        TranslateAnimation animation = new TranslateAnimation(getX(), normal.left, 0, 0);
        animation.setDuration(200);
        startAnimation(animation);
        layout(normal.left, normal.top, normal.right, normal.bottom);
    }

    private OnRefreshListener listener;

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }
}
