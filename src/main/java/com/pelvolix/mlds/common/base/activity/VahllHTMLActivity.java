/*
 * Hosts a live-broadcast web page in a JavaScript-bridge WebView and adds native share, launch,
 * file-upload and fullscreen-video support around it. onCreate reads the intent extras and then
 * runs initWidget, initWebView and initAudio in that order; initAudio raises the music and system
 * volumes, and onDestroy puts back the saved levels. When the page asks for a file, the WebView
 * callback is stored and a bottom popup offers camera or album. onActivityResult then answers the
 * callback through upFileUri, or cancelFileChooser answers it with null. The back button finishes
 * the activity while the page loads; once loading reaches 100% it first asks the page through the
 * "fullDoc" handler.
 */
package com.pelvolix.mlds.common.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.view.LiveScreenDialog;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.ContentUtil;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.common.utils.StatusBarView;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.Map;

/**
 * Silences the lint warning for setJavaScriptEnabled(true) in webViewProperty.
 */
@SuppressLint("SetJavaScriptEnabled")
public class VahllHTMLActivity extends BaseActionbarActivity implements View.OnClickListener {

    private View baseView;
    /**
     * Deserialized from the "serializeEntity" extra; supplies the page URL for startLoadHTML and
     * the title used by the action bar and the share sheet.
     */
    private HTMLParamsBean bean;
    private BridgeWebView load_html_webview;
    private ProgressBar load_progress;
    private FrameLayout rlContent;

    private LinearLayout ll_bg;
    private BottomPopupWindow headPup;

    /**
     * The two request codes differ so that onActivityResult can tell a camera result from an album
     * result.
     */
    public static final int REQUEST_CAMERA = 8002;
    public static final int REQUEST_ALBUM = 8001;
    /**
     * Callback from the openFileChooser overloads, which expects a single Uri; set to null once
     * answered so the page is answered only once.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Callback from onShowFileChooser, which expects a Uri array; like mUploadMsg, it is set to
     * null after it is answered.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;

    /**
     * "1" makes iv_edit visible in initWidget.
     */
    private String can_launch;//是否显示直播
    private String webCastId;//直播状态过去需要的webCastId
    private String id;//用于gensee/runVHallShareMessage接口businessId值
    private String description;//分享内容
    private String cover;//分享图片
    private String userType;//用户type

    private View shade_view;//阴影遮罩

    /**
     * Created on the first tap of iv_edit and reused afterwards. Its callback keeps the LiveBean
     * from that first call, which matches later ones because webCastId and id are only assigned in
     * onCreate.
     */
    private BaseLoadRequestHandler webinarStatusHandler = null;
    /**
     * Assigned only by setCover, from the same "COVER" extra that onCreate stores in cover.
     */
    private String COVER;

    /**
     * Holds the intent last launched from onClick so retrievePath can fall back to the camera's
     * EXTRA_OUTPUT Uri.
     */
    Intent mSourceIntent;//相册返回数据需要用到的intent对象

    private TextView tv_title;
    /**
     * Extras are read and baseView is inflated before super.onCreate, so fields and getBaseView
     * already hold values if the base class uses them during its own onCreate.
     */
    protected void onCreate(Bundle savedInstanceState) {
        bean = (HTMLParamsBean) getIntent().getSerializableExtra(
                "serializeEntity");
        can_launch = getIntent().getStringExtra("can_launch");
        webCastId = getIntent().getStringExtra("webCastId");
        id = getIntent().getStringExtra("id");
        description = getIntent().getStringExtra("description");
        cover = getIntent().getStringExtra("COVER");
        userType = getIntent().getStringExtra("userType");
        baseView = InflaterUtils.inflater(this, R.layout.vahll_activity_html);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        // initWidget must run before initWebView, because webViewProperty and startLoadHTML use
        // load_html_webview, which initWidget looks up.
        initWidget();
        initWebView();
        initAudio();
    }

    private void initWidget() {
        rlContent = (FrameLayout) findViewById(R.id.rl_content);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        View send_btn = findViewById(R.id.send_btn);
        send_btn.setVisibility(View.INVISIBLE);
        load_html_webview = (BridgeWebView) findViewById(R.id.webview);
        load_html_webview.getBridgeWebViewClient().setFinishedLoad(true);
        load_progress = (ProgressBar) findViewById(R.id.load_progress);
        tv_title = findViewById(R.id.action_bar_title);

        shade_view = findViewById(R.id.shade_view);

        // The title view is shown only when an HTMLParamsBean arrived and its title is non-empty;
        // otherwise it is removed from layout.
        if(bean != null && !TextUtils.isEmpty(bean.getTitle())) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(bean.getTitle());
        }else{
            tv_title.setVisibility(View.GONE);
        }

