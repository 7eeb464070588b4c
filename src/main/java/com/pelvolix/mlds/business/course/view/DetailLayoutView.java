/*
 * Root layout of the course detail screen. When its resize listener reports isShow as true and the
 * video is not full screen, it closes the input bar and shows the exam view again.
 */
package com.pelvolix.mlds.business.course.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvolix.mlds.common.myview.layout.HiddenKeyBookLayout;

@SuppressLint("ClickableViewAccessibility")
public class DetailLayoutView extends HiddenKeyBookLayout {
	private CourseDetailActivity activity;
	public DetailLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if(!(context instanceof CourseDetailActivity)){return;}
		activity = (CourseDetailActivity) context;
		
		// Returns false, so touches are not consumed and keep going to child views.
		setOnTouchListener(new MyOnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		setOnResizeListener(new InputListener() {
			@Override
			public void OnInputListener(boolean isShow) {
				if(DetailVedioView.fullScreen || !isShow) return;
				activity.getInputContentView().closeView();
				activity.getExamView().setVisibility(View.VISIBLE);
			}
		});
	}
}
