/*
 * Hosts a page in a BridgeWebView, using the HTMLParamsBean passed as the "serializeEntity" extra,
 * and exposes native features to it through named JS-bridge handlers: user info, closing, opening
 * other screens, and capturing the page as an image to share. onCreate reads the bean first,
 * because building the widgets and configuring and loading the WebView all depend on it; the
 * bridge handlers are registered right after loadUrl is issued. File inputs on the page open a
 * bottom popup that leads to the camera or gallery, and the chosen file goes back to whichever
 * stored WebView callback is waiting (single-Uri or Uri array). Back navigation either closes the
 * screen directly or asks the page through its canGoBack handler, depending on a marker in the
 * URL.
 */
package com.pelvolix.mlds.common.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.find.view.AuthHtmlActivity;
import com.pelvolix.mlds.business.live.view.LiveMyActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.activitys.NewExamActivity;
import com.pelvolix.mlds.business.newhome.activitys.NewTopicActivity;
import com.pelvolix.mlds.business.newhome.common.MenuCode;
import com.pelvolix.mlds.business.newhome.fragments.ShakeFrament;
import com.pelvolix.mlds.business.news.view.NewsActivity;
import com.pelvolix.mlds.business.person.view.MyPresentRecordActivity;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.BitmapUtils;
import com.pelvolix.mlds.common.utils.ContentUtil;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StatusBarView;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.wlf.filedownloader.util.UrlUtil;

/**
 * Implements OnClickListener so the camera, gallery and cancel buttons of the picker popup all
 * share the onClick below.
 */
