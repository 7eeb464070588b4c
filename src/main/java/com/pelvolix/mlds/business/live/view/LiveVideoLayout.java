/*
 * A live-session view that inflates the video layout, fills the inherited notStart and desc
 * fields, and exposes the GSVideoView.
 */
package com.pelvolix.mlds.business.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.gensee.view.GSVideoView;
import com.pelvolix.mlds.business.live.base.BaseLiveOptView;

public class LiveVideoLayout extends BaseLiveOptView {
	private GSVideoView mGSViedoView;

	public LiveVideoLayout(Context context, Object... obj) {
		super(context, obj);
		// Passing true attaches the inflated layout to this view, so the findViewById calls below
		// resolve against it.
		LayoutInflater.from(context).inflate(R.layout.live_detail_imviedo,
				this, true);
		notStart = (RelativeLayout) findViewById(R.id.not_start);
		desc = (TextView) findViewById(R.id.tv_desc);
		mGSViedoView = (GSVideoView) findViewById(R.id.imvideoview);
	}

	public GSVideoView getmGSViedoView() {
		return mGSViedoView;
	}
}
