/*
 * Builds a section header with a title and a "more" button. hideMoreView switches between two
 * modes: a plain one, with the more button hidden, no click and a flat background colour, and a
 * clickable one, where the more button shows and a tap anywhere on the header calls
 * recommendMoreImpl. The listener is read at click time, so it can be set before or after
 * hideMoreView.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

public class ModelTitleView extends RelativeLayout {
	
	/**
	 * These are the two values hideMoreView acts on; any other value changes nothing.
	 */
	public static final int HIDE_YES = 1,HIDE_NO=2;
	private final TextView moreBtn;
	private TextView titleView;
	private RecommendMoreImpl recommendMoreImpl;
	private RelativeLayout mMainlayout;

	public ModelTitleView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		LayoutInflater.from(mContext).inflate(R.layout.main_view_recomd_top,
				this, true);
		titleView = (TextView) findViewById(R.id.recomdTitle);
		moreBtn = (TextView) findViewById(R.id.moreBtn);
		mMainlayout = (RelativeLayout) findViewById(R.id.main_layout);
	}

	public void setRecommendMoreImpl(RecommendMoreImpl recommendMoreImpl) {
		this.recommendMoreImpl = recommendMoreImpl;
	}

	public void setText(CharSequence value) {
		titleView.setText(value);
	}
	
	public void hideMoreView(int hideType){
		
		switch (hideType) {
		case HIDE_YES:
			moreBtn.setVisibility(View.GONE);
			mMainlayout.setOnTouchListener(null);
			mMainlayout.setOnClickListener(null);
			mMainlayout.setBackgroundResource(0);
			// Sets a flat background of rgb(234, 240, 246) in place of the clickable drawable.
			mMainlayout.setBackgroundColor(Color.rgb(234, 240, 246));
			break;
		case HIDE_NO:
			moreBtn.setVisibility(View.VISIBLE);
			mMainlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap before any listener is set does nothing.
					if (recommendMoreImpl != null) {
						recommendMoreImpl.recommendClick();
						}
					
				}
			});
			mMainlayout.setBackgroundResource(R.drawable.txt_title_spot);
			break;

		default:
			break;
		}
	}

	public interface RecommendMoreImpl {
		void recommendClick();
	}
}
