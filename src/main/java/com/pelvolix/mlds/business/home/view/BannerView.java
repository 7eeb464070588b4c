/*
 * Shows a horizontally paging, auto-scrolling banner of images and routes a tap on an item to a
 * web page, course, live session, topic or short-video screen based on the item's type string. The
 * items come from a LitePal cache kept per login org and user, or from a list handed in by the
 * caller. Construction inflates the configured layout and finds the pager, indicator and caption
 * views; unless the view is for information, it then fills itself from the cache. setView replaces
 * the cache and redraws, while setNoCacheViewList only redraws; both go through setBannerItem,
 * which wraps the list with clone items at each end for looping, and then showBanner, which binds
 * the adapter and page listener. An empty source shows a single default image instead. Course and
 * live taps send a request whose reply comes back to onSuccess, where an entry in the request's
 * param map tells the two apart.
 */
package com.pelvolix.mlds.business.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.shortvideo.bean.VideoBean;
import com.pelvolix.mlds.business.shortvideo.view.ShortVideoActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;
import com.pelvolix.mlds.common.base.adapter.BannerPagerAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.myview.imageview.RoundAngleImageView;
import com.pelvolix.mlds.common.myview.viewpager.AutoScrollViewPager;
import com.pelvolix.mlds.common.myview.viewpager.CirclePageIndicator;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.LocalPictureUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestCallback;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.third.statistics.StatisticsClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Implements LoadRequesHandlerCallBack so that the requestHandle created in initView delivers
 * course and live replies to onSuccess.
 */
@SuppressLint("ClickableViewAccessibility")
public class BannerView extends RelativeLayout implements LoadRequesHandlerCallBack{
    String TAG = BannerView.class.getSimpleName();
    /**
     * Holds the source items and, once setBannerItem has run, the two loop clones at its ends, so
     * its indexes match pager positions.
     */
    private List<BannerBean> banners = new ArrayList<>();
    private Context mContext;
    private AutoScrollViewPager homePager;
    private CirclePageIndicator mIndicator;
    /**
     * One ImageView per entry of banners, in the same order; it is cleared and refilled but never
     * reassigned, and this same instance is the one handed to the adapter.
     */
    private List<View> bannerViews;
    private BannerPagerAdapter pagerAdapter;
    private LocalPictureUtils lpUtils;
    /**
     * When true, the cache load at construction is skipped, and the banner stays empty until
     * setView or setNoCacheViewList is called.
     */
    private boolean isInformation;
    private BannerOnclick bannerOnclick;
    /**
     * bannerTitle is hidden in initView; bannerTv is the caption whose visibility bannerConfig
     * sets from the config.
     */
    private TextView bannerTitle, bannerTv;
    private BaseLoadRequestHandler requestHandle;
    /**
     * Must be set before initLayout runs, because its layout id is read there only once.
     */
    private HomeBannerConfig homeBannerConfig;

    public BannerView(Context context, boolean isInformation) {
        super(context);
        this.isInformation = isInformation;
        initLayout(context);
    }

    /**
     * Applies the config before initLayout so the custom layout and options are used; a null
     * config falls back to the default created in initLayout.
     */
    public BannerView(Context context, boolean isInformation, HomeBannerConfig homeBannerConfig) {
        super(context);
        this.isInformation = isInformation;
        setHomeBannerConfig(homeBannerConfig);
        initLayout(context);
    }

