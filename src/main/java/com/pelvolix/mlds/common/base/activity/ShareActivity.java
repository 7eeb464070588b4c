/*
 * Shares content to Weibo. onCreate hands the "serializeEntity" ShareBean extra to a
 * ShareController, registers with the Weibo client and asks the controller for preset share data.
 * The controller reports progress and results as numbered messages to shareHandler, and share()
 * sends one multi-message request from that data. Weibo's reply comes back through onNewIntent, or
 * through the launch intent when the activity is recreated, into onResponse, which marks the
 * response and finishes. mWeiboShareAPI is static, so each onCreate replaces the instance every
 * ShareActivity uses.
 */
package com.pelvolix.mlds.common.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSONException;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.PresetBean;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Share screen for Weibo. It finishes itself on any resume after the first unless onResponse has already set hasResponse.
 */
public class ShareActivity extends BaseActivity implements IWeiboHandler.Response{

	//微博
	public static IWeiboShareAPI mWeiboShareAPI;
	/**
	 * Keeps the ShareBean and builds the text, image and webpage parts of the Weibo message.
	 */
	private ShareController shareController;

	/**
	 * Kept so initData can tell a recreated activity, which must read Weibo's reply from its
	 * intent, from a fresh start.
	 */
	private Bundle savedInstanceState = null;
	private ShareBean shareBean;

	//请求
	public BaseLoadDialog loadDialog;
	/**
	 * 分享成功后返回标识
	 */
	private boolean hasResponse;
	/**
	 * Cleared by the first onResume, so only later resumes, such as returning from the Weibo
	 * client, can finish the activity.
	 */
	private boolean isFirstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		initData();
	}

	private void initData() {

		shareController = new ShareController(this);
		shareController.setIsQShare(false);
		// 创建微博 SDK 接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// 快速检测微博客户端是否存在
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			ToastUtils.show(this, getString(R.string.share_install_sina));
			ActivityUtils.finishActivity(this);
		}
		// Created once here; every handler branch except 1 and 3 dismisses it before finishing.
		if (loadDialog == null) {// 创建数据加载对话框
			loadDialog = new BaseLoadDialog();
			loadDialog.createLoadDialog(this);
		}

		if (null == getIntent()) {
			ActivityUtils.finishActivity(this);
		}
		shareBean = (ShareBean) getIntent().getExtras()
				.getSerializable("serializeEntity");
		//第一步：注册到微博客户端
		mWeiboShareAPI.registerApp();
		// The same shareBean is later passed to getWebpageObj, so the controller and share() work
		// from one bean.
		shareController.setBean(shareBean);
		// 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
		// 需要调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
		// 执行成功，返回 true，并调用 {@link IWeiboHandler.Response#onResponse}；
		// 失败返回 false，不调用上述回调
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		// When offline only a toast is shown: no data is requested and no handler message follows.
		if(!PhoneUtils.isNetworkOk(this)) {
			ToastUtils.show(this, ResourceUtils.getString(R.string.common_network_wrong));
		}else {
			// Replies arrive asynchronously as messages to shareHandler.
			shareController.getSinaData("1", shareHandler);
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows onCreate; later resumes finish until onResponse has run, since hasResponse is only set there.
		if (isFirstResume) {
			isFirstResume = false;
		} else if (!hasResponse) {
			ActivityUtils.finishActivity(ShareActivity.this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
	 * @see {@link IWeiboHandler.Response#onResponse}
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Set before finishing so a resume that comes after the response is not treated as a
		// cancelled share.
		hasResponse = true;
		ActivityUtils.finishActivity(ShareActivity.this);
	}

	/**
	 * Dispatches on msg.what: 1 shows the loading dialog, 3 carries the preset JSON, and 4 to 8
	 * end in finishing, with 4, 7 and 8 also showing a toast; other codes are ignored.
	 */
	private Handler shareHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 3:// 获取到新浪分享数据
					try {
						// For case 3 msg.obj must be a JSON string; if parsing throws
						// JSONException the activity finishes without sharing.
						PresetBean bean = JsonUtils.parseToObjectBean((String) msg.obj, PresetBean.class);
						share(bean);
					} catch (JSONException e) {
						e.printStackTrace();
						ActivityUtils.finishActivity(ShareActivity.this);
					}
					break;
				case 1:// 开始加载对话框
					loadDialog.loadDialogShow();
					break;
				case 5:
				case 6:
					loadDialog.loadDialogDismiss();
					ActivityUtils.finishActivity(ShareActivity.this);
					break;
				case 4:// 完全失败
					loadDialog.loadDialogDismiss();
					ToastUtils.show(ShareActivity.this,
							ResourceUtils.getString(R.string.request_unknown_error));
					ActivityUtils.finishActivity(ShareActivity.this);
					break;
				case 8:// 请求超时
					ToastUtils.show(ShareActivity.this,
							ResourceUtils.getString(R.string.request_timeout_error));
					loadDialog.loadDialogDismiss();
					ActivityUtils.finishActivity(ShareActivity.this);
					break;
				case 7:
					// Case 7 expects msg.obj to be a BaseJson whose message text is shown.
					ToastUtils.show(ShareActivity.this, ((BaseJson) msg.obj).getMsg());
					loadDialog.loadDialogDismiss();
					ActivityUtils.finishActivity(ShareActivity.this);
					break;
				default:
					break;
			}
			return true;
		}
	});



	private void share(PresetBean bean) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// The text comes from the preset data fetched from the server, while the webpage part at
		// the next step comes from the ShareBean passed in the intent.
		weiboMessage.textObject = shareController.getTextObj(bean);
		weiboMessage.imageObject = shareController.getImageObj();
		weiboMessage.mediaObject = shareController.getWebpageObj(shareBean);

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The transaction id is the current time in milliseconds as a string, so sends made in
		// different milliseconds get different ids.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		mWeiboShareAPI.sendRequest(this, request);
	}

}
