/*
 * Turns each Message into one abstract callback chosen by msg.what. Subclasses implement all five
 * hooks and do not need to override handleMessage.
 */
package com.pelvolix.mlds.component.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * retrofit 框架写法（注册了子类就得实现所有父类方法）
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public abstract class UnLeakHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		//不要调用super.handleMessage(msg);
		
		// 1:开始 3:成功 4:失败 7:服务错误 8:超时
		switch (msg.what) {
			case 1:
				onStart();
				break;
			case 4:
				onFailure();
				break;
			case 3:
				onSuccess(msg);
				break;
			case 7:
				onServiceError();
				break;
			case 8:
				onTimeOut();
				break;
		}
	}

	public abstract void onStart();

	public abstract void onSuccess(Message msg);

	public abstract void onFailure();

	public abstract void onTimeOut();

	public abstract void onServiceError();
}