    /**
     * Inflation constructor: isInformation stays false, so the cache is loaded at once with the
     * default config.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.mContext = context;
        if (homeBannerConfig == null) {
            homeBannerConfig = new HomeBannerConfig();
        }
        // Attaches the inflated layout to this view, so the findViewById calls in initView search
        // inside it.
        LayoutInflater.from(context).inflate(homeBannerConfig.getLayout(), this,true);
        initView();
        initEvent();
    }

    private void initView() {
        bannerOnclick = new BannerOnclick(mContext);
        // The context must be an Activity, because it is cast here for the request handler.
        requestHandle = new BaseLoadRequestHandler((Activity) mContext,this);
        homePager = (AutoScrollViewPager)findViewById(R.id.pager);
        homePager.setPageMargin(DisplayUtils.dip2px(getContext(), 10));
        homePager.setOffscreenPageLimit(3);//预留数量
        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        bannerTitle = (TextView)findViewById(R.id.txtInfo);
        bannerTitle.setVisibility(View.GONE);
        bannerTv = (TextView)findViewById(R.id.banner_tv);
    }

    private void initEvent() {
        lpUtils = new LocalPictureUtils();
        bannerViews = new ArrayList<View>();
        if (!isInformation) {
            getLocalBanner();
        }
    }

    private void getLocalBanner() {
        List<BannerBean> list = null;
        try {
            // Loads banners cached under the current login org and user id. If the query throws,
            // list stays null and the code falls through to the default banner.
            list = DataSupport.where("save_cache_org = ? and save_cache_user_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2()).find(BannerBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && list.size() != 0) {
            // The cached list itself becomes banners, so setBannerItem adds the loop clones
            // directly to it.
            this.banners = list;
            setBannerItem(banners);
            showBanner();
        } else {
            if (banners != null) {
                banners.clear();
            }
            if (bannerViews != null) {
                bannerViews.clear();
            }
            defaultBanner();
        }
    }

    /**
     * @param list 用于设置没有缓存下的首页数据
     */
    public void setNoCacheViewList(List<BannerBean> list) {
        // Shows the given items without touching the cache. The list must be non-null, because
        // addAll is called on it directly.
        if (bannerViews != null) {
            bannerViews.clear();
        }
        banners.clear();
        banners.addAll(list);

        setBannerItem(banners);
        showBanner();
    }