@SuppressLint("SetJavaScriptEnabled")
public class RunDaHTMLActivity extends BaseActionbarActivity implements
		OnClickListener {

	private BottomPopupWindow headPup; // 头像设置弹框
	/**
	 * Stored by the single-Uri openFileChooser variants before the popup opens; upFileUri or
	 * cancelFileChooser answers it once and then nulls it.
	 */
	private ValueCallback<Uri> mUploadMsg;
	private LinearLayout ll_bg; // 弹出头像的位置
	public static final int REQUEST_ALBUM = 8001; // 相册
	public static final int REQUEST_CAMERA = 8002;// 相机
	/**
	 * Last intent sent to pick a picture; retrievePath falls back to its EXTRA_OUTPUT when the
	 * result intent yields no existing file.
	 */
	Intent mSourceIntent;
	private BridgeWebView load_html_webview;
	private View baseView;
	private View acitivity_action_bar;
	private ProgressBar load_progress;
	/**
	 * Must be present in the intent, because initWidget calls bean.isFinishedLoad() before any
	 * null check on it.
	 */
	private HTMLParamsBean bean;
	private TextView tv_title;
	/**
	 * Array-form callback from onShowFileChooser, answered and cleared the same way as mUploadMsg.
	 */
	private ValueCallback<Uri[]> mUploadMsg5Plus;

	private String COVER;

	private CourseListController courseListController;// 课程相关功能
	private BaseLoadRequestHandler courseLoadRequestHandler;
	/**
	 * Score string taken from the points reply and forwarded to AuthHtmlActivity.
	 */
	String point;
	/**
	 * Base name of the page capture: getDrawingCache deletes and rewrites it, and share points the
	 * dialog at FileUtil.SDPATH/run_da_share.JPEG.
	 */
	public static final String IMAGE_NAME = "run_da_share";
	private AudioManager mAudioManager;
	/**
	 * Stream volumes that initAudio reads before overwriting them.
	 */
	private int currentMusic = 0;
	private int currentSystem = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Remote debugging of WebView contents is switched on only for debuggable builds; this is
		// a static switch for the whole process.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}
		// enableSlowWholeDocumentDraw only takes effect if called before any WebView is created,
		// so this must stay ahead of initWidget, which constructs the WebView.
		checkSdkVersion();
		bean = (HTMLParamsBean) getIntent().getSerializableExtra(
				"serializeEntity");
		// Inflated before super.onCreate so that getBaseView already returns the layout while the
		// base class is setting up.
		baseView = InflaterUtils.inflater(RunDaHTMLActivity.this,
				R.layout.runda_activity_layout);

		super.onCreate(savedInstanceState);
		setContentView(baseView);
		// initWidget must come first, since initWebView configures and loads the WebView created
		// there.
		initWidget();
		initWebView();
	}

	private void checkSdkVersion() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			WebView.enableSlowWholeDocumentDraw();
			Log.d("RunDaHtml", "LOLLIPOP");
		}
	}

	private void initWidget() {
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		findViewById(R.id.send_btn).setVisibility(View.INVISIBLE);
		// The WebView is built in code with the application context and added to ll_bg so that it
		// fills it; the null check keeps it to a single instance.
		if (null == load_html_webview) {
			load_html_webview = new BridgeWebView(getApplicationContext(),
					new BridgeWebViewClient.IOnPageStart() {
						@Override
						public void onPageStart(WebView view,
								String url, Bitmap favicon) {
						}
					});
			// Passes the bean's finished-load flag to the bridge client before any URL is loaded.
			load_html_webview.getBridgeWebViewClient().setFinishedLoad(
					bean.isFinishedLoad());
			load_html_webview.bindActivity(this);
			ll_bg.addView(load_html_webview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		load_progress = (ProgressBar) findViewById(R.id.load_progress);

		tv_title = (TextView) findViewById(R.id.action_bar_title);

		acitivity_action_bar = findViewById(R.id.acitivity_action_bar);

		acitivity_action_bar.setVisibility(View.VISIBLE);

		// The marker can appear anywhere in the URL; onKeyUp uses the same test to let the page
		// decide whether Back closes the screen.
		if (null != bean && !TextUtils.isEmpty(bean.getURL())
				&& bean.getURL().indexOf("__hideNavigationBar__") >= 0) {

			acitivity_action_bar.setVisibility(View.GONE);
		}

		if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(bean.getTitle());
		} else {
			tv_title.setVisibility(View.GONE);
		}
		ImageView shareView = (ImageView) findViewById(R.id.common_activity_share);
		// Only a "type" extra equal to "new", in any case, shows the share icon, and in that case
		// the send button is removed from the layout.
		if ((getIntent().getStringExtra("type") != null)
				&& getIntent().getStringExtra("type").equalsIgnoreCase("new")) {
			shareView.setVisibility(View.VISIBLE);
			findViewById(R.id.send_btn).setVisibility(View.GONE);
		}
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	/** 初始化音频服务 */
	private void initAudio() {
		mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		// Saves the current volumes of streams 3 and 1, then sets each to 65% of its maximum,
		// truncated: a maximum of 15 gives (int) 9.75 = 9.
		int max = this.mAudioManager.getStreamMaxVolume(3);
		this.currentMusic = this.mAudioManager.getStreamVolume(3);
		int system = this.mAudioManager.getStreamMaxVolume(1);
		this.currentSystem = this.mAudioManager.getStreamVolume(1);
		this.mAudioManager.setStreamVolume(3, (int) (0.65 * max), AudioManager.FLAG_PLAY_SOUND);
		this.mAudioManager.setStreamVolume(1, (int) (0.65 * system), AudioManager.FLAG_PLAY_SOUND);
	}


	/**
	 * 退出提醒
	 */
	private void backFinish() {
		// Back button: steps back through the WebView history if possible; otherwise clears the
		// WebView and closes the activity.
		this.findViewById(R.id.acitivity_action_bar_ok_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (load_html_webview.canGoBack()) {
							load_html_webview.goBack();
						} else {
							distory();
							finish();
						}
					}
				});
	}

	/**
	 * Installs the same listener as backFinish; onProgressChanged calls this one at 100% and
	 * backFinish while loading, so the button behaves the same in both states.
	 */
	private void backClick() {
		this.findViewById(R.id.acitivity_action_bar_ok_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (load_html_webview.canGoBack()) {
							load_html_webview.goBack();
						} else {
							distory();
							finish();
						}
					}
				});
	}
	/**
	 * Settings first, then the chrome client, then the load, so the first page already runs with
	 * JavaScript on and progress reporting in place.
	 */
	private void initWebView() {
		webViewProperty();
		webViewClient();
		startLoadHTML();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "JavascriptInterface" })
	private void webViewProperty() {
		load_html_webview.setVerticalScrollBarEnabled(false);
		load_html_webview.setHorizontalScrollBarEnabled(false);

		// JavaScript must be on for the bridge handlers registered in startLoadHTML to be callable
		// from the page.
		load_html_webview.getSettings().setJavaScriptEnabled(true);
		load_html_webview.getSettings().setSupportZoom(true);

		load_html_webview.getSettings().setBuiltInZoomControls(true);
		// Pinch zoom stays available, but the on-screen zoom buttons are hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			load_html_webview.getSettings().setDisplayZoomControls(false);
		}

		load_html_webview.getSettings().setUseWideViewPort(true);
		// 5.0上 http https 混合开启
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			load_html_webview.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		load_html_webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		load_html_webview.getSettings().setLoadWithOverviewMode(true);
		// 不使用缓存
		load_html_webview.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		// Applies only to pages that declare no charset of their own.
		load_html_webview.getSettings().setDefaultTextEncodingName("gb2312");
		load_html_webview.getSettings().setAllowFileAccess(false);// 禁止访问文件

		// html5的localStorage以及openDatabase缓存失效的问题解决
		load_html_webview.getSettings().setDomStorageEnabled(true);
		// Keeps a drawing cache on the view, which the page capture for sharing draws from.
		load_html_webview.setDrawingCacheEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Lets the page start media without a user tap.
			load_html_webview.getSettings()
					.setMediaPlaybackRequiresUserGesture(false);
		}
	}

	private void webViewClient() {

		load_html_webview.setWebChromeClient(new WebChromeClient() {

					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						super.onProgressChanged(view, newProgress);
						// At 100 the bar is hidden; otherwise a hidden bar is shown again and
						// updated, so a new navigation brings the bar back.
						if (newProgress == 100) {
							load_progress.setVisibility(View.GONE);
							backClick();
						} else {
							if (load_progress.getVisibility() == View.GONE) {
								load_progress.setVisibility(View.VISIBLE);
								backFinish();
							}
							load_progress.setProgress(newProgress);
						}
					}

					// The undocumented magic method override
					// Eclipse will swear at you if you try to put @Override
					// here
					public void openFileChooser(ValueCallback<Uri> uploadMsg) {
						// Older WebViews call these methods by name rather than through an
						// override; each one stores the single-Uri callback and opens the picker
						// popup.
						mUploadMsg = uploadMsg;
						upImagePUP();
					}

					public void openFileChooser(ValueCallback<Uri> uploadMsg,
							String acceptType) {  
						mUploadMsg = uploadMsg;
						upImagePUP();
					}

					public void openFileChooser(ValueCallback<Uri> uploadMsg,
							String acceptType, String capture) {
						// The variant with a capture hint ignores the hint and delegates to the
						// two-argument form.
						openFileChooser(uploadMsg, acceptType);
					}

					// Handling input[type="file"] requests
					@Override
					public boolean onShowFileChooser(WebView webView,
							ValueCallback<Uri[]> filePathCallback,
							FileChooserParams fileChooserParams) {
						// Callback used to notify the web page the 'file
						// selection' has completed.
						mUploadMsg5Plus = filePathCallback;
						// Returning true tells the WebView this activity now owns filePathCallback
						// and will answer it later through upFileUri or cancelFileChooser.
						upImagePUP();
						return true;
					}

					@Override
					public Bitmap getDefaultVideoPoster() {
						// Image shown for video elements that have no poster of their own.
						return BitmapFactory.decodeResource(
								getApplicationContext().getResources(),
								R.drawable.live_small_img);
					}

				});
	}

	@SuppressWarnings("deprecation")
	private void setStatusBarVisibility(boolean visible) {
		// Visible passes 0 under the FULLSCREEN mask, which clears the flag; hidden sets it. The
		// action bar and the first StatusBarView child of the decor view follow the same
		// visibility.
		int flag = visible ? 0
				: WindowManager.LayoutParams.FLAG_FULLSCREEN;
		this.getWindow().setFlags(flag,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		int visibility = visible ? View.VISIBLE : View.GONE;
		findViewById(R.id.acitivity_action_bar).setVisibility(visibility);

		FrameLayout decorView = (FrameLayout) this.getWindow().getDecorView();
		for (int i = 0; i < decorView.getChildCount(); i++) {
			View child = decorView.getChildAt(i);
			if (child instanceof StatusBarView) {
				child.setVisibility(visibility);
				break;
			}
		}
	}

	/**
	 * 调用popwindow选择头像
	 */
	public void upImagePUP() {
		// A new popup is built on each call and anchored at ll_bg; the view-photo button is
		// hidden, and the remaining three buttons are routed to this activity's onClick.
		headPup = new BottomPopupWindow(this, R.layout.common_show_head_pup);
		headPup.showPopup(ll_bg);
		Button btn_camera = (Button) headPup.getContentView().findViewById(
				R.id.btn_photograph);
		Button btn_gallery = (Button) headPup.getContentView().findViewById(
				R.id.btn_photo_album);
		Button btn_looPhoto = (Button) headPup.getContentView().findViewById(
				R.id.look_photo);// 查看头像按钮
		Button btn_cancel = (Button) headPup.getContentView().findViewById(
				R.id.btn_cancel);
		btn_looPhoto.setVisibility(View.GONE);
		btn_camera.setOnClickListener(this);
		btn_gallery.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	// 头像设置弹框按钮事件
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_photograph:
			// 点击拍照
			headPup.dismiss();
			// 激活相机
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to feedback.jpg at the external storage root, the same path the
			// REQUEST_CAMERA result reads back; mSourceIntent can be set after the launch because
			// the result only arrives in a later callback.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "feedback.jpg")));
			// 开启一个带有返回值的activity，请求码为REQUEST_CAMERA
			startActivityForResult(intent, REQUEST_CAMERA);
			mSourceIntent = intent;
			break;
		case R.id.btn_photo_album:
			// 点击从相册中选择
			headPup.dismiss();
			// Gallery pick limited to images; the chosen item comes back as the data Uri of the
			// result.
			intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, REQUEST_ALBUM);
			mSourceIntent = intent;
			break;
		case R.id.btn_cancel:
			// Cancelling must still answer the page's callback, so null is delivered to both.
			headPup.dismiss();
			cancelFileChooser();
			break;
		default:
			break;
		}
	}

	// 文件选择取消时，回答网页的两个回调
	private void cancelFileChooser() {
		// Each callback is nulled after it is answered, so a later result or cancel cannot answer
		// it a second time.
		if (null != mUploadMsg) {
			mUploadMsg.onReceiveValue(null);
			mUploadMsg = null;
		}
		if (null != mUploadMsg5Plus) {
			mUploadMsg5Plus.onReceiveValue(null);
			mUploadMsg5Plus = null;
		}
	}

	// 请求照相
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as the user backing out of the camera, sends null
		// to both callbacks.
		if (resultCode != RESULT_OK) {
			cancelFileChooser();
			return;
		}

		switch (requestCode) {
		// 相册
		case REQUEST_ALBUM:
			if (data != null) {
				// Only an existing file is passed on; a path that is missing or empty is only
				// logged.
				String path = retrievePath(RunDaHTMLActivity.this,
						mSourceIntent, data);
				if (TextUtils.isEmpty(path) || !new File(path).exists()) {
					Log.w("ImageUP",
							"sourcePath empty or not exists.");
				} else {
					upFileUri(Uri.fromFile(new File(path)));
				}
			}
			break;
		case REQUEST_CAMERA:

			// The camera result ignores data and reads the fixed file named in the capture intent.
			upFileUri(Uri
					.fromFile(new File(Environment
							.getExternalStorageDirectory() + "/feedback.jpg")));

			break;
		}

	}

	private void upFileUri(Uri result) {
		// When both callbacks are set, only the single-Uri one receives the result; the array form
		// gets a one-element array.
		if (null == mUploadMsg && null == mUploadMsg5Plus)
			return;
		if (null != mUploadMsg) {
			mUploadMsg.onReceiveValue(result);
			mUploadMsg = null;
		} else {
			mUploadMsg5Plus.onReceiveValue(new Uri[] { result });
			mUploadMsg5Plus = null;
		}

	}

	private void startLoadHTML() {

		// The handlers below are registered by name right after the load is issued, and the page
		// calls them through the bridge.
		load_html_webview.loadUrl(bean.getURL());

		/** 开始提供js调用native功能 */
		/** 原生通知H5 返回值         staff_id：用戶ID
		 						   type：移动传值标识（固定mlearning）
		 						   head_photo：用户头像
		 					*/
		load_html_webview.registerHandler("nativeGetUserInfo", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Log.d("RunDaHtml", "handler = submitFromWeb, data from web = "
						+ data);
				HashMap<String, Object> map = new HashMap<String, Object>();
				UserBean bean = ZXYApplication.getUserBean();
				JSONObject json = new JSONObject();
				try {
					json.put("staff_id", bean.getStaff_id());
					json.put("type", "mlearning");
					json.put("head_photo", bean.getHead_photo());
					String  str = json.toString();
					Log.d("RunDaHtml", "str="+str);
					function.onCallBack(str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		/** 原生通知H5 关闭此页面  */
		load_html_webview.registerHandler("nativeGoback", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Log.d("RunDaHtml", "nativeGoback");
				distory();
				finish();
			}
		});

		/** 跳转到积分兑换模块  */
		load_html_webview.registerHandler("nativeExchangeCredits", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Log.d("RunDaHtml", "nativeExchangeCredits");
				ActivityUtils.startActivity(RunDaHTMLActivity.this,
						MyPresentRecordActivity.class);
			}
		});

		/** 截取页面并分享  */
		load_html_webview.registerHandler("nativeShare", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Log.d("RunDaHtml", "nativeShare");
				getDrawingCache(data);
				share();
			}
		});

		/** 调用原生功能  */
		/** 例如 huarundaxue://courseDetail?courseId=124
		 */
		load_html_webview.registerHandler("nativeCallModule", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				// data is JSON with a "uri" key holding a custom-scheme link; a missing or empty
				// value is ignored.
				String mode = JsonUtils.getKeyResult(data,"uri");
				Log.d("RunDaHtml", "uri="+mode);
				if(TextUtils.isEmpty(mode)) {
					return;
				}
				gotoMode(mode);
			}
		});
	}


	/**
	 * Each branch tests for the scheme prefix plus a MenuCode value anywhere in mode, and the
	 * first match in this order wins; a courseDetail link with courseId=124 sends course id "124"
	 * to requestScormDir, and the reply comes back in onSuccessCourse.
	 */
	private void gotoMode(String mode) {

		if(mode.indexOf("huarundaxue://" + MenuCode.courseDetail.value()) >= 0) {

			initCourseHandler();
			String courseId = Util.getQueryParameter(mode,"courseId");
			courseListController.requestScormDir(courseLoadRequestHandler,courseId);

		} else if(mode.indexOf("huarundaxue://" + MenuCode.runda.value()) >= 0) {

			// Everything after "?url=" is passed on unchanged: for "…?url=abc" the start index is
			// the index of '?' plus 5, which yields "abc".
			int start = mode.indexOf("?url=") + 5;
			ActivityUtils.gotoRunDa(RunDaHTMLActivity.this, mode.substring(start));

		} else if(mode.indexOf("huarundaxue://" + MenuCode.studyClass.value()) >= 0) {

			// The static tab position must be set before the launch so that TrainTabActivity opens
			// on tab 1.
			TrainTabActivity.fragmentPosition = 1;
			ActivityUtils.startActivity(RunDaHTMLActivity.this,
					TrainTabActivity.class);
		}else if(mode.indexOf("huarundaxue://" + MenuCode.subject.value()) >= 0) {

			ActivityUtils.startActivity(RunDaHTMLActivity.this,
					NewTopicActivity.class);

		}else if(mode.indexOf("huarundaxue://" + MenuCode.exam.value()) >= 0) {

			Intent intentExam = new Intent(RunDaHTMLActivity.this,
					NewExamActivity.class);
			intentExam.putExtra("INDEX", 0);
			ActivityUtils.startActivity(RunDaHTMLActivity.this, intentExam);

		} else if(mode.indexOf("huarundaxue://" + MenuCode.news.value()) >= 0) {

			ActivityUtils.startActivity(RunDaHTMLActivity.this,new Intent(
					RunDaHTMLActivity.this, NewsActivity.class));

		} else if(mode.indexOf("huarundaxue://" + MenuCode.live.value()) >= 0) {

			ActivityUtils.startActivity(RunDaHTMLActivity.this, LiveMyActivity.class);

		} else if(mode.indexOf("huarundaxue://" + MenuCode.shake.value()) >= 0) {

			// Wraps ShakeFrament in PackingFragmentActivity, passing the fragment class name and a
			// DATA bundle that asks for a title.
			Intent shakeIntent = new Intent(RunDaHTMLActivity.this,
					PackingFragmentActivity.class);
			shakeIntent.putExtra("FRAGMENT_CLASS_NAME",
					ShakeFrament.class.getName());
			Bundle bundle = new Bundle();
			bundle.putBoolean("SHOW_TITLE", true);
			shakeIntent.putExtra("DATA", bundle);
			ActivityUtils.startActivity(RunDaHTMLActivity.this, shakeIntent);

		} else if(mode.indexOf("huarundaxue://" + MenuCode.credit.value()) >= 0) {

			ActivityUtils.startActivity(RunDaHTMLActivity.this,
					MyPresentRecordActivity.class);

		} else if(mode.indexOf("huarundaxue://" + MenuCode.webview.value()) >= 0) {

			String decodeMode = UrlUtil.decode(mode, "UTF-8");
			int start = decodeMode.indexOf("?url=") + 5;
			String url = mode.substring(start);
			Log.d("RunDaHtml", "url="+url);
			if(TextUtils.isEmpty(url)) {
				return;
			}
			// Opens another instance of this activity on the extracted URL with an empty title and
			// finished-load set; an empty URL was already ignored above.
			Intent intent = new Intent(RunDaHTMLActivity.this,RunDaHTMLActivity.class);
			HTMLParamsBean param = new HTMLParamsBean(url,"");
			param.setFinishedLoad(true);

			intent.putExtra("serializeEntity",param);
			startActivity(intent);
		}
	}



	/**
	 * 初始化课程相关功能类
	 */
	private void initCourseHandler() {

		// Both objects are created on first use and reused for later course links; a successful
		// reply is forwarded to onSuccessCourse.
		if (courseLoadRequestHandler == null) {

			courseLoadRequestHandler = new BaseLoadRequestHandler(this,
					new LoadRequesHandlerCallBack() {
						@Override
						public void onSuccess(Map<String, Object> bundle,
								String json) {
							onSuccessCourse(bundle, json);
						}
					});
		}

		if (courseListController == null) {
			courseListController = new CourseListController();
		}
	}

	/**
	 * @see BaseLoadRequestHandler
	 * @param bundle
	 * @param json
	 *            onSuccess事件中调用方法
	 */
	public void onSuccessCourse(Map<String, Object> bundle, String json) {
		// A null parse result gives the request-error toast; only client_type "2" opens the
		// course, and any other type shows a toast saying the course can't be viewed here.
		ScormCategoryBean categoryBean = courseListController
				.parseScormDir(json);
		if (categoryBean != null) {
			// 只有原来app支持的h5课程才处理
			if (categoryBean.getClient_type().equals("2")) {
				ActivityUtils.startCourseActivity(RunDaHTMLActivity.this,
						categoryBean, 0);
			} else {
				ToastUtils.show(RunDaHTMLActivity.this,
						ResourceUtils.getString(R.string.can_view_course_detail));
			}
		} else {

			ToastUtils.show(RunDaHTMLActivity.this,
					R.string.common_request_exception);
		}
	}


	/**
	 * 查询积分
	 */
	private void getPoints() {
		// Posts the session id and ambient type to mall/queryIntegralCount; every state of the
		// request is reported to getPointsHandler.
		HashMap<String, Object> requestObjMap = new HashMap<String, Object>();
		requestObjMap.put("sid", ZXYApplication.getSid());
		requestObjMap.put("ambient", AppInfoConfigure.getHuaRunTongType());
		RequestTask.task(RequestTask.getUrl("mall/queryIntegralCount"), requestObjMap,
				getPointsHandler);
	}

	Handler getPointsHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// what 1 shows the loading dialog; 3 carries the reply string in obj; 4, 7 and 8
			// dismiss the dialog, and 8 also shows a timeout toast. Every message is reported as
			// handled.
			switch (msg.what) {
			case 3:
				loadDialog.loadDialogDismiss();
				String resultStr = (String) msg.obj;
				point = JsonUtils.getKeyResult(resultStr, "score");
				final String phone = JsonUtils.getKeyResult(resultStr, "mobile");
				final String huaruntongUrl = JsonUtils.getKeyResult(resultStr, "huaruntongUrl");
				// With a phone number the score, phone and URL are passed to AuthHtmlActivity;
				// without one a centred notice is shown, closed by its iv_finish button.
				if (!StringUtils.isEmpty(phone)) {

					Intent intent = new Intent(RunDaHTMLActivity.this,
							AuthHtmlActivity.class);
					intent.putExtra("point", point);
					intent.putExtra("phone", phone);
					intent.putExtra("huaruntongUrl", huaruntongUrl);
					ActivityUtils.startActivity(RunDaHTMLActivity.this, intent);
				} else {
					final CenterPopupWindow popStrategy = new CenterPopupWindow(RunDaHTMLActivity.this,
							R.layout.pop_notice,false);
					popStrategy.showPopup(popStrategy.getContentView());
					popStrategy.getContentView().findViewById(R.id.iv_finish).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popStrategy.dismiss();
						}
					});
				}
				break;
			case 1:
				loadDialog.loadDialogShow();
				break;
			case 8:
				loadDialog.loadDialogDismiss();
				ToastUtils.show(RunDaHTMLActivity.this, ResourceUtils
						.getString(R.string.request_timeout_error));
				break;
			case 4:
				loadDialog.loadDialogDismiss();
				break;
			case 7:
				loadDialog.loadDialogDismiss();
				break;
			}
			return true;
		}
	});

	/**
	 * 分享
	 */
	@SuppressWarnings("deprecation")
	private void share() {
		ShareBean shareBean = new ShareBean();
		// Shares the page capture as an image, using the file getDrawingCache has just written.
		shareBean.setShareImage(true);
		File imgFile = new File(FileUtil.SDPATH, IMAGE_NAME + ".JPEG");
		shareBean.setBd_pic(imgFile.getAbsolutePath());
		ShareDialog shareDialog = new ShareDialog(this, shareBean);
		if (!shareDialog.isShowing()) {
			shareDialog.show();
		}
	}

	private void getDrawingCache(String shareJsonStr){
		// Removes any earlier capture, then draws the page and saves it under IMAGE_NAME; the
		// shareJsonStr argument is not read here.
		if (FileUtil.isFileExist(IMAGE_NAME)) {
			FileUtil.delFile(IMAGE_NAME);
		}
		load_html_webview.requestFocusFromTouch();

		Bitmap bitmap = captureWebView(); // 生成长图
		BitmapUtils.compressImageAndSave(bitmap, IMAGE_NAME);
	}
	/**
	 * 触摸截图
	 */
	private Bitmap captureWebView() {
		// Height is the page's content height times the current scale, rounded: a scale of 2.0 and
		// a content height of 1500 give 3000 px. At 4 bytes per ARGB_8888 pixel, a 1080-wide
		// capture of that height takes about 13 MB.
		float scale = load_html_webview.getScale(); // 获取缩放倍数
		int webHeight = load_html_webview.getContentHeight(); // 这个是 html 的高度
		int webWidth = load_html_webview.getWidth();
		int picHeight = (int) (scale * webHeight + 0.5);
		Bitmap bitmap = Bitmap.createBitmap(webWidth, picHeight,
				Bitmap.Config.ARGB_8888); // 這裡指定bitmap 大小與截屏相同
		Canvas canvas = new Canvas(bitmap);
		// Parts of the page outside the screen are drawn only because enableSlowWholeDocumentDraw
		// was turned on before the WebView was created.
		load_html_webview.draw(canvas);
		return bitmap;
	}


	/**
	 * 截取全部长图
	 */

	private Bitmap captureWebView(WebView webView) {
		// Measures with UNSPECIFIED specs to get the view's full desired size; if the bitmap can't
		// be allocated even after one System.gc retry, null is returned.
		if (null == webView) { return null; }
		webView.setDrawingCacheEnabled(true);
		webView.buildDrawingCache();
		int wm = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int hm = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		webView.measure(wm, hm);
		if (webView.getMeasuredWidth() > 0 && webView.getMeasuredHeight() > 0) {
			Bitmap bitmap = null;
			try {
				bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
						webView.getMeasuredHeight(),
						Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				System.gc();
				try {
					bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
							webView.getMeasuredHeight(),
							Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError error) {
					return bitmap;
				}
			}

			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
			webView.draw(canvas);
			return bitmap;
		}
		return null;
	}

	private void fullDocClose() {
	}

	private void distory() {
		// Clearing destroys and nulls the WebView, so onDestroy later finds it null and skips its
		// own destroy.
		clearWebview();

	}

	@Override
	protected void onDestroy() {
		// Broadcasts LIST_TYPE_UPDATE_DATA on every exit; if the WebView was not already cleared,
		// it is detached from its parent before being destroyed.
		sendBroadcast(new Intent("LIST_TYPE_UPDATE_DATA"));
		if (load_html_webview != null) {
			if (load_html_webview.getParent() != null) {
				((ViewGroup) load_html_webview.getParent()).removeView(load_html_webview);
			}
			load_html_webview.destroy();
		}

		super.onDestroy();
	}
	/**
	 * webview状态清理
	 */
	private void clearWebview() {
		// clear() dereferences load_html_webview without a check, so this method may only run
		// while the WebView is still set.
		clear();
		if (load_html_webview != null) {

			if (load_html_webview != null) {
				ViewParent parent = load_html_webview.getParent();
				if (parent != null) {
					((ViewGroup) parent).removeView(load_html_webview);
				}

				// Stops any load still running before the history is cleared and the view
				// destroyed; nulling the field afterwards keeps later code from touching the
				// destroyed instance.
				load_html_webview.stopLoading();
				WebSettings webSetting = load_html_webview
						.getSettings();
				webSetting.setJavaScriptEnabled(true);
			}
			load_html_webview.removeAllViews();
			load_html_webview.setTag(null);
			load_html_webview.clearHistory();
			load_html_webview.destroy();
			load_html_webview = null;
		}
	}

	private void clear() {
		// CookieManager is a process-wide singleton, so this removes cookies for every WebView in
		// the app, not just this page.
		CookieSyncManager.createInstance(this.getApplicationContext());

		CookieManager cookieManager = CookieManager.getInstance();

		cookieManager.removeAllCookie();

		android.webkit.CookieSyncManager.getInstance().sync();
		load_html_webview.clearCache(true);
		// Loads an empty document so the old page stops running before the chrome client is
		// detached and the cache is cleared again.
		load_html_webview.loadDataWithBaseURL(null, "", "text/html",
				"utf-8", null);

		load_html_webview.setWebChromeClient(null);
		load_html_webview.getSettings().setJavaScriptEnabled(true);
		load_html_webview.clearCache(true);
	}

	@Override
	protected boolean portrait() {

		// Returns false, which the base class receives through its portrait hook; rotation changes
		// are handled in onConfigurationChanged.
		return false;
	}

	@Override
	public View getBaseView() {

		return baseView;
	}

	@Override
	public String actionBarTitle() {
		// Returns an empty title when the bean's title is empty.
		return StringUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle();
	}

	/**
	 * Tries the result intent's Uri first and returns its path only if that file exists. Otherwise
	 * it uses a file-scheme EXTRA_OUTPUT of the source intent, and if there is none the earlier
	 * path is kept, so a missing "/x" from the data intent comes back as "/x" and the caller has
	 * to check it exists.
	 */
	public static String retrievePath(Context context, Intent sourceIntent,
									  Intent dataIntent) {
		String sourcePath = null;
		try {
			if (null != dataIntent) {
				Uri uri = dataIntent.getData();
				if (null != uri) {
					sourcePath = ContentUtil.getPath(context, uri);
				}
				if (isFileExists(sourcePath)) {
					return sourcePath;
				}
				Log.w("ImageUP", String.format(
						"retrievePath failed from dataIntent:%s, extras:%s",
						dataIntent, dataIntent.getExtras()));
			}
			if (null != sourceIntent) {
				Uri sourceUri = sourceIntent
						.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				if (null != sourceUri) {
					String scheme = sourceUri.getScheme();
					if (null != scheme && scheme.startsWith("file")) {
						sourcePath = sourceUri.getPath();
					}
				}
				if (!TextUtils.isEmpty(sourcePath)) {
					File f = new File(sourcePath);
					if (!f.exists() || !f.isFile()) {
						Log.w("ImageUP", String
								.format("retrievePath file not found from sourceIntent path:%s",
										sourcePath));
					}
				}
			}
		} finally {
			// Runs on every exit, including the early return, so each lookup is logged with its
			// result.
			Log.d("ImageUP", "retrievePath(" + sourceIntent + ","
					+ dataIntent + ") ret: " + sourcePath);
		}
		return sourcePath;
	}

	/**
	 * An empty or null path gives false; any existing entry counts, including a directory.
	 */
	private static boolean isFileExists(String path) {
		if (TextUtils.isEmpty(path))
			return false;
		File f = new File(path);
		if (!f.exists()) {
			return false;
		}
		return true;
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the status bar and action bar and portrait shows them; any other
		// orientation leaves them unchanged.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setStatusBarVisibility(false);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setStatusBarVisibility(true);
		}
	}

	/**
	 * 处理返回键
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// When the URL carries the hide-navigation marker, the page decides whether Back closes
		// the screen; otherwise Back clears and closes at once. Other keys return false and keep
		// their default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (bean != null && !TextUtils.isEmpty(bean.getURL())
					&& bean.getURL().indexOf("__hideNavigationBar__") >= 0) {

				htmlCanBack();
				return true;
			}

			distory();
			finish();
			return true;
		default:
			break;
		}
		return false;
	}
	private void htmlCanBack(){
		// Calls the page's "canGoBack" handler with empty data; only the answer "1" closes the
		// screen, and any other answer leaves the page to handle its own navigation.
		load_html_webview.callHandler("canGoBack", "", new CallBackFunction() {
			@Override
			public void onCallBack(String data) {
				Log.d("RunDaHtml", "data="+data);
				if("1".equals(data)) {
					distory();
					finish();
				}
			}
		});

	}
}
