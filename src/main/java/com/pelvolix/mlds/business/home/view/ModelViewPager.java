/*
 * Shows one home-page module as a titled block with either a swipeable grid of pages or, for
 * non-list layouts, a single adapter-built view. setItemView splits the module's data into pages,
 * builds one ModelViewPagerItem per page, and swaps a fresh pager and its dot indicator into
 * modelPagerLayout. The title's "more" click goes through getMoreContent, which resets static tab
 * positions on other screens and then opens the screen named in the bean. Non-list layouts keep
 * their adapter in the layout's tag, so the first call builds the view and later calls only
 * refresh its data.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.doc.view.AllDocFragment;
import com.pelvolix.mlds.business.doc.view.DocActivity;
import com.pelvolix.mlds.business.exam.view.ExamActivity;
import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.home.bean.ModelPagerBean;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.adapter.SimplePagerAdapter;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.pelvolix.mlds.common.myview.viewpager.CirclePageIndicator;
import com.pelvolix.mlds.common.myview.viewpager.MesureViewPager;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程信息
 *
 */
public class ModelViewPager extends RelativeLayout {
    private Context mContext;
    private ModelTitleView titleView;
    private LinearLayout modelPagerLayout;
    private List<View> itemViews;
    private ViewPager modelPager;
    private SimplePagerAdapter adapter;
    private View modelEmptyView;
    private CirclePageIndicator mIndicator;
    private View indicatorLayout;//相当于小圆点
    public ModelViewPager(Context context) {
        super(context);
        mContext = context;
        setBackgroundColor(ResourceUtils.getColor(R.color.white));

        // Inflating with attachToRoot true makes the layout's children part of this view, so
        // initView must run after this line or its findViewById lookups return null.
        LayoutInflater.from(mContext).inflate(R.layout.home_model_viewpager_layout, this, true);
        setPadding(0, 0, 0, DisplayUtils.dip2px(mContext,0));
        initView();
    }
    private void initView() {
        modelEmptyView = findViewById(R.id.modelEmptyView);
        titleView = (ModelTitleView) findViewById(R.id.courseTitleView);
        modelPagerLayout = (LinearLayout) findViewById(R.id.modelPagerLayout);
        // A placeholder pager is added at construction, and setItemView later replaces it.
        modelPager=new MesureViewPager(mContext);
        modelPagerLayout.addView(modelPager);
        mIndicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
        itemViews = new ArrayList<>();
        indicatorLayout = findViewById(R.id.indicatorLayout);
    }

