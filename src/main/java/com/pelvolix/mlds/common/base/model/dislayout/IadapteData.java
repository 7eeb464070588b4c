/*
 * Single varargs callback; caller and implementer must agree on argument order and types.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

/**
 * 请求结果交回给适配器或界面的回调，参数的含义由各实现说明
 */
public interface IadapteData {
	void adapteData(Object... objects);
}
