/*
 * Shows an exam page in a WebView and controls how the user may leave it. initEvent reads the
 * title, exam id, URL and isRequestFinishExam flag from the intent extras, sets up the WebView and
 * loads the URL. Leaving by the back button or the back key goes through returnBack. When the flag
 * is set, it asks WebViewExamController whether the exam is finished, or shows a confirm popup if
 * there is no network; otherwise it closes at once. The public finishExamSuccess and
 * finishExamFail take a finish status or a failure and either show the popup or close, and each
 * close sets RESULT_OK first.
 */
package com.pelvolix.mlds.common.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.controller.WebViewExamController;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class WebViewExamActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;
    private WebView examWebView;
    private String  view_url,exam_id;
    private ProgressBar loadProgress;
    private WebViewExamController controller;
    private CenterPopupWindow popupWindow;
    /**
     * Decides whether leaving needs the finish check; initEvent overwrites it with the extra, and
     * Bundle.getBoolean gives false when that key is absent.
     */
    private boolean isRequestFinishExam = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_exam_webview_page);
        initView();
        initEvent();
    }
    private void initView(){
        backBtn = (ImageView)findViewById(R.id.back_btn);
        loadProgress = (ProgressBar) findViewById(R.id.load_progress);
        examWebView = (WebView)findViewById(R.id.preview_doc_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initEvent() {
        // The controller is created here, before any click can reach returnBack, which uses it.
        controller = new WebViewExamController(this);
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        exam_id = bundle.getString("examId");
        view_url = bundle.getString("url");
        isRequestFinishExam = bundle.getBoolean("isRequestFinishExam");
        ((TextView) findViewById(R.id.title_textview)).setText(title);
        backBtn.setOnClickListener(this);
        examWebView.setVerticalScrollBarEnabled(false);
        examWebView.setHorizontalScrollBarEnabled(false);
        WebSettings webSetting = examWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);// 可与js交互
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);// 关闭内置缩放
        webSetting.setUseWideViewPort(true);// 支持viewport
        webSetting.setDisplayZoomControls(false);// 隐藏缩放按钮
        webSetting.setLoadWithOverviewMode(true);// setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        examWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading keeps every link inside this WebView, and the bar
                // restarts at 0 for the new load.
                loadProgress.setProgress(0);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // 监听网页加载情况
        examWebView.setWebChromeClient(new WebChromeClient(){

            // 网页加载百分比
            @Override
            public void onProgressChanged(WebView view,
                    int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Example: 100 hides the bar; a later value such as 40 shows it again if it was
                // hidden and sets it to 40.
                if (newProgress == 100) {// 网页加载完成，隐藏进度条
                    loadProgress.setVisibility(View.GONE);
                }else{// 页面未加载完毕
                    if (loadProgress.getVisibility() == View.GONE) {
                        loadProgress.setVisibility(View.VISIBLE);
                    }
                    loadProgress.setProgress(newProgress);// 加载进度
                }

            }
        });

        examWebView.loadUrl(view_url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                returnBack();
                break;
            case R.id.refresh_btn://刷新页面
                // Reloads the URL from the extras, not the page the user has navigated to.
                examWebView.loadUrl(view_url);
                break;
            // leftBtn and rightBtn belong to the popup built in showExamUnOverPup, which sets this
            // activity as their listener; cancelling only dismisses it, while confirming dismisses
            // it and closes the screen.
            case R.id.leftBtn:
                popupWindow.dismiss();
                break;
            case R.id.rightBtn:
                popupWindow.dismiss();
                finishActivity();
                break;
            default:
                break;
        }
    }

    /**
     * The back key is consumed so the system does not finish the activity directly, and leaving
     * must go through returnBack and its finish check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 设置监听返回键事件
        if(keyCode == KeyEvent.KEYCODE_BACK){
            returnBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键处理：
     * 需要校验考试是否完结时，先请求接口查询（无网络时提示用户），
     * 否则直接关闭界面
     */
    private void returnBack(){
        if (isRequestFinishExam) {
            if (PhoneUtils.isNetworkOk(this)) {
                //请求接口查询考试是否完结
                controller.requestExamIsFinish(exam_id);
            }else{
                // Without network the finish check cannot be made, so the popup asks the user to
                // confirm leaving instead of blocking them.
                showExamUnOverPup(ResourceUtils.getString(R.string.exam_detail_bottom_exam_start_network));
            }
        } else {
            finishActivity();
        }
    }

    private void showExamUnOverPup(String content){
        // The popup is built on the first call and reused afterwards; title, message, button texts
        // and listeners are set again on every show, so it always carries the message of the
        // latest call.
        if (popupWindow == null) {
            popupWindow = new CenterPopupWindow(this,true);
        }
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(content);
        popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));
        popupWindow.getLeftBtn().setOnClickListener(this);
        popupWindow.getRightBtn().setOnClickListener(this);
    }

    /**
     * 用户主动完结试卷逻辑
     * @param isFinish 试卷完结状态 【0】：未完结
     */
    public void finishExamSuccess(String isFinish){
        // Only the exact string "0" counts as not finished and keeps the user on the page behind
        // the popup; any other value closes the screen.
        if (isFinish.equals("0")) {
            showExamUnOverPup(ResourceUtils.getString(R.string.exam_detail_bottom_exam_start_noOver));
        } else {
            finishActivity();
        }
    }

    /**
     * 用户主动完结试卷失败
     */
    public void finishExamFail(){
        // A failed request does not hold the user back; the screen closes just as for a finished
        // exam.
        finishActivity();
    }

    private void finishActivity() {
        // RESULT_OK is set before finishing, so the launching screen receives it on every exit
        // path in this activity, including the popup's confirm button.
        setResult(Activity.RESULT_OK);
        ActivityUtils.finishActivity(this);
    }

}
