package com.pelvolix.mlds.business.home.controller;

/**
 * 数据加载监听
 */

public interface LoadDataListener {
    /**
     * 加载数据失败
     */
    public void onError();
    /**
     * 加载数据成功
     */
    public void onSuccess();
    /**
     * 加载数据为空
     */
    public void onNoData();
}
