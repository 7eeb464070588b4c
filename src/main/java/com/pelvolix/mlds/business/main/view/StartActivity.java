/*
 * Shows the launch screen, then decides which screen comes next, and keeps share parameters from a
 * launching link. onCreate sets up the window. On Android 6.0 and later it first waits for runtime
 * permissions, then initStartImg starts StartImgServe and arms a 1500 ms timeout message. A
 * broadcast from the service or that timeout leads to schedule(), in the broadcast case possibly
 * after loadImage shows a cached splash image. schedule() fetches the server configuration and
 * calls send(), which posts message 0 to open the login screen or start AutoLogin. The isOverTime
 * flag, locked by both paths, makes the receiver ignore any broadcast that arrives after the
 * timeout has fired.
 */
package com.pelvolix.mlds.business.main.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.activitys.AutoLogin;
import com.pelvolix.mlds.business.newhome.beans.AppUrlConfigBean;
import com.pelvolix.mlds.business.serves.StartImgServe;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.HttpUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ResReleaseUtil;
import com.pelvolix.mlds.common.utils.RxPermissionUtils;
import com.pelvolix.mlds.common.utils.SPUtil;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.singulariti.deepshare.DeepShare;
import com.singulariti.deepshare.listeners.DSInappDataListener;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 
 * 启动页
 *
 */
public class StartActivity extends Activity implements DSInappDataListener, LoadRequesHandlerCallBack {

	/**
	 * The receiver registered in initBroadcast listens for this action and reads the image URL
	 * from its "startUrl" extra.
	 */
	public static final String BROADCAST_ACTION_RECEIVE_URL = "com.crc.start.activity.receive.url";
	public static final String START_URL = "START_IMAGE_URL_KEY";
	/**
	 * Preference key telling whether the splash image is in the disk cache; loadImage resets it to
	 * false when the cached file is missing.
	 */
	public static final String START_URL_IS_CACHE = "START_IMAGE_URL_KEY_IS_CACHE";
	/**
	 * Preference key read by loadImage: 1 selects GIF decoding, any other value the static-image
	 * path.
	 */
	public static final String IMAGE_TYPE = "IMAGE_TYPE_KEY";
	/**
	 * Preference key for how many ms the splash image stays before schedule() runs; loadImage
	 * defaults it to 1500.
	 */
	public static final String TIME_LIMIT = "TIME_LIMIT_KEY";
	private int imageType = 0;		//0表示为静态图片,1代表GIF动态图

