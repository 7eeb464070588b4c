/*
 * Hosts the short-video player screen. It makes the status bar transparent, keeps three activity
 * strings read from the launching intent, and places a ShortVideoPlayFragment in the container
 * with the intent's extras as its arguments. Other code reads those strings back through the
 * public getters.
 */
package com.pelvolix.mlds.business.shortvideo.view;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;
import com.dueeeke.videoplayer.player.VideoView;

public class ShortVideoPlayActivity extends BaseActivity<VideoView> {

    /**
     * Extra names for callers to use; this class reads none of them itself, because the whole
     * extras bundle goes to the fragment unchanged.
     */
    public static final String KEY_PAGE_NUM = "pageNum";
    public static final String KEY_PAGE_SIZE = "pageSize";
    public static final String KEY_TOTAL_ROW = "totalRow";
    public static final String KEY_DATA = "dataList";
    public static final String KEY_INDEX = "index";
    public static final String KEY_URL = "url";
    public static final String KEY_IS_MINE_PAGE = "isMinePage";
    public static final String KEY_IS_INDEX_PAGE = "isIndexPage";
    public static final String KEY_NOT_SHOW_HEAD_IMG = "notShowHeadImg";
    private String mActivityImgUrl = "";
    private String mActivityRulesText = "";
    /**
     * Default share text, kept when the intent carries no activityShareContent extra.
     */
    private String mShareContent = "我正在参加短视频大赛，快来Pick我吧~";

    @Override
    protected int getLayoutResId() {
        return cn.com.crc.mlearning.R.layout.activity_short_video_play;
    }

    @Override
    protected void initView2() {
        super.initView();
        setStatusBarTransparent();
        // getStringExtra returns null when an extra is absent, replacing the defaults set above,
        // so the image and rules getters can return null; the share content keeps its default.
        mActivityImgUrl = getIntent().getStringExtra("activityImgUrl");
        mActivityRulesText = getIntent().getStringExtra("activityRuleText");
        String shareContent = getIntent().getStringExtra("activityShareContent");
        if (shareContent != null) {
            mShareContent = shareContent;
        }
        Fragment fragment = new ShortVideoPlayFragment();
        fragment.setArguments(getIntent().getExtras());
        // Adds the fragment only when the container is empty, so a recreated activity whose
        // fragment was restored does not get a second one on top.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    //短视频播放页分享海报图片
    public String getActivityImgUrl() {
        return mActivityImgUrl;
    }

    //短视频规则
    public String getActivityRulesText() {
        return mActivityRulesText;
    }

    public String getShareContent() {
        return mShareContent;
    }
}