        ImageView iv_share = (ImageView) findViewById(R.id.common_activity_share);
        iv_share.setVisibility(View.VISIBLE);
        // Builds a share sheet from the description and cover extras, with a link made by
        // ThirdContants.publicAddressUrl from id. Whatever share type the user picks,
        // runVHallShareMessage reports the share to the server.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBean shareBean = new ShareBean();
                shareBean.setBd_text(description);
                shareBean.setShareImage(false);
                shareBean.setResource(R.drawable.zxy_app_shake_log);
                shareBean.setTitle(bean.getTitle());
                // bd_pic is set only when a cover extra exists; the drawable resource above is
                // always set.
                if(!TextUtils.isEmpty(cover)){
                    shareBean.setBd_pic(cover);
                }
                shareBean.setShareType("default");
                shareBean.setTypeName(bean.getTitle());
                shareBean.setPlatforms("1,2");
                String url = ThirdContants.publicAddressUrl("3", id);
                Log.d("vhall_debug",url);
                shareBean.setUrl(url);

                final ShareDialog shareDialog = new ShareDialog(VahllHTMLActivity.this, shareBean);
                shareDialog.setGetShareType(new ShareDialog.IGetShareTypeCall() {
                    @Override
                    public void getShareType(int shareType) {
                        Log.d("vhall_debug","ttttttttttt");
                        runVHallShareMessage();
                    }

                    @Override
                    public void dismissCall() {

                    }
                });
                // The dialog is new, so this guard only keeps show() from running on a dialog that
                // is already visible.
                if (!shareDialog.isShowing()){
                    shareDialog.show();
                }
            }
        });

        // 拦截点击，避免穿透到遮罩下方
        shade_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        iv_edit = (ImageView) baseView.findViewById(R.id.iv_edit);
        // Either condition makes the launch button visible; otherwise it keeps the visibility
        // given by the layout.
        if("1".equals(can_launch) || "2".equals(userType)){
            iv_edit.setVisibility(View.VISIBLE);
        }

        // A tap asks the server whether the broadcast can be launched before any dialog opens.
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveBean bean = new LiveBean();
                bean.setWebCastId(webCastId);
                bean.setMy_id(id);
                getWebinarStatus(bean);
            }
        });
    }

    /**
     * Posts webinarId with the session params to gensee/getWebinarStatus. onSuccess reads
     * "can_launch" from the JSON reply: "1" opens the LiveScreenDialog for this bean, and any
     * other value, including a missing key, shows the "broadcast in progress" toast.
     */
    private void getWebinarStatus(final LiveBean bean){
        if(bean == null){
            return;
        }
        if (webinarStatusHandler == null){
            webinarStatusHandler = new BaseLoadRequestHandler(this, new LoadRequesHandlerCallBack() {
                @Override
                public void onSuccess(Map<String, Object> params, String result) {
                    Log.d("vhall_debug","result = " + result);
                    String status = JsonUtils.getKeyResult(result, "can_launch");
                    if("1".equals(status)){
                        screenDialog(bean);
                    }else{
                        ToastUtils.show(VahllHTMLActivity.this, "直播正在进行中，若有异常请联系本场直播管理员在后台结束直播后再试");
                    }
                }
            });
        }
        Map<String, Object> params = BaseRequestParams.sidParams();
        params.put("webinarId",bean.getWebCastId());
        webinarStatusHandler.sendRequest(RequestTask.getUrl("gensee/getWebinarStatus"), params);
    }

    /**
     * Sends businessId=id to gensee/runVHallShareMessage with the loading indicator turned off; a
     * new handler is built per call and the reply is only logged.
     */
    private void runVHallShareMessage(){
        BaseLoadRequestHandler baseLoadRequestHandler = new BaseLoadRequestHandler(this, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> params, String result) {
                Log.d("vhall_debug","result=" + result);
            }
        });
        Map<String, Object> params = BaseRequestParams.sidParams();
        params.put("businessId",id);
        baseLoadRequestHandler.setNoNeedLoading(true);
        baseLoadRequestHandler.sendRequest(RequestTask.getUrl("gensee/runVHallShareMessage"), params);
    }

    private void screenDialog(LiveBean bean) {
        // The dialog is 270 by 214 dp, converted to pixels by SizeUtil before LiveScreenDialog
        // receives it.
        int w = (int) SizeUtil.dp2px(270);
        int h = (int) SizeUtil.dp2px(214);
        LiveScreenDialog screenDialog = new LiveScreenDialog(this, w,h,bean);
        screenDialog.show();

    }

    /**
     * Below Android M there is no notification-policy permission, so the result is true; from M on
     * it reflects whether the app holds that access.
     */
    private boolean isNotificationPolicyAccessGranted() {
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !mNotificationManager.isNotificationPolicyAccessGranted()) {
            return false;
        }
        return true;
    }

    /**
     * Saves the current music and system volumes, then sets each to 65% of its maximum, truncated;
     * for example, a maximum of 15 gives 9.75, which becomes 9. Without policy access it returns
     * early, leaving mAudioManager null, so onDestroy restores nothing.
     */
    private void initAudio(){
        if(!isNotificationPolicyAccessGranted()){
            return;
        }
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxMusicVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //获取音量的最大值
        currentMusic = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值
        int maxSystemVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        currentSystem = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,(int)(maxMusicVolume * 0.65 ), AudioManager.FLAG_PLAY_SOUND);
        mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,(int)(maxSystemVolume * 0.65 ), AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Back-button behaviour while the page is loading: close the activity at once. It replaces any
     * listener that backClick set.
     */
    private void backFinish(){

        View.OnClickListener backFinish = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        };
        findViewById(R.id.back_btn).setOnClickListener(backFinish);
    }

    private AudioManager mAudioManager;
    private int currentMusic = 0;
    private int currentSystem = 0;

    private ImageView iv_edit;

    /**
     * Back-button behaviour after the page has loaded. The page's "fullDoc" handler replies with
     * its document-view state: an empty reply or "none" closes the activity, "block" calls
     * fullDocClose, and any other reply does nothing.
     */
    private void backClick() {
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                load_html_webview.callHandler("fullDoc", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.d("vhall_debug", String.valueOf(data));
                        if(TextUtils.isEmpty(data) || "none".equals(data)){
                            finish();
                        }else if("block".equals(data)){
                            fullDocClose();
                        }

                    }

                });

            }
        };
        findViewById(R.id.back_btn).setOnClickListener(back);
    }

    private void fullDocClose() {


    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // The chrome client is installed before loadUrl so that progress events from the first
        // load reach onProgressChanged.
        webViewProperty();
        webViewClient();
        startLoadHTML();
    }

    /**
     * 设置webview的一些属性
     */
    private void webViewProperty() {
        load_html_webview.setVerticalScrollBarEnabled(false);
        load_html_webview.setHorizontalScrollBarEnabled(false);
        // JavaScript is required for the bridge handlers "fullDoc" and "setCover" called from this
        // class.
        load_html_webview.getSettings().setJavaScriptEnabled(true);
        load_html_webview.getSettings().setSupportZoom(true);
        load_html_webview.getSettings().setBuiltInZoomControls(true);

        load_html_webview.getSettings().setUseWideViewPort(true);
        if(android.os.Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, lets an HTTPS page load some HTTP content in the WebView's
            // compatibility mode.
            load_html_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        load_html_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        load_html_webview.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load come from the network; onDestroy also clears the cache.
        load_html_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // gb2312 is used only for pages that declare no encoding of their own.
        load_html_webview.getSettings().setDefaultTextEncodingName("gb2312");

        //大部分网页需要自己保存一些数据,这个时候就的设置下面这个属性 。
        //使用localStorage则必须打开
        load_html_webview.getSettings().setDomStorageEnabled(true);
        // 设置是否允许访问文件数据
        load_html_webview.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= 17){
            // Lets page media start without a user tap, which the broadcast player relies on.
            load_html_webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * 初始化webviewClient
     */
    private void webViewClient() {
        load_html_webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // When loading reaches 100%, the progress bar and shade are hidden and the back
                // button switches to the fullDoc-aware backClick.
                if (newProgress == 100) {
                    load_progress.setVisibility(View.GONE);
                    shade_view.setVisibility(View.GONE);
                    backClick();
                } else {
                    // backFinish is reinstalled only when the bar was hidden, meaning a new load
                    // after one completed; that new load makes back simply close the activity
                    // again.
                    if (load_progress.getVisibility() == View.GONE) {
                        load_progress.setVisibility(View.VISIBLE);
                        shade_view.setVisibility(View.GONE);
                        backFinish();
                    }
                    load_progress.setProgress(newProgress);
                }
            }

            // The openFileChooser overloads are not in the public WebChromeClient API, so they
            // carry no @Override; older WebView versions look them up by name.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMsg = uploadMsg;
                upImagePUP();
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
            {
                mUploadMsg = uploadMsg;
                upImagePUP();
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                // The three-argument form ignores capture and uses the two-argument path.
                openFileChooser(uploadMsg, acceptType);
            }

            // Returning true takes over the request, so mUploadMsg5Plus must later be answered by
            // upFileUri or cancelFileChooser.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                mUploadMsg5Plus = filePathCallback;
                upImagePUP();
                return true;
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                // Shown in place of a video before playback starts.
                return BitmapFactory.decodeResource(getApplicationContext()
                        .getResources(), R.drawable.live_small_img);
            }

            // Non-null only while a fullscreen video view is attached to rlContent.
            private View mCustomView;
            private CustomViewCallback mCustomViewCallback;

            //全屏播放按钮的点击事件
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second fullscreen request while one is showing is refused by telling its
                // callback that it has already been hidden.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }


                mCustomView = view;
                // The -1 arguments are MATCH_PARENT for width and height, so the video fills
                // rlContent while the WebView is hidden.
                rlContent.addView(mCustomView, -1, -1);
                mCustomViewCallback = callback;
                load_html_webview.setVisibility(View.GONE);
                VahllHTMLActivity.this.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }

            //退出全屏播放
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // The WebView is made visible again even when no custom view was recorded.
                load_html_webview.setVisibility(View.VISIBLE);
                load_html_webview.requestFocus(View.FOCUS_DOWN);
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                rlContent.removeView(mCustomView);
                // Tells WebView the fullscreen view is gone before the field is cleared and
                // portrait is requested.
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                VahllHTMLActivity.this.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        });
    }

    private void setStatusBarVisibility(boolean isVisible) {
        // The mask selects only FLAG_FULLSCREEN, so a flag value of 0 clears that bit and the
        // status bar shows again.
        int flag = isVisible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View view = findViewById(R.id.acitivity_action_bar);
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        view.setVisibility(visibility);

        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        // Only the first StatusBarView child of the decor view is toggled, along with the action
        // bar.
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (child instanceof StatusBarView) {
                child.setVisibility(visibility);
                break;
            }
        }
    }

    /**
     * A new popup is built on each request and anchored to ll_bg. The "look" button is hidden, and
     * the other three buttons go to onClick.
     */
    public void upImagePUP() {
        headPup = new BottomPopupWindow(this, R.layout.common_show_head_pup);
        headPup.showPopup(ll_bg);
        Button photograph = (Button) headPup.getContentView().findViewById(
                R.id.btn_photograph);
        Button photo_album = (Button) headPup.getContentView().findViewById(
                R.id.btn_photo_album);
        Button look_photo = (Button) headPup.getContentView().findViewById(
                R.id.look_photo);
        Button btn_pic_cancel = (Button) headPup.getContentView().findViewById(
                R.id.btn_pic_cancel);
        look_photo.setVisibility(View.GONE);
        photograph.setOnClickListener(this);
        photo_album.setOnClickListener(this);
        btn_pic_cancel.setOnClickListener(this);
    }

    // 文件选择取消时，回答网页的两个回调
    private void cancelFileChooser() {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
        if (mUploadMsg5Plus != null) {
            mUploadMsg5Plus.onReceiveValue(null);
            mUploadMsg5Plus = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as backing out of the camera or album, cancels the
        // pending chooser.
        if (Activity.RESULT_OK != resultCode) {
            cancelFileChooser();
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
            {
                if(data == null) break;
                // An album pick has no EXTRA_OUTPUT, so in practice the path comes from the
                // returned data Uri through ContentUtil.
                String sourcePath = retrievePath(this, mSourceIntent, data);
                if (!TextUtils.isEmpty(sourcePath) && (new File(sourcePath)).exists()) {
                    upFileUri(Uri.fromFile(new File(sourcePath)));
                } else {
                    Log.w("ImageUP", "sourcePath empty or not exists.");
                }

                break;
            }
            case REQUEST_CAMERA:
            {
                // The same external-storage path that onClick passed to the camera as
                // EXTRA_OUTPUT.
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/feedback.jpg");
                upFileUri(Uri.fromFile(temp));
                break;
            }
        }
    }

    /**
     * If both callbacks are set, the single-Uri one is answered; the other receives a one-element
     * array. Either callback is nulled once used.
     */
    private void upFileUri(Uri uri) {
        if (mUploadMsg == null && mUploadMsg5Plus == null) {
            return;
        }
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(uri);
            mUploadMsg = null;
        } else {
            mUploadMsg5Plus.onReceiveValue(new Uri[]{ uri });
            mUploadMsg5Plus = null;
        }
    }

    private void startLoadHTML() {
        load_html_webview.loadUrl(bean.getURL());
    }

    /**
     * Clearing the cache and loading an empty page stops page media before teardown. Volumes are
     * restored only if initAudio saved them and policy access is still granted. After
     * super.onDestroy, a "LIST_TYPE_UPDATE_DATA" broadcast is sent.
     */
    protected void onDestroy() {
        load_html_webview.clearCache(true);
        load_html_webview.loadDataWithBaseURL(null, "", "text/html", "utf-8",
                null);
        if(mAudioManager != null && isNotificationPolicyAccessGranted()){
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,currentMusic, 4);
            mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,currentSystem, 4);
        }
        super.onDestroy();
        sendBroadcast(new Intent("LIST_TYPE_UPDATE_DATA"));
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        // Falls back to an empty string when the bean's title is empty.
        return StringUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle();
    }

    /**
     * Handles the popup buttons from upImagePUP; each one dismisses the popup first.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_photo_album:
                headPup.dismiss();
                // ACTION_PICK on the external images collection lets the user choose an existing
                // picture.
                Intent intent = new Intent(Intent.ACTION_PICK, null);

                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
                // Stored after launching, which still comes before onActivityResult, since results
                // arrive later on the main thread.
                mSourceIntent = intent;
                break;
            case R.id.btn_photograph:
                headPup.dismiss();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to a fixed feedback.jpg in external storage, which
                // onActivityResult reads back for REQUEST_CAMERA.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(Environment
                                .getExternalStorageDirectory(), "feedback.jpg")));
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                mSourceIntent = cameraIntent;
                break;
            case R.id.btn_pic_cancel:
                headPup.dismiss();
                // Cancel must also answer the page's callback, not just close the popup.
                cancelFileChooser();
                break;
        }
    }

    /**
     * 从返回的数据或拍照输出中取图片路径
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent dataIntent) {
        String picPath = null;
        try {
            do {
                if(dataIntent != null)
                {
                    Uri uri = dataIntent.getData();
                    if (uri != null) {
                        picPath = ContentUtil.getPath(context, uri);
                    }
                    if(isFileExists(picPath))
                    {
                        break;
                    }
                    else
                    {
                        Log.w("ImageUP", String.format("retrievePath failed from dataIntent:%s, extras:%s", dataIntent, dataIntent.getExtras()));
                    }
                }
                if(sourceIntent != null) {
                    Uri outputUri = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if(outputUri != null) {
                        String scheme = outputUri.getScheme();
                        // Only file-scheme output Uris are turned into paths; a content Uri leaves
                        // picPath as the data-Uri result.
                        if(scheme != null && scheme.startsWith("file"))
                        {
                            picPath = outputUri.getPath();
                        }
                    }
                    if (!TextUtils.isEmpty(picPath)) {
                        File file = new File(picPath);
                        if( !file.exists() || !file.isFile()) {
                            Log.w("ImageUP", String.format("retrievePath file not found from sourceIntent path:%s", picPath));
                        }
                    }
                }
            } while(false);

            return picPath;
        } finally {
            Log.d("ImageUP", "retrievePath(" + sourceIntent + "," + dataIntent + ") ret: " + picPath);
        }
    }

    /**
     * Returns false for a null or empty path; for any other path, returns whether the file exists.
     * Directories also count.
     */
    private static boolean isFileExists(String path) {
        if(TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        if(!file.exists()) return false;

        return  true;
    }

    //当竖屏切换到横屏，横屏切换到竖屏时，activity执行的是onConfigurationChanged方法，加上此方法后可以正确判断横竖屏
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            //判断当前为横屏的时候的代码是
            setStatusBarVisibility(false);
        }else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            //判断当前为竖屏的时候的代码是
            setStatusBarVisibility(true);
        }
        Log.d("vhall_debug","ssssssss");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back in landscape only requests portrait. Otherwise it clicks back_btn, so the hardware
        // key follows whichever of backFinish or backClick is installed. The event is consumed in
        // both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) /*返回键*/ {
            if (this.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                findViewById(R.id.back_btn).performClick();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sends the cover URL to the page's "setCover" handler, falling back to live_small.jpg under
     * AppInfoConfigure.getUrl() when no "COVER" extra exists.
     */
    private void setCover() {
        COVER = getIntent().getStringExtra("COVER");
        String cover = COVER;
        if (TextUtils.isEmpty(cover)) {
            cover = AppInfoConfigure.getUrl() + "/share/img/live_small.jpg";
        }
        load_html_webview.callHandler("setCover", cover,new CallBackFunction(){
            @Override
            public void onCallBack(String data) {
            }

        });
    }

    @Override
    protected boolean portrait() {
        return false;
    }

}
