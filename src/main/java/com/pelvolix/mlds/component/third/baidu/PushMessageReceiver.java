/*
 * Handles broadcasts from the Baidu push service. It logs plain messages, records the channel and
 * user ids that come with registration results, and routes notification taps to the main screen or
 * a message detail screen. On registration, if the server binding has not yet succeeded, it posts
 * the ids to the app's own server. The reply comes back through a Handler, which marks the binding
 * as done on success. Each onReceive call stores its context in mContext, which the Handler
 * callbacks and the binding request use later.
 */
package com.pelvolix.mlds.component.third.baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.view.AskQuestionDetailsActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.message.bean.MessageDetailBean;
import com.pelvolix.mlds.business.message.view.MessageDetailActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.AnimUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	/**
	 * Overwritten on every onReceive; the handlers and BindBaiduChannel read it, so toasts use the
	 * context of the most recent broadcast.
	 */
	private Context mContext;
	public static boolean applationfig = false;

	@Override
	@SuppressLint("InlinedApi")
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Log.d(TAG, ">>> Receive intent: \r\n" + intent);
		// Only these three actions are handled; any other action falls through with no effect.
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			String message = intent.getExtras().getString("message_string");
			Log.i(TAG, "onMessage: " + message);
			Log.d(TAG, "EXTRA_EXTRA = "
					+ intent.getStringExtra("extra_extra_custom_content"));
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent
					.getStringExtra("method");
			// Read as an int with default 0, so a missing extra logs as 0.
			int result = intent.getIntExtra("error_msg", 0);
			String content = "";
			// If the content extra is absent, content stays "" and the JSONObject constructor
			// below throws; the catch logs it and no ids are stored.
			if (intent.getByteArrayExtra("content") != null) {
				content = new String(intent.getByteArrayExtra("content"));
			}
			Log.d(TAG, "onMessage: method : " + method);
			Log.d(TAG, "onMessage: result : " + result);
			Log.d(TAG, "onMessage: content : " + content);

			String channel_id = "";
			String user_id = "";
			try {
				JSONObject jsonContent = new JSONObject(content);
				if (jsonContent.has("response_params")) {
					JSONObject responseParams = (JSONObject) jsonContent
							.get("response_params");
					if (responseParams.has("channel_id")) {
						channel_id = responseParams.getString("channel_id");
						PreferencesDB.getInstance().setChannelId(channel_id);
					}
					if (responseParams.has("user_id")) {
						user_id = responseParams.getString("user_id");
						PreferencesDB.getInstance().setUserId(user_id);
					}
					// 判断百度绑定是否成功 如果没绑定 就调用绑定接口
					if (!PreferencesDB.getInstance().getBaiduPush()) {
						new BindBaiduChannel(channel_id, user_id);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			Log.d(TAG, "intent=" + intent.toUri(0));
			Log.d(TAG, "EXTRA_EXTRA = "
					+ intent.getStringExtra("extra_extra_custom_content"));
			String title = intent.getStringExtra("notification_title");
			// Empty title, content and extras fall back to a placeholder string, so the detail
			// screen never receives null.
			if (TextUtils.isEmpty(title)) {
				title = ResourceUtils.getString(R.string.temporary_is_empty);
			}
			String content = intent.getStringExtra("notification_content");
			if (TextUtils.isEmpty(content)) {
				content = ResourceUtils.getString(R.string.temporary_is_empty);
			}
			String extra_extra = intent
					.getStringExtra("extra_extra_custom_content");
			// 判断是否登录
			boolean isAutoLogin = PreferencesDB.getInstance().getIsAutoLogin();
			// 判断程序是否退出
			boolean isExitApp = PreferencesDB.getInstance().getIsExitApp();
			Log.d(TAG, "extra_extra = " + extra_extra);
			if (TextUtils.isEmpty(extra_extra)) {
				extra_extra = ResourceUtils.getString(R.string.temporary_is_empty);
			}
			// 发送时间
			String send_time = ResourceUtils.getString(R.string.temporary_is_empty);
			// 名称
			String name = ResourceUtils.getString(R.string.temporary_is_empty);
			String business_id = "";
			String business_type = "";
			// Example: extras {"id":"42","type":"ask"} give business_id "42" and business_type
			// "ask", while send_time and name keep the placeholder. If the JSON is bad, the
			// exception is caught and all four keep their defaults.
			try {
				JSONObject jsonContent = new JSONObject(extra_extra);
				if (jsonContent.has("send_time")) {
					send_time = jsonContent.getString("send_time");
				}
				if (jsonContent.has("name")) {
					name = jsonContent.getString("name");
				}
				if (jsonContent.has("id")) {
					business_id = jsonContent.getString("id");
				}
				if (jsonContent.has("type")) {
					business_type = jsonContent.getString("type");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Three routes follow. Logged in with the app exited opens MainActivity carrying the
			// notification fields. Logged in with the app running opens the detail screen
			// directly. Not logged in shows a toast and still opens the detail screen.
			if (isAutoLogin) {
				if (isExitApp) {
					Intent mainIntent = new Intent();
					mainIntent.putExtra("title",title);
					mainIntent.putExtra("content",content);
					mainIntent.putExtra("send_time",send_time);
					mainIntent.putExtra("business_id",business_id);
					mainIntent.putExtra("business_type",business_type);
					mainIntent.putExtra("name",name);
					mainIntent.setClass(context.getApplicationContext(),MainActivity.class);
					mainIntent.putExtra("loginTag","1");
					mainIntent.putExtra("isPush",true);
					// NEW_TASK is required because the start comes from an application context,
					// not an Activity.
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.getApplicationContext().startActivity(mainIntent);
					if (context.getApplicationContext() instanceof Activity) {
						AnimUtils.inAnim(context);
					}
				} else {
					turnToMessageDetailActivity(context, title, content,
							send_time, name, business_id, business_type);
				}
			} else {
				ToastUtils.show(context,
						ResourceUtils.getString(R.string.no_login));
				turnToMessageDetailActivity(context, title, content, send_time,
						name, business_id, business_type);
			}
		}
	}

	/**
	 * Packs the fields into a MessageDetailBean and passes it as the Serializable extra
	 * "serializeEntity". Any failure, including a failed start, is caught and only printed.
	 */
	private void turnToMessageDetailActivity(Context context, String title,
			String content, String send_time, String name,
			String business_id, String business_type) {
		try {
			MessageDetailBean entity = new MessageDetailBean();
			entity.setTitle(title);
			entity.setContent(content);
			entity.setSend_time(send_time);
			entity.setName(name);
			entity.setBusiness_id(business_id);
			entity.setBusiness_type(business_type);
			Intent intent = new Intent(context, MessageDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("serializeEntity", entity);
			intent.putExtras(bundle);
			// The receiver's context is not an Activity, so the activity has to start in a new
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * ---------------------------------------------通知请求
	 * -------------------------------------------------
	 */
	AlertDialog.Builder builder;

	/**
	 * Created with no Looper, so it attaches to the Looper of the thread that builds the receiver,
	 * and RequestTask results are handled there. Codes other than 3, 4, 7 and 8 are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3: // 请求数据成功且有效

				// 保存百度绑定成功
				PreferencesDB.getInstance().setBaiduPush(true);
				System.err.println("百度绑定成功== 请求自己的服务器user/bindBaiduChannel 成功："
						+ msg.obj.toString());
				LogUtils.getLogger().e(
						TAG,
						"百度绑定成功== 请求自己的服务器user/bindBaiduChannel 成功："
								+ msg.obj.toString());
				break;
			case 4:
				ToastUtils.show(mContext,
						ResourceUtils.getString(R.string.request_unknown_error));
				break;
			case 7:
				// Code 7 expects msg.obj to be a BaseJson and shows its server message.
				ToastUtils.show(mContext, ((BaseJson) msg.obj).getMsg());
				break;
			case 8:
				ToastUtils.show(mContext, ResourceUtils.getString(R.string.request_timeout_error));
				break;
			}
		}
	};

	/**
	 * 绑定百度推送
	 */
	class BindBaiduChannel {
		/**
		 * Building an instance fires the request right away; the result arrives asynchronously in
		 * handler.
		 */
		public BindBaiduChannel(String channelId, String userId) {
			Map<String, Object> map = BaiduPushManager.sendBindBaiduChannelRequest(
					channelId, userId);
			sendRequest(map);
		}

		private void sendRequest(Map<String, Object> map) {
			// With no network, the request is skipped after a toast, and the binding flag stays
			// false.
			if (!PhoneUtils.isNetworkOk(mContext)) {
				ToastUtils.show(mContext,
						ResourceUtils.getString(R.string.common_network_wrong));
				return;
			} else {
				String url = RequestTask.getUrl("user/bindBaiduChannel");
				RequestTask.task(url, map, handler);
			}
		}
	}

	/**
	 * Code 3 expects msg.obj to be a JSON string. It parses that into an AskBean and opens the
	 * question details screen with it. Returning true marks every message as consumed, including
	 * other codes.
	 */
	@SuppressLint("HandlerLeak")
	Handler askHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3: // 请求数据成功且有效
				AskBean ask = JsonUtils.parseToObjectBean(
						(String) msg.obj, AskBean.class);
				ActivityUtils.startActivity(mContext, AskQuestionDetailsActivity.class, ask);
				break;
			}
			return true;
		}
	});
	

}
