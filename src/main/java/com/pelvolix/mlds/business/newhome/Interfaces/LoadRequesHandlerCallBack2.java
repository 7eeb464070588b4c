/*
 * Extends LoadRequesHandlerCallBack with a no-argument onError callback for request failures.
 */
package com.pelvolix.mlds.business.newhome.Interfaces;

import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;

//继承LoadRequesHandlerCallBack，增加onError回调
public interface LoadRequesHandlerCallBack2 extends LoadRequesHandlerCallBack {
    void onError();
}
