/*
 * Connects a JavaScript-bridge web view to native Android features. bindFunction registers named
 * handlers that the page calls to read user info, open app screens, share, log out, switch site,
 * save images, take text input, scan codes and pick files to upload. Handlers that need another
 * screen's result store the page's CallBackFunction in callback, set handResultByMySelf and start
 * an activity for a result. The host activity must pass its results to onActivityResult, which
 * sends each request code on to upload, compression or scan handling and answers the page through
 * callback. uploadFile reads the uploadJson saved by nativeChooseFileToUpload. For batches it
 * steps through mPhotosPath one file at a time from its own success and failure callbacks, then
 * sends a single combined reply.
 */
package com.pelvolix.mlds.component;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.com.crc.mlearning.R;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;
import com.pelvolix.mlds.business.community.view.VideoViewActivity;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseListController;
import com.pelvolix.mlds.business.live.view.LiveMyActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.controller.LoginHandler;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.newhome.activitys.NewExamActivity;
import com.pelvolix.mlds.business.newhome.activitys.NewTopicActivity;
import com.pelvolix.mlds.business.newhome.common.MenuCode;
import com.pelvolix.mlds.business.newhome.fragments.ShakeFrament;
import com.pelvolix.mlds.business.news.view.NewsActivity;
import com.pelvolix.mlds.business.person.view.MyPresentRecordActivity;
import com.pelvolix.mlds.business.shortvideo.view.GlideEngine;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;
import com.pelvolix.mlds.common.base.activity.PackingFragmentActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.BitmapUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.ReClickUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.RxPermissionUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.http.RequestCallback;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;
import com.pelvolix.mlds.component.video.TakeVideoActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one activity and its web view for its whole life. The picker popup, upload dialog, batch
 * cursor, size limit and pending page callback are instance fields reused across calls, so each
 * new request overwrites what the previous one left behind.
 */
public class BridgeWebViewFunction implements View.OnClickListener {

    /**
     * Used as the context for every dialog and toast and as the launcher for results, and several
     * handlers finish it.
     */
    private final Activity activity;
    private final BridgeWebView bridgeWebView;
    /**
     * Base file name of the share screenshot: getDrawingCache deletes and rewrites it, and
     * shareRunDa reads IMAGE_NAME plus ".JPEG" under FileUtil.SDPATH.
     */
    public static final String IMAGE_NAME = "run_da_share";
    Button btn_photograph;
    Button btn_photo_album;
    Button btn_cancel;
    Button btn_video;
    Button btn_file;
    /**
     * The one pending page reply, shared by the upload and scan flows; whichever of
     * nativeChooseFileToUpload or nativeCallScanCode ran last receives the next result.
     */
    private CallBackFunction callback;

    // 相册请求码
    public final int REQUEST_ALBUM = 8001;
    // 相机请求码
    public final int REQUEST_CAMERA = 8002;
    // 文件 请求码
    public final int REQUEST_FILE = 8003;
    // 视频 请求码
    public final int REQUEST_VIDEO = 8004;
    // 扫码 请求码
    public final int REQUEST_SCAN_CODE = 8005;
    // 录制视频
    public static final int TAKE_VIDEO = 10010;
    /**
     * Created lazily on the first showChooseFileDialog call and reused afterwards; onClick and the
     * camera permission callback dismiss it.
     */
    private BottomPopupWindow headPup;
    //预览查看按钮
    Button look_photo, take_video;
    /**
     * Set by the handlers that start activities for a result and cleared at the end of
     * onActivityResult; while false, onActivityResult returns false so the host handles the result
     * itself.
     */
    private Boolean handResultByMySelf = false;
    //1M
    final int FILE_BYTES = 1048576;
    //200M
    int maxFileSize = 200 * FILE_BYTES;
    /**
     * Taken from the page's maximumPhotos value and used as the album selection limit.
     */
    int maxChooseNum;
    CenterPopupWindow popupWindow;
    MyDialog dialog;
    /**
     * Index into mPhotosPath of the file now being uploaded; it is reset before a batch starts and
     * advanced in uploadFile's success and failure callbacks.
     */
    int mCurrentUploadIndex; //记录当前上传文件的角标
    /**
     * Paths of a batch, read by uploadFile to pick the next file and to build the "(n/total)"
     * dialog text.
     */
    ArrayList<String> mPhotosPath; //存储批量上传文件的路径
    Uri photoUri;
    /**
     * Raw server bodies of the batch uploads that returned code 200, joined into one JSON array
     * when the batch ends.
     */
    List<String> responseList = new ArrayList<>();
    private BaseLoadRequestHandler courseLoadRequestHandler;
    private CourseListController courseListController;
    /**
     * Counts unsupported picks in a row; uploadFile resets it to 0 once a file has a known type.
     */
    int failedTimes = 0; //记录文件选择失败的次数
    /**
     * The page's upload request; uploadFile reads its header, params and uploadUrl keys, so it
     * must be set before any upload starts.
     */
    private JSONObject uploadJson;
    /**
     * Sent as the "content" field of a successful single-file reply, so the page receives whatever
     * value it holds at that moment.
     */
    String firstFrameBitmap64 = ""; //视频第一帧的截图的base64字符串

    public BridgeWebViewFunction(Activity activity, BridgeWebView bridgeWebView) {
        this.activity = activity;
        this.bridgeWebView = bridgeWebView;
    }