	private BaseLoadDialog loadDialog;
	private BaseLoadRequestHandler requestHandle;
	// 分享的信息
	public static String share_type = "";
	public static String share_id = "";
	public static String share_copid = "";
	private BroadcastReceiver receiver;
	public static String link_type = "";
	private GifImageView gifView;
	private String id;
	private String type;
	/**
	 * Set when initStartImg arms the timeout; the receiver uses it to work out how much of
	 * MIN_SHOW_TIME is left.
	 */
	private long startTime;
    /**
     * Set once timeout message 2 fires. The receiver and the handler both lock this object, so the
     * receiver's check-and-remove and the handler's set cannot interleave.
     */
    private final AtomicBoolean isOverTime = new AtomicBoolean(false);
    private final long MIN_SHOW_TIME = 1500;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//启动主界面前 判断是否已经初始化了 避免重复打开起始页
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
			finish();
			return;
		}

		// When ActivityUtils.isTaskRoot reports true, the activity also closes before any setup,
		// so no receiver or timeout is registered.
		if(ActivityUtils.isTaskRoot(this)){
			finish();
			return;
		}

		// 强制为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 去除标题栏，放置在setContentView()前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置透明的导航栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.main_activity_start);

		initView();
		initEvent();
		
		// From 6.0 on, the splash flow waits for the permission result; if any permission is
		// denied, initStartImg never runs.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermissions();
		} else {
			initStartImg();
		}

		// A launching link fills the share fields; getQueryParameter gives null, not "", for a
		// missing parameter.
		Uri uri = getIntent().getData();
		if (uri != null) {
			Log.d("devtag", "uri=" + uri.toString());
			share_type = uri.getQueryParameter("tid");
			share_id = uri.getQueryParameter("oid");
			share_copid = uri.getQueryParameter("cid");
			link_type = uri.getQueryParameter("type");
		}

		ResReleaseUtil.release();

		forTest();
	}

	/**
	 *
	 *
	 *  测试用，UAT环境下打开测试日志面板
	 */
	private void forTest(){
		// "logWindow" defaults to true, so UAT builds on Android 8.0 and later open the log panel
		// unless that setting was stored as false.
		if (AppInfoConfigure.isUAT() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && SPUtil.getInstance().getBoolean("logWindow", true)) {
			Intent i = new Intent(StartActivity.this, TEST_PrintLogActivity.class);
			startActivity(i);
		}
	}

	/**
	 * 初始化启动页
	 */
	private void initStartImg() {
		// The receiver is registered before the service starts, so an early broadcast is not lost;
		// the timeout message is posted last.
		initBroadcast();
		startTime = System.currentTimeMillis();
		startImgServe();
		handler.sendEmptyMessageDelayed(2, MIN_SHOW_TIME);
	}

	private void initBroadcast(){
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
					synchronized (isOverTime) {
					if(!isOverTime.get()){
						handler.removeMessages(2);
						// Remaining display time. A broadcast 400 ms after start gives 1500 - 400
						// = 1100 ms; one at 2000 ms gives -500, which is clamped to 0 below.
						long delayTime = MIN_SHOW_TIME - (System.currentTimeMillis() - startTime);
						final String startUrl = intent.getStringExtra("startUrl");
						final boolean isCacheReady = PreferencesUtils.getBoolean(START_URL_IS_CACHE, false);
						if(delayTime <= 0) {
							delayTime = 0;
						}
						// The splash image is shown only for a non-empty URL with the cache flag
						// set; otherwise schedule() runs once the delay ends. isCacheReady is read
						// now, not when the runnable runs.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(!TextUtils.isEmpty(startUrl) && isCacheReady) {
									loadImage(startUrl);
								} else {
									schedule();
								}
							}
						}, delayTime);
					}
				}
			}
		};
		registerReceiver(receiver, new IntentFilter(BROADCAST_ACTION_RECEIVE_URL));
	}

	/**
	 * 启动Service获取启动界面图片
	 */
	private void startImgServe() {
		Intent i = new Intent(this, StartImgServe.class);
		i.putExtra("START_FLAG", true);
		startService(i);
	}

	/**
	 * 加载广告图片
	 * @param startUrl
	 */
	private void loadImage(String startUrl) {
		Log.d("devtag", "startUrl = " + startUrl);
		// imageType is stored in the field so the GIF branch below can select it.
		imageType = PreferencesUtils.getInt(IMAGE_TYPE, 0);
		Log.d("devtag", "imageType = " + imageType);
		long timeLimit = PreferencesUtils.getLong(TIME_LIMIT, 1500);
		if(!TextUtils.isEmpty(startUrl)) {
			// Only a file already in the image loader's disk cache is shown, and nothing is
			// downloaded here.
			File path = ImageLoader.getInstance().getDiskCache().get(startUrl);
			if(path != null && path.exists())
			{
				Log.d("devtag", "path = " + path.getAbsolutePath());
				if(imageType == 1) {
					try {
						// A GIF that fails to decode is logged, and schedule() then runs at once
						// instead of after timeLimit.
						GifDrawable gifDrawable = new GifDrawable(path.getAbsoluteFile());
						gifView.setImageDrawable(gifDrawable);
						delayLogin(timeLimit);
					} catch (Exception e) {
						e.printStackTrace();
						delayLogin(0);
					}
				} else {
					ImageLoader.getInstance().displayImage(startUrl, gifView, ImageLoaderHelper.configStartupPage());
					delayLogin(timeLimit);
				}
			} else {
				PreferencesUtils.putBoolean(START_URL_IS_CACHE, false);
				delayLogin(0);
			}
		} else {
			delayLogin(0);
		}
	}

	/**
	 * 计算延迟跳转
	 * @param timeLimit
	 */
	private void delayLogin(long timeLimit) {
		// Each branch of loadImage calls this once, with timeLimit on success and 0 on any
		// failure.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				schedule();
			}
		}, timeLimit);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 判断用户是否勾选记住密码,如果记住密码，直接自动登录，如果没有记住密码，就需要登录页面，实现登录操作
				if (!PreferencesDB.getInstance().getIsAutoLogin()) { 
					Intent intent = new Intent(StartActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					// This branch does not call finish() on this activity.
					new AutoLogin(StartActivity.this);
				}
				break;
			case 1:
				ActivityUtils.startActivity(StartActivity.this, GuideActivity.class);
				ActivityUtils.finishActivity(StartActivity.this);
				break;
			case 2:
				// The flag is set under the receiver's lock, so a broadcast arriving later sees
				// true and starts nothing.
				synchronized (isOverTime) {
					isOverTime.set(true);
					schedule();
				}
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		gifView = (GifImageView) findViewById(R.id.gifView);
	}

	private void initEvent() {
		requestHandle = new BaseLoadRequestHandler(this, this);
		loadDialog = new BaseLoadDialog();
		loadDialog.createLoadDialog(this);
		Util.clearCached();
	}

	/**
	 * <br>
	 * 功能简述: 申请6.0及以上权限<br>
	 * 功能详细描述: <br>
	 * 
	 */
	private void checkPermissions() {
		// Only when every listed permission is granted does the splash flow continue.
		RxPermissionUtils.newInstance().reqPermissions(this, new RxPermissionUtils.ReqPermissionCallBack() {
			@Override
			public void onReqAllGranted() {
				initStartImg();
			}

			@Override
			public void onReqDenied(Context context) {
				Log.d("devtag", "onCompleted: 权限不全，不给进入");
				Util.showNoPermissionDialog(StartActivity.this, "系统权限不全请前往设置界面打开相应的权限");
			}
		}, new String[]{Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_NETWORK_STATE});
	}

	
	/**
	 * 获取服务器配置地址
	 */
	private void schedule() {
		// Each outcome either goes on through send() or closes this screen.
		HttpUtils.getInstance().get(ZXYApplication.getContext(),
				AppInfoConfigure.getConfigPath(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int httpStatusCode, Header[] headers, byte[] responseBody) {
						// The body is decoded with the platform default charset.
						String str = new String(responseBody);
						Log.d("devtag", "str = " + str);
						// 解析json
						AppUrlConfigBean config = JsonUtils.parseToObjectBean(str, AppUrlConfigBean.class);
						//获取JSON数据成功
						if (config != null && !ListUtils.isEmpty(config.getSites())) {
							// Only the first site is used; its murl becomes the app's base URL
							// before send().
							AppUrlConfigBean.Sites s = config.getSites().get(0);
							Log.d("devtag", "s.getMurl()=" + s.getMurl());
							AppInfoConfigure.setURL(s.getMurl());
							send();
						} else {
							//获取JSON数据失败的情况
							Toast.makeText(StartActivity.this, "服务器配置获取失败，请换网重试或联系管理员~", Toast.LENGTH_SHORT).show();
							// The screen closes 1000 ms after the toast; onDestroy drops this
							// runnable if the activity is destroyed first.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							}, 1000);
						}
					}

					@Override
					public void onFailure(int httpStatusCode, Header[] headers, byte[] responseBody, Throwable e) {
						// A request failure still goes on to login, using whatever URL
						// AppInfoConfigure already holds.
						send();
					}

				}, "application/json");
	}

	/**
	 * 跳转到登录页或自动登录
	 * <br>==========================<br>
	 */
	private void send() {
		// Without auto-login, the login screen opens after a further 1500 ms; with auto-login,
		// message 0 is queued at once.
		if (!PreferencesDB.getInstance().getIsAutoLogin()) {
			handler.sendEmptyMessageDelayed(0, MIN_SHOW_TIME);
		} else {
			handler.sendEmptyMessageDelayed(0, 0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Started on every onStart and stopped in onStop; its data arrives in onInappDataReturned.
		DeepShare.init(StartActivity.this, "YOUR_DEEPSHARE_APP_ID", this);
	}

	
	@Override
	public void onInappDataReturned(JSONObject params) {
		try {
			if (params != null) {
				if (params.length() != 0) {
					// The "data" value is itself a JSON string. Keys are read in order, so if
					// "oid" is missing, share_type is already overwritten when JSONException is
					// thrown and logged.
					JSONObject obj = new JSONObject(params.getString("data"));
					share_type = obj.getString("tid");
					share_id = obj.getString("oid");
					share_copid = obj.getString("cid");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// getIntent() then returns this newer intent.
		this.setIntent(intent);
	}

	@Override
	public void onStop() {
		super.onStop();
		DeepShare.onStop();
	}

	/**
	 * 清空传递的值
	 */
	public static void clear() {
		share_type = "";
		share_id = "";
		share_copid = "";
		link_type = "";
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages and runnables, so no delayed schedule(), login start or finish()
		// runs after destruction.
		handler.removeCallbacksAndMessages(null);
		// receiver stays null when onCreate returned early or permissions were denied;
		// unregistering a receiver that was never registered throws.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * LoadRequesHandlerCallBack callbacks for requestHandle; both do nothing here.
	 */
	@Override
	public void onSuccess(Map<String, Object> data, String path) {

	}

	@Override
	public void onFailed(String error) {

	}

}
