package com.pelvolix.mlds.component.receiver;

/**
 * 网络连接变化的回调（NetWorkReceiver 收到网络变化广播后调用）
 */
public interface NetWorkReceiverImpl {

    /** 移动网络或 wifi 已连接 */
    void netWorkConnected();

    /** 没有可用网络 */
    void netWorkDisConnected();
}