    /**
     * Must be called once after construction; each registerHandler call binds a name the page can
     * invoke through the bridge.
     */
    public void bindFunction() {
        //获取用户信息
        bridgeWebView.registerHandler("nativeGetUserInfo",  new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("bridge", "handler = submitFromWeb, data from web = " + data);
                Map<String, String> map = new HashMap<>();
                // Replies with a JSON object holding staff_id, a fixed type of "mlearning" and
                // head_photo; if building it throws JSONException, the page gets no reply.
                UserBean userBean = ZXYApplication.getUserBean();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("staff_id", userBean.getStaff_id());
                    obj.put("type", "mlearning");
                    obj.put("head_photo", userBean.getHead_photo());
                    String userInfoJson =  obj.toString();
                    Log.d("bridge", "str=" + userInfoJson);
                    function.onCallBack(userInfoJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        bridgeWebView.registerHandler("nativeGoback",
                new BridgeHandler() {

                    @Override
                    public void handler(String data, CallBackFunction function) {
                        Log.d("bridge", "nativeGoback");
                        // Closes the hosting activity without answering the page.
                        activity.finish();
                    }

                });

        //星币兑换记录
        bridgeWebView.registerHandler("nativeExchangeCredits",
                new BridgeHandler() {

                    @Override
                    public void handler(String data, CallBackFunction function) {
                        Log.d("bridge", "nativeExchangeCredits");
                        ActivityUtils.startActivity(activity, MyPresentRecordActivity.class);
                    }

                });

        /* 点赞跑哒拨件分享 */
        bridgeWebView.registerHandler("nativeShare",
                new BridgeHandler() {

                    @Override
                    public void handler(String data, CallBackFunction function) {
                        Log.d("bridge", "nativeShare");
                        // The screenshot has to be written before shareRunDa runs, because the
                        // share dialog reads the image from that same file path.
                        getDrawingCache(data);
                        shareRunDa();
                    }

                });

        /* 跳转页面 */
        bridgeWebView.registerHandler("nativeCallModule",
                new BridgeHandler() {

                    @Override
                    public void handler(String data, CallBackFunction function) {

                        // The page sends {"uri": ...}; an empty or missing uri is ignored and no
                        // screen opens.
                        String uri = JsonUtils.getKeyResult(data, "uri");
                        Log.d("bridge", "uri=" + uri);
                        if(TextUtils.isEmpty(uri)) return;

                        gotoMode(uri);
                    }

                });

        /*分享网页*/
        bridgeWebView.registerHandler("nativeShareWebPage",
                new BridgeHandler() {

                    @Override
                    public void handler(String data, CallBackFunction function) {

                        // isFastClick filters repeated calls that arrive close together, so a
                        // double tap opens one share dialog.
                        if(!ReClickUtils.isFastClick()) {
                            Log.d("bridge", "nativeShareWebPage=" + data);
                            ShareBean shareBean = JsonUtils
                                    .parseToObjectBean(data, ShareBean.class);
                            Log.d("bridge", "url = " + shareBean.getUrl());
                            shareWebPag(shareBean);
                        }
                    }

                });

        bridgeWebView.registerHandler("callNativePlayer", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                Log.d("bridge", "data = " + data);
                // Opens the video player with the page's url in the "URL" extra and a slide-up
                // transition.
                String url = JsonUtils.getKeyResult(data, "url");
                Intent intent = new Intent(activity, VideoViewActivity.class);
                intent.putExtra("URL", url);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.common_push_bottom_in, R.anim.common_push_bottom_out);
            }
        });

