/*
 * Banner widget for the mall pages that shows either one fixed image or an auto-scrolling,
 * endlessly looping pager of images. setView collects one image URL per banner into dataUrl, which
 * is the same list object the MallPagerAdapter reads. showBanner then chooses the layout: zero or
 * one URL uses the single ImageView and stops scrolling, and two or more show the pager. In home
 * mode (mIsFirstLayout true) a tap opens BannerDetailActivity with the banner's url and title.
 * Otherwise the indicator is hidden and a square badge shows a page counter such as "2/5".
 * Mode-dependent placeholders and click handling follow whatever mode is current when pages are
 * built or tapped.
 */
package com.pelvolix.mlds.business.maket.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.view.BannerDetailActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.bean.MaketBannerBean;
import com.pelvolix.mlds.common.myview.viewpager.AutoScrollViewPager;
import com.pelvolix.mlds.common.myview.viewpager.CirclePageIndicator;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.LocalPictureUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility") public class MaketBannerView extends RelativeLayout {
    private Context mContext;
    String TAG = MaketBannerView.class.getSimpleName();

    private AutoScrollViewPager homePager;
    private int times;
    private SpannableString spannableString;

    private LocalPictureUtils lpUtils;
    /**
     * Only ever holds the placeholder view from defaultBanner; its size sets the initial counter
     * text in initEvent.
     */
    private List<View> bannerViews;

    private List<MaketBannerBean> banners ;
    private CirclePageIndicator mIndicator;
    private ImageView zeroOrOneImg;
    private MallPagerAdapter mallPagerAdapter;
    private boolean mIsFirstLayout = true;//判断是否是Home页
    private boolean firstTime = true;
    private boolean zeroFlag = false;
    /**
     * Shared by reference with mallPagerAdapter, so it is cleared and refilled in place and never
     * reassigned.
     */
    private ArrayList<String> dataUrl = new ArrayList<String>();
    private TextView bannerTitle;
    private View bannerTitleLayout;

    public MaketBannerView(Context context, AttributeSet attrs){
        super(context, attrs);

        mContext = context;

        // Inflation has to happen before initView looks up the child views, and initEvent needs
        // homePager from initView.
        LayoutInflater.from(context).inflate(R.layout.maket_banner_view, this, true);

        initView();

        initEvent();
    }

    /**
     * 切换布局类型：true 为首页banner，false 为二级页面（显示页码）。
     * @param type
     */
    public void showType(boolean type){
        mIsFirstLayout = type;
        try {
            // If setView has not been called yet, banners is null and the exception is caught, so
            // the title is simply left unchanged.
            bannerTitle.setText(banners.get(0).getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!mIsFirstLayout){
            /**
             * 二级页面：隐藏指示器，页码布局为正方形（屏宽的0.112），居右，右边和下边距10dp。
             */

            mIndicator.setVisibility(GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerTitleLayout.getLayoutParams();
            // The badge is a square sized from the screen width, e.g. 1080 px × 0.112 = 120.96,
            // truncated to 120 px for both width and height.
            params.width = (int) (PhoneUtils.getScreenWidth(mContext) * 0.112);
            params.height = params.width;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int margin = DisplayUtils.dip2px(mContext, 10);
            params.setMargins(0, 0, margin, margin);

            bannerTitleLayout.setLayoutParams(params);
            bannerTitleLayout.setBackgroundResource(R.drawable.maket_banner_show_layout);
            bannerTitle.setText(spannableString);
        }else{
            //首页Home,隐藏TextView
            bannerTitleLayout.setBackgroundColor(Color.argb(0x00,0x00,0x00,0x00));
            bannerTitle.setVisibility(GONE);
        }
    }

    /**
     * @Description：初始化界面布局
     */
    private void initView(){
        zeroOrOneImg = (ImageView) findViewById(R.id.singleImg);
        zeroOrOneImg.setScaleType(ImageView.ScaleType.FIT_XY);
        homePager = (AutoScrollViewPager) findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        bannerTitle = (TextView) findViewById(R.id.txtInfo);
        bannerTitleLayout = findViewById(R.id.maket_banner_show_layout);
    }

    /**
     * @Description：数据及事件
     */
    private void initEvent(){

        lpUtils = new LocalPictureUtils();

        bannerViews = new ArrayList<View>();

        defaultBanner();

        // With only the placeholder view this gives "1/1"; the span over index 0 enlarges the
        // current-page digit and the span over 1..3 covers "/1".
        spannableString = new SpannableString("1/"+ bannerViews.size());
        spannableString.setSpan(new AbsoluteSizeSpan(34), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(24), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


    }


    /**
     * @Description：设置banner数据
     * @param banners
     */
    public void setView(List<MaketBannerBean> banners){
        // This empties the list passed in the previous call before the field is switched to the
        // new list.
        if(this.banners != null)
            this.banners.clear();

        if(bannerViews!=null)
            bannerViews.clear();

        this.banners = banners;

        // A null or empty input becomes a fresh empty list, so later banners.get calls never
        // dereference null.
        if(null == this.banners || this.banners.size() == 0)
            this.banners = new ArrayList<MaketBannerBean>();

        setBannerItem(this.banners);

        showBanner();
    }

    /**
     * @Description：收集banner的图片地址
     * @param banners
     */
    private void setBannerItem(List<MaketBannerBean> banners){
        if(banners == null )
            return;
        dataUrl.clear();
        // URLs are added in banner order, so dataUrl index i and banners index i describe the same
        // banner; the click handlers depend on this.
        for (int i = 0; i <banners.size() ; i++) {
            String url = banners.get(i).getImage();
            dataUrl.add(url);
        }

    }

    /**
     * @Description：显示图片+设置监听
     */
    @SuppressLint("ClickableViewAccessibility") private void showBanner(){
        // Runs first so the adapter sees the new dataUrl and scrolling is restarted; the zero and
        // one cases below then stop it again.
        loadViewPagerData();
        int defaultBanner = mIsFirstLayout?R.drawable.appbanner:R.drawable.new_shopbig_nopic2x;
        if(dataUrl.size() == 0){
            stopViewPagerScroll();
            zeroOrOneImg.setVisibility(View.VISIBLE);
            // The string is not a real image address, so the image shown comes from the default
            // drawable that configDisplay sets for every loader state.
            ZXYApplication.imageLoader.displayImage("---", zeroOrOneImg,
                    ImageLoaderHelper.configDisplay(defaultBanner, defaultBanner, defaultBanner));

            // The empty listener replaces any listener left over from an earlier single-banner
            // display, so tapping the placeholder does nothing.
            zeroOrOneImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            homePager.setVisibility(View.INVISIBLE);
        }else if(dataUrl.size() == 1){
            stopViewPagerScroll();
            zeroOrOneImg.setVisibility(View.VISIBLE);
            ZXYApplication.imageLoader.displayImage(dataUrl.get(0), zeroOrOneImg,
                    ImageLoaderHelper.configDisplay(defaultBanner, defaultBanner, defaultBanner));

            zeroOrOneImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mIsFirstLayout){
                        // Only one banner exists here, so index 0 matches the single URL in
                        // dataUrl.
                        MaketBannerBean bean = banners.get(0);
                        String url = bean.getUrl();
                        String title = bean.getTitle();
                        // A banner without a link is not clickable; the title may be null and is
                        // passed along as is.
                        if(url == null || TextUtils.isEmpty(url))
                            return;
                        Intent intent = new Intent(mContext, BannerDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("info", url);
                        bundle.putString("title", title);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
            homePager.setVisibility(View.INVISIBLE);
        }else if(dataUrl.size()>1){
            zeroOrOneImg.setVisibility(View.GONE);
            homePager.setVisibility(View.VISIBLE);
        }
    }


    /**
     * @Description：ViewPager 数据设置,监听绑定
     */
    private void loadViewPagerData(){
        // Because getItemPosition returns POSITION_NONE, this makes the pager discard and rebuild
        // its existing pages from the new dataUrl.
        mallPagerAdapter.notifyDataSetChanged();

        /**
         * 停止滚动
         */
        stopViewPagerScroll();

        /**
         * 没有数据时不滚动
         */
        if(dataUrl.size() == 0){
            stopViewPagerScroll();
        }else{
            startViewPagerScroll(2000);
        }

        mIndicator.setCircleStatus(true, dataUrl.size());
        mIndicator.setViewPager(homePager);

        if(!mIsFirstLayout){
            // For three URLs this builds "1/3"; the span over index 0 draws the "1" at 17sp and
            // the rest at 12sp.
            spannableString = new SpannableString("1/"+dataUrl.size());
            if (times == 2){
                spannableString = new SpannableString("1/2");
            }
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, 17)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, 12)), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bannerTitle.setText(spannableString);
        }


        homePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                try {
                    if(null == dataUrl || dataUrl.size() <= 0)
                        return;
                    // The pager's count is Integer.MAX_VALUE, so the page number is folded onto
                    // the real list: with 3 URLs, the start page 1073741823 gives 1073741823 % 3 =
                    // 0, the first banner.
                    int bannerIndex = position % dataUrl.size();
                    if(dataUrl.size() > 1){
                        mIndicator.setCurrentItem(bannerIndex);
                    }
                    if(mIsFirstLayout){
                        bannerTitle.setText(banners.get(bannerIndex).getTitle());
                    }else{
                        spannableString = new SpannableString((bannerIndex+1)+"/"+dataUrl.size());
                        if (times == 2){
                            spannableString = new SpannableString((bannerIndex+1)+"/2");
                        }
                        // The large-text span covers every digit of the current page number: for
                        // "10/12", split is 2, so "10" is drawn at 17sp and "/12" at 12sp.
                        int split = String.valueOf(bannerIndex+1).length();
                        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, 17)), 0, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(mContext, 12)), split, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        bannerTitle.setText(spannableString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        homePager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Any touch or drag pauses auto-scroll so it does not move the pager under
                        // the user's finger.
                        stopViewPagerScroll();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        stopViewPagerScroll();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Auto-scroll resumes after the finger lifts or the gesture is cancelled
                        // whenever there is at least one image.
                        if(dataUrl.size()>=1){
                            startViewPagerScroll(2000);
                        }else{
                            stopViewPagerScroll();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });
    }

    /**
     * ViewPager开始滚动
     *
     * @param turning
     *            时间
     */
    public void startViewPagerScroll(int turning) {
        // The argument goes to startAutoScroll, while the interval is then always set to 2000 ms
        // and border animation is turned off.
        homePager.startAutoScroll(turning);
        homePager.setInterval(2000);
        homePager.setBorderAnimation(false);
    }

    /**
     * ViewPager停止滚动
     */
    public void stopViewPagerScroll() {
        homePager.stopAutoScroll();
    }

    /**
     * @Description：默认的图片
     */
    private void defaultBanner(){
        ImageView defaultIv = new ImageView(mContext);
        // The cast requires this drawable resource to be a bitmap; another drawable type would
        // throw ClassCastException.
        Bitmap bitmap = ((BitmapDrawable)ResourceUtils.getDrawable(R.drawable.new_shopbig_nopic2x)).getBitmap();
        defaultIv.setImageBitmap(bitmap);
        defaultIv.setScaleType(ImageView.ScaleType.FIT_XY);

        bannerViews.add(defaultIv);

        // The adapter is created only once and keeps the dataUrl reference for the life of the
        // view.
        if (mallPagerAdapter == null) {
            mallPagerAdapter = new MallPagerAdapter(dataUrl, mContext);
               homePager.setAdapter(mallPagerAdapter);
               // Starting in the middle of the huge page count lets the user swipe backward as
               // well as forward for practically as long as they like.
               homePager.setCurrentItem(Integer.MAX_VALUE / 2);
            mallPagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Endless pager over the shared dataUrl: every page index maps to a URL by taking the
     * remainder, and pages are never reused after a data change.
     */
    class MallPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<String> dataUrl;

        public MallPagerAdapter(ArrayList<String> dataUrl, Context context) {
            this.context = context;
            this.dataUrl = dataUrl;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added; the page object is that view
            // itself.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            int placeholderResId = mIsFirstLayout?R.drawable.appbanner:R.drawable.new_shopbig_nopic2x;
            ImageView pagerIV = new ImageView(context);
            pagerIV.setScaleType(ImageView.ScaleType.FIT_XY);
            // With no URLs, each page shows the placeholder for the current mode and has no click
            // handler.
            if(dataUrl.isEmpty()){
                pagerIV.setImageResource(placeholderResId);
            }else{
                // Maps the virtual position onto a real URL, e.g. position 7 with 3 URLs loads
                // dataUrl.get(1).
                String fileName  = dataUrl.get(position%dataUrl.size());

                pagerIV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mIsFirstLayout){
                            // Recomputed when the tap happens, using the size of dataUrl and the
                            // contents of banners at that moment rather than when the page was
                            // built.
                            int adPosition = position % dataUrl.size();
                            MaketBannerBean bean = banners.get(adPosition);
                            String url = bean.getUrl();
                            String title = bean.getTitle();
                            if(url == null || TextUtils.isEmpty(url))
                                return;
                            Intent intent = new Intent(mContext, BannerDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("info", url);
                            bundle.putString("title", title);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                });

                ZXYApplication.imageLoader.displayImage(fileName,pagerIV,ImageLoaderHelper.configDisplay(placeholderResId, placeholderResId, placeholderResId));

            }
            container.addView(pagerIV);
            return pagerIV;
        }

        @Override
        public int getCount() {
            // An effectively infinite count is what makes the banner loop; real indices always
            // come from position % dataUrl.size().
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged rebuilds all visible pages
            // instead of keeping stale images.
            return POSITION_NONE;
        }
    }

}
