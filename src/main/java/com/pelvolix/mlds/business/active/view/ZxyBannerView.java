/*
 * Carousel built on ViewPager that shows at most three items and loops endlessly. init must run
 * before setData: it creates the list, sets the adapter and, through reflection, replaces
 * ViewPager's private mScroller with a FixedSpeedScroller of 300 ms. setData trims the input, pads
 * it with a copy of the last item in front and the first item at the end, then jumps to index 1
 * and starts auto-advance every 5000 ms through the handler. The page listener swaps a padded copy
 * for its real page, and touch events pause auto-advance and can block the parent from
 * intercepting horizontal drags.
 */
package com.pelvolix.mlds.business.active.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.newhome.view.FixedSpeedScroller;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 广播
 */
public class ZxyBannerView<T> extends ViewPager {
    private FixedSpeedScroller fixedSpeedScroller;
    private ZxyBannerView<T>.BannerPagerAdapter adapter;
    private ArrayList<T> list;
    private int layoutID;
    //View 缓存
    private SparseArray<View> sparseArray = new SparseArray<>();
    //初始显示的页面位置
    private int index;
    private ZxyPagerAdapterInterFace interFace;
    private ViewGroup parent;
    //按下时的X坐标
    private float downX;

    public ZxyBannerView(Context context) {
        super(context);
        adapter = new BannerPagerAdapter();
    }

    public ZxyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new BannerPagerAdapter();
    }

    public void init(int layoutID) {

        list = new ArrayList<>();
        this.layoutID = layoutID;
        setAdapter(adapter);
        setEventListenere();

        //设置自己mDuration mScroller
        Field mScroller = null;
        try {
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            fixedSpeedScroller = new FixedSpeedScroller(getContext());
            fixedSpeedScroller.setmDuration(300);
            mScroller.set(ZxyBannerView.this, fixedSpeedScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(List<T> list) {
        // Empty input hides the view and leaves the current list as it was.
        if (ListUtils.isEmpty(list)) {
            setVisibility(GONE);
            return;
        }
        this.list.clear();
        // Only the first three items are kept; five inputs yield items 0, 1 and 2.
        if (list.size()<3){
            this.list.addAll(list);
        }else {
            for (int i = 0; i < 3; i++) {
                this.list.add(list.get(i));
                if (this.list.get(i) instanceof HomeTopicBean)
                    Log.d("dev_user", String.valueOf(((HomeTopicBean)this.list.get(i)).getTitle()));
            }
        }

        setVisibility(VISIBLE);
        // Example: A,B,C becomes C,A,B,C,A, a count of 5, and showing starts at index 1, the real
        // A.
        if (list.size() > 1)
            insertLooperData();//设置无限加载
        adapter.notifyDataSetChanged();
        if (list.size() > 1)
            index = 1;
        else
            index = 0;
        // The jump and the start of auto-advance run 50 ms later, without animation.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(index, false);
                start();
            }
        }, 50);
    }

    public void start() {
        // Clearing first keeps a single advance chain running even when start is called
        // repeatedly.
        clear();
        handler.sendEmptyMessageDelayed(1, TIME);
    }

    private final int TIME = 5000;
    /**
     * Each message moves one page forward with animation and schedules the next, so advancing
     * continues until clear removes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setCurrentItem(getCurrentItem() + 1);
                handler.sendEmptyMessageDelayed(1, TIME);
            }
        }
    };

    private void setEventListenere() {
        addOnPageChangeListener(new OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // With padded list C,A,B,C,A: landing on 0 jumps to 3 (the real C), landing on 4 jumps
            // to 1 (the real A), both unanimated after 200 ms so the swap goes unseen.
            public void onPageSelected(int arg0) {
                if (list.size() <= 1) return;
                if (arg0 == 0) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentItem(list.size() - 2, false);
                        }
                    }, 200);
                } else if (arg0 == list.size() - 1) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentItem(1, false);
                        }
                    }, 200);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * With two items A,B the list becomes B,A,B,A.
     */
    private void insertLooperData() {
        T first = list.get(0);
        T last = list.get(list.size() - 1);
        list.add(0, last);
        list.add(first);
    }

    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be rebuilt after notifyDataSetChanged, so new data is bound
            // again.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are cached by position and reused, yet rebound through interFace on every
            // instantiation.
            View v = sparseArray.get(position);
            if (v == null) {
                v = LinearLayout.inflate(getContext(), layoutID, null);
                sparseArray.put(position, v);
            }
            if (interFace != null)
                interFace.getView(position, list.get(position), v);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    public interface ZxyPagerAdapterInterFace<T> {
        /**
         * index is the position in the padded list, not in the caller's original list.
         */
        void getView(int index, T favour, View convertView);
    }

    public void setInterFace(ZxyPagerAdapterInterFace interFace) {
        this.interFace = interFace;
    }

    public void setNestedpParent(ViewGroup view) {
        this.parent = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touch down pauses auto-advance; a horizontal move of more than 10 px stops the parent
        // intercepting; up or cancel restarts it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            clear();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            if (Math.abs(downX - ev.getX()) > 10) {
                if (null != parent) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            start();
        }
        return super.onTouchEvent(ev);
    }

    public void clear() {
        // Drops pending advance messages, stopping auto-advance until start is called again.
        handler.removeMessages(1);
        handler.removeCallbacks(null);
    }

}
