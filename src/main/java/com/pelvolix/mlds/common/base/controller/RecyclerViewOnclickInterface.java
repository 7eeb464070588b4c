package com.pelvolix.mlds.common.base.controller;

import android.view.View;

/**
 * RecyclerView 条目点击回调
 */
public interface RecyclerViewOnclickInterface {
	/**
	 * @param view 被点击的 view（可为空）
	 * @param tag 区分点击来源的标记或内容
	 * @param position 条目位置
	 */
	void Click(View view, String tag, int position);
}