    /**
     * @param list 首页数据
     */
    public void setView(List<BannerBean> list) {
        if (banners != null) {
            banners.clear();
        }
        if (bannerViews != null) {
            bannerViews.clear();
        }
        // A null list is treated as empty, which ends in defaultBanner.
        if (list != null) {
            banners.addAll(list);
        }
        try {
            // The old cache rows for this org and user are removed even when the new list is
            // empty, so a later getLocalBanner then shows the default image.
            DataSupport.deleteAll(BannerBean.class, "save_cache_org = ? and save_cache_user_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (banners != null && banners.size() != 0) {
            // resetBaseObjId lets saveAll insert these beans as new rows. Tagging each bean with
            // the org and user id lets getLocalBanner find them later.
            for (BannerBean bannerBean : banners) {
                bannerBean.resetBaseObjId();
                bannerBean.setSave_cache_org(ZXYApplication.getLogin_Org());
                bannerBean.setSave_cache_user_id(ZXYApplication.getUserId_2());
            }
            // Saving happens before setBannerItem so that the cache holds only the real items, not
            // the loop clones that insertLoopItem adds to banners.
            DataSupport.saveAll(banners);
            setBannerItem(banners);
            showBanner();
        } else {
            defaultBanner();
        }
    }

    /**
     * @param banList 广告数据
     */
    private void setBannerItem(List<BannerBean> banList) {
        // Mutates banList: the three items A, B, C become C', A, B, C, A', where the primed
        // entries are clones. A list of zero or one items is left as is. One view is then built
        // for every entry, clones included.
        insertLoopItem(banList);
        for (BannerBean banner : banList) {
            ImageView view = createImage();
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Log.d("BannerDebug","banner.getImage()="+banner.getImage());
            // The placeholder stays centred while loading and after a failure; the image is
            // stretched to fill the view only once a bitmap arrives.
            ZXYApplication.imageLoader.displayImage(banner.getImage(), view, configImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (view instanceof ImageView)
                        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (view instanceof ImageView)
                        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (view instanceof ImageView)
                        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                }
            });

            String info = null;
            if (banner.getType().equals("2")) {
                info = banner.getUrl();
            } else {
                info = banner.getUrl();
            }
            // Each view gets its own clicker bound to its bean. Clone beans carry only type,
            // image, title and URL, so their other fields keep BannerBean's defaults.
            view.setOnClickListener(new BannerClicker(banner, banner.getType(), info, banner.getTitle()));
            bannerViews.add(view);
        }
        mIndicator.requestLayout();
        mIndicator.invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showBanner() {
        // The adapter and indicator are bound only on the first call. Later calls rely on
        // bannerViews having been refilled in place and only send change notifications.
        if (pagerAdapter == null) {
            pagerAdapter = new BannerPagerAdapter(bannerViews);
            homePager.setAdapter(pagerAdapter);
            mIndicator.setViewPager(homePager);
        }
        pagerAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
        // The first start passes 10000 to startAutoScroll, while a touch release later passes
        // 5000.
        startViewPagerScroll(10000);
        // Position 1 is the first real item when clones are present: with C', A, B, C, A' the
        // pager opens on A rather than on the clone at 0.
        homePager.setCurrentItem(1, false);
        bannerTv.setText(banners.get(homePager.getCurrentItem()).getTitle());
        homePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * 当页面滚动时执行 *
             *
             * @param position             当前页面的下标
             * @param positionOffset       当前页面偏移的百分比
             * @param positionOffsetPixels 当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            /**
             * 当页面滚动状态改变时调用 *
             *
             * @param state
             */
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            /**
             * 当新页面被选中时调用 *
             *
             * @param position 被选中的页面
             */
            @Override
            public void onPageSelected(int position) {
                // Any exception in this handler, such as reading an index past an empty banners
                // list, is caught and printed.
                try {
                    // Without loop clones, the position maps directly to both the item and the
                    // indicator dot.
                    if (ListUtils.isEmpty(banners) || banners.size() == 1) {
                        mIndicator.setCurrentItem(position);
                        bannerTitle.setText((banners.get(position).getTitle()));
                        return;
                    }
                    // Position 0 is the clone of the last item. With C', A, B, C, A' (size 5), the
                    // pager jumps after 200 ms to size - 2 = 3, the real C, and the indicator
                    // moves to its last dot.
                    if (position == 0) {
                        homePager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //解决viewpager刷新速度而导致的不自然现象
                                homePager.setCurrentItem(banners.size() - 2, false);
                            }
                        }, 200);
                        mIndicator.setCurrentItem(mIndicator.getRealCount() - 1);
                    } else if (position == banners.size() - 1) {
                        homePager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //解决viewpager刷新速度而导致的不自然现象
                                homePager.setCurrentItem(1, false);
                            }
                        }, 200);
                        mIndicator.setCurrentItem(0);
                    } else {
                        // Each real item sits one step to the right of its indicator dot, so
                        // position 2 (B) lights dot 1.
                        mIndicator.setCurrentItem(position - 1);
                    }
                    // The title is read at the selected position before any delayed jump; this
                    // works for clones because each clone copies its original's title.
                    bannerTv.setText((banners.get(position).getTitle()));
                    bannerTitle.setText((banners.get(position).getTitle()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        homePager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopViewPagerScroll();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        startViewPagerScroll(5000);
                        break;
                    default:
                        break;
                }

                // Returning false leaves the event to the pager, so swiping still works while
                // auto-scroll is paused.
                return false;
            }

        });

        // Visibility is applied after binding, on every showBanner call.
        bannerConfig();
    }

    /**
     * Reads both config flags on each call, so a change to them takes effect on the next
     * showBanner.
     */
    private void bannerConfig() {
        if (homeBannerConfig.isHideTitle()) {
            bannerTv.setVisibility(View.GONE);
        } else {
            bannerTv.setVisibility(View.VISIBLE);
        }

        if (homeBannerConfig.isHideIndicator()) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    private ImageView createImage() {
        // Rounded corners of 5 dp are the default, because HomeBannerConfig starts with angle set
        // to true.
        if(homeBannerConfig.isAngle()) {
            RoundAngleImageView imageView = new RoundAngleImageView(mContext);
            imageView.setRoundWidth((int) SizeUtil.dp2px(5.0F));
            imageView.setRoundHeight((int) SizeUtil.dp2px(5.0F));
            return imageView;
        }
        return new ImageView(mContext);
    }

    private DisplayImageOptions configImageOptions() {
        // The same default banner drawable is passed for all three arguments.
        return ImageLoaderHelper.configDisplay(R.drawable.new_banner_default_bg, R.drawable.new_banner_default_bg, R.drawable.new_banner_default_bg);
    }

    /**
     * businessTime goes to startAutoScroll, while the value passed to setInterval is fixed at 5000
     * whatever the argument.
     */
    public void startViewPagerScroll(int businessTime) {
        homePager.startAutoScroll(businessTime);
        //设置切换时间的间隔
        homePager.setInterval(5000);
        //关闭边界动画
        homePager.setBorderAnimation(false);
    }

    public void stopViewPagerScroll() {
        homePager.stopAutoScroll();
    }

    /**
     * Adds one placeholder view to bannerViews; the callers have emptied the list beforehand. No
     * loop clones or page listener are set up, and the adapter is set on the pager again on every
     * call.
     */
    private void defaultBanner() {
        ImageView view = new ImageView(mContext);
        view.setImageBitmap(((BitmapDrawable) ResourceUtils.getDrawable(R.drawable.default_ic)).getBitmap());
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        bannerViews.add(view);
        if (pagerAdapter == null) {
            pagerAdapter = new BannerPagerAdapter(bannerViews);
        }
        pagerAdapter.notifyDataSetChanged();
        homePager.setAdapter(pagerAdapter);
        mIndicator.setViewPager(homePager);
        // bannerTitle was hidden in initView and nothing here shows it again, so this text is set
        // but not displayed.
        bannerTitle.setText(ResourceUtils.getString(R.string.app_name));
    }

    /**
     * Captures the bean, type, URL and title when the view is built, so later changes to banners
     * do not reach a view that already exists.
     */
    class BannerClicker implements OnClickListener {
        private String type, info, title;
        private BannerBean banner;

        public BannerClicker(BannerBean banner, String type, String info, String title) {
            this.type = type;
            this.info = info;
            this.title = title;
            this.banner = banner;
        }

        @Override
        public void onClick(View v) {
            // Auto-scroll is stopped before any navigation.
            stopViewPagerScroll();
            // The 66 prefix is tested first, so any type starting with it goes to short video.
            // This branch casts the context to MainActivity for its loadDialog, so it needs that
            // activity.
            if(type.startsWith("66")){
                //跳转到短视频页面
                preLoadExcellentVideoList(mContext,((MainActivity) mContext).loadDialog, type,banner.isStar());
            }
            else if (type.equals("2")) {
                // Type 2 opens a web page only when the URL is non-empty; with an empty URL, only
                // the statistics call happens.
                StatisticsClick.statisticsClick(8, banner.getMy_id());
                if (!StringUtils.isEmpty(info)) {
                    Intent intent = new Intent(mContext, CurrencyHtmlActivity.class);
                    HTMLParamsBean bean = new HTMLParamsBean(info, title);
                    bean.setFinishedLoad(true);
                    // Pages under one fixed host also get the show_close extra.
                    if(info.startsWith("https://m.qingxuetang.com/")){
                        intent.putExtra("show_close",true);
                    }
                    intent.putExtra("serializeEntity", bean);
                    mContext.startActivity(intent);
                }
            } else if (type.equals("4")) {
                // Type 4 URLs containing /run- open the generic web page without a statistics
                // call. Other type 4 URLs open BaseHTMLActivity with the banner's cover, id and
                // description.
                if(info.indexOf("/run-")>=0){
                    Intent intent = new Intent(mContext, CurrencyHtmlActivity.class);
                    HTMLParamsBean bean = new HTMLParamsBean(info, title);
                    bean.setFinishedLoad(true);
                    intent.putExtra("serializeEntity", bean);
                    mContext.startActivity(intent);
                }else {
                    StatisticsClick.statisticsClick(8, banner.getMy_id());
                    Intent intent = new Intent(mContext, BaseHTMLActivity.class);
                    intent.putExtra("serializeEntity", new HTMLParamsBean(info, title));
                    intent.putExtra("cover", banner.getImage());
                    intent.putExtra("id", banner.getMy_id());
                    intent.putExtra("description", banner.getDescription());
                    intent.putExtra("type", "new");
                    ActivityUtils.startActivity(mContext, intent);
                }
            } else if (type.equals("5")) {
                // Course and live requests put a type entry in param so onSuccess can tell the two
                // replies apart.
                StatisticsClick.statisticsClick(8, null);
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("type", "course");
                requestHandle.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), RequestParams.getCourseScormCategory(banner.getMy_id()), param);
            } else if (type.equals("6")) {
                StatisticsClick.statisticsClick(8, null);
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("type", "live");
                requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), TrianRequestParams.liveDetail(banner.getMy_id()), param);
            } else if (type.equals("7")){
                ActivityUtils.gotoRunDa(mContext, banner.getUrl());
            } else if(type.equals("9")){        //专题跳转
                // The topic screen is built from the banner's counts and description, and uses
                // res_id rather than my_id as its id.
                TopicBean topicBean = new TopicBean();
                topicBean.setCourse_count(banner.getCourse_count()+"");
                topicBean.setBrowse_count(banner.getBrowse_count()+"");
                topicBean.setDescription(banner.getDescription());
                topicBean.setTitle(banner.getTitle());
                topicBean.setMy_id(banner.getRes_id());
                ActivityUtils.startActivity(mContext, TopicDetailsActivity.class, topicBean);
            }
            else {
                // Any other type, including unknown values, opens the URL in the generic web page.
                StatisticsClick.statisticsClick(8, banner.getMy_id());
                Intent intent = new Intent(mContext, CurrencyHtmlActivity.class);
                HTMLParamsBean bean = new HTMLParamsBean(info, title);
                bean.setFinishedLoad(true);
                intent.putExtra("serializeEntity", bean);
                mContext.startActivity(intent);
            }
        }
    }

    private void insertLoopItem(List<BannerBean> list) {
        // Zero or one item needs no looping, so no clones are added.
        if(ListUtils.isEmpty(list) || list.size()==1 ) return;
        BannerBean bannerBean = cloneBannerBean(list.get(0));
        BannerBean lastBannerBean = cloneBannerBean(list.get(list.size() - 1));
        // The last item's clone goes in front and the first item's clone at the end. Swiping past
        // either edge therefore lands on a copy, which onPageSelected then swaps for the real
        // page.
        list.add(0, lastBannerBean);
        list.add(bannerBean);
    }

    /**
     * Copies only the type, image, title and URL.
     */
    private BannerBean cloneBannerBean(BannerBean origin){
        BannerBean bannerBean = new BannerBean();
        bannerBean.setType(origin.getType());
        bannerBean.setImage(origin.getImage());
        bannerBean.setTitle(origin.getTitle());
        bannerBean.setUrl(origin.getUrl());
        return bannerBean;
    }

    @Override
    public void onSuccess(Map<String, Object> param, String result) {
        // The type entry is the one set in BannerClicker, either course or live.
        if (param.get("type").equals("course")) {
            ScormCategoryBean scormCategory = JsonUtils.parseToObjectBean(result, ScormCategoryBean.class);
            if (scormCategory != null) {
                // Only client type 2 opens the course; any other value shows the
                // can_view_course_detail message.
                if (scormCategory.getClient_type().equals("2")) {
                    ActivityUtils.startCourseActivity(mContext, scormCategory, 0);
                } else {
                    ToastUtils.show(mContext, ResourceUtils.getString(R.string.can_view_course_detail));
                }
            } else {
                // A reply that does not parse into a bean shows the generic request error.
                ToastUtils.show(mContext, R.string.common_request_exception);
            }
        } else if (param.get("type").equals("live")) {
            ActivityUtils.startLiveHtmlActivity(result, mContext);
        }
    }

    public HomeBannerConfig getHomeBannerConfig() {
        return homeBannerConfig;
    }

    public void setHomeBannerConfig(HomeBannerConfig homeBannerConfig) {
        // A null config is ignored, and the current one is kept.
        if (homeBannerConfig == null) return;
        this.homeBannerConfig = homeBannerConfig;
    }

    /**
     * Requests the first page of up to 50 recommended videos of the given type, shows loadDialog
     * while waiting, and opens the short-video screen on success.
     */
    public static void preLoadExcellentVideoList(Context context, BaseLoadDialog loadDialog, final String type, final boolean isStar) {
        new RequestTask(context).setUrl("video/recommend").setParams("sid", ZXYApplication.getSid())
                .setParams("pageNumber",1).setParams("pageSize",50)
                .setParams("type",type).setParams("total",0).setLoadingDialog(loadDialog)
                .post(new RequestCallback() {

                    @Override
                    protected void onSuccess(BaseJson baseJson) {
                        List<VideoBean> excellentVideoList = new ArrayList<>();
                        // Each entry of the reply's list array is turned into a string and parsed
                        // with Gson into a VideoBean. An empty array still opens the screen, with
                        // an empty list.
                        JSONArray videoJSONArray = baseJson.getDataJson().getJSONArray("list");
                        if (videoJSONArray.size() > 0) {
                            Gson g = GsonUtils.getGson();
                            for (int i = 0; i < videoJSONArray.size(); i++) {
                                VideoBean video = g.fromJson(videoJSONArray.get (i).toString(),
                                        VideoBean.class);
                                excellentVideoList.add(video);
                            }
                        }
                        final Intent intent = new Intent(context, ShortVideoActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("isStar", isStar);
                        intent.putParcelableArrayListExtra("excellentVideoList",
                                new ArrayList(excellentVideoList));
                        //点击进入短视频页面，记录统计接口
                        countNumbers(context);
                        // The enter statistics request is sent before the screen starts, and its
                        // reply is not awaited.
                        context.startActivity(intent);
                    }
                });
    }

    public static void countNumbers(Context context) {
        // Posts only the session id; no callback handles the reply.
        new RequestTask(context).setUrl("/video/enter").setParams("sid", ZXYApplication.getSid()).post();
    }

    /**
     * Options read by BannerView: angle turns on rounded images, the two hide flags set caption
     * and indicator visibility, and layout is the resource inflated at construction. The defaults
     * are rounded images, caption and indicator both shown, and main_view_banner.
     */
    public static class HomeBannerConfig {

        private boolean angle = true;
        private boolean hideTitle = false; //默认显示
        private boolean hideIndicator = false;

        private int layout;

        public HomeBannerConfig() {
            angle = true;
            layout = R.layout.main_view_banner;
        }

        public boolean isAngle() {
            return angle;
        }

        public void setAngle(boolean angle) {
            this.angle = angle;
        }

        public boolean isHideTitle() {
            return hideTitle;
        }

        public void setHideTitle(boolean hideTitle) {
            this.hideTitle = hideTitle;
        }

        public boolean isHideIndicator() {
            return hideIndicator;
        }

        public void setHideIndicator(boolean hideIndicator) {
            this.hideIndicator = hideIndicator;
        }

        public int getLayout() {
            return layout;
        }

        /**
         * Takes effect only if set before the config is passed to the BannerView constructor,
         * because the layout is inflated there only once.
         */
        public void setLayout(int layout) {
            this.layout = layout;
        }
    }
}
