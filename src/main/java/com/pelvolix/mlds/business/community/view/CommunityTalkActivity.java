package com.pelvolix.mlds.business.community.view;

import android.app.Activity;

/**
 * 社区动态界面（从社区列表、搜索、消息进入）。退出或关闭社区后由成员界面通过 context 关闭。
 */
public class CommunityTalkActivity extends CommunityByDynamicTalkActivity {

    public static Activity context;

    @Override
    protected void initEvent() {
        context = this;
        super.initEvent();
    }

    @Override
    protected void onDestroy() {
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }
}
