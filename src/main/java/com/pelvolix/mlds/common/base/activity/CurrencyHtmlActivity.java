/*
 * Shows a web page in a JS-bridge WebView, described by a serialized params bean from the
 * launching Intent, inside an action bar with a title, close and back controls, a progress bar and
 * an optional loading dialog. onCreate reads the bean and inflates the layout. initWidget then
 * builds the WebView and applies the navigation-bar flags, and initWebView configures it, installs
 * the chrome client and loads the URL with a cookie header. The chrome client drives progress, the
 * page title, back handling, a one-time script injection, the page's file chooser and fullscreen
 * video. The page's upload callback is kept in a field and answered from onActivityResult or the
 * popup's cancel button, then cleared. onDestroy wipes cookies and cache and destroys the WebView.
 */
package com.pelvolix.mlds.common.base.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import cn.com.crc.mlearning.R;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.pelvolix.mlds.business.shortvideo.view.myview.DialogForWlzx;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.ContentUtil;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.RxPermissionUtils;
import com.pelvolix.mlds.common.utils.SPUtil;
import com.pelvolix.mlds.common.utils.StatusBarView;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.BridgeWebViewFunction;

import java.io.File;
import java.util.HashMap;

import org.wlf.filedownloader.util.NetworkUtil;

/**
 * 功能描述:通用的访问html页面的或web页面的界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class CurrencyHtmlActivity extends BaseActionbarActivity implements View.OnClickListener {
    /**
     * Created once in initWidget and added to ll_bg, and destroyed in clearWebview. Most methods
     * below dereference it without a null check, so they rely on onCreate having run.
     */
    private BridgeWebView load_html_webview;//加载HTML的展示浏览器
    /**
     * Read in onCreate from the "serializeEntity" extra. initWidget, initWebView,
     * jsInjectionForRobotSystem and actionBarTitle dereference it without a null check, so
     * launching without that extra fails.
     */
    private HTMLParamsBean bean;//传进来的需要解析的参数 Entity
    private LinearLayout ll_bg;//内容的父级
    private AudioManager mAudioManager;
    /**
     * Holds the music-stream volume that initAudio reads before it overrides the stream;
     * currentSystem holds the same for the system stream.
     */
    private int currentMusic = 0;//这个获取用户设置的当前音量
    private int currentSystem = 0;
    private View activity_action_bar;
    private ProgressBar load_progress;//加载进度条
    private TextView tv_title; //actionBar title
    private ImageView iv_edit;//右上角关闭按钮

    /**
     * Inflated before super.onCreate, so getBaseView already returns it if the superclass asks for
     * it during its own onCreate.
     */
    private View baseView;
    /**
     * Stays hidden except while onShowCustomView has a fullscreen video view attached to it; it
     * holds at most one child.
     */
    private FrameLayout rl_content; //视频时全屏

    /**
     * 用于跳转去Sd获取图片/拍照的时候建立联系,传递数据
     */
    Intent mSourceIntent;
    /**
     * Gets the first chance at every activity result; only results it does not consume reach the
     * upload handling.
     */
    private BridgeWebViewFunction bridgeWebViewFunction;

    /**
     * 网页文件选择的回调
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;

    /**
     * Built on the first call to upImagePUP and reused afterwards, so its button listeners are
     * attached only once.
     */
    private BottomPopupWindow headPup;// 上传选择弹窗

    private String COVER;

    String point;

    /**
     * Set after the first injection, so the script runs at most once per activity even though
     * progress reaches 100 on every page load.
     */
    private boolean isInjection = false; // 是否已注入JS

    /**
     * True while no delayed title read is pending. It is cleared while the 500 ms read is
     * scheduled, so repeated 100% callbacks do not queue duplicate runnables.
     */
    private boolean isReceivedTitle = true;// 是否已获取title
    public static final String IMAGE_NAME = "run_da_share";

    //视频是否全屏

    public static final String FULL_SCREEN = "full_screen";

    //是否显示关闭按钮
    public static final String SHOW_CLOSE = "show_close";
    //是否隐藏标题栏
    public static final String HIDE_TITLE_BAR = "hide_title_bar";
    //显示加载进度条
    public static final String SHOW_PROGRESS_BAR = "show_progress_bar";
    //显示加载dialog
    public static final String SHOW_BUFF_DIALOG = "show_buff_dialog";
    /**
     * Both defaults are overwritten from Intent extras in initWebView: SHOW_BUFF_DIALOG defaults
     * to false and SHOW_PROGRESS_BAR to true.
     */
    private boolean isShowBuffDialog = false;
    private boolean isShowProgressBar = true;

    /**
     * 上传相关，相册、拍照、录像、文件
     **/
    public static final int REQUEST_ALBUM = 8001;

    /**
     * Request codes are routed in onActivityResult; REQUEST_CAMERA is the only one that builds the
     * result URI itself instead of taking it from the returned Intent.
     */
    public static final int REQUEST_CAMERA = 8002;

    /**
     * Shared by the WebView's own file chooser and the popup's files button, and handled the same
     * way as album and video results.
     */
    public static final int REQUEST_FILE = 8003;

    public static final int REQUEST_VIDEO = 8004;
    /**
     * Camera output URI, set in CheckPermissionAndShowDialog and read again when the
     * REQUEST_CAMERA result comes back.
     */
    Uri photoUri;

    MyDialog loadingDialog;

    /**
     * Shown at start only when SHOW_BUFF_DIALOG is true, and dismissed as soon as load progress
     * passes 50.
     */
    DialogForWlzx buffDialog;// 网络请求dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remote debugging of WebView content is switched on only when the app is built with the
        // debuggable flag.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);//浏览器内核debug调试
        }

        Util.getAPPInfo(this);
        // enableSlowWholeDocumentDraw only takes effect when called before any WebView is created,
        // so it must stay ahead of initWidget.
        checkSdkVersion();
        // 接收从别的页面链接过来的Entity
        bean = (HTMLParamsBean) getIntent().getSerializableExtra("serializeEntity");

        // The bean and the layout are both prepared before super.onCreate, so base-class hooks
        // such as getBaseView and actionBarTitle already have values.
        baseView = InflaterUtils.inflater(this, R.layout.runda_activity_layout);
        super.onCreate(savedInstanceState);
        setContentView(baseView);//传递来的view 注意父类的baseView要隐藏

        // initWidget must run before initWebView, because the latter uses the WebView, progress
        // bar and title view that initWidget creates or looks up.
        initWidget();
        initWebView();
    }

    /**
     * 测试网络连接是否ok
     */
    private void testNetworkIsOK(final String URL) {
        //进入该页面先加一个判断，判断网络是否可用，不可用则显示刷新
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // Runs from onPageStart for every page. When the network is down it swaps the WebView
            // for the error layout and arms a retry on the hint; when online it does nothing, so
            // the error layout is not hidden here.
            final LinearLayout errorLayout = (LinearLayout) findViewById(R.id.error);
            load_html_webview.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            (findViewById(R.id.tv_hint)).setOnClickListener(new View.OnClickListener() { // 重新加载
                @Override
                public void onClick(View v) {
                    // The retry reloads the URL of the page that failed to start, and it only does
                    // so if the network has come back; otherwise it shows a toast and keeps the
                    // error layout.
                    if (NetworkUtil.isNetworkAvailable(CurrencyHtmlActivity.this)) {
                        startLoadHTML(URL);
                        errorLayout.setVisibility(View.GONE);
                        load_html_webview.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(CurrencyHtmlActivity.this, "网络还没恢复哦~", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 检查版本:5.0及以上开启整页绘制
     */
    private void checkSdkVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
            Log.d("devtag", "LOLLIPOP");
        }
    }

    /**
     * 水平进度条加载dialog
     */
    public MyDialog getLoadingDialog() {
        // Lazily created here, but initWidget assigns a new MyDialog unconditionally, so after
        // onCreate this returns that instance.
        if (loadingDialog == null)
            loadingDialog = new MyDialog(this);
        return loadingDialog;
    }

    /**
     * 功能描述:初始化控件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initWidget() {
        // The dynamically built WebView is placed inside ll_bg, which also anchors the upload
        // popup.
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        findViewById(R.id.send_btn).setVisibility(View.INVISIBLE);// 隐藏右上角图标
        // The guard keeps a single WebView. Its page-start callback runs the network check on each
        // navigation, not only on the first load.
        if (load_html_webview == null) {
            //绑定了本地的Activity
            load_html_webview = new BridgeWebView(this, new BridgeWebViewClient.IOnPageStart() {

                @Override
                public void onPageStart(WebView view, String url, Bitmap favicon) {
                    testNetworkIsOK(url);// 测试网络
                }
            });
            // Passes the bean's finished-load flag to the bridge client; this dereferences the
            // bean before any null check further down.
            load_html_webview.getBridgeWebViewClient().setFinishedLoad(bean.isFinishedLoad());
            // Paired with unBind in clearWebview.
            load_html_webview.bindActivity(this);
            ll_bg.addView(load_html_webview, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        loadingDialog = new MyDialog(this);
        bridgeWebViewFunction = new BridgeWebViewFunction(CurrencyHtmlActivity.this, load_html_webview);
        // Registers the bridge handlers on the WebView created above, so this must follow its
        // creation.
        bridgeWebViewFunction.bindFunction();
        load_progress = (ProgressBar) findViewById(R.id.load_progress);
        tv_title = (TextView) findViewById(R.id.action_bar_title);
        activity_action_bar = findViewById(R.id.acitivity_action_bar);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        rl_content = findViewById(R.id.rl_content);

        // Navigation-bar visibility is only recomputed when the bean carries a URL; otherwise the
        // action bar keeps its layout default.
        if (bean != null && !TextUtils.isEmpty(bean.getURL())) {
            setNavigationBarVisible(bean.getURL());
        }

        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            tv_title.setVisibility(View.VISIBLE);
            // The title view starts empty. Its text is filled later from the page's history title
            // once loading reaches 100. Without a bean title the view stays hidden, although the
            // text is still set later.
            tv_title.setText("");
        } else {
            tv_title.setVisibility(View.GONE);
        }
        iv_edit.setImageResource(R.drawable.new_close_icon);
        // Close finishes the activity at once, ignoring any web history, unlike the back arrow and
        // the hardware back key.
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ///分享图
        ImageView shareView = (ImageView) findViewById(R.id.common_activity_share);
        // A "type" extra equal to "new" (case ignored) shows the share icon and removes the send
        // button from layout.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equalsIgnoreCase("new")) {
            shareView.setVisibility(View.VISIBLE);
            findViewById(R.id.send_btn).setVisibility(View.GONE);
        }
        // The share click is accepted but does nothing.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 根据链接中的标记及Intent参数设置导航栏是否显示
     *
     * @param str 链接
     */
    private void setNavigationBarVisible(String str) {
        // A URL containing the hide marker hides the bar; any other URL, with or without the show
        // marker, shows it. HIDE_TITLE_BAR then overrides the marker: for example a URL with
        // __showNavigationBar__ and HIDE_TITLE_BAR true ends with the bar GONE.
        if (str.contains("__hideNavigationBar__")) {
            activity_action_bar.setVisibility(View.GONE);
        } else if (str.contains("__showNavigationBar__")) {
            activity_action_bar.setVisibility(View.VISIBLE);
        } else {
            activity_action_bar.setVisibility(View.VISIBLE);
        }
        if (getIntent().getBooleanExtra(HIDE_TITLE_BAR, false)) {
            activity_action_bar.setVisibility(View.GONE);
        } else {
            // SHOW_CLOSE is only read when the bar is not forced hidden; when false the close icon
            // keeps its layout visibility.
            if (getIntent().getBooleanExtra(SHOW_CLOSE, false)) {
                iv_edit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 功能描述:初始化音频
     */
    private void initAudio() {
        // Records both current volumes, then sets the music and system streams to 65% of their
        // maxima, truncated. For example, a maximum of 15 gives (int) 9.75 = 9.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // 系统最大音量
        int nMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentMusic = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取用户设置的当前音量

        int systemMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        currentSystem = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);//获取用户设置的当前音量
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (nMax * 0.65),
                AudioManager.FLAG_PLAY_SOUND);
        mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, (int) (systemMax * 0.65),
                AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * 功能描述: 返回
     */
    private void backClick() {
        // Called each time progress reaches 100, so the back arrow does nothing until the first
        // page finishes. Each call replaces the previous listener rather than adding one.
        View backView = findViewById(R.id.action_bar_left_arrows);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canGoBack();
            }
        });
    }

    /**
     * 功能描述:初始化web浏览器
     */
    private void initWebView() {
        // Settings and the chrome client are installed before loadUrl, so the first page already
        // uses them; the dialog and progress bar are set up after the load has been started.
        webViewProperty();
        webViewClient();
        startLoadHTML(bean.getURL());

        showBuffDialog();// 是否显示dialog
        showProgressBar();// 是否显示过程条
    }

    /**
     * 是否显示progressbar
     */
    private void showProgressBar() {
        // Remembered in the field because the chrome client checks it on every progress update.
        isShowProgressBar = getIntent().getBooleanExtra(SHOW_PROGRESS_BAR, true);

        if (!isShowProgressBar) {
            load_progress.setVisibility(View.GONE);
        } else {
            load_progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否显示dialog
     */
    private void showBuffDialog() {
        isShowBuffDialog = getIntent().getBooleanExtra(SHOW_BUFF_DIALOG, false);

        if (isShowBuffDialog) {
            if (buffDialog == null)
                buffDialog = new DialogForWlzx(this);
            // The isShowing check keeps a second show call off an already visible dialog.
            if (!buffDialog.isShowing()) {
                buffDialog.show();
            }
        }
    }


    /**
     * 针对机器人系统的注入
     */
    private void jsInjectionForRobotSystem() {
        // Matches the bean's original URL, not the page currently shown, against a fixed address.
        // Once injected, the script polls every second: it strips a fixed sentence from message
        // elements and hides navigation slides with a fixed label. It stops after the fourth tick,
        // when tryCount exceeds 3.
        if (!isInjection && bean.getURL().contains("https://robot.example/media-client/index.html?bot_number=300016")) {
            // 注入js
            StringBuilder inJs = new StringBuilder();
            inJs.append("javascript:");
            inJs.append("var msgs = document.getElementsByClassName('msg-content-text'); \n" +
                    "    var slides = document.getElementsByClassName('swiper-nav-slide'); \n" +
                    "    var items = document.getElementsByClassName('swiper-nav-name'); \n" +
                    "    var tryCount = 0; \n" +
                    "    var timer = setInterval(() => { \n" +
                    "        msgs = document.getElementsByClassName('msg-content-text'); \n" +
                    "        if (msgs.length > 0) { \n" +
                    "            let replaceText = '若您想咨询示例工作相关问题，请点击下方“示例工作”按钮；若您想咨询LDAP账户相关问题，请点击下方“LDAP”按钮。'; \n" +
                    "            for (var i = 0; i < msgs.length; i++) { \n" +
                    "                var msg = msgs[i]; \n" +
                    "                if (msg.textContent.indexOf(replaceText) !== -1) { \n" +
                    "                    msg.textContent = msg.textContent.replace(replaceText, ''); \n" +
                    "                } \n" +
                    "            } \n" +
                    "        } \n" +
                    "        slides = document.getElementsByClassName('swiper-nav-slide'); \n" +
                    "        items = document.getElementsByClassName('swiper-nav-name'); \n" +
                    "        if (items.length > 0) { \n" +
                    "            for (var i = 0; i < items.length; i++) { \n" +
                    "                var slide = slides[i]; \n" +
                    "                var item = items[i]; \n" +
                    "                if (item.textContent === '示例云') { \n" +
                    "                    slide.style.display = 'none'; \n" +
                    "                } \n" +
                    "            } \n" +
                    "        } \n" +
                    "        tryCount++; \n" +
                    "    if (tryCount > 3) { \n" +
                    "        clearInterval(timer); \n" +
                    "    } \n" +
                    "    }, 1000);");
            // A URL with the javascript: prefix runs the code in the page that is currently
            // loaded.
            load_html_webview.loadUrl(inJs.toString());
            isInjection = true;
        }
    }

    /**
     * 功能描述:浏览器属性设置
     */
    private void webViewProperty() {
        // 隐藏滚动条
        load_html_webview.setVerticalScrollBarEnabled(false);
        load_html_webview.setHorizontalScrollBarEnabled(false);
        // JavaScript must stay enabled for the bridge and the injected scripts to run.
        load_html_webview.getSettings().setJavaScriptEnabled(true);

        load_html_webview.getSettings().setSupportZoom(true);//允许缩放
        load_html_webview.getSettings().setBuiltInZoomControls(true);//允许手势缩放
        /**隐藏缩放控件*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            load_html_webview.getSettings().setDisplayZoomControls(false);
        }
        /** 扩大比例的缩放 **/
        load_html_webview.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking all of them.
            load_html_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 某些html需要此项注释
        }

        // 单列布局
        load_html_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        /**设置自适应屏幕，两者合用**/
        load_html_webview.getSettings().setLoadWithOverviewMode(true);

        // 允许JS打开新窗口
        load_html_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 不使用缓存
        load_html_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Used only for pages that do not declare their own character encoding.
        load_html_webview.getSettings().setDefaultTextEncodingName("gb2312");
        // 访问文件的能力：不允许访问file://任何文件
        load_html_webview.getSettings().setAllowFileAccess(false);
        // 开启DOM存储
        load_html_webview.getSettings().setDomStorageEnabled(true);

        // The drawing cache, together with the whole-document draw enabled in onCreate, lets a
        // full-page bitmap of the WebView be captured.
        load_html_webview.setDrawingCacheEnabled(true);//是否开启DrawingCache

        // 允许媒体无需用户手势自动播放
        if (Build.VERSION.SDK_INT >= 17) {
            // Lets page media start without a tap, which the page's own autoplay relies on.
            load_html_webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        //兼容包含http与https显示异常的界面 android 5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上开启混合模式加载
            load_html_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 功能描述: 设置浏览器的Client属性:当前浏览器无法处理的JS功能
     */
    private void webViewClient() {
        // Handles progress, the page title, file choosing and fullscreen video, which WebView does
        // not do without a chrome client.
        load_html_webview.setWebChromeClient(new WebChromeClient() {
            // Non-null exactly while a fullscreen custom view is attached to rl_content; it guards
            // both entering and leaving fullscreen.
            private View mCustomView;
            private WebChromeClient.CustomViewCallback mCustomViewCallback;

            /** 加载进度回调 */
            @Override
            public void onProgressChanged(final WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Past 50% the optional loading dialog is dismissed; the isShowing check makes
                // later progress updates harmless.
                if (newProgress > 50) {
                    // 隐藏网络请求dialog
                    if (buffDialog != null && buffDialog.isShowing()) {
                        buffDialog.dismiss();
                    }
                }

                if (newProgress == 100) {
                    if (isShowProgressBar) {
                        load_progress.setVisibility(View.GONE);//加载完网页进度条消失
                    }
                    // Back handling is (re)attached on each completed load; see backClick.
                    backClick();

                    if (isReceivedTitle) {
                        isReceivedTitle = false;
                        // The title is read from the current history item 500 ms later and applied
                        // only when it is non-empty, so an untitled page keeps the previous title.
                        load_html_webview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WebHistoryItem historyItem = view.copyBackForwardList().getCurrentItem();
                                if (historyItem != null && !TextUtils.isEmpty(historyItem.getTitle())) {
                                    tv_title.setText(historyItem.getTitle());
                                }
                                isReceivedTitle = true;
                            }
                        }, 500L);
                    }

                    // Runs on every completed load, but isInjection limits the script to a single
                    // injection.
                    jsInjectionForRobotSystem();
                } else {
                    // Below 100 the bar mirrors the progress value, for example 37 sets it to 37.
                    if (isShowProgressBar) {
                        load_progress.setProgress(newProgress);
                    }
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                // Stored until onActivityResult or the cancel button answers it with URIs or null.
                // The WebView opens no new chooser while this callback is unanswered.
                mUploadMsg5Plus = uploadMsg;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_FILE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    // Returning false tells the WebView no chooser was shown.
                    return false;
                }
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);

                // A second fullscreen request while one is active is rejected at once through its
                // own callback, so the page is not left waiting.
                if (mCustomView != null)//已经存在一个视频播放
                {
                    //直接结束新的全屏请求
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                rl_content.setVisibility(View.VISIBLE);
                // The video view fills rl_content, and the WebView is hidden so that only the
                // video is visible.
                rl_content.addView(mCustomView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                mCustomView.postInvalidate();
                mCustomViewCallback = callback;
                load_html_webview.setVisibility(View.GONE);//隐藏掉html界面的网页
                //如果一开始是横屏，那么不会执行。否则从竖屏到横屏。
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Ignores hide requests when no custom view was accepted by onShowCustomView.
                if (mCustomView == null) {
                    return;
                }

                // The WebView is restored and refocused before the video view is detached and the
                // player's callback is notified.
                load_html_webview.setVisibility(View.VISIBLE);
                load_html_webview.requestFocus(View.FOCUS_DOWN);

                //如果一开始是横屏，那么不会执行。否则是从横屏到竖屏
                rl_content.removeView(mCustomView);
                rl_content.setVisibility(View.GONE);
                mCustomView.setVisibility(View.GONE);
                // 退出全屏播放，触发前面创建视频的callback
                mCustomViewCallback.onCustomViewHidden();
                // Clearing the field re-enables onShowCustomView for the next fullscreen request.
                mCustomView = null;
                //必须，否则重新返回到html界面时，会变成横屏.
                setRequestedOrientation(
                        android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

    }


    /**
     * 显示是沉浸式还是非沉浸式
     *
     * @param visible
     */
    private void setStatusBarVisibility(boolean visible) {
        // decorView是window中的最顶层view，可以从window中直接获取到decorView
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // 设置全屏flag标志
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Visible clears the fullscreen window flag and shows the status-bar view; hidden sets the
        // flag and hides it.
        int visibility = visible ? View.VISIBLE : View.GONE;
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        // Only the first StatusBarView child of the decor view is toggled; if there is none, only
        // the window flag changes.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (child instanceof StatusBarView) {  // 状态栏View
                child.setVisibility(visibility);
                break;
            }
        }
    }

    /**
     * 功能描述:上传图片弹窗
     */
    public void upImagePUP() {

        // The popup's content buttons all route to this activity's onClick; the view-photo button
        // is hidden and the video and file buttons are shown.
        if (headPup == null) {
            headPup = new BottomPopupWindow(this, R.layout.common_show_head_pup);

            Button btn_photograph = (Button) headPup.getContentView().findViewById(R.id.btn_photograph);
            Button btn_photo_album = (Button) headPup.getContentView().findViewById(R.id.btn_photo_album);
            Button btn_photo_video = (Button) headPup.getContentView().findViewById(R.id.btn_photo_video);
            Button btn_files = (Button) headPup.getContentView().findViewById(R.id.btn_files);
            Button btn_cancel = (Button) headPup.getContentView().findViewById(R.id.btn_cancel);
            Button btn_look = (Button) headPup.getContentView().findViewById(R.id.look_photo);
            btn_look.setVisibility(View.GONE);
            btn_photo_video.setVisibility(View.VISIBLE);
            btn_files.setVisibility(View.VISIBLE);

            btn_photograph.setOnClickListener(this);
            btn_photo_album.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            btn_photo_video.setOnClickListener(this);
            btn_files.setOnClickListener(this);
        }
        // 显示在整个界面的底部
        headPup.showPopup(ll_bg);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results the bridge reports as consumed end here and never touch the upload callback.
        if (bridgeWebViewFunction.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // Any non-OK result answers a pending page callback with null and returns. If no callback
        // is pending, the non-OK result continues into the switch below.
        if (resultCode != Activity.RESULT_OK) {
            // 必须释放，否则下次上传时无反应
            if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus.onReceiveValue(null); // 传入null表示用户取消
                mUploadMsg5Plus = null;
                return;
            }
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                File realFile;
                // On Android Q and later the camera's content URI is converted to a File; earlier
                // versions reuse the fixed file that CheckPermissionAndShowDialog passed to the
                // camera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    realFile = FileUtil.uriToFileApiQ(photoUri, this);//如果是Android 10 把相机拍摄的uri 转换成File文件 和从相册选图片统一处理
                } else {
                    realFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "homework.jpg");
                }
                upFileUri(Uri.fromFile(realFile));
                break;
            case REQUEST_FILE:
            case REQUEST_ALBUM:
            case REQUEST_VIDEO:
                // Album, video and file picks hand the page a single URI from the returned Intent;
                // without data, any pending callback is left as it is.
                if (data != null) {
                    if (mUploadMsg5Plus != null) {
                        mUploadMsg5Plus.onReceiveValue(new Uri[]{data.getData()});
                        mUploadMsg5Plus = null;
                    }
                }
                break;
        }

    }

    /**
     * 把选中的文件返回给网页
     */
    private void upFileUri(Uri realPath) {
        // No-op when the page has no pending chooser; otherwise the callback is answered once and
        // released.
        if (mUploadMsg5Plus == null) return;
        mUploadMsg5Plus.onReceiveValue(new Uri[]{realPath});
        mUploadMsg5Plus = null;
    }

    /**
     * 加载HTML页面
     *
     * @param url :链接
     */
    private void startLoadHTML(String url) {
        // The stored token is sent as the Cookie header of this one request; WebView does not add
        // extra headers to later navigations made from the page.
        String cj_token = SPUtil.getInstance().getString("cj_token", "");
        //制作cookie
        HashMap<String, String> extraHeadMap = new HashMap<String, String>();
        extraHeadMap.put("Cookie", cj_token);
        //加载网页地址
        load_html_webview.loadUrl(url, extraHeadMap);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down after the superclass has finished its own destroy work.
        super.onDestroy();
        clearWebview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls a page function on every pause, not only when closing, so the page can save
        // playback state; pages without that function just raise a script error inside the page.
        String mainUrl = "javascript:savePlayInfoBeforeClose()";
        load_html_webview.loadUrl(mainUrl);
    }

    /**
     * 销毁web页面
     */
    public void clearWebview() {
        // Cookies and cache are cleared while the WebView is still alive. It is then unbound,
        // emptied, detached from ll_bg and only then destroyed.
        if (load_html_webview != null) {
            // 清除cookie
            clear();
            load_html_webview.unBind();
            load_html_webview.removeAllViews();
            load_html_webview.setTag(null);
            ll_bg.removeView(load_html_webview);
            load_html_webview.destroy();
        }
    }

    /**
     * 清理资源，清除cookie
     */
    public void clear() {
        // 清除cookie
        CookieSyncManager.createInstance(CurrencyHtmlActivity.this);
        // CookieManager is process-wide, so this removes every WebView cookie in the app, not only
        // this page's.
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (load_html_webview != null) {
            // Passing true also clears cached files on disk, not just memory.
            load_html_webview.clearCache(true);
        }
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        // Falls back to an empty string when the bean has no title.
        return StringUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle();//设置显示 替换baseview的
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_photograph://拍照
                // The camera path dismisses the popup only after the permission is granted; the
                // other options dismiss it immediately.
                CheckPermissionAndShowDialog(); //申请权限后拍照
                break;
            case R.id.btn_photo_video:// 录像
                headPup.dismiss();
                Intent intentVideo = new Intent(Intent.ACTION_GET_CONTENT);
                // GET_CONTENT is pointed at the external images collection, and the MIME type
                // narrows it to video here, images for the album and any type for files.
                intentVideo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
                startActivityForResult(intentVideo, REQUEST_VIDEO);
                // Remembered as the source Intent, which retrievePath can use as a fallback when
                // the result carries no usable path.
                mSourceIntent = intentVideo;
                break;
            case R.id.btn_photo_album:// 选择相册
                headPup.dismiss();
                Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intentFromGallery, REQUEST_ALBUM);
                mSourceIntent = intentFromGallery;
                break;
            case R.id.btn_files: // 选择文件
                headPup.dismiss();
                Intent intentFiles = new Intent(Intent.ACTION_GET_CONTENT);
                intentFiles.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*");
                startActivityForResult(intentFiles, REQUEST_FILE);
                mSourceIntent = intentFiles;
                break;
            case R.id.btn_cancel:
                // Cancelling answers the page with null so it can open the chooser again.
                headPup.dismiss();
                if (mUploadMsg5Plus != null) {
                    mUploadMsg5Plus.onReceiveValue(null);
                    mUploadMsg5Plus = null;
                }
                break;
            default:
                break;
        }

    }

    /**
     * 申请相机权限和使用相机
     */
    private void CheckPermissionAndShowDialog() {
        // Only CAMERA is requested; on denial a dialog explains that the permission must be
        // enabled in settings.
        RxPermissionUtils.newInstance().reqPermissions(CurrencyHtmlActivity.this, new RxPermissionUtils.ReqPermissionCallBack() {
            @Override
            public void onReqAllGranted() {

                headPup.dismiss(); //动态权限获取成功消失选择窗
                // The same fixed file is overwritten by each capture and is read back in
                // onActivityResult.
                File cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "homework.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = Uri.fromFile(cameraFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N, passing a file URI to another app throws, so it is replaced
                    // with a FileProvider content URI; the authority string must match the app's
                    // declared provider.
                    photoUri = FileProvider.getUriForFile(CurrencyHtmlActivity.this, "cn.com.crc.mlearning.fileprovider", new File(photoUri.getPath()));
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                CurrencyHtmlActivity.this.startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public void onReqDenied(Context context) {
                Log.d("devtag", "onCompleted: 权限不全，不给进入");
                Util.showNoPermissionDialog(CurrencyHtmlActivity.this,
                        "调用相机失败，请前往设置界面打开照相机权限");
            }
        }, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Android4.4以上版本处理图片的方法
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String retrievePath(final Context context, final Intent sourceIntent,
                                      final Intent dataIntent) {

        // Tries the returned Intent first (document id, then the generic resolver) and then the
        // EXTRA_OUTPUT of the source Intent, returning the first existing path or null.
        String path = null;
        try {
            if (dataIntent != null) {
                Uri data = dataIntent.getData();
                // For a URI that is not a document URI, getDocumentId throws; the finally block
                // still logs before the exception leaves the method.
                String docId = DocumentsContract.getDocumentId(data);
                if (!TextUtils.isEmpty(docId)) {
                    if (docId.startsWith("raw:")) {
                        // A raw document id carries the file path directly, for example
                        // "raw:/storage/a.pdf" returns "/storage/a.pdf".
                        return docId.replaceFirst("raw:", "");
                    }

                    try {
                        Uri uri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        return ContentUtil.getDataColumn(context, uri, null, null);
                    } catch (NumberFormatException e) {
                        // 非数字id，继续走通用路径解析
                    }
                }

                if (data != null) {
                    path = ContentUtil.getPath(context, data);
                }
                // A resolved path that does not exist is logged and discarded in favour of the
                // source-Intent fallback.
                if (!isFileExists(path)) {
                    Log.w("ImageUP", String.format("retrievePath failed from dataIntent:%s, extras:%s", dataIntent, dataIntent.getExtras()));
                } else {
                    return path;
                }
            }

            // Here, either no dataIntent delivered, or retrieving path from
            // dataIntent failed: maybe that the file is already prepared in sourceIntent

            if (sourceIntent != null) {
                // Only a file-scheme EXTRA_OUTPUT yields a path; content URIs leave path as it
                // was.
                Uri data = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (data != null) {
                    String scheme = data.getScheme();
                    if (scheme != null && scheme.startsWith("file")) {
                        path = data.getPath();
                    }
                }
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // Unlike isFileExists, this branch also requires a regular file, not a
                    // directory.
                    if (!file.exists() || !file.isFile()) {
                        Log.w("ImageUP", String.format("retrievePath file not found from sourceIntent path:%s", path));
                    } else {
                        return path;
                    }
                }
            }
        } finally {
            // Early returns bypass the path variable, so the log can show null even when a path
            // was returned.
            Log.d("ImageUP", "retrievePath(" + sourceIntent + "," + dataIntent + ") ret: " + path);
        }
        return path;

    }

    /**
     * True for any existing path, directories included; empty or null input returns false.
     */
    private static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean portrait() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the resources' current configuration rather than newConfig. Landscape hides the
        // status bar, portrait restores it, and any other value changes nothing.
        if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {//横屏
            setStatusBarVisibility(false);
        } else if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {//竖屏
            setStatusBarVisibility(true);
        }
    }

    //回退退出
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware back key steps through plain web history before finishing, without the host
        // check that the action-bar arrow applies. Every back key event is consumed, and other
        // keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (load_html_webview.canGoBack()) {
                load_html_webview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 判断进入主页回来的选择返回还是finish
     */
    private void canGoBack() {
        // With history, the arrow either finishes (see isBack) or goes back one page; with no
        // history it always finishes.
        if (load_html_webview.canGoBack()) {
            if (isBack()) {
                finish();
            } else {
                load_html_webview.goBack();
            }
        } else {
            finish();
        }
    }

    /**
     * 当前页属于轻学堂且上一页不属于时返回true
     *
     * @return
     */
    private boolean isBack() {
        // Example: history [other page, page under the fixed host] with current index 1 gives
        // true, so the activity closes instead of going back. At index 0 the lookup of index -1
        // returns null, giving false.
        WebBackForwardList webBackForwardList = load_html_webview.copyBackForwardList();
        if (webBackForwardList == null || webBackForwardList.getSize() == 0) {
            return false;
        }
        WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex());
        String url = webHistoryItem.getUrl();
        if (url.startsWith("https://m.qingxuetang.com/")) {
            WebHistoryItem webHistoryPrevious = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - 1);
            if (webHistoryPrevious == null) return false;
            String previousUrl = webHistoryPrevious.getUrl();
            return !previousUrl.startsWith("https://m.qingxuetang.com/");
        }
        return false;
    }
}
