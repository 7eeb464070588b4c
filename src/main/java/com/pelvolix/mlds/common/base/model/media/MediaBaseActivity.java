/*
 * Base for the media screens: onCreate builds a BaseLoadDialog bound to this activity, so
 * subclasses may show or dismiss loadDialog only after super.onCreate. Subclasses supply the start
 * time, the MediaPlayBean, the played fraction and the current position.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.app.Activity;
import android.os.Bundle;

import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;

public abstract class MediaBaseActivity extends Activity {

    public BaseLoadDialog loadDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 创建加载框
     */
    public void createDialog() {
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog(this);
    }
    
    public abstract long getInTime();
    /**
     * 获取某个视频的初始播放时间
     * @return
     */
    public abstract MediaPlayBean getMediaPlayBean();
    //获取进度
    public abstract float getProgress();
    //视频播放到哪里了
    public abstract int getVideoViewCurrentPosition();
}
