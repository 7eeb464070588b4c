/*
 * Abstract list adapter for discussion rows; it builds its own DisController from the context and
 * forwards profile requests to it.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.content.Context;

import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;

/**
 * 讨论列表适配器基类：点击头像打开该用户的个人主页
 */
public abstract class DisBaseAdapter extends ListAdapter {
	private DisController disController;

	public DisBaseAdapter(Context context, List<?> list) {
		super(context, list);
		disController = new DisController(context);
	}

	/**
	 * 请求并打开用户的个人主页
	 */
	protected void requestUserInfo(String userId) {
		disController.requestUserInfo(userId);
	}
}
