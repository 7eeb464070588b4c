package com.pelvolix.mlds.business.question.base;

import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

import java.util.Map;

/**
 * 延迟加载的Fragment:创建时不请求数据,由宿主(如搜索页)在得到参数(关键字)后调用requestData再加载。
 */
public abstract class QLaterLoadFragment extends SimpleFragment {

	/**
	 * 按宿主传入的参数请求列表数据
	 * @param params 请求参数,如 keyWord
	 */
	public abstract void requestData(Map<String, Object> params);
}
