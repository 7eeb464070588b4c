/*
 * Builds the home-page block that shows a paged strip of subject cards above an InformationViews
 * list, both filled from one /sys/findHomeSubjectAndNews response. Construction inflates the
 * layout, sets up the pager and adds InformationViews. It then shows any response cached for the
 * current user and starts a network request. On success the response is parsed, bound to the pager
 * and the information list and saved as the new cache, and the whole block is hidden if both parts
 * ended up hidden. A RequestCount given to loadData is incremented when the request is sent and
 * told once when it ends, on success or on error.
 */
package com.pelvolix.mlds.business.newhome.plugins;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.newhome.Interfaces.LoadRequesHandlerCallBack2;
import com.pelvolix.mlds.business.newhome.Interfaces.RequestCount;
import com.pelvolix.mlds.business.newhome.activitys.NewTopicActivity;
import com.pelvolix.mlds.business.newhome.adapter.ImgViewAdapter;
import com.pelvolix.mlds.business.newhome.beans.HomeSubjectAndNews;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;

/**
 * 首页专题与资讯视图
 */
public class SubjectViews extends LinearLayout {

    private Context ctx;
    private TextView moreTv;
    private ViewPager pager;
    private ImgViewAdapter adapter;
    private InformationViews informationViews;
    private RequestCount count;
    private View lineView;
    private LinearLayout mainLayout;

    /**
     * Tells the counter of the latest loadData call, once, that its request has ended.
     */
    private void reportRequestDone() {
        // Reading and clearing the field before the call means a second end signal finds null and
        // reports nothing, so each counter is told at most once.
        RequestCount pending = count;
        count = null;
        if (pending != null) {
            pending.onRequestCallBack();
        }
    }

    //起始，结束位距偏移，中间页margin
    private final int INIT_LEFT = 10, INIT_RIGHT = 80, INIT_MID = 45;


    private List<HomeTopicBean> list;
    private BaseLoadRequestHandler requestHandler;
    private HomeSubjectAndNews homeSubjectAndNews;
    /**
     * init appends the user's my_id, giving each user a separate cache entry; Util.getUserBean()
     * must return a user when the view is built.
     */
    private String CACHE_TAG = "SubjectViews_Cahce";

    public SubjectViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubjectViews(@NonNull Context context) {
        this(context, null);
    }

    private void init(Context context) {
        CACHE_TAG += Util.getUserBean().getMy_id();
        setOrientation(VERTICAL);
        ctx = context;
        LayoutInflater.from(ctx).inflate(R.layout.new_magic_view_page_layout, this);

        mainLayout = findViewById(R.id.main_layout);
        // Hidden until bindData finds a non-empty subject list.
        mainLayout.setVisibility(GONE);

        lineView = findViewById(R.id.line);
        moreTv = findViewById(R.id.more_tv);
        pager = findViewById(R.id.magic_viewpager);
        adapter = new ImgViewAdapter(ctx);

        // Leaves a 12dp gap between pages.
        pager.setPageMargin(DisplayUtils.dip2px(getContext(), 12));
        pager.setOffscreenPageLimit(3);//中心向左右，下滑3个page保持加载状态不回收

        pager.setBackgroundColor(Color.WHITE);
        pager.setAdapter(adapter);

        // The pager's layout params are cast to FrameLayout.LayoutParams, so its parent in the
        // layout has to be a FrameLayout.
        setPageFirst();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Coming back to page 0 reapplies the 10dp left and 80dp right margins.
                if (i == 0) {
                    setPageFirst();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        moreTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(getContext(), NewTopicActivity.class);

            }
        });
        // Order matters: informationViews and requestHandler must exist before the success
        // callback can run, and the cache is shown before the request is sent.
        initInformationViews();
        initHandler();
        loadCache();


        // No counter is passed, so nothing is reported for this first load.
        loadData(null);
    }

    public void bindData() {

        // The pager block and the divider are shown only when the response holds a non-empty
        // course subject list; otherwise both are hidden.
        if (homeSubjectAndNews != null
                && homeSubjectAndNews.getCourseSubjectList() != null
                && !ListUtils.isEmpty(homeSubjectAndNews.getCourseSubjectList().getList())) {

            list = homeSubjectAndNews.getCourseSubjectList().getList();
            mainLayout.setVisibility(VISIBLE);
            lineView.setVisibility(VISIBLE);
            adapter.bindData(list);
            adapter.notifyDataSetChanged();
        } else {
            mainLayout.setVisibility(GONE);
            lineView.setVisibility(GONE);
        }
    }

    private void setPageFirst() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pager.getLayoutParams();
        // INIT_LEFT and INIT_RIGHT are dp values, which dip2px turns into pixels for the current
        // screen.
        params.leftMargin = DisplayUtils.dip2px(ctx, INIT_LEFT);
        params.rightMargin = DisplayUtils.dip2px(ctx, INIT_RIGHT);
        pager.setLayoutParams(params);
        
    }

    private void initInformationViews() {

        informationViews = new InformationViews(ctx);
        // Added after the inflated layout, so it appears below the subject strip in this vertical
        // LinearLayout.
        addView(informationViews);
    }

    private void initHandler() {
        // The constructor's context is cast to Activity, so the view must be built with an
        // Activity context.
        requestHandler = new BaseLoadRequestHandler((Activity) ctx, new LoadRequesHandlerCallBack2() {

            @Override
            public void onSuccess(Map<String, Object> result, String response) {

                homeSubjectAndNews = JsonUtils.parseToObjectBean(response, HomeSubjectAndNews.class);
                bindData();
                // The raw response text is cached rather than the parsed object, and loadCache
                // parses it again the same way.
                PreferencesUtils.putString(CACHE_TAG, response);
                informationViews.bindData(homeSubjectAndNews);
                // This is paired with addCount in loadData; onError below does the same.
                reportRequestDone();

                // Runs last because it reads the visibility that bindData and
                // informationViews.bindData have just set.
                updateVisibility();
            }

            @Override
            public void onError() {
                // A failed request only ends the count, and the cached or current content stays as
                // it is.
                reportRequestDone();
            }
        });
        
        requestHandler.setNoNeedLoading(true);
    }

    public void loadData(RequestCount count) {
        // Stored before sending so the request's callback reports to this counter; a later
        // loadData call replaces it.
        this.count = count;
        Map<String, Object> params = BaseRequestParams.sidParams();
        // Always asks for page 1 with a page size of 10.
        params.put("pageNumber", 1);
        params.put("pageSize", 10);

        requestHandler.sendRequest(RequestTask.getUrl("/sys/findHomeSubjectAndNews"), params);
        // Counted after the request is sent; a null counter is skipped.
        if (count != null) {
            count.addCount();
        }
    }

    private void updateVisibility() {
        // The whole block is hidden only when both the information list and the subject strip are
        // GONE.
        if (informationViews.getVisibility() == GONE && mainLayout.getVisibility() == GONE) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void loadCache() {

        String datas = PreferencesUtils.getString(CACHE_TAG);
        // Cached data is bound only to the subject strip; the information list and the block's
        // overall visibility wait for a successful request.
        if (!TextUtils.isEmpty(datas)) {
            homeSubjectAndNews = JsonUtils.parseToObjectBean(datas, HomeSubjectAndNews.class);
            bindData();

        }
    }

}
