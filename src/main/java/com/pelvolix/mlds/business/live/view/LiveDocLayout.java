/*
 * Document pane shown next to the video. It inflates its layout into itself, binds the inherited
 * notStart and desc views, and sets up the SDK doc view with zoom gestures turned off and the fill
 * view shown. The activity hands getmGSDocViewGx to the player.
 */
package com.pelvolix.mlds.business.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.gensee.view.GSDocViewGx;
import com.pelvolix.mlds.business.live.base.BaseLiveOptView;

/**
 * 文档显示布局
 */
public class LiveDocLayout extends BaseLiveOptView {

	private GSDocViewGx mGSDocViewGx;

	public LiveDocLayout(Context context, Object... params) {
		super(context, params);
        LayoutInflater.from(context).inflate(R.layout.live_detail_imdoc, this, true);
        notStart = (RelativeLayout)findViewById(R.id.not_start);
        desc = (TextView)findViewById(R.id.tv_desc);
		mGSDocViewGx = (GSDocViewGx) findViewById(R.id.imdocview);
		mGSDocViewGx.forbidZoomGestrue(true);
		mGSDocViewGx.showFillView();
	}

	public GSDocViewGx getmGSDocViewGx() {
		return mGSDocViewGx;
	}
}
