/*
 * Shows a web page from an HTMLParamsBean passed in the intent, inside a BridgeWebView with the
 * shared action bar, an optional share button and a JavaScript bridge. onCreate reads the bean,
 * inflates the layout, configures the WebView and loads the URL, and when an article id is present
 * it reports the view to the server. Image upload for the page goes through a bottom popup: the
 * camera or album is launched, onActivityResult resolves the picked file, and upFileUri hands its
 * Uri to whichever pending file callback is set. On destroy the WebView is emptied and destroyed
 * and a list-refresh broadcast is sent.
 */
package com.pelvolix.mlds.common.base.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.ContentUtil;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.BridgeWebViewFunction;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class BaseHTMLActivity extends BaseActionbarActivity implements View.OnClickListener{
    /**
     * webview
     */
    private BridgeWebView load_html_webview;
    /**
     * 进度条
     */
    private ProgressBar load_progress;
    /**
     * Anchor view over which the upload popup is shown.
     */
    private LinearLayout ll_bg;
    private BottomPopupWindow headPup;
    /**
     * 参数
     */
    private HTMLParamsBean bean;
    /**
     * 根视图
     */
    private View baseView;

    private TextView tv_title;
    /**
     * 分享bean
     */
    ShareBean shareBean = new ShareBean();//分享内容bean

    /**
     * 文章或新闻id
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bean and baseView must be set before super.onCreate, because the base onCreate calls
        // getBaseView() and actionBarTitle(), and the latter reads bean's title.
        bean = (HTMLParamsBean) getIntent().getSerializableExtra(
                "serializeEntity");
        baseView = InflaterUtils.inflater(this, R.layout.common_activity_html);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        initWidget();
        initWebView();
        articleNumMessage();
    }

    /**
     * 初始化视图
     */
    private void initWidget() {
        ll_bg = findViewById(R.id.ll_bg);
        findViewById(R.id.send_btn).setVisibility(View.INVISIBLE); // WebView没有发送按钮，隐藏它
        load_html_webview = findViewById(R.id.webview);
        // Built here, before initWebView, because startLoadHTML calls its bindFunction right after
        // loading the URL.
        bridgeWebViewFunction = new BridgeWebViewFunction(this, load_html_webview);
        load_progress = findViewById(R.id.load_progress);
        tv_title = findViewById(R.id.action_bar_title);
        if (bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(bean.getTitle());
        } else {
            tv_title.setVisibility(View.GONE);
        }
        id = getIntent().getStringExtra("id");
        ImageView more = findViewById(R.id.common_activity_share);
        String type = getIntent().getStringExtra("type");
        // The match ignores case, so "new", "NEW" or "New" all enable sharing; the share type "13"
        // and the URL built by ThirdContants.getUrlTwo are passed on unchanged.
        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("new")) {
            more.setVisibility(View.VISIBLE);
            findViewById(R.id.send_btn).setVisibility(View.GONE);
            shareBean.setTitle(bean.getTitle());
            shareBean.setBd_text(getIntent().getStringExtra("description"));
            shareBean.setId(getIntent().getStringExtra("id"));
            shareBean.setBd_pic(getIntent().getStringExtra("cover"));
            shareBean.setResource(R.drawable.default_news);
            shareBean.setShareType("13");
            shareBean.setTypeName(ResourceUtils
                    .getString(R.string.main_menu_news));
            String url = ThirdContants.getUrlTwo("13", getIntent().getStringExtra("id"), "2");
            shareBean.setUrl(url);
        }
        String showShareByFace = bean.getType();
        // Runs after the "new" block, so when both apply, its title, text, id, image and URL
        // overwrite the earlier ones; only the exact string "showShareByFace" matches.
        if (!TextUtils.isEmpty(showShareByFace) && showShareByFace.equals("showShareByFace")) {
            more.setVisibility(View.VISIBLE);
            shareBean.setTitle(bean.getShareTitle());
            shareBean.setBd_text(bean.getDescription());
            shareBean.setId(bean.getShareId());
            shareBean.setBd_pic(getIntent().getStringExtra("cover"));
            shareBean.setResource(R.drawable.logo_white);
            shareBean.setShareType("13");
            shareBean.setTypeName(ResourceUtils.getString(R.string.main_menu_news));
            String url = ThirdContants.publicAddressUrl("8", bean.getShareId());
            shareBean.setUrl(url);
        }
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new dialog is made on each tap from the current shareBean, so any change to
                // shareBean after setup still shows up.
                ShareDialog shareDialog = new ShareDialog(BaseHTMLActivity.this, shareBean);
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
            }
        });
    }

    /**
     * 埋点接口
     */
    private void articleNumMessage() {
        // Only pages opened with a non-empty "id" extra are reported; the request adds businessId
        // to the params from BaseRequestParams.sidParams(), shows no loading dialog and only logs
        // the response.
        if (TextUtils.isEmpty(id))
            return;
        final BaseLoadRequestHandler requestHandler = new BaseLoadRequestHandler(this,
                new LoadRequesHandlerCallBack() {

                    @Override
                    public void onSuccess(Map<String, Object> resultMap,
                                          String resultValue) {
                        Log.d("huangjun", "result = " + resultValue);
                    }


                });
        requestHandler.setNoNeedLoading(true);// 取消等待dialog
        Map<String, Object> params = BaseRequestParams.sidParams();
        params.put("businessId", id);  // 文章的id
        requestHandler.sendRequest(RequestTask
                .getUrl("activity/ArticleNumMessage"), params);
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // Settings come first, then the client hook, then the load, so the page is fetched with
        // JavaScript, DOM storage and zoom already set; LOAD_NO_CACHE makes every load go to the
        // network, and gb2312 is only the fallback encoding for pages that declare no charset.
        webViewProperty();
        webViewClient();
        startLoadHTML();
    }

    /**
     * 设置WebView属性
     */
    private void webViewProperty() {

        // 垂直方向上的滚动条是否显示。默认设置为true，显示滚动条。
        load_html_webview.setVerticalScrollBarEnabled(false);
        load_html_webview.setHorizontalScrollBarEnabled(false);// 水平

        // 是否允许执行 JavaScript 脚本，默认为false。设置为true时，会提醒可能造成 XSS 攻击。
        load_html_webview.getSettings().setJavaScriptEnabled(true);

        // 设置是否支持缩放。默认为true。
        load_html_webview.getSettings().setSupportZoom(true);

        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        load_html_webview.getSettings().setBuiltInZoomControls(true);

        load_html_webview.getSettings().setUseWideViewPort(true);// 支持 viewport 标签

        // On API 21 and above, compatibility mode lets an HTTPS page load some HTTP subresources
        // instead of blocking all of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            load_html_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 设置加载进来的页面自适应手机屏幕
        load_html_webview.getSettings().setLoadWithOverviewMode(true);

        // 使用缓存 LOAD_DEFAULT / LOAD_NORMAL / LOAD_CACHE_ELSE_NETWORK / LOAD_NO_CACHE /
        // LOAD_CACHE_ONLY
        load_html_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 支持中文
        load_html_webview.getSettings().setDefaultTextEncodingName("gb2312");

        // 开启 DOM Storage 功能 默认false不开启本地存储功能。
        load_html_webview.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            load_html_webview.getSettings().setMediaPlaybackRequiresUserGesture(false);// 允许无需用户操作即播放媒体
    }

    /**
     * Request codes sent with startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_ALBUM = 8001;
    public static final int REQUEST_CAMERA = 8002;
    private BridgeWebViewFunction bridgeWebViewFunction;
    /**
     * Callbacks that receive the chosen image Uri, one taking an array and one a single Uri;
     * upFileUri delivers to one of them and clears it, and cancel in the popup delivers null to
     * both.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    private ValueCallback<Uri> mUploadMsg;

    /**
     * 上传头像的popupwindow
     */
    public void upImagePUP() {
        // A new popup is built on every call, and onClick dismisses it through headPup, so headPup
        // always refers to the latest one.
        headPup = new BottomPopupWindow(this, R.layout.common_show_head_pup);
        headPup.showPopup(ll_bg);
        Button btn_photograph = headPup.getContentView().findViewById(R.id.btn_photograph);
        Button btn_photo_album = headPup.getContentView().findViewById(R.id.btn_photo_album);
        Button look_photo = headPup.getContentView().findViewById(R.id.look_photo);
        Button cancel = headPup.getContentView().findViewById(R.id.cancel);
        // The look_photo button is hidden, leaving only the camera, album and cancel buttons.
        look_photo.setVisibility(View.GONE);
        btn_photograph.setOnClickListener(this); // 拍照
        btn_photo_album.setOnClickListener(this); // 从相册中选择
        cancel.setOnClickListener(this); // 取消
    }

    /**
     * The intent last started from onClick, kept so that retrievePath can read any EXTRA_OUTPUT
     * set on it.
     */
    Intent mSourceIntent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a user cancel, returns here without
        // delivering anything to the pending callbacks.
        if (resultCode != RESULT_OK) {// 拍照成功后才需要去上传
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (data != null) {
                    // For the album, mSourceIntent is the ACTION_PICK intent with no EXTRA_OUTPUT,
                    // so the path can only come from the returned data Uri.
                    String sourcePath = retrievePath(this, mSourceIntent, data);
                    if (!TextUtils.isEmpty(sourcePath) && (new File(sourcePath).exists())) {
                        upFileUri(Uri.fromFile(new File(sourcePath)));
                    } else {
                        Log.w("ImageUP", "sourcePath empty or not exists.");
                    }

                }
                break;

            case REQUEST_CAMERA:// 拍照返回
                // Reads the same feedback.jpg path that onClick gave the camera as EXTRA_OUTPUT,
                // so the two must stay in sync; the data intent is not used in this case.
                upFileUri(Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory()
                                + "/feedback.jpg")));
                break;
        }
    }

    /**
     * 将选中的图片回传给网页
     */
    private void upFileUri(Uri imageUri) {
        // With no pending callback the Uri is dropped; the single-Uri callback takes priority, and
        // each is set to null after use, so one pick reaches at most one callback, once.
        if (mUploadMsg == null && mUploadMsg5Plus == null) {
            return;
        }
        if (null != mUploadMsg) {
            mUploadMsg.onReceiveValue(imageUri);
            mUploadMsg = null;
        } else {
            mUploadMsg5Plus.onReceiveValue(new Uri[]{imageUri});
            mUploadMsg5Plus = null;
        }
    }

    /**
     * 加载HTML
     */
    private void startLoadHTML() {
        load_html_webview.loadUrl(bean.getURL());
        bridgeWebViewFunction.bindFunction();
    }

    /**
     * 设置WebViewClient
     */
    private void webViewClient() {

    }

    @Override
    protected void onDestroy() {
        // Teardown order is: clear the cache, load a blank page, remove the view from its parent,
        // then destroy it, because a WebView should be detached before destroy. After
        // super.onDestroy the "LIST_TYPE_UPDATE_DATA" broadcast is sent every time this screen
        // closes.
        load_html_webview.clearCache(true);
        // 在Activity销毁时,加载一个空的文件
        load_html_webview.loadDataWithBaseURL(null, "", "text/html",
                "utf-8", null);
        if (load_html_webview.getParent() instanceof ViewGroup) {
            ((ViewGroup) load_html_webview.getParent()).removeView(load_html_webview);
        }
        load_html_webview.destroy();
        super.onDestroy();
        // 发送广播推送数据
        sendBroadcast(new Intent("LIST_TYPE_UPDATE_DATA"));
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        return StringUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_photograph: // 拍照
                headPup.dismiss();
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(),
                                "feedback.jpg")));
                startActivityForResult(openCameraIntent, REQUEST_CAMERA);
                // Saved after the launch; onActivityResult runs later, so it still sees this
                // intent.
                mSourceIntent = openCameraIntent;
                break;
            case R.id.btn_photo_album: // 从相册中选择
                headPup.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
                mSourceIntent = intent;
                break;
            case R.id.cancel: // 取消
                headPup.dismiss();
                // Delivering null tells the page the pick ended with no file, and clearing the
                // fields stops upFileUri from sending a later value to a request that has already
                // ended.
                if (null != mUploadMsg) {
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                }
                if (null != mUploadMsg5Plus) {
                    mUploadMsg5Plus.onReceiveValue(null);
                    mUploadMsg5Plus = null;
                }
                break;

            default:
                break;
        }

    }

    private class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView, null);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            load_progress.setProgress(0);
            try {
                if (url.startsWith("m")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;// 不用WebView打开
                }

            } catch (Exception e) {
                return false;
            }
            view.loadUrl(url);

            return true;
        }
    }

    /**
     * 图库拍照回调，根据SourceIntent和DataIntent，获取图片路径（支持小米、华为等定制Android）
     *
     * @param context      : 请使用ApplicationContext
     * @param sourceIntent : 可能包含EXTRA_OUTPUT字段（多数情况包含）
     * @param dataIntent   : 可能包含Uri字段（小米、华为等定制系统可能仅定制了这个）
     * @return 图片路径，可能为null或指向不存在的文件。
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent dataIntent) {
        String picPath = null;
        try {
            if (null != dataIntent) {
                // 1、priority as data.Uri for vendor's should made effort for that.
                Uri uri = dataIntent.getData();
                if (uri != null) {
                    picPath = ContentUtil.getPath(context, uri);
                }

                if (!isFileExists(picPath)) {
                    Log.w("ImageUP", String.format("retrievePath failed from dataIntent:%s, extras:%s", dataIntent, dataIntent.getExtras()));
                }
            }
            if (isFileExists(picPath)) {
                return picPath;
            }

            // 2、try extras for preset EXTRA_OUTPUT from sourceIntent
            if (null != sourceIntent) {
                Uri origExtrasUri = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (null != origExtrasUri) {
                    final String scheme = origExtrasUri.getScheme();
                    // Only file: Uris give a usable path; a content: Uri here is skipped, and
                    // picPath keeps its earlier value.
                    if (scheme != null && scheme.startsWith(ContentResolver.SCHEME_FILE)) {
                        picPath = origExtrasUri.getPath();
                    }
                }
                if (!TextUtils.isEmpty(picPath)) {
                    File testFile = new File(picPath);
                    if (!testFile.exists() || !testFile.isFile()) {
                        Log.w("ImageUP", String.format("retrievePath file not found from sourceIntent path:%s", picPath));
                    }
                }
            }
            return picPath;
        } finally {
            Log.d("ImageUP", "retrievePath(" + sourceIntent + "," + dataIntent + ") ret: " + picPath);
        }
    }

    /**
     * Null or empty counts as missing; unlike the check in step two, this does not require a
     * regular file, so a directory path passes.
     */
    private static boolean isFileExists(String picPath) {
        boolean bExists = false;
        if (TextUtils.isEmpty(picPath)) {
            return false;
        }

        File file = new File(picPath);
        bExists = file.exists();

        return bExists;
    }


}