        bridgeWebView.registerHandler("nativeLoginOut", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if(!ReClickUtils.isFastClick()) {
                    // A data value of exactly "kickOff" adds a toast saying the account was signed
                    // in on another device; every other value goes straight to logout.
                    if (!TextUtils.isEmpty(data) && data.equals("kickOff")) {
                        Toast.makeText(activity, "您的账号已被其他设备挤下线", Toast.LENGTH_SHORT).show();
                    }
                    // If the main screen is not a task's base activity, this screen is finished,
                    // and when it is the generic HTML screen it also starts the login screen
                    // first.
                    if (!isExistMainActivity(MainActivity.class)) {
                        /*跳转到登录界面*/
                        if (activity instanceof CurrencyHtmlActivity) {
                            // isReLogin tells the login screen this is a repeat login.
                            Intent loginIntent = new Intent(activity, LoginActivity.class);
                            loginIntent.putExtra("isReLogin", true);
                            activity.startActivity(loginIntent);
                        }
                        activity.finish();
                    } else {
                        // With the main screen running, a broadcast lets the app's own listener
                        // handle re-login instead of finishing here.
                        sendBroadcastToLogin();
                    }
                }
            }
        });

        bridgeWebView.registerHandler("nativeSwitchSite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("bridge", "data = " + data);
                // Reads clientId and companyName from the page's JSON; switchSite acts only on
                // clientId "study".
                if(!TextUtils.isEmpty(data)) {
                    String clientId  =  JsonUtils.getKeyResult(data, "clientId");
                    String companyName  =  JsonUtils.getKeyResult(data, "companyName");

                    switchSite(clientId, companyName);

                }
            }
        });


        //保存图片到本地
        bridgeWebView.registerHandler("nativeSaveImageToAlbum", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Reads the imageBase64 field; saveImageToLocalAlbum returns without a toast if it
                // cannot be decoded.
                String base64  =  JsonUtils.getKeyResult(data, "imageBase64");
                saveImageToLocalAlbum(base64);
            }
        });

        //下载附件
        bridgeWebView.registerHandler("nativeDownloadFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String downLoadUrl  =  JsonUtils.getKeyResult(data, "downloadUrl");
            }
        });

        //选择文件上传
        bridgeWebView.registerHandler("nativeChooseFileToUpload", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Set first, so the result of whichever picker the user then chooses comes back
                // through onActivityResult.
                handResultByMySelf = true;
                Log.d("sdk", "handler: " + data);
                try {
                    // Kept for uploadFile's callbacks, which answer the page after the upload
                    // ends.
                    callback = function;
                    uploadJson = new JSONObject(data);
                    try {
                        // types and maximumPhotos are required: if either is missing, getString or
                        // getInt throws, the exception is caught, no picker opens and the page
                        // gets no reply.
                        String types = uploadJson.getString("types");
                        maxChooseNum = uploadJson.getInt("maximumPhotos");
                        // maximumSize is optional and counted in megabytes; for example 50 gives
                        // 50 * 1048576 = 52428800 bytes. Absent or 0 leaves the earlier limit in
                        // place, which starts at 200 MB.
                        if(uploadJson.has("maximumSize")) {
                          int maximumSize = uploadJson.getInt("maximumSize");
                          if(maximumSize != 0) {
                              maxFileSize = maximumSize * FILE_BYTES;//MB
                          }
                        }
                        showChooseFileDialog(types);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        //导航条出现d输入框
        bridgeWebView.registerHandler("nativeCallInputView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The popup answers the page only when the user sends non-empty text.
                showEditTextPopupWindow(function, data);
            }
        });

        //扫描二维码
        bridgeWebView.registerHandler("nativeCallScanCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d("bridge", "data = " +  data);
                // Setting the flag and callback before starting the scanner lets onActivityResult
                // send the scan text back to this page.
                handResultByMySelf = true;
                callback = function;
               goScanActivity();
            }
        });


    }

    /*调用通用扫一扫*/
    private void goScanActivity() {
        Intent intent = new Intent(activity, MipcaActivityCapture.class);
        // Starts the scanner for REQUEST_SCAN_CODE; the result arrives in onActivityResult.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, REQUEST_SCAN_CODE);
    }

    //调用原生输入
    private void showEditTextPopupWindow(CallBackFunction function, String data) {

        String placeholder  =  JsonUtils.getKeyResult(data, "placeholder");
        String placeholderColor  =  JsonUtils.getKeyResult(data, "placeholderColor");

        String publicTitle  =  JsonUtils.getKeyResult(data, "publicTitle");
        String publicTitleColor  =  JsonUtils.getKeyResult(data, "publicTitleColor");
        String maxLength  =  JsonUtils.getKeyResult(data, "maxLength");


        // Default input limit of 300 characters, used when maxLength is missing or not a number.
        int length  = 300;
        if(!TextUtils.isEmpty(maxLength)) {
            try {
                length = Integer.parseInt(maxLength);
            }catch (Exception e) {
                e.printStackTrace();
            }

        }

        final BottomPopupWindow  popupWindow = new BottomPopupWindow(activity, R.layout.edittext_popup_window);
        TextView popupOk = popupWindow.getContentView().findViewById(R.id.send);
        final EditText  editText = popupWindow.getContentView().findViewById(R.id.editText);
        // The length filter stops typing past the limit instead of cutting the text later.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        try {
            editText.setHint(placeholder == null ? "" : placeholder);
            // Color.parseColor throws on a missing or malformed color; the catch then skips the
            // remaining lines, so a bad placeholderColor also leaves the send button's title and
            // color at their layout defaults.
            editText.setHintTextColor(Color.parseColor(placeholderColor));
            popupOk.setText(TextUtils.isEmpty(publicTitle)? "发表" : publicTitle);
            popupOk.setTextColor(Color.parseColor(publicTitleColor));
        } catch (Exception e) {
            e.printStackTrace();
        }


        //立即弹出键盘
        InputMethodManager im = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        popupOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String content = editText.getText().toString();
                // Empty text only shows a toast and keeps the popup open. Otherwise
                // JSONObject.quote escapes the text, so He said "hi" is sent as {"content":"He
                // said \"hi\""}.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    im.hideSoftInputFromWindow(popupWindow.getContentView().getWindowToken(), 0); //强制隐藏键盘
                    //内容需转义后再拼入json
                    function.onCallBack("{\"content\":" + JSONObject.quote(content) + "}");
                    popupWindow.dismiss();
                }

            }
        });

        // Shown over the decor view so it appears at the bottom of the whole window.
        popupWindow.showPopup(activity.getWindow().getDecorView());

        //自动弹出键盘
        popupOk.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after the popup is shown, so the focus and keyboard requests reach
                // an editor that is already on screen.
                editText.requestFocus();
                //设置可获得焦点
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }, 200);

    }


    private void saveImageToLocalAlbum(String base64) {
        // Returns without saving or a toast when the base64 text does not decode to a bitmap.
        Bitmap bitmap = ImageViewUtils.stringToBitmap(base64);
        if(bitmap == null) return;
        /*API Q存在沙盒和共享存储空间， Android Q以上 直接保存在沙盒 防止报无权存储 */
        String path;
        // Only versions above Q use the app's own pictures folder; Q and older write to a Camera
        // folder under the external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            path = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "Camera" +  File.separator;
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Camera" +  File.separator;
        }
        // The current time in milliseconds is the file name, so each save creates a new file.
        String picName = "" + System.currentTimeMillis();
        FileUtil.saveBitmap(path, bitmap, picName);
        Toast.makeText(activity, "图片保存成功！", Toast.LENGTH_SHORT).show();
        // The media scan broadcast points at the same path and name with ".JPEG" appended, so the
        // gallery picks up the new image.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + picName + ".JPEG"))); //实时更新图片

    }


    /**
     * Returns true only when the given activity resolves in this package and is the base activity
     * of one of the first 10 running tasks it returns.
     */
    private boolean isExistMainActivity(
            Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        ComponentName cmpName = intent.resolveActivity(activity.getPackageManager());
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Up to 10 tasks are checked, starting from the most recent.
            List<?> taskInfoList = am.getRunningTasks(10); //获取从栈顶开始往下查找的10个task
            for (int i = 0; i < taskInfoList.size(); i++) {
                //若MainActivity存在于taskInfoList中，返回true
                if (((ActivityManager.RunningTaskInfo) taskInfoList.get(i)).baseActivity.equals(cmpName)) {
                    return true;
                }
            }
        }
        return false;
    }

    //切站
    private void switchSite(String clientId, String companyName) {

        //仅处理study站点
        if (clientId.equals("study")) {
            // Saves "study" as the last site and restarts the main screen; any other clientId
            // leaves the current screen as it is.
            LoginHandler.saveLastSiteToApp("study");

            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Static because it uses the application context instead of the activity; the action string
     * must match the receiver that handles the unlogin message.
     */
    private static void sendBroadcastToLogin() {
        Intent intent = new Intent();
        intent.setAction("com.pelvolix.mlds.business.unlogin");
        intent.putExtra("unLogin", "unLogin");
        intent.putExtra("message", "请重新登录");
        ZXYApplication.getContext().sendBroadcast(intent);
    }



    /*课程详情接口*/

    private void initCourseHandler() {

        // Both objects are created on first use and reused, so repeated course links share one
        // request handler and controller.
        if(courseLoadRequestHandler == null) {
            courseLoadRequestHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
                @Override
                public void onSuccess(Map<String,Object> params, String json) {
                    onSuccessCourse(params, json);
                }
            });
        }

        if(courseListController == null) {
            courseListController = new CourseListController();
        }

    }


    /**
     * Called by the request handler with the response of requestScormDir.
     */
    public void onSuccessCourse(Map<String,Object> params, String json) {

        ScormCategoryBean categoryBean = courseListController.parseScormDir(json);
        if(categoryBean != null) {
            // Only client_type "2" opens the course; another type shows the cannot-view toast, and
            // a null parse result shows the request-error toast.
            if(categoryBean.getClient_type().equals("2")) {
                ActivityUtils.startCourseActivity(activity,
                        categoryBean, 0);
            } else {
                ToastUtils.show(activity, ResourceUtils.getString(R.string.can_view_course_detail));
            }
        } else {
            ToastUtils.show(activity, R.string.common_request_exception);
        }
    }

    //json数据 跳转到相应的模块
    private void gotoMode(String uri) {

        // The uri arrives URL-encoded; after decoding, the nested "?url=" value keeps its own
        // query string whole.
        try {
            uri =   URLDecoder.decode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Each branch looks for the scheme plus a menu code anywhere in the uri, and the first
        // match in this order wins; a uri that matches none opens nothing.
        if(uri.indexOf("huarundaxue://"+ MenuCode.courseDetail.value()) >= 0) {

            // The course screen opens later, from onSuccessCourse, once the course directory has
            // loaded.
            initCourseHandler();
            String courseId = Util.getQueryParameter(uri, "courseId");
            courseListController.requestScormDir(courseLoadRequestHandler, courseId);

        } else if(uri.indexOf("huarundaxue://"+ MenuCode.runda.value()) >= 0) {
            // Everything after "?url=" is taken as the target address, including any later "&"
            // parameters.
            String urlStr = uri.substring(uri.indexOf("?url=") + "?url=".length());
            ActivityUtils.gotoRunDa(activity, urlStr);
        } else if(uri.indexOf("huarundaxue://"+ MenuCode.studyClass.value()) >= 0) {
            // Setting the static field first makes the training screen open on its second tab.
            TrainTabActivity.fragmentPosition = 1;
            ActivityUtils.startActivity(activity, TrainTabActivity.class);

        } else if(uri.indexOf("huarundaxue://"+ MenuCode.subject.value()) >= 0) {

            ActivityUtils.startActivity(activity, NewTopicActivity.class);
        } else if(uri.indexOf("huarundaxue://"+ MenuCode.exam.value()) >= 0) {

            Intent intent = new Intent(activity, NewExamActivity.class);
            intent.putExtra("INDEX", 0);
            ActivityUtils.startActivity(activity, intent);
        } else if(uri.indexOf("huarundaxue://"+ MenuCode.news.value()) >= 0) {

            Intent intent = new Intent(activity, NewsActivity.class);
            ActivityUtils.startActivity(activity, intent);
        } else if(uri.indexOf("huarundaxue://"+ MenuCode.live.value()) >= 0) {

            ActivityUtils.startActivity(activity, LiveMyActivity.class);
        } else if(uri.indexOf("huarundaxue://"+ MenuCode.shake.value()) >= 0) {

            Intent intent = new Intent(activity, PackingFragmentActivity.class);
            intent.putExtra("FRAGMENT_CLASS_NAME", ShakeFrament.class.getName());
            Bundle bundle = new Bundle();
            bundle.putBoolean("SHOW_TITLE", true);
            intent.putExtra("DATA", bundle);
            ActivityUtils.startActivity(activity, intent);
        } else if(uri.indexOf("huarundaxue://"+ MenuCode.credit.value()) >= 0) {

            ActivityUtils.startActivity(activity, MyPresentRecordActivity.class);
        } else if(uri.indexOf("huarundaxue://"+ MenuCode.webview.value()) >= 0) {

            String urlStr = uri.substring(uri.indexOf("?url=") + "?url=".length());
            Log.d("bridge", "url=" + urlStr);

            // An empty target address opens nothing.
            if(TextUtils.isEmpty(urlStr)) return;


            // Opens the address in the generic HTML screen with a fixed title and finishedLoad set
            // to false.
            Intent intent = new Intent(activity, CurrencyHtmlActivity.class);
            HTMLParamsBean htmlParamsBean = new HTMLParamsBean(urlStr, "示例培训平台");
            htmlParamsBean.setFinishedLoad(false);
            intent.putExtra("serializeEntity", htmlParamsBean);
            activity.startActivity(intent);

        }
    }



    //获取webview绘制的内容
    private void getDrawingCache(String data){
        //如果还没有截图，先截图并保存
        //检查上一次的分享截图是否存在，有的话先删除
        if(FileUtil.isFileExist(IMAGE_NAME)){
            // Deleting the previous screenshot keeps a stale image from being shared if the new
            // save does not happen.
            FileUtil.delFile(IMAGE_NAME);
        }
        // Touch focus is requested right before capture.
        bridgeWebView.requestFocusFromTouch();
        Bitmap webViewBitmap = captureWebView();
        BitmapUtils.compressImageAndSave(webViewBitmap,IMAGE_NAME);
    }

    private Bitmap captureWebView(){
        float scale =bridgeWebView.getScale();
        // Uses the full content height in pixels, not just the visible part; for example
        // contentHeight 801 at scale 1.5 gives 1201.5, and adding 0.5 before the int cast rounds
        // it to 1202.
        float webviewHeight = bridgeWebView.getContentHeight()*scale;
        Bitmap bitmap =Bitmap.createBitmap(bridgeWebView.getWidth(), (int)(webviewHeight+0.5),Bitmap.Config.ARGB_8888);
        Canvas canvas =new Canvas(bitmap);
        bridgeWebView.draw(canvas);
        return bitmap;
    }

    //分享跑哒兑换点赞截图
    private void shareRunDa(){
        // Reads the file that getDrawingCache just wrote.
        String pic = new File(FileUtil.SDPATH, IMAGE_NAME +  ".JPEG").getAbsolutePath();
        ShareBean shareBean = new ShareBean();
        shareBean.setShareImage(true);
        shareBean.setBd_pic(pic);


        ShareDialog dialog = new ShareDialog(activity, shareBean);
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    //分享网页
    private void shareWebPag(ShareBean shareBean){

        // Maps the page's fields onto the share dialog's: desc becomes the text, thumbImage the
        // picture and title the type name, with a bundled drawable as the resource.
        shareBean.setBd_text(shareBean.getDesc());
        shareBean.setShareImage(false);
        shareBean.setResource(R.drawable.default_news);
        shareBean.setBd_pic(shareBean.getThumbImage());
        shareBean.setShareType("default");
        shareBean.setTypeName(shareBean.getTitle());

        ShareDialog dialog = new ShareDialog(activity, shareBean);
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    // html可上传文件调用方法
    private synchronized void uploadFile(File file, boolean isMultipleFile) {

        // Synchronized, because batch uploads call back into this method from the request
        // callbacks.
        if(TextUtils.isEmpty(uploadJson.toString())) return;

        //根据文件后缀判断是否支持上传
        String contentType = getContentType(file.getPath());

        // The file's extension decides whether it may be sent; an unknown one counts as a failure
        // and nothing is uploaded.
        if(TextUtils.isEmpty(contentType)) {
            failedTimes++;
            Toast.makeText(activity, "附件上传失败，请遵循附件上传条件～",Toast.LENGTH_SHORT).show();
            // From the second unsupported pick in a row onward, a popup (built once, then reused)
            // explains how to pick the file from the root of the file picker.
            if (failedTimes >= 2) {
                //多次失败，弹出提示
                if (popupWindow == null) {
                    popupWindow = new CenterPopupWindow(activity, true, true);
                    popupWindow.getTitle().setText("提示");
                    popupWindow.getContent().setText("检测到您多次选择文件失败，您可以尝试从文件根目录下逐级选取文件上传(1.点击文件选择器左上角图标 2.选择手机设备图标)");
                    popupWindow.getRightBtn().setText("我知道了");
                    popupWindow.getRightBtn().setOnClickListener(view -> {
                        popupWindow.dismiss();
                    });
                }

                popupWindow.showPopup(activity.getWindow().getDecorView());
            }
            return;
        }

        // A supported file ends the run of failures.
        failedTimes = 0;

        try {
            // header, params and uploadUrl must all exist; if any is missing, JSONException is
            // caught below and neither an upload nor a page reply happens.
            JSONObject header = uploadJson.getJSONObject("header");
            JSONObject params = uploadJson.getJSONObject("params");
            String uploadUrl = uploadJson.getString("uploadUrl");
            // Params go into the query string: uploadUrl "/u" with params a=1 and b=2 becomes
            // "/u?a=1&b=2", and "&" is used when the URL already has "?". Values are appended as
            // given, without encoding.
            StringBuilder stringBuilder = new StringBuilder(uploadUrl);

            RequestTask task = new RequestTask(activity);
            Iterator<String> headerIterator = header.keys();

            while (headerIterator.hasNext()) {
                String headerKey = headerIterator.next();
                String headerValue = header.getString(headerKey);
                task.setHeader(headerKey, headerValue);
            }

            Iterator<String> paramsIterator = params.keys();
            while (paramsIterator.hasNext()) {
                String paramsKey = paramsIterator.next();
                stringBuilder.append((stringBuilder.toString().contains("?") ? "&" : "?"));
                String paramsValue = params.getString(paramsKey);
                stringBuilder.append(paramsKey).append("=").append(paramsValue);
             }

            task.setUrl(stringBuilder.toString(),  true);
            // The file is sent in a part named "file".
            task.setFiles("file", file);


            // Only the generic HTML screen has a loading dialog; other hosts upload with no
            // progress text.
            if(activity instanceof  CurrencyHtmlActivity) {
                dialog = ((CurrencyHtmlActivity) activity).getLoadingDialog();
                // A batch shows its position, for example index 1 of 5 paths reads "(2/5)".
                String message = !isMultipleFile ? "上传中" :
                        "上传中(" + (mCurrentUploadIndex + 1) +
                                "/" + mPhotosPath.size() + ")";
                dialog.setMessageText(message);
                task.setLoadingDialog(dialog);
            }

            task.upload(new RequestCallback() {
                @Override
                protected void onSuccess(BaseJson json, String requestResult) {
                    super.onSuccess(json);
                    // The cursor moves on only while a page callback exists.
                    if (callback != null) {
                        mCurrentUploadIndex++;
                        if(!isMultipleFile) {
                            // A single-file reply is status "1" with the server body (my_id
                            // renamed to id) and the content field when the server code is "200";
                            // any other code gives {"status":"0"}.
                            String code = json.getDataJson().getString("code");

                            String response = "{\"status\":\"" + "0\"}";
                            if(code.equals("200")) {
                                //上传成功，接口的文件id是my_id，需替换为id
                                response = "{\"status\":\"" + "1\"," + "\"response\":" + requestResult.replaceAll("my_id", "id") + ",\"content\":" + "\"" + firstFrameBitmap64 + "\"" + "}";
                            }

                            LogUtils.getLogger().i("onSuccess" + response);
                            callback.onCallBack(response);

                        } else {
                            //批量上传
                            String code = json.getDataJson().getString("code");
                            if(code.equals("200")) {
                                responseList.add(requestResult);
                            }

                            // Once the cursor passes the last path, all stored bodies are joined
                            // into one response array; files that failed are simply left out.
                            if(mCurrentUploadIndex >= mPhotosPath.size())  {//轮训结束，js再回调方法
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("{\"status\":\"" + "1\"," + "\"response\":" + "[");
                                for(int index = 0; index < responseList.size();index++) {
                                    String responseStr = responseList.get(index);
                                    responseStr = responseStr.replace("my_id", "id");//接口的文件id是my_id

                                    stringBuffer.append(responseStr);
                                    if(index != responseList.size() -1) {
                                        stringBuffer.append(",");
                                    }
                                }
                                stringBuffer.append("]}");

                                callback.onCallBack(stringBuffer.toString());//只回调一次

                            } else {
                                //还未轮询完
                                File file = new File(mPhotosPath.get(mCurrentUploadIndex));
                                // Otherwise the next path is uploaded, so batch files go one after
                                // another, never in parallel.
                                uploadFile(file, true);
                            }

                        }
                    }
                }

                @Override
                protected void onProgress(int progressSize, int total, int percent) {
                    super.onProgress(progressSize, total, percent);
                    /*计算百分比*/
                    if (dialog != null) {
                        // Progress replaces the "(n/total)" text with a percentage.
                        dialog.setMessageText("上传中(" + percent + "%)");
                    }
                }

                @Override
                protected void onFailure(String message, Context context) {
                    super.onFailure(message, context);
                    if(callback != null) {
                        // A single-file failure answers {"status":"0"} at once.
                        if(!isMultipleFile) {
                            callback.onCallBack("{\"status\":\"" + "0\"}");
                        } else {
                            // A batch failure skips to the next path; after the last one the page
                            // still gets status "1" with whatever succeeded, and the array can be
                            // empty.
                            mCurrentUploadIndex++;
                            if (mCurrentUploadIndex < mPhotosPath.size()) {
                                uploadFile(new File(mPhotosPath.get(mCurrentUploadIndex)), true);
                            } else {
                                callback.onCallBack("{\"status\":\"1\",\"response\":[" + TextUtils.join(",", responseList).replace("my_id", "id") + "]}");
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on the trailing characters of the lowercased path, so "IMG.JPG" gives "image/jpeg";
     * any other ending returns "" and uploadFile rejects the file.
     */
    private String getContentType(String fullName) {

        fullName = fullName.toLowerCase();

        if(fullName.endsWith("png")) return "image/png";

        if(fullName.endsWith("jpg") || fullName.endsWith("jpeg")) return "image/jpeg";

        if(fullName.endsWith("mp4")) return "video/mp4";

        if(fullName.endsWith("doc")) return "application/msword";

        if(fullName.endsWith("docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

        if(fullName.endsWith("xls")) return "application/vnd.ms-excel";

        if(fullName.endsWith("xlsx")) return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

        if(fullName.endsWith("ppt")) return "application/vnd.ms-powerpoint";

        if(fullName.endsWith("pptx")) return "application/vnd.openxmlformats-officedocument.presentationml.presentation";

        if(fullName.endsWith("pdf")) return "pdf";

        return "";
    }

    /**
     * types is a string of digit codes: 0 camera, 1 album, 2 record video, 3 pick video, 4 file.
     * For example "1,3" shows only album and pick video, and an empty string shows all five. The
     * preview button is always hidden.
     */
    public void showChooseFileDialog(String types) {
        if (headPup == null) {
            headPup = new BottomPopupWindow(activity, R.layout.common_show_head_pup);
            btn_photograph = (Button) headPup.getContentView().findViewById(R.id.btn_photograph);
            btn_photo_album = (Button) headPup.getContentView().findViewById(R.id.btn_photo_album);
            btn_video = (Button) headPup.getContentView().findViewById(R.id.btn_photo_video);
            btn_file = (Button) headPup.getContentView().findViewById(R.id.btn_files);
            btn_cancel = (Button) headPup.getContentView().findViewById(R.id.canner);
            look_photo = (Button) headPup.getContentView().findViewById(R.id.look_photo);
            take_video = (Button) headPup.getContentView().findViewById(R.id.btn_take_video);
            btn_photograph.setOnClickListener(this);
            btn_photo_album.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            btn_video.setOnClickListener(this);
            btn_file.setOnClickListener(this);
            take_video.setOnClickListener(this);
        }

        //设置pup的view显隐(初始状态全部显示，然后根据types进行筛选)
        look_photo.setVisibility(View.GONE);
        // Every option is made visible again first, because the reused popup still holds the
        // visibility left by the last call.
        btn_photograph.setVisibility(View.VISIBLE);
        btn_photo_album.setVisibility(View.VISIBLE);
        take_video.setVisibility(View.VISIBLE);
        btn_video.setVisibility(View.VISIBLE);
        btn_file.setVisibility(View.VISIBLE);

        if(TextUtils.isEmpty(types)) {

        } else {
            if(!types.contains("0"))  btn_photograph.setVisibility(View.GONE);
            if(!types.contains("1"))  btn_photo_album.setVisibility(View.GONE);
            if(!types.contains("2"))  take_video.setVisibility(View.GONE);
            if(!types.contains("3"))  btn_video.setVisibility(View.GONE);
            if(!types.contains("4"))  btn_file.setVisibility(View.GONE);

        }
        // Shown over the decor view so it covers the full window width at the bottom.
        headPup.showPopup(activity.getWindow().getDecorView());
    }

    @Override
    public void onClick(View v) {

        // Each choice closes the picker; results come back through onActivityResult, except album
        // picks, which arrive through the album library's own callback.
        switch (v.getId()) {
            case R.id.btn_photograph:// 拍照
                headPup.dismiss();
                // The camera opens only after the CAMERA permission is granted.
                CheckPermissionAndShowDialog();

                break;
            case R.id.btn_photo_album:// 相册
                headPup.dismiss();
                chooseMultiplePhotos(maxChooseNum);
                break;
            case R.id.btn_take_video:// 拍视频
                headPup.dismiss();
                // The flag is set again here so the recorder's result is handled even if it was
                // cleared since the picker opened.
                handResultByMySelf = true;
                Intent takeVideoIntent = new Intent(activity, TakeVideoActivity.class);
                activity.startActivityForResult(takeVideoIntent, TAKE_VIDEO); //识别调用的模块
                break;
            case R.id.btn_files:// 文件
                headPup.dismiss();
                // Any MIME type can be picked; uploadFile still rejects extensions it does not
                // know.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*");
                activity.startActivityForResult(intent, REQUEST_FILE);
                break;
            case R.id.btn_photo_video://视频
                headPup.dismiss();
                Intent videoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                videoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
                activity.startActivityForResult(videoIntent, REQUEST_VIDEO);
                break;
            case R.id.canner:// 取消
                headPup.dismiss();
                break;
        }
    }

    //检查拍照权限
    private void CheckPermissionAndShowDialog() {

        // Requests CAMERA and, once it is granted, starts the capture screen for REQUEST_CAMERA.
        RxPermissionUtils.newInstance().reqPermissions(activity,
                new RxPermissionUtils.ReqPermissionCallBack() {
                    @Override
                    public void onReqAllGranted() {
                        headPup.dismiss();

                        //判断权限  并调用相机
                        File outputImage = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "homework.jpg");
                        // The photo is written to a fixed homework.jpg in the app's pictures
                        // folder, so each new shot replaces the last one.
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        photoUri = Uri.fromFile(outputImage);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            photoUri = FileProvider.getUriForFile(activity, "cn.com.crc.mlearning.fileprovider",
                                    new File(photoUri.getPath()));
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        activity.startActivityForResult(intent, REQUEST_CAMERA);
                    }

                    @Override
                    public void onReqDenied(Context context) {

                        Log.d("bridge", "onCompleted: 权限不全，不给进入");
                        Util.showNoPermissionDialog(activity, "调用相机失败，请前往设置界面打开照相机权限");
                    }
                }, new String[]{Manifest.permission.CAMERA});
    }


    /**
     * 选择完成
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Returns false without touching state when no bridge request is waiting, so the caller
        // handles the result itself; true means the result was handled here.
        if (!handResultByMySelf) return false;

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA: {

                    File file;
                    // From Q the file is resolved from photoUri; below Q the known homework.jpg
                    // path is used directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        file = FileUtil.uriToFileApiQ(photoUri, activity);
                    } else {
                        file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "homework.jpg");
                    }
                    //检查拍照图片是否被旋转，旋转了则纠正
                    int rotateDegree = ImageUtils.getRotateDegree(file.getPath());
                    // A nonzero rotation from the photo's metadata means the image is redrawn
                    // upright and saved over the same file before upload.
                    if (rotateDegree != 0) {
                        Bitmap bitmap = rotateImage(rotateDegree, file);
                        file = saveBitmapToFile(bitmap, file);
                    }
                    // A one-element list makes the batch logic run for a single photo: after one
                    // upload the cursor reaches 1, equal to the size, so the page gets the array
                    // reply.
                    mCurrentUploadIndex = 0; //上传的文件开始角标
                    mPhotosPath = new ArrayList<>();
                    mPhotosPath.add("");
                    responseList.clear();

                    // The size check comes after rotation, so it measures the file that would
                    // actually be sent.
                    if(file.length() > maxFileSize) {
                        Toast.makeText(activity, "大小不能超过" + (maxFileSize/FILE_BYTES) + "M",Toast.LENGTH_SHORT).show();
                        break;
                    }


                    uploadFile(file, true);
                }
                break;

                case REQUEST_FILE:
                case REQUEST_VIDEO: {
                    if (intent != null) {
                        // Files and videos picked from other apps are turned into a File and sent
                        // as a single upload.
                        File file = UriUtils.uri2File(intent.getData());
                        if(file.length() > maxFileSize){
                            Toast.makeText(activity, "大小不能超过" + (maxFileSize/FILE_BYTES) + "M",Toast.LENGTH_SHORT).show();
                            break;
                        }
                        uploadFile(file, false);
                    }
                }
                break;

                case REQUEST_SCAN_CODE: {

                    // The scanner puts its decoded text in the "result" extra.
                    String scanResult = intent.getStringExtra("result");

                    //判断是否是有效地扫码
                    if (!scanResult.startsWith(RequestTask.getHttpEnvUrl("run-wechat-login-web/qrtip/index.html"))) {
                        // Text that does not start with the environment URL of the qrtip page is
                        // rejected, and the page gets an empty reply.
                        scanResultError();
                        break;
                    }
                    // Reads the single character after "type="; for example "...?type=2&id=15"
                    // gives "2". Without "type=" the page gets no reply.
                    int typeIndex = scanResult.indexOf("type=");
                    if (typeIndex > 0) {
                        String type = scanResult.substring(typeIndex + 5, typeIndex + 6);
                        // 通用html
                        if (type.equals("0")) {
                            Intent scanIntent = new Intent(activity, CurrencyHtmlActivity.class);
                            // 点击操作
                            HTMLParamsBean params = new HTMLParamsBean(scanResult, "");
                            // finishedLoad true tells the opened page not to reload.
                            params.setFinishedLoad(true); //不用刷新
                            scanIntent.putExtra("serializeEntity", params);
                            activity.startActivity(scanIntent);
                        } else if(type.equals("2"))  {
                           //扫码 签到处  回传给h5页面
                          String checkIndex =   scanResult.substring(scanResult.indexOf("id=") + 3);
                          // For type "2", everything after "id=" plus "#" plus the scanner's
                          // location extra goes to the page, for example "15#" followed by the
                          // location.
                          String addressInfo  =  intent.getStringExtra("location");
                           //回传给H5 checkIndex  + addressInfo

                          String htmlReturn = checkIndex + "#" + addressInfo;
                          if(callback != null)
                          {
                              callback.onCallBack(htmlReturn);
                          }

                        }else {
                            // Any other type answers the page with an empty string.
                            callback.onCallBack("");
                        }
                    }
                }
                break;

                case TAKE_VIDEO:  // 录制视频
                    // The recorder returns a content URI in cameraUri; below Q the file is rebuilt
                    // from its fileName extra in the app's DCIM folder.
                    Uri cameraUri = intent.getParcelableExtra("cameraUri");
                    File file;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        file = FileUtil.uriToFileApiQ(cameraUri, activity);
                    } else {
                        String fileName =  intent.getStringExtra("fileName");
                        file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), fileName);
                    }

                    // The recorded file goes through compressVideo, which compresses it only when
                    // it is over the limit.
                    compressVideo(file);
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling the scanner or the recorder still answers the page with an empty string;
            // other cancelled pickers leave it without a reply.
            switch (requestCode) {
                case REQUEST_SCAN_CODE:   //扫码回调 无论返回什么
                    if (callback != null) {
                        callback.onCallBack("");
                    }
                    break;
                case TAKE_VIDEO:
                    if (callback != null) {
                        Toast.makeText(activity, "取消录像", Toast.LENGTH_SHORT).show();
                        callback.onCallBack("");
                    }
                    break;
            }


        }

        // Cleared after any handled result, so results of unrelated requests go back to the host.
        handResultByMySelf = false;  //处理回调结果  以后 归位false
        return true;
    }


    /**
     * Shows the wrong-code toast and closes the pending scan request with an empty reply.
     */
    private void scanResultError() {
        Toast.makeText(activity, "签到二维码错误", Toast.LENGTH_SHORT).show();
        callback.onCallBack("");
    }


    //将bitmap输出为文件
    private File saveBitmapToFile(Bitmap bitmap, File file) {
        // Overwrites the given file in place with a JPEG at quality 100 and returns the same File.
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;

    }


    /**
     * Decodes the full image and returns a new bitmap rotated by angle degrees with filtering on.
     */
    private Bitmap rotateImage(int angle, File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    /**
     * Files within the limit upload at once on the calling thread; larger ones are compressed on a
     * background thread first.
     */
    private void compressVideo(File file) {
        if (file.length() > maxFileSize) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Dialog changes must run on the UI thread, so they are posted from the
                    // worker.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity instanceof CurrencyHtmlActivity) {
                                MyDialog loadingDialog = ((CurrencyHtmlActivity) activity).getLoadingDialog();
                                loadingDialog.setMessageText("视频压缩中..");
                                if (!loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }
                            }
                        }
                    });

                    // Re-encodes to H.264 with automatic variable bitrate at 18, 15 frames per
                    // second and unchanged resolution.
                    LocalMediaConfig config = new LocalMediaConfig.Buidler()
                            .setVideoPath(file.getPath())
                            .doH264Compress(new AutoVBRMode(18))
                            .setFramerate(15)
                            .setScale(1.0f)
                            .build();


                    // startCompress blocks until done, which is why it runs off the UI thread.
                    OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();

                    File newFile = new File(onlyCompressOverBean.getVideoPath());
                    Log.d("TAG", "run: " + onlyCompressOverBean.getVideoPath());

                    // If the compressed file is still over the limit, the dialog is closed and
                    // only a toast shows; the page gets no reply.
                    if (newFile.length() > maxFileSize) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity instanceof CurrencyHtmlActivity) {
                                    ((CurrencyHtmlActivity) activity).getLoadingDialog().dismiss();
                                }
                                Toast.makeText(activity, "大小不能超过" + (maxFileSize/FILE_BYTES) + "M",Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // uploadFile shows dialogs, so it is posted back to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadFile(newFile, false);
                            }
                        });
                    }
                }
            }).start();
        } else {
            uploadFile(file, false);
        }
    }

    //获取第一帧截图
    private Bitmap getFirstFrame(File file) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(file.getPath());// videoPath 本地视频的路径
        return  media.getFrameAtTime();
    }

    //检查批量上传合法性 相册
    private void chooseMultiplePhotos(int maxnumber) {

        // The cursor is reset before the album opens; mPhotosPath and responseList are rebuilt
        // when the selection returns.
        mCurrentUploadIndex = 0; //上传的文件开始角标

        // Opens the album library with the app's FileProvider authority and a selection limit of
        // maxnumber.
        EasyPhotos.createAlbum(activity, false, false, GlideEngine.getInstance())
                .setFileProviderAuthority("cn.com.crc.mlearning.fileprovider")
                .setCount(maxnumber)//最多可选图片数量
                .setPuzzleMenu(false) //是否显示拼图按钮
                .setCleanMenu(false) //是否显示清空按钮
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginalPhoto) {
                        //photos：返回了选择的图片列表
                        mPhotosPath = new ArrayList<>();
                        for (int index = 0; index < photos.size(); index++) {
                            mPhotosPath.add(photos.get(index).path);
                        }

                        responseList.clear();

                        // Only the first path is checked against maxFileSize here; if it is too
                        // large, a toast shows and no file in the batch is sent. The others are
                        // uploaded in turn from uploadFile's callbacks.
                        File file = new File(mPhotosPath.get(mCurrentUploadIndex));
                        if(file.length() > maxFileSize){
                            Toast.makeText(activity, "大小不能超过" + (maxFileSize/FILE_BYTES) + "M",Toast.LENGTH_SHORT).show();
                        } else {
                            uploadFile(file, true);
                        }


                    }//isOriginalPhoto：选择的图片中是否包含原图，

                    // Cancelling the album sends nothing to the page.
                    @Override
                    public void onCancel() {

                    }
                });
    }

}
