package com.pelvolix.mlds.business.community.controller;

import android.view.View;

import java.util.Map;

/**
 * 标签目录（TagController）的回调：标签从哪里取，选中了哪个标签，点了目录外的空白处
 */
public interface TagOnClickListener {

	/**
	 * @return 标签列表的请求地址
	 */
	String requestTagDir();

	/**
	 * @return 标签列表的请求参数
	 */
	Map<String, Object> requestTagParams();

	/**
	 * 选中一个标签
	 * @param v     被点击的标签视图
	 * @param value 标签（CommunityTagBean）
	 */
	void onClick(View v, Object value);

	/**
	 * 点击目录外的空白处，目录关闭
	 */
	void onParentClick(View view);
}
