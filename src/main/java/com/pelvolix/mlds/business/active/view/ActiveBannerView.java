/*
 * Shows a looping, auto-scrolling carousel of activity banners with a dot indicator, and opens an
 * activity's detail when its page is tapped. initData is the entry point: an empty list shows a
 * placeholder image. Otherwise initPagerView builds one page per banner, padded at either end with
 * copies of the last and first banner when there are several. showBanner then wires up the
 * adapter, indicator, page listener and touch handling. The page listener maps pager positions
 * back to real banner indices and jumps silently off a padding page once scrolling settles. Each
 * page's tap passes the banner's id and type to an ActiveController, so the hosting context must
 * be a MainActivity.
 */
package com.pelvolix.mlds.business.active.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.active.adapter.ActiveBannerAdapter;
import com.pelvolix.mlds.business.active.bean.ActiveBannerBean;
import com.pelvolix.mlds.business.active.controller.ActiveController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.myview.imageview.RoundAngleImageView;
import com.pelvolix.mlds.common.myview.viewpager.AutoScrollViewPager;
import com.pelvolix.mlds.common.myview.viewpager.CirclePageIndicator;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ActiveBannerView extends RelativeLayout {

    // 圆形页面导航栏
    private CirclePageIndicator mIndicator;
    // 滚动显示的ViewPager
    private AutoScrollViewPager activePager;
    // 适配器
    private ActiveBannerAdapter pagerAdapter;
    // 滚动的view
    private List<View> bannerViews;
    // 滚动的图片
    private List<ActiveBannerBean> banners;
    private int prePosition;
    /**
     * Pager index to settle on, counted in padded pages, so 1 to n when there are n banners.
     * onPageSelected sets it and onPageScrollStateChanged applies it.
     */
    private int currentPosition;
    // 活动详情请求
    private ActiveController activeController;
    private Context mContext;
    private TextView tvInfo, tvTitle; // banner信息
    private FrameLayout frameLayout;
    private ImageView ivEmpty;
    private boolean isfirst;
    /**
     * Kept so that a later showBanner can remove the old listener, which holds the previous list,
     * before it adds one for the new list.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    public ActiveBannerView(Context context) {
        super(context);
        mContext = context;
        // Attaching the inflated layout to this view lets initView find its children. initEvent
        // must then run before initData, because it creates bannerViews and the controller.
        LayoutInflater.from(context).inflate(R.layout.active_banner_view, this, true);
        initView();
        initEvent();
    }

    public ActiveBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.active_banner_view, this, true);
        initView();
        initEvent();
    }

    //数据填充
    public void initData(List<ActiveBannerBean> datas) {
        //数据为空时显示空白图
        if (ListUtils.isEmpty(datas)) {
            // With no data, the dots are switched off and the empty image is shown; its click
            // listener does nothing.
            mIndicator.setCircleStatus(false, 0);
            ivEmpty.setVisibility(VISIBLE);
            ivEmpty.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return;
        }
        ivEmpty.setVisibility(GONE);

        this.banners = datas;
        initPagerView(banners);
        showBanner(banners);

    }

    private void initEvent() {
        bannerViews = new ArrayList<View>();

        // The cast throws ClassCastException at construction if the view is not hosted by a
        // MainActivity.
        activeController = new ActiveController((MainActivity) mContext);
    }

    private void initView() {
        activePager = (AutoScrollViewPager) findViewById(R.id.activePager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.mIndicator);
        tvInfo = (TextView) findViewById(R.id.txtInfo);
        tvTitle = (TextView) findViewById(R.id.txtTitle);
        frameLayout = (FrameLayout) findViewById(R.id.flbanner);
        ivEmpty = (ImageView) findViewById(R.id.ivEmpty);
    }

    // 初始化修改导航切换点
    private void initPagerView(List<ActiveBannerBean> lsBean) {

        bannerViews.clear();
        currentPosition = 0;
        // A single banner gets one page, with no padding and no looping. With 3 banners A, B and C
        // the pages are C, A, B, C, A (5 pages), so banner i sits at page i+1.
        if (lsBean.size() == 1) {
            bannerViews.add(getBannerView(lsBean.get(0)));
        } else {
            // 首尾各多加一页，用于循环滚动
            for (int i = 0; i < lsBean.size() + 2; i++) {
                if (i == 0) {
                    bannerViews.add(getBannerView(lsBean.get(lsBean.size() - 1)));
                } else if (i == lsBean.size() + 1) {
                    bannerViews.add(getBannerView(lsBean.get(0)));
                } else {
                    bannerViews.add(getBannerView(lsBean.get(i - 1)));
                }
            }
        }


    }

    @SuppressLint("ClickableViewAccessibility")
    private void showBanner(final List<ActiveBannerBean> lisbanner) {
        // The first argument is false only when there is exactly one banner.
        mIndicator.setCircleStatus(lisbanner.size() != 1,lisbanner.size());
        // The first call creates the adapter. Later calls reuse it, because initPagerView refills
        // the same bannerViews list in place and notifyDataSetChanged picks up the new pages. Both
        // paths jump to page 1, the first real banner when the list is padded.
        if (pagerAdapter == null) {
            pagerAdapter = new ActiveBannerAdapter(bannerViews,mContext);
            activePager.setAdapter(pagerAdapter);
            mIndicator.setViewPager(activePager);
            // Keeps up to 11 pages on each side of the current page alive in the pager.
            activePager.setOffscreenPageLimit(11);
            activePager.setCurrentItem(1, false);
        } else {
            pagerAdapter.notifyDataSetChanged();
            mIndicator.notifyDataSetChanged();
            activePager.setCurrentItem(1, false);
        }

        // Passes a 1000 ms start delay; startViewPagerScroll then sets the interval to 5000.
        startViewPagerScroll(1000);

        //自定义滑动速度
        activePager.setScrollDurationFactor(10d);
        //自定义viewpager的左右显示图片
        activePager.setPageMargin(10);
        activePager.setPageTransformer(true, new ScaleInTransformer());

        if (pageChangeListener != null) {
            activePager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Worked example with 3 banners: position 0 (the copy of C) gives currentPosition
                // 3 and dot 2; position 4 (the copy of A) gives currentPosition 1 and dot 0;
                // position 2 gives dot 1. With one banner nothing changes, so currentPosition
                // stays 0.
                if (lisbanner.size() > 1) {
                    if (position == 0) {
                        currentPosition = lisbanner.size();
                        mIndicator.setCurrentItem(lisbanner.size() - 1);
                    } else if (position == lisbanner.size() + 1) {
                        currentPosition = 1;
                        mIndicator.setCurrentItem(0);
                    } else {
                        currentPosition = position;
                        mIndicator.setCurrentItem(position - 1);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is the idle state. Jumping to currentPosition without animation swaps a
                // padding copy for the real page, which makes the loop look seamless; on a real
                // page it lands on the same page.
                if (state == 0) {
                    activePager.setCurrentItem(currentPosition, false);
                }
            }
        };
        activePager.addOnPageChangeListener(pageChangeListener);

        activePager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {

                // Auto-scroll pauses while a finger is down or moving and restarts with a 5000 ms
                // delay on up or cancel. Returning false leaves the event to the pager for
                // swiping.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopViewPagerScroll();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        startViewPagerScroll(5000);
                        break;
                }
                return false;
            }
        });
    }

    //banner自动播放 间隔时间
    public void startViewPagerScroll(int intertime) {
        activePager.startAutoScroll(intertime);  //设置定时
        activePager.setInterval(5000);
        activePager.setBorderAnimation(true);

    }

    //banner自动播放停止
    public void stopViewPagerScroll() {

        activePager.stopAutoScroll();

    }

    private void setImage(String imgUrl, ImageView view, int defaultbg) {

        // The banner type's default drawable fills all three image slots of the display options.
        ZXYApplication.imageLoader.displayImage(imgUrl, view, ImageLoaderHelper.configDisplay(defaultbg, defaultbg, defaultbg));
    }

    //获取每个banner的view
    private View getBannerView(final ActiveBannerBean activeBannerBean) {


        // Inflated with no parent, so the view is not attached to anything here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.active_banner_pager_item, null);
        RoundAngleImageView imgView = (RoundAngleImageView) view.findViewById(R.id.active_banner);
        TextView txt_title = (TextView) view.findViewById(R.id.txtTitle);
        TextView txt_info = (TextView) view.findViewById(R.id.txtInfo);
        TextView txt_jion = (TextView) view.findViewById(R.id.txt_jion);
        ImageView imgType = (ImageView) view.findViewById(R.id.active_banner_type);

        txt_title.setText(activeBannerBean.getName());

        // Live banners ("4") show only the start time, through TimeUtils.getTimeHour; the other
        // types show a "begin ~ end" range. Types "3" and "5" share the exam images. Any other
        // type leaves the info text and both images unset.
        switch (activeBannerBean.getType()) {
            case "1"://培训班
                txt_info.setText(TimeUtil.strToDate(activeBannerBean.getBegin_time()) + " ~ " + TimeUtil.strToDate(activeBannerBean.getEnd_time()));
                //图片
                setImage(activeBannerBean.getCover(), imgView, R.drawable.default_banner_class);
                //活动类型
                imgType.setImageResource(R.drawable.new_active_type_train);
                break;
            case "2"://问卷
                txt_info.setText(TimeUtil.strToDate(activeBannerBean.getBegin_time()) + " ~ " + TimeUtil.strToDate(activeBannerBean.getEnd_time()));
                //图片
                setImage(activeBannerBean.getCover(), imgView, R.drawable.default_banner_survey);
                //活动类型
                imgType.setImageResource(R.drawable.new_active_type_survey);
                break;
            case "3"://考试
                txt_info.setText(TimeUtil.strToDate(activeBannerBean.getBegin_time()) + " ~ " + TimeUtil.strToDate(activeBannerBean.getEnd_time()));
                //图片
                setImage(activeBannerBean.getCover(), imgView, R.drawable.default_banner_exam);
                //活动类型
                imgType.setImageResource(R.drawable.new_active_type_test);
                break;
            case "4"://直播
                txt_info.setText(TimeUtils.getTimeHour(activeBannerBean.getBegin_time()));

                //图片
                setImage(activeBannerBean.getCover(), imgView, R.drawable.default_banner_live);
                //活动类型
                imgType.setImageResource(R.drawable.new_active_type_live);
                break;
            case "5"://模拟考试
                txt_info.setText(TimeUtil.strToDate(activeBannerBean.getBegin_time()) + " ~ " + TimeUtil.strToDate(activeBannerBean.getEnd_time()));

                //图片
                setImage(activeBannerBean.getCover(), imgView, R.drawable.default_banner_exam);
                //活动类型
                imgType.setImageResource(R.drawable.new_active_type_test);
                break;

        }

        // A tap stops auto-scroll and asks for the detail; this listener does not restart
        // scrolling. Padding copies hold the same bean, so tapping a copy opens the same activity.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopViewPagerScroll();
                activeController.requestDetail(activeBannerBean.getMy_id(), activeBannerBean.getType());
            }
        });
        return view;

    }

}
