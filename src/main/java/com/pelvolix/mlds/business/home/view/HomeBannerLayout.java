/*
 * Wraps one banner view in a vertical LinearLayout, full width and 180 dp tall, and passes banner
 * data and configuration straight through to it. Each constructor sets the context and flag before
 * calling initView, because initView reads them to build the banner.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.pelvolix.mlds.business.home.bean.BannerBean;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.util.List;

public class HomeBannerLayout extends LinearLayout{

    private BannerView bannerView;
    private Context mContext;
    /**
     * Passed to the banner view when it is built; it stays false when the controller constructor
     * is used.
     */
    private boolean isInformation;
    private HomeCarchController carchController;
    public HomeBannerLayout(Context context, HomeCarchController carchController) {
        super(context);
        this.mContext = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.carchController = carchController;
        initView(null);
    }

    public HomeBannerLayout(Context context, boolean isInformation) {
        super(context);
        this.mContext = context;
        this.isInformation = isInformation;
        this.setOrientation(LinearLayout.VERTICAL);
        initView(null);
    }

    public HomeBannerLayout(Context context, boolean isInformation, BannerView.HomeBannerConfig config) {
        super(context);
        this.mContext = context;
        this.isInformation = isInformation;
        this.setOrientation(LinearLayout.VERTICAL);
        initView(config);
    }


    private void initView(BannerView.HomeBannerConfig config) {
        // A null config, as passed by the first two constructors, selects the BannerView
        // constructor that takes no config.
        if(config != null){
            bannerView = new BannerView(mContext, isInformation, config);
        }else{
            bannerView = new BannerView(mContext, isInformation);
        }

        // 180 dp converted to pixels for the screen density, for example 360 px at a density of 2.
        int bannerHeight = DisplayUtils.dip2px(mContext, 180);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,bannerHeight);
        bannerView.setLayoutParams(mLayoutParams);

        // Index 0 puts the banner ahead of any child added to this layout later.
        this.addView(bannerView, 0);
    }

    public void setView(List<BannerBean> bannerBeans) {
        bannerView.setView(bannerBeans);
    }

    public void setNoCacheViewList(List<BannerBean> bannerBeans) {
        // A list that ListUtils reports as empty is dropped, so the banner keeps whatever it
        // already shows.
        if(!ListUtils.isEmpty(bannerBeans)){
            bannerView.setNoCacheViewList(bannerBeans);
        }
    }

    public void setHomeBannerConfig(BannerView.HomeBannerConfig config){
        bannerView.setHomeBannerConfig(config);
    }
}
