/*
 * Settings screen that sends taps on its rows through the single onClick switch to clear the
 * cache, leave feedback, view about info, show the QR code, check for updates, log out, or open a
 * hidden test-URL page. Cache clearing starts two background jobs. A thread empties the image
 * loader and file caches. A Timer ticks five times and, on the fifth tick, wipes course files,
 * offline-course database rows and download markers, posting progress to mHandler on every tick.
 * Logout goes through a bottom popup whose buttons also land in onClick; on server success it
 * resets push, stored credentials and cookies, then opens the login screen. The static mActivity
 * exposes the live instance to other classes.
 */
package com.pelvolix.mlds.business.setting.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.crc.emap.sdk.sslsocketpost.callback.StringCallBack;
import cn.com.crc.emap.sdk.utils.CRAPIAgent;
import cn.com.crc.mlearning.R;
import cn.jpush.android.api.JPushInterface;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.newhome.plugins.FilterCourseViews;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.train.comms.Consts;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.dialog.ProgressDialog;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCache;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.HttpUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.SPUtil;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.RequestCallback;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.third.jiguang.JPushManager;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.util.UrlUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private View rootView;
	/** 清除缓存 **/
	private RelativeLayout clear_cache_layout;
	/** 意见反馈 **/
	private RelativeLayout feedback_layout;
	/** 关于 **/
	private RelativeLayout about_layout;
	/** 检查更新 **/
	private RelativeLayout check_updata_layout;
	/** 二维码 **/
	private RelativeLayout Qr_code_layout;
	/** 退出APP **/
	private Button setting_exit;
	private MyDialog dialog;
	/**
	 * Set in onCreate; onDestroy nulls it only when it still points at this object, so a newer
	 * instance that registered itself first is not wiped.
	 */
	public static Activity mActivity;
	private ProgressDialog proDialog;
	
	private String TAG=SettingActivity.class.getSimpleName();
	private FileCache fileCache;
	
	private Timer cleanTimer;
	private TimerTask cleanTask;
	/**
	 * Tick counter shared by the timer task and mHandler; the handler shows count*20 percent, so
	 * ticks 1 to 5 give 20, 40, 60, 80 and 100.
	 */
	private int count = 0;
	
	/**
	 * 线上调试环境开关功能
	 */
	private LinearLayout urlLayout;
	private EditText urlEdit;
	private Button urlBtn;
	/**
	 * 建议反馈功能
	 */
	private RelativeLayout jianyifankui;
	/**
	 * Counts taps on the URL row; it is only ever incremented, so from the fifth tap on, every tap
	 * reveals the editor when AppInfoConfigure.isUAT() holds.
	 */
	private int urlLayoutTapCount  = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileCache = new FileCache(this);		
		// The inflated root is kept because initView looks up every row through it and showExitPUP
		// anchors the popup to it.
		rootView = InflaterUtils.inflater(this, R.layout.fragment_setting_pages);
		
		setContentView(rootView);
		mActivity = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		if (mActivity == this) {
			mActivity = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 初始化
	 */
	private void initView() {
		// Both dialogs are built once: dialog covers the update check and proDialog shows
		// cache-clearing progress.
		dialog = new MyDialog(this);
		proDialog=new ProgressDialog(this);
		
		clear_cache_layout = (RelativeLayout) rootView
				.findViewById(R.id.clear_cache_layout);
		feedback_layout = (RelativeLayout) rootView
				.findViewById(R.id.feedback_layout);
		about_layout = (RelativeLayout) rootView
				.findViewById(R.id.about_layout);
		check_updata_layout = (RelativeLayout) rootView
				.findViewById(R.id.check_updata_layout);
		jianyifankui=(RelativeLayout) rootView.findViewById(R.id.jianyifankui);
		Qr_code_layout=(RelativeLayout) rootView.findViewById(R.id.Qr_code_layout);
		setting_exit = (Button) rootView.findViewById(R.id.setting_exit);
		/**
		 * 线上调试环境切换功能控件
		 */
		urlLayout = (LinearLayout)rootView.findViewById(R.id.url_layout);
		urlEdit = (EditText)rootView.findViewById(R.id.url_edit);
		urlBtn = (Button)rootView.findViewById(R.id.url_btn);

		// 清除缓存的单击事件
		clear_cache_layout.setOnClickListener(this);
		// 意见反馈单击事件
		feedback_layout.setOnClickListener(this);
		// 关于单击事件
		about_layout.setOnClickListener(this);
		// 检查更新单击事件
		check_updata_layout.setOnClickListener(this);
		Qr_code_layout.setOnClickListener(this);
		
		// 退出APP单击事件
		setting_exit.setOnClickListener(this);
		/**
		 * 建议反馈单击事件
		 */
		jianyifankui.setOnClickListener(this);
		/**
		 *切换线上调试环境单击事件
		 */
		urlLayout.setOnClickListener(this);
		urlBtn.setOnClickListener(this);
		
		/**
		 * 切换线上调试地址删除事件
		 */
		urlBtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				urlEdit.setText("");
				return true;
			}
		});

		// 自定义头布局
		TitleView titleView_help_center = (TitleView) findViewById(R.id.title_bar_layout);
		titleView_help_center.setTitleAndBackEvent(ResourceUtils
				.getString(R.string.main_menu_setting));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_cache_layout:
			// Progress and count are reset so a second clear starts again from zero.
			proDialog.setProgress(0);
			proDialog.show();
			count = 0;
			// A daemon timer thread does not keep the process alive on its own.
			cleanTimer = new Timer(true);
			cleanTask = new TimerTask() {
				boolean flag=true;
				@Override
				public void run() {
					// With a 500 ms delay and 500 ms period, the ticks come at 0.5, 1.0, 1.5, 2.0
					// and 2.5 s. The fifth tick runs the wipes on the timer thread and then
					// cancels the task and timer. Message 1001 is still sent on that tick, so the
					// handler sees count 5 and follows up with 1002.
					count++;
					Message msg = new Message();
					if(count>=5){
						Consts.clearFiles();
						FileUtil.deleteCourseDownload();
						clearDataSupport();
						clear();
						cleanTask.cancel();
						cleanTimer.cancel();
						cleanTask = null;
						cleanTimer = null;
					}
					msg.what = 1001;
					mHandler.sendMessage(msg);
				}
			};
			cleanTimer.schedule(cleanTask, 500, 500);

			// Clears the image and file caches in parallel with the timer; failures are only
			// printed and do not change the progress shown.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ZXYApplication.imageLoader.clearMemoryCache();
						ZXYApplication.imageLoader.clearDiscCache();
						fileCache.clear();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;
		case R.id.feedback_layout:
			ActivityUtils.startActivity(this, FeedbackActivity.class);
			break;
		case R.id.about_layout:
			ActivityUtils.startActivity(this, AboutActivity.class);
			break;
		case R.id.check_updata_layout:
			// Without a network it shows a toast and returns before the dialog appears.
			if (!PhoneUtils.isNetworkOk(this)) {
				ToastUtils.show(this, ResourceUtils
						.getString(R.string.common_network_wrong));
				return;
			}
			// The dialog is shown before the asynchronous request and is dismissed in both
			// callbacks of getAPPInfo.
			dialog.show();
			getAPPInfo();
			break;
		case R.id.Qr_code_layout:
			//二维码
			ActivityUtils.startActivity(this, QrCodeActivity.class);
			break;
		case R.id.setting_exit:// 退出APP
			showExitPUP();
			break;
		case R.id.jianyifankui:
			//建议反馈
			Intent intent = new Intent(this,BaseHTMLActivity.class);
			HTMLParamsBean htmlBean = new HTMLParamsBean("https://www.sojump.hk/jq/11695520.aspx",getResources().getString(R.string.jianyifankui));
			intent.putExtra("serializeEntity",htmlBean);
			ActivityUtils.startActivity(this, intent);
			break;
		// These two ids belong to the popup buttons wired in showExitPUP, so exitPUP is already
		// set when they arrive here.
		case R.id.btn_cancel://取消退出
			exitPUP.dismiss();
			break;
		case R.id.btn_sure://退出
			exitPUP.dismiss();
			// The logout request is sent only with a network; otherwise the popup just closes.
			if (PhoneUtils.isNetworkOk(this)) {
				requestLoginOut();
			} 
			break;
		/**
		 * 线上测试环境切换功能
		 */
		case R.id.url_layout:
			urlLayoutTapCount ++ ;
			if(urlLayoutTapCount >= 5 && AppInfoConfigure.isUAT()) {
				urlBtn.setVisibility(View.VISIBLE);
				urlEdit.setVisibility(View.VISIBLE);
				String testUrl = SPUtil.getInstance().getString("testUrl","");
				urlEdit.setText(testUrl);
			}
			break;
		case R.id.url_btn:
			// The raw text is saved before decoding, so the editor shows what was typed the next
			// time it opens. A text that decodes to empty opens nothing.
			String url = urlEdit.getText().toString();
			SPUtil.getInstance().putString("testUrl",url);
			url = UrlUtil.decode(url,"UTF-8");
			if(!TextUtils.isEmpty(url)) {
				Intent acIntent  = new Intent(this,CurrencyHtmlActivity.class);
				HTMLParamsBean hmBean = new HTMLParamsBean(url,"测试");
				hmBean.setFinishedLoad(true);
				acIntent.putExtra("serializeEntity",hmBean);
				startActivity(acIntent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Posts the session id to user/loginOut; all local cleanup happens only in onSuccess.
	 */
	public void requestLoginOut(){
		
		RequestTask requestTask=new RequestTask(this);
		
		requestTask.setUrl("user/loginOut");
		requestTask.setParams("sid",ZXYApplication.getSid());
		
		requestTask.post(new RequestCallback() {

			@Override
			protected void onSuccess(BaseJson base) {
				
				// Push and notification teardown sits in its own try block, so an exception there
				// does not skip the credential reset that follows.
				try {
					JPushInterface.stopPush(SettingActivity.this);
					JPushManager jPushManager=new JPushManager();
					jPushManager.onBind(SettingActivity.this);
					//移除所有的系统通知bar
					((NotificationManager)SettingActivity.this.getSystemService(SettingActivity.this.NOTIFICATION_SERVICE)).cancelAll();
					FilterCourseViews.clear();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				PreferencesDB.getInstance().setBaiduPush(false);
				PreferencesDB.getInstance().setIsAutoLogin(false);
				/********退出时清除用户信息********/
				
				UserBean user=ZXYApplication.mUserBean;
				// The password is blanked and saved to the local user record before the global
				// user fields are cleared.
				if(user!=null){
					user.setPassword("");
					user.save();
				}
				ZXYApplication.mUserBean = null;
				ZXYApplication.user_id=null;
				ZXYApplication.org_name = null;
				//手动清除cookie
				clearWebCache();
				PreferencesDB.getInstance().setIsAutoLogin(false);
				Intent intent=new Intent(SettingActivity.this,LoginActivity.class);
				HttpUtils.haveToken = false;
				// The login screen gets isReLogin=true; then this activity and
				// MainActivity.mContext are finished.
				intent.putExtra("isReLogin", true);
				startActivity(intent);
				ActivityUtils.finishActivity(SettingActivity.this);
				ActivityUtils.finishActivity(MainActivity.mContext);
			}
		});
	}

	BottomPopupWindow exitPUP;
	/**
	 * 弹出退出页面
	 */
	private void showExitPUP() {
		// A new popup is built on each show, and its buttons use this activity as their listener
		// so they reach onClick.
		exitPUP=new BottomPopupWindow(this, R.layout.setting_exit_pup);
		exitPUP.showPopup(rootView);
		Button btn_sure = (Button) exitPUP.getContentView().findViewById(R.id.btn_sure);
		Button btn_cancel = (Button) exitPUP.getContentView().findViewById(R.id.btn_cancel);
		btn_sure.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}
	
	private void delHead() {
		FileCache fileCache=new FileCache(this);
		String headFilePath = fileCache.getHeadPath("head.jpg");
		File file=new File(headFilePath);
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * 删除课件下载进度的记录
	 */
	private void clear(){
		// commit writes synchronously; this runs on the timer thread, not the UI thread.
		getSharedPreferences("file_down_sign", MODE_PRIVATE).edit().clear().commit();
	}
	/**
	 * 解绑百度推送通道id
	 */
	public void unBindBaiduChannel() {
		RequestTask.task(RequestTask.getUrl("user/unBindBaiduChannel"),
				RequestParams.getUnBaiduChannel(PreferencesDB.getInstance().getUserId(),PreferencesDB.getInstance().getChannelId()),
				new Handler());
	}

	public void getAPPInfo() {
		CRAPIAgent crapiAgent=CRAPIAgent.getInstance(getApplicationContext());
		// An empty response means no new version. Otherwise returnData from the JSON goes to
		// Util.checkUpdata, and a false result also shows the "no new version" toast. A parse
		// error or a failure callback shows the request-failed toast.
		crapiAgent.getAPPInfo(getApplication().getPackageName(), "000901", AppInfoConfigure.getToken(), "1.0", new StringCallBack() {
			@Override
			public void onResponse(Request request, String response) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (TextUtils.isEmpty(response)) {
					ToastUtils.show(SettingActivity.this, "无新版本");
					return;
				}else {
					try {
						Log.d("appdev","s="+response);
						JSONObject json=new JSONObject(response);
						String returnData=json.getString("returnData");
						if (!Util.checkUpdata(returnData,SettingActivity.this)) {
							ToastUtils.show(SettingActivity.this, "无新版本");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.show(SettingActivity.this, "请求失败");
					}
				}
			}

			@Override
			public void onFailure(Request request, Exception e) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(SettingActivity.this, "请求失败");
			}

		});
	}
	/**
	 * 清除web缓存
	 */
	private void clearWebCache(){
		// The sync manager is created before CookieManager.getInstance(), and then all cookies are
		// removed.
		CookieSyncManager.createInstance(ZXYApplication.mContext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}
	/**
	 * 清除litepal的数据
	 */
	private void clearDataSupport(){
		//清除缓存数据库
		DataSupport.deleteAll(OfflineCourseChapterBean.class);
		DataSupport.deleteAll(OfflineCourseSectionBean.class);
		DataSupport.deleteAll(OfflineCourseInfoBean.class);
	}
	/**
	 * The handler is bound to the UI thread, so progress updates sent from the timer thread touch
	 * the dialog safely.
	 */
	@SuppressWarnings("deprecation") private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1001:
				proDialog.setProgress(count*20);
				// 1002 is queued after the final progress update, so the success toast and dismiss
				// come after the bar reaches 100.
				if(count >= 5){
					mHandler.sendEmptyMessage(1002);
				}
				break;
			case 1002:
				ToastUtils.show(SettingActivity.this, ResourceUtils.getString(R.string.successful_removal));
				// A failing dismiss is only printed, so the toast above is still shown.
				try {
					proDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 4097: // 需要更新
				dialog.cancel();
				break;
			case 4098: // 没有更新
				dialog.cancel();
				ToastUtils.show(SettingActivity.this, ResourceUtils.getString(R.string.latest_version));
				break;
			default:
				break;
			}
		};
	};
}
