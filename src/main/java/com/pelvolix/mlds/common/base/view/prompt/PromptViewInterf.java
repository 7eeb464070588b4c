/*
 * Interface for a prompt view that switches among loading, network error, service error and empty
 * states and returns the view.
 */
package com.pelvolix.mlds.common.base.view.prompt;

import android.view.View;

/**
 * 提示视图（加载中、网络错误、服务错误、无数据）接口
 */
public interface PromptViewInterf {

	View getPromptView();

	View displayLoad();

	View displayLoad(int stringId);

	View displayNetworkError();

	View displayServiceError();

	View displayEmpty();

	View displayEmpty(int tipStr);

	View display(int promptType);

	View display(int logoId, int txt, int promptType);

	void setLogo(int logoId);

	void setHint(int txt);
}
