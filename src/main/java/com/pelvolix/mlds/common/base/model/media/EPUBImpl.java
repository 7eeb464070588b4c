/*
 * Single-method callback that receives the EPUB reader activity when it is left.
 */
package com.pelvolix.mlds.common.base.model.media;

import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

/**
 * EPUB 阅读界面返回时的回调，由学习控制器实现（保存学习进度）
 */
public interface EPUBImpl {
	void playBack(EpubMainActivity activity);
}
