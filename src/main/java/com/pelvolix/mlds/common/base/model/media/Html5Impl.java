/*
 * Passes the returning Html5Activity to the implementer through playBack.
 */
package com.pelvolix.mlds.common.base.model.media;

/**
 * HTML5 课件界面返回时的回调，由学习控制器实现（保存学习进度）
 */
public interface Html5Impl {
	void playBack(Html5Activity activity);
}
