/*
 * Callback run when the PDF reader leaves, receiving that reader activity.
 */
package com.pelvolix.mlds.common.base.model.media;

/**
 * PDF 阅读界面返回时的回调，由学习控制器实现（保存学习进度）
 */
public interface PDFImpl {
	void playBack(PDFActivity activity);
}
