/*
 * Stores the Activity given to the constructor and defines no other fields or methods.
 */
package com.pelvolix.mlds.business.question.controller.operate;

import android.app.Activity;

/**
 * 问题详情"更多"弹窗(分享、举报)的控制器。
 * 分享由ShareController完成,举报进入QReportActivity,这里只持有宿主页面。
 */
public class QQuestionPopupController {
	private Activity activity;

	public QQuestionPopupController(Activity activity) {
		this.activity = activity;
	}
}
