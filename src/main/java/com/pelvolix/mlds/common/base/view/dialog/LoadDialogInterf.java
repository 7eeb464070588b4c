package com.pelvolix.mlds.common.base.view.dialog;

/**
 * 加载框接口
 */
public interface LoadDialogInterf {
	/**
	 * 设置加载提示文字
	 */
	void loadHint(String message);

	/**
	 * 关闭加载框
	 */
	void loadDialogDismiss();

	/**
	 * 显示加载框
	 */
	void loadDialogShow();
}
