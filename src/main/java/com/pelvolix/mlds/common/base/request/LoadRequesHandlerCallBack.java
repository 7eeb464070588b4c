package com.pelvolix.mlds.common.base.request;

import java.util.Map;

/**
 * 带加载框网络请求的成功回调
 */
public interface LoadRequesHandlerCallBack {
	/**
	 * @param params 发送请求时带上的回调参数（可为空）
	 * @param json 服务器返回的内容
	 */
	void onSuccess(Map<String, Object> params, String json);
}
