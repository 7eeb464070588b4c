package com.pelvolix.mlds.common.base.view.prompt;

/**
 * 提示视图点击回调：点击提示（如网络错误）后重新加载
 */
public interface PromptOnclickCallBack {
	/**
	 * @param promptType 当前提示类型
	 */
	void refresh(int promptType);
}
