/*
 * Image entry for the path's final exam, gated by a static flag that all instances share. While
 * hasCourseExam is false, every visibility request becomes GONE, so callers can toggle it freely
 * without checking the flag.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 学习路径详情页的结业考试入口。没有结业考试时（hasCourseExam 为 false）始终隐藏
 */
public class DetailExamView extends AppCompatImageView {

	/**
	 * 静态，所有实例共用；PathDetailActivity 销毁时复位
	 */
	public static boolean hasCourseExam = false;

	public DetailExamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This goes through the override below, so the view starts hidden whatever the flag says.
		setVisibility(View.GONE);
	}

	@Override
	public void setVisibility(int visibility) {
		if (hasCourseExam)
			super.setVisibility(visibility);
		else
			super.setVisibility(View.GONE);
	}
}