    /**
     * 设置ModelView
     */
    public void setItemView(final ModelBean bean) {
        if (bean==null){
            return;
        }
        // A layout of -1 takes the non-list path and returns early, so the indicator and title are
        // not updated for such modules.
        if (bean.getLayout()==-1){//不是列表的layout
            addNotListViewLayout(bean);
            return;
        }
        if (bean.isNeedIndicator()) {//前提引导，再看引导的数据判断是否需要引导
            // Dots are shown only when the data fills more than one page: with 4 items per page, 6
            // items show them and 4 items hide them.
            if (bean.getPageItemSize() >= bean.getDataLists().size()) {
                indicatorLayout.setVisibility(View.GONE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
        updateTitleView(bean);//更新title

        itemViews.clear();
        // The page size is the divisor below, so it must be positive; zero throws
        // ArithmeticException.
        int itemSize = bean.getPageItemSize();
        int pSize = 0;
        // Ceiling division: 10 items at 4 per page gives 10 % 4 = 2, so 10 / 4 + 1 = 3 pages,
        // while 8 items gives exactly 2; an empty list gives 0 pages.
        if (bean.getDataLists().size() % itemSize == 0) {
            pSize = bean.getDataLists().size() / itemSize;
        } else {
            pSize = bean.getDataLists().size() / itemSize + 1;
        }
        // Pages are numbered from 1, and each page gets the whole data list plus its own page
        // number, so the page item cuts out its own slice.
        for (int i = 1; i <= pSize; i++) {
            ModelPagerBean pagerBean = new ModelPagerBean();
            pagerBean.setModelType(bean.getPageItemSize());//ItemView类型
            pagerBean.setPageNumber(pSize);//viewpager总的页数
            pagerBean.setPageSizes(itemSize);//每组个数
            pagerBean.setCurrentPage(i);//当前是第几个viewpager
            pagerBean.setDatas(bean.getDataLists());//数据集合
            itemViews.add(new ModelViewPagerItem(mContext, bean, pagerBean,i));
        }

        // Each call builds a new pager, and the old one is dropped by removeAllViews below, so the
        // layout holds only one pager at a time.
        modelPager=new MesureViewPager(mContext);
        adapter = new SimplePagerAdapter(itemViews);
        modelPager.setAdapter(adapter);
        // The indicator is bound to the new pager, and the listener below keeps its current dot in
        // step with swipes.
        mIndicator.setViewPager(modelPager);
        modelPager.setOnPageChangeListener(new SimplePagerChangelListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mIndicator.setCurrentItem(position);
            }
        });
        modelPagerLayout.removeAllViews();
        modelPagerLayout.addView(modelPager);
    }

    /**
     * 更新 titleView
     */
    public void updateTitleView(final ModelBean modelBean) {
        if (modelBean.isNeedTitleView()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(modelBean.getTitleName());
            titleView.setRecommendMoreImpl(new ModelTitleView.RecommendMoreImpl() {
                @Override
                public void recommendClick() {
                    // The bean is captured here, so the "more" click uses the bean from the latest
                    // call to this method.
                    getMoreContent(modelBean);
                }
            });
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
    public void hideMoreView(int hideType){
        titleView.hideMoreView(hideType);
    }


    public LinearLayout getModelPagerLayout(){
        return modelPagerLayout;
    }

    public View getModelEmptyView(){
        return modelEmptyView;
    }

    /**
     * 查看更多处理
     */
    public void getMoreContent(ModelBean bean) {
        if (bean != null) {
            String className = bean.getClassName();
            String urlType = bean.getUrlType();
            String title = bean.getTitle();
            if (!TextUtils.isEmpty(className)) {
                Bundle bundle = new Bundle();
                bundle.putString("titleShowName", title);
                // The bean's class name is compared with a string resource, and only that target
                // also receives urlType and the HOT flag.
                if (ResourceUtils.getString(R.string.main_more_class).equals(className)) {
                    bundle.putString("urlType", urlType);
                    bundle.putBoolean("HOT", true);
                }
                //重置各界面默认选中的tab
                AllDocFragment.tabPos=2;
                DocActivity.fragmentPosition=0;
                TrainTabActivity.fragmentPosition=0;
                ExamActivity.fragmentPosition=0;
                // The static tab positions above are set before the start call, so the opened
                // screen reads the reset values.
                ActivityUtils.startActivityByClassName(mContext, className, bundle);
            }
        }
    }

    /**
     * 判断进入此界面最多display返回的有几个值，用于View隐藏 标题显示
     * @param listSize
     */
    public void isTitleHide(int listSize) {
        // Fewer than 3 items hide the title's "more" view, and 3 or more show it.
        if(listSize < 3){
            hideMoreView(ModelTitleView.HIDE_YES);
        } else {
            hideMoreView(ModelTitleView.HIDE_NO);
        }
    }


    /**
     * 添加非列表的layout
     * @param bean
     */
    private void addNotListViewLayout(final ModelBean bean) {
        // A null tag marks the first build; the tag then holds the adapter, so later calls reuse
        // it instead of rebuilding the view.
        if (modelPagerLayout.getTag()==null){
            modelPagerLayout.removeAllViews();
            SimpleBaseAdapter adapter=Util.getAdapter(bean.getDataLists(),bean,mContext);
            modelPagerLayout.addView(adapter.getLayoutView());
            modelPagerLayout.setTag(adapter);
        }else{//刷新数据
            SimpleBaseAdapter adapter= (SimpleBaseAdapter) modelPagerLayout.getTag();
            // An empty or null refresh list leaves the adapter's current data in place.
            if (!ListUtils.isEmpty(bean.getDataLists()))
                adapter.updateViewStatus(bean.getDataLists());
        }
    }

}
