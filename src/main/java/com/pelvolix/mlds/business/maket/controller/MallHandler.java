/*
 * Base for every mall request callback. It turns the message codes used by RequestTask.task into
 * method calls on the main thread. Subclasses must implement all five methods, but only start,
 * success and error are dispatched from handleMessage.
 */
package com.pelvolix.mlds.business.maket.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 商城请求（RequestTask.task）的结果处理：按消息码分发给子类。
 * 1 请求开始；3 成功，obj 为返回的 data 文本；4 网络错误、7 服务器返回错误、8 超时。
 */
public abstract class MallHandler extends Handler {

	public MallHandler() {
		// Bound to the main looper, so subclasses may touch views and can be created on any
		// thread.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes 1, 3, 4, 7 and 8 are handled. Any other code, including 2, 5 and 6, is silently
		// ignored, and handlerCache and handlerNewData are never called from here.
		switch (msg.what) {
			case 1:
				handlerStart();
				break;
			case 3:
				// The success payload is expected to be a String. Any other obj type throws a
				// ClassCastException here.
				handlerSuc((String) msg.obj);
				break;
			case 4:
			case 7:
			case 8:
				handlerError();
				break;
			default:
				break;
		}
	}

	/** 请求开始 */
	protected abstract void handlerStart();

	/** 请求成功，value 为返回的 data */
	public abstract void handlerSuc(String value);

	/** 请求失败（网络错误、超时或服务器返回错误） */
	protected abstract void handlerError();

	/** 读到本地缓存数据时 */
	protected abstract void handlerCache();

	/** 有新数据时 */
	protected abstract void handlerNewData();
}
