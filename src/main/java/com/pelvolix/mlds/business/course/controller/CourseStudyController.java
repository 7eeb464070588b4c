/*
 * Drives study of one course item on the course detail screen: judgeCourseType builds a
 * MediaPlayBean from the chosen chapter and section, play info is requested, and the item then
 * plays in the activity's own video view or opens in an HTML5, PDF or EPUB viewer, with documents
 * downloaded first when needed. Progress comes back through saveCurrentToNextScorm and the
 * viewers' playBack callbacks, is stored in a local offline record and is posted to the server.
 * The reply runs completeStrategy, which picks the completion animation, rating popup, next-item
 * prompt or closing the activity. Fields carry state between these asynchronous steps.
 */
package com.pelvolix.mlds.business.course.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.CourseDetailBean;
import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.bean.NewDetailBriefBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.NewDirView;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.PlaybackMediaPlayBeanUtil;
import com.pelvolix.mlds.business.newhome.view.RatingBar;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineItemList;
import com.pelvolix.mlds.business.train.comms.Consts;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.media.EPUBImpl;
import com.pelvolix.mlds.common.base.model.media.Html5Activity;
import com.pelvolix.mlds.common.base.model.media.Html5Impl;
import com.pelvolix.mlds.common.base.model.media.MP4PlayLayout;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.MediaTypeJudge;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.PDFImpl;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.constant.Singleton;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.DisMissPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.GifPopupWindow;
import com.pelvolix.mlds.common.myview.view.EmojiFilter;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileUtil;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.download.NetWork2G3G4G;
import com.pelvolix.mlds.component.download.front.FrontDownload;
import com.pelvolix.mlds.component.download.front.LoadDocLengthRun;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.util.NetworkUtil;

/**
 * Implements the download, document-length and viewer callback interfaces. The HTML5 branch,
 * openEPUB and openPDF store this instance in static fields of the viewer activities, so their
 * playBack calls land here.
 */
public class CourseStudyController implements FrontDownload.FrontDownloadImpl,
        LoadDocLengthRun.DocDownloadImpl, Html5Impl, PDFImpl, EPUBImpl {
    private CourseDetailActivity activity;
    private TabViewPagerController tabPagerController;
    /**
     * Local file path of the current PDF or EPUB under the "carch" folder of the course download
     * directory. showPDForEPUB or showPDF set it, and openEPUB, openPDF and downloadFail read it.
     */
    private String path;
    /**
     * Length reported through getDocSize and handed to FrontDownload.startDownload. If
     * startDownloadDoc runs without a getDocSize call before it, the previous value is used (0 at
     * first).
     */
    private int fileSize;
    /**
     * Item being opened. Each judgeCourseType call creates a new one, and the play-info request,
     * turnToPlayActivity, the document paths and the EPUB playBack read it.
     */
    private MediaPlayBean mediaPlayBean;
    /**
     * Set by saveCurrentToNextScorm. When true, the rating popup's buttons, the score reply and
     * the retry dialog's cancel button close the activity. isNotTitle clears it so a reward popup
     * can show instead.
     */
    private boolean isFinishActivity;
    private String title;
    /**
     * Reward data parsed from each successful progress reply. A non-empty title together with an
     * integralDetailId leads to the reward popup. An empty title leads to the one-shot toast of
     * integralMsg.
     */
    private String integralMsg;
    private String integralDetailId;
    private int integral;
    /**
     * True while the rating popup is showing. showNextPlayVedioDialog returns early while it is
     * set, so the continue prompt never stacks on the rating popup.
     */
    private boolean isShowCourseScore;
    /**
     * Status that saveLastPlay always writes to the offline record, whatever status is sent to the
     * server.
     */
    public static final String BROWSED = "browsed";
    /**
     * Status strings sent with progress. The code here only ever chooses completed or incomplete.
     */
    public static String completed = "completed";
    public static String incomplete = "incomplete";
    public static String passed = "passed";
    /**
     * Snapshot of the last progress submission (bean, location, session time, status and suspend
     * data), so the retry button in showFailLoadCarchDialog can resend exactly the same request.
     */
    private MediaPlayBean saveMediaPlayBean;
    private String mLessonLocation;
    private String saveSessionTimeInt;
    private String lesson_status;
    private String suspendData;
    private boolean isHintNextPlay;
    private long currentTime;
    /**
     * Completion thresholds stored as fractions: the user bean holds percentages, so "80" becomes
     * 0.8. saveCurrentToNextScorm marks an item completed only when video progress exceeds
     * progress_length and study progress exceeds total_playtime.
     */
    private float progress_length;
    private float total_playtime;

    public CourseStudyController(CourseDetailActivity activity,
                                 TabViewPagerController tabPagerController) {
        this.activity = activity;
        this.tabPagerController = tabPagerController;
        UserBean bean = ZXYApplication.getUserBean();
        // If a value is missing or not numeric, the exception is only printed. The threshold that
        // failed, and any parsed after it, stays 0, so any positive progress passes it.
        try {
            progress_length = Float.parseFloat(bean.getProgress_length()) / 100f;
            total_playtime = Float.parseFloat(bean.getTotal_playtime()) / 100f;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断课程类型
     */
    public void judgeCourseType(DetailChapterBean chapterBean,
                                DetailSectionBean sectionBean) {
        // Nothing happens without a network connection except a toast, and mediaPlayBean is not
        // replaced in that case.
        if (PhoneUtils.isNetworkOk(activity)) {
            mediaPlayBean = new MediaPlayBean();
            mediaPlayBean.setCourse_id(chapterBean.getCourse_id());
            mediaPlayBean.setScorm_id(chapterBean.getMy_id());
            mediaPlayBean.setItem_id(sectionBean.getItem_id());
            mediaPlayBean.setMideaUrl(sectionBean.getLaunch());
            mediaPlayBean.setMediaTitle(sectionBean.getTitle());
            // scorm_type decides the media kind. "1" is refused with a toast, though mediaPlayBean
            // has already been replaced by then. "5" is always treated as HTML5 ("h"). Any other
            // value is classified by MediaTypeJudge from the launch URL and item type.
            if (chapterBean.getScorm_type().equalsIgnoreCase("1")) {
                ToastUtils.show(activity, "该课程暂不支持手机端学习，请登录电脑端学习，谢谢");
                return;
            } else if (chapterBean.getScorm_type().equalsIgnoreCase("5")) {
                mediaPlayBean.setUrlType("h");
            } else {
                mediaPlayBean.setUrlType(MediaTypeJudge.getUrlType(sectionBean.getLaunch(), sectionBean.getItem_type()));
            }
            mediaPlayBean.setTime(sectionBean.getParam_string());
            mediaPlayBean.setLesson_status(sectionBean.getLesson_status());
            // A type of "f" or an empty type gets the unfit toast. Every other type goes on to
            // canStartStudy.
            if ("f".equals(mediaPlayBean.getUrlType()) || ("").equals(mediaPlayBean.getUrlType())) {
                ToastUtils.show(activity,
                        activity.preStr(R.string.course_detail_tab_dir_unfit));
            } else {
                canStartStudy();
            }
        } else {
            ToastUtils.show(activity,
                    activity.preStr(R.string.common_network_wrong));
        }
    }

    public float getTotal_playtime() {
        return total_playtime;
    }

    public String getSaveSessionTimeInt() {
        return saveSessionTimeInt;
    }

    /**
     * Probes a video URL on a background thread and reports to handler. what 2 means the server
     * answered 200 with content type video/mp4 and the first read returned a full 512 bytes. Every
     * other outcome, including any URL or I/O error, is what 1.
     */
    private void checkUrl(final String url) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                try {
                    URL mUrl = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) mUrl
                            .openConnection();
                    try {
                        if (urlConnection.getResponseCode() == 200) {
                            if (urlConnection.getContentType().equalsIgnoreCase(
                                    "video/mp4")) {
                                InputStream inputStream = urlConnection
                                        .getInputStream();
                                ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
                                int length = 0;
                                byte[] buffer = new byte[512];
                                // A single read decides the result. For example, a first read of
                                // 300 bytes gives what 1 even if more data follows.
                                if ((length = inputStream.read(buffer)) != -1) {
                                    mByteArrayOutputStream.write(buffer, 0,
                                            length);
                                }
                                if (mByteArrayOutputStream.toByteArray().length == 512) {
                                    msg.what = 2;
                                } else {
                                    msg.what = 1;
                                }
                            } else {
                                msg.what = 1;
                            }
                        } else {
                            msg.what = 1;
                        }
                    } catch (IOException e) {
                        msg.what = 1;
                        e.printStackTrace();
                    }
                    // Sent here for the normal path and for the inner IOException. The outer
                    // catches send their own message, because in those cases the URL constructor
                    // or openConnection failed before reaching this point.
                    handler.sendMessage(msg);
                } catch (MalformedURLException e) {
                    msg.what = 1;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                } catch (IOException e) {
                    msg.what = 1;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Receives checkUrl's result on the thread that created the controller. Code 2 continues to
     * canStartStudy. Code 1 shows a non-cancelable error dialog whose only button dismisses it.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                canStartStudy();
            } else if (msg.what == 1) {
                new AlertDialog.Builder(activity)
                        .setTitle(
                                activity.getResources().getString(
                                        R.string.VideoView_error_title))
                        .setMessage(
                                activity.getResources().getString(
                                        R.string.VideoView_error_video_url_unknown))
                        .setPositiveButton(
                                activity.getResources().getString(
                                        R.string.VideoView_error_button),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false).show();
            }
            return false;
        }
    });

    private void canStartStudy() {
        // Play info is fetched at once only when PhoneUtils reports "WIFI". On any other network
        // type the method calls NetWork2G3G4G.show2G3G4G and makes no request itself.
        if (PhoneUtils.getNetworkType(activity).equals("WIFI")) {
            requestPlayInfoStartStudy();
        } else {
            new NetWork2G3G4G(activity).show2G3G4G();
        }
    }

    /**
     * Requires mediaPlayBean from judgeCourseType, because the course, scorm and item ids come
     * from it. The reply goes to studyHandler.
     */
    public void requestPlayInfoStartStudy() {
        Map<String, Object> params = RequestParams.get_Course_Scorm_GetPlayInfo(
                mediaPlayBean.getCourse_id(), mediaPlayBean.getScorm_id(),
                mediaPlayBean.getItem_id(), "");
        params.put("version", "v1");
        RequestTask.task(RequestTask.getUrl("course/scorm/getPlayInfo"),
                params, studyHandler);
    }

    /**
     * Same request with explicit ids, but the reply goes to refreshCourseHandler, which only
     * refreshes the shown progress and never opens media.
     */
    public void getPlayInfo(String courseId, String scormId, String itemId) {
        Map<String, Object> params = RequestParams.get_Course_Scorm_GetPlayInfo(
                courseId, scormId, itemId, "");
        params.put("version", "v1");
        RequestTask.task(RequestTask.getUrl("course/scorm/getPlayInfo"),
                params, refreshCourseHandler);
    }

    /**
     * Result codes of the play-info request: 1 shows the loading dialog, 3 carries the JSON reply,
     * 4 and 8 show a click-failure toast, and 7 shows the server message from a BaseJson. For code
     * 3 with status "1", turnToPlayActivity is left to dismiss the dialog.
     */
    private Handler studyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    activity.loadDialog
                            .loadDialogShow();
                    break;
                case 3:
                    CoursePlayMsgBean coursePlayMsgBean = tabPagerController
                            .parseCoursePlayBean((String) msg.obj);
                    // The shown progress is refreshed from the reply even when status is not "1".
                    activity.refreshCourseProgress(coursePlayMsgBean);
                    if (coursePlayMsgBean.getStatus().equals("1")) {
                        // The server's lesson location is stored as the bean's suspend data. The
                        // total time becomes the base that getAccumDuration later adds play time
                        // to.
                        mediaPlayBean.setSuspenddata(coursePlayMsgBean.getLessonLocation());
                        mediaPlayBean.setTotalTime(coursePlayMsgBean.getTotalTime());
                        turnToPlayActivity();
                    } else {
                        activity.loadDialog
                                .loadDialogDismiss();
                        ToastUtils.show(
                                activity,
                                ResourceUtils
                                        .getString(R.string.course_detail_tab_dir_playinfo_fail));
                    }
                    break;
                case 4:
                    activity.loadDialog
                            .loadDialogDismiss();
                    ToastUtils
                            .show(activity,
                                    ResourceUtils
                                            .getString(R.string.course_detail_tab_dir_click_fail));
                    break;
                case 7:
                    activity.loadDialog
                            .loadDialogDismiss();
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                case 8:
                    activity.loadDialog
                            .loadDialogDismiss();
                    ToastUtils
                            .show(activity,
                                    ResourceUtils
                                            .getString(R.string.course_detail_tab_dir_click_fail));
                    break;
            }
            return true;
        }
    });
    private Handler refreshCourseHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    CoursePlayMsgBean coursePlayMsgBean = tabPagerController
                            .parseCoursePlayBean((String) msg.obj);
                    activity.refreshCourseProgress(coursePlayMsgBean);
                    break;
            }
            return true;
        }
    });

    /**
     * Dispatches on url type. "mp4" and "mp3" play in the activity's own video view. "h" opens
     * Html5Activity, and "p" and "epub" go through showPDForEPUB. For those three, a video that is
     * still playing is saved first with saveCurrentToNextScorm instead of opening the new item in
     * this call. The reply to that save then runs completeStrategy.
     */
    private void turnToPlayActivity() {
        if (mediaPlayBean.getUrlType() == null) {
            activity.loadDialog.loadDialogDismiss();
            ToastUtils.show(activity,
                    activity.preStr(R.string.course_detail_tab_dir_unfit));
            return;
        }
        // courseType stays "mp4" unless the type is "mp3".
        String courseType = "mp4";
        if ("mp4".equals(mediaPlayBean.getUrlType())
                || "mp3".equals(mediaPlayBean.getUrlType())) {
            activity.loadDialog.loadDialogDismiss();
            if ("mp3".equals(mediaPlayBean.getUrlType())) {
                courseType = "mp3";
            }
            activity.getVedioView().setCanClickable();
            activity.getVedioView().startCoursePlay(mediaPlayBean, false,
                    courseType);
        } else if ("h".equals(mediaPlayBean.getUrlType())) {
            // "h" and "p" ask the play view's isPlayVedioNow method. "epub" below reads the static
            // MP4PlayLayout.isPlayVedioNow flag, which openEPUB resets.
            if (activity.getVedioView().getMp4PlayView().isPlayVedioNow()) {
                saveCurrentToNextScorm(
                        false,
                        false,
                        activity.getVedioView().getMediaPlayBean(),
                        activity.getVedioView().getVideoViewCurrentPosition(),
                        activity.getVedioView().getInTime());
            } else {
                activity.loadDialog.loadDialogDismiss();
                activity.getVedioView().setCanClickable();
                // Static hook so that Html5Activity calls playBack(Html5Activity) on this
                // instance. Request code 1000 is shared by all three viewers.
                Html5Activity.html5Impl = CourseStudyController.this;
                Intent html5Intent = new Intent(activity, Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("serializeEntity", mediaPlayBean);
                html5Intent.putExtras(bundle);
                activity.startActivityForResult(html5Intent, 1000);
            }
        } else if ("p".equals(mediaPlayBean.getUrlType())) {
            if (activity.getVedioView().getMp4PlayView().isPlayVedioNow()) {
                saveCurrentToNextScorm(
                        false,
                        false,
                        activity.getVedioView().getMediaPlayBean(),
                        activity.getVedioView().getVideoViewCurrentPosition(),
                        activity.getVedioView().getInTime());
            } else {
                activity.loadDialog.loadDialogDismiss();
                showPDForEPUB();
            }
        } else if ("epub".equals(mediaPlayBean.getUrlType())) {
            if (MP4PlayLayout.isPlayVedioNow) {
                saveCurrentToNextScorm(
                        false,
                        false,
                        activity.getVedioView().getMediaPlayBean(),
                        activity.getVedioView().getVideoViewCurrentPosition(),
                        activity.getVedioView().getInTime());
            } else {
                activity.loadDialog.loadDialogDismiss();
                showPDForEPUB();
            }
        }
    }

    /**
     * The file name is the URL's last path segment, for example ".../docs/unit1.pdf" gives
     * "unit1.pdf". The completion flag is the boolean stored under the full local path in the
     * "file_down_sign" preferences. When a download is needed, LoadDocLengthRun receives this
     * controller, and the getDocSize and startDownloadDoc callbacks take over.
     */
    private void showPDForEPUB() {
        // 文件已存在且已下载完成就直接打开，否则先获取文件长度再下载
        String fileName = mediaPlayBean.getMideaUrl().substring(
                mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);
        path = GlobalConstants.saveDownedCourseDir() + "carch/" + fileName;
        SharedPreferences sp = activity.getSharedPreferences("file_down_sign",
                Context.MODE_PRIVATE);
        if (isFileThere(fileName)
                && sp.getBoolean(path, false)) {
            if ("epub".equals(mediaPlayBean.getUrlType())) {
                openEPUB();
            } else if ("p".equals(mediaPlayBean.getUrlType())) {
                openPDF();
            }
        } else {
            new Thread(new LoadDocLengthRun(activity, CourseStudyController.this,
                    mediaPlayBean.getMideaUrl())).start();
        }
    }

    /**
     * Unlike showPDForEPUB, the file's existence alone is enough here. The flag in
     * "file_down_sign" is not consulted.
     */
    private void showPDF() {
        // 文件存在就直接打开PDF，否则先获取文件长度再下载
        String fileName = mediaPlayBean.getMideaUrl().substring(
                mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);
        path = GlobalConstants.saveDownedCourseDir() + "carch/" + fileName;
        if (isFileThere(fileName)) {
            openPDF();
        } else {
            new Thread(new LoadDocLengthRun(activity, CourseStudyController.this,
                    mediaPlayBean.getMideaUrl())).start();
        }
    }

    /**
     * Re-checks the type from the local path rather than the URL. Anything not classified as
     * "epub" only gets the unfit toast. Clearing MP4PlayLayout.isPlayVedioNow means the next
     * "epub" dispatch in turnToPlayActivity sees no playing video.
     */
    private void openEPUB() {
        String urlType = MediaTypeJudge.getUrlType(path);
        if (urlType.equals("epub")) {
            MP4PlayLayout.isPlayVedioNow = false;
            activity.getVedioView().setCanClickable();
            EpubMainActivity.epubImpl = CourseStudyController.this;
            Intent epubIntent = new Intent(activity, EpubMainActivity.class);
            epubIntent.putExtra("path", path);
            activity.startActivityForResult(epubIntent, 1000);
        } else {
            ToastUtils.show(activity,
                    activity.preStr(R.string.course_detail_tab_dir_unfit));
        }
    }

    private void openPDF() {
        // 解密已下载的文件
        File file =new File(path);
        try {
            // When IS_DELETE_COURSE_PDF is set, decryption is skipped, and the same flag is passed
            // to PDFActivity below. A decryption exception is printed and the open still goes
            // ahead.
            if(!AppInfoConfigure.IS_DELETE_COURSE_PDF){
                Consts.decrypt(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String urlType = MediaTypeJudge.getUrlType(path);
        if (urlType.equals("p")) {
            activity.getVedioView().setCanClickable();
            PDFActivity.pdfImpl = CourseStudyController.this;
            Intent pdfIntent =new Intent(activity, PDFActivity.class);
            Bundle bundle = new Bundle();
            // Overwrites the bean's URL with the local path, so the viewer receives a file path.
            // The last path segment stays the same, so a file name derived later from getMideaUrl
            // is unchanged.
            mediaPlayBean.setMideaUrl(path);
            bundle.putSerializable("serializeEntity",
                    mediaPlayBean);
            pdfIntent.putExtras(bundle);
            pdfIntent.putExtra("IS_DELETE_COURSE_PDF",AppInfoConfigure.IS_DELETE_COURSE_PDF);
            pdfIntent.setAction(Intent.ACTION_VIEW);
            activity.startActivityForResult(pdfIntent, 1000);
        } else {
            ToastUtils.show(activity,
                    activity.preStr(R.string.course_detail_tab_dir_unfit));
        }
    }

    @Override
    public void getDocSize(int size) {
        // Stores the size for the startDownloadDoc call that follows.
        fileSize = size;
    }

    @Override
    public void startDownloadDoc() {
        // Creates the "carch" directory if needed, then downloads to the same path that
        // showPDForEPUB computed. An empty URL only shows the unfit toast. An exception from
        // startDownload goes to downloadFail, which deletes whatever is at path.
        String fileName = mediaPlayBean.getMideaUrl().substring(
                mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);
        File file = new File(GlobalConstants.saveDownedCourseDir() + "carch");
        if (!file.exists()) {
            file.mkdirs();
        }
        if (StringUtils.isEmpty(mediaPlayBean.getMideaUrl())) {
            ToastUtils.show(activity,
                    activity.preStr(R.string.course_detail_tab_dir_unfit));
        } else {
            activity.loadDialog.loadDialogDismiss();
            FrontDownload mFrontDownload = new FrontDownload(activity,
                    CourseStudyController.this);
            try {
                mFrontDownload.startDownload(mediaPlayBean.getMideaUrl(),
                        GlobalConstants.saveDownedCourseDir() + "carch/"
                                + fileName, fileSize);
            } catch (Exception e) {
                e.printStackTrace();
                downloadFail();
            }
        }
    }

    /**
     * Only tests that the file exists, not its size or completeness. The full path is logged for
     * tracing.
     */
    private boolean isFileThere(String fileName) {
        File f = new File(
                GlobalConstants.saveDownedCourseDir() + "carch/" + fileName);
        Log.d("CourseStudyLog", "fileDowning=" + f.getAbsolutePath());
        if (f.exists()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void downloadSuccess() {
        // Called by FrontDownload when the download finishes. Url types other than "epub" and "p"
        // are ignored.
        if ("epub".equals(mediaPlayBean.getUrlType())) {
            openEPUB();
        } else if ("p".equals(mediaPlayBean.getUrlType())) {
            // The PDF is opened on the UI thread, because openPDF touches views and starts an
            // activity. EPUB opens directly.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.d("CourseStudyLog", "path=" + path);
                    openPDF();
                }
            });
        }
    }

    @Override
    public void downloadFail() {
        // Deletes using the path field set when the document was first requested, which matches
        // the target used by startDownloadDoc.
        ToastUtils.show(activity,
                activity.preStr(R.string.course_detail_tab_dir_unfit));
        FileUtil.deleteCourseDocDownload(path);
    }

    /**
     * Decides what follows a finished item when no completion animation is shown. A click on a
     * different directory entry jumps there at once through nextChapter. Otherwise the continue
     * prompt appears unless the current position is the last item of the last chapter. With 3
     * chapters and 4 items in the last one, group 2 child 3 gets no prompt, while group 2 child 2
     * does.
     */
    private void showNext(boolean isClickSwitch) {
        NewDirView newDirView = activity.getNewDirView();
        if (isClickSwitch && activity.getNewDirView().clickPosition() != newDirView.getNow_newBrief_position()) {
            nextChapter(isClickSwitch);
            activity.getNewDirView().cleanClickPosition();
            return;
        }
        int listSize = newDirView.getChapterBeans().size();
        int current_groupPosition = newDirView.getCurrent_groupPosition();
        int current_childPosition = newDirView.getCurrent_childPosition();
        if (current_groupPosition != listSize - 1 ||
                current_childPosition != newDirView.getChapterBeans().get(listSize - 1).getItemlist().size() - 1) {
            showNextPlayVedioDialog(isClickSwitch);
        }
        activity.getNewDirView().cleanClickPosition();
    }

    /**
     * Marks the directory entry at now_newBrief_position with lesson_status unless the currently
     * shown section is already completed, the status is empty, or that entry's scorm_type is "1".
     * Courses whose isScorms is "0" put the status on the first section of the first chapter.
     * Others store completedRate on the play message bean. Progress is refreshed either way.
     */
    private void update(String lesson_status, int completedRate, int now_newBrief_position) {
        String nowLessonStatus = activity.getNewDirView().getNewDetailBriefBean().getDetailSectionBean().getLesson_status();
        String scorm_type = activity.getNewDirView().getDirBean().get(now_newBrief_position).getScorm_type();
        if (!nowLessonStatus.equals(completed)
                && !TextUtils.isEmpty(lesson_status)
                && !scorm_type.equals("1")) {
            activity.getNewDirView().getDirBean().get(now_newBrief_position).setLesson_status(lesson_status);
            activity.getNewDirView().getAdapter().notifyDataSetChanged();
        }
        CoursePlayMsgBean coursePlayMsgBean = activity.getCoursePlayMsgBean();
        if ("0".equals(coursePlayMsgBean.getIsScorms())) {
            DetailSectionBean detailSectionBean = activity.getNewDirView().
                    getChapterBeans().get(0).getItemlist().get(0);
            if (!TextUtils.isEmpty(lesson_status)) {
                detailSectionBean.setLesson_status(lesson_status);
            }
        } else {
            coursePlayMsgBean.setCompletedRate(completedRate);
        }
        activity.refreshCourseProgress(coursePlayMsgBean);
    }

    /**
     * Runs after each successful progress save and returns at once if there is no play message
     * bean. For isScorms "0", a rate of 100 on a course not yet completed, with the exam allowing
     * it, shows the final animation. Otherwise play time is accumulated, the course is marked
     * completed at 100, and the activity closes if the title view is in black mode.
     */
    private void completeStrategy(int completedRate, boolean completedStatus) {
        if (activity.getCoursePlayMsgBean() == null) return;
        if ("0".equals(activity.getCoursePlayMsgBean().getIsScorms())) {
            NewDetailBriefBean newDetailBriefBean = activity.getNewDirView().getDirBean().get(0);
            if (completedRate == 100 && !"completed".equals(newDetailBriefBean
                    .getLesson_status()) && completedStatus) {
                finishCourseGif(false, completedRate, false,
                        activity.getNewDirView().getNow_newBrief_position());
            } else {
                if (completedRate == 100) {
                    activity.getCoursePlayMsgBean().setCompletedRate(100);
                }
                //更新时间
                long backTime = getAccumDuration();
                if (completedRate == 100) {
                    //更新状态
                    update("completed", completedRate, 0);
                }
                if(activity.getTitleView().isBlack()){
                    ActivityUtils.finishActivity(activity);
                }
            }
        } else if ("1".equals(activity.getCoursePlayMsgBean().getIsScorms())) {
            if (completedRate == 100 && !"2".equals(activity.getDetailBriefBean()
                    .getStudy_status()) && completedStatus) {
                finishCourseGif(false, completedRate, false,
                        activity.getNewDirView().getNow_newBrief_position());
            } else {
                boolean isClickSwitch = activity.getNewDirView().isClickSwitch();
                int now_newBrief_position;
                if (isClickSwitch) {
                    now_newBrief_position = activity.getNewDirView().clickPosition();
                } else {
                    now_newBrief_position = activity.getNewDirView().getNow_newBrief_position();
                }
                boolean finishCourse = false;
                NewDetailBriefBean newDetailBriefBean = activity.getNewDirView().
                        getDirBean().get(now_newBrief_position);
                Log.d("CourseStudyLog", "newDetailBriefBean.name = " + newDetailBriefBean.getName());
                // A video item counts as newly finished when it was not completed and the
                // accumulated time is at least the video length. For example, a total of 120 plus
                // a back time of 200 gives 320, which meets a length of 300. Both strings must
                // parse as longs. In black title mode the activity closes instead, and otherwise
                // showNext runs.
                if ("video".equals(newDetailBriefBean.getItemType())) {
                    long vedioTimes = Long.parseLong(activity.getVedioView()
                            .getMp4PlayView().getMediaPlayBean().getVedioTime());
                    long backTime = getAccumDuration();
                    if (!"completed".equals(newDetailBriefBean
                            .getLesson_status()) && backTime >= vedioTimes && !activity.getTitleView().isBlack()) {
                        finishCourse = true;
                        finishCourseGif(finishCourse, completedRate, isClickSwitch, now_newBrief_position);
                    } else {
                        if(activity.getTitleView().isBlack()){
                            ActivityUtils.finishActivity(activity);
                        }else{
                            showNext(isClickSwitch);
                        }
                    }
                } else {
                    // A non-video item that is not yet completed shows the animation on any save
                    // outside black title mode, with no time check.
                    if (!"completed".equals(newDetailBriefBean
                            .getLesson_status()) && !activity.getTitleView().isBlack()) {
                        finishCourse = true;
                        finishCourseGif(finishCourse, completedRate, isClickSwitch, now_newBrief_position);
                    } else {
                        if(activity.getTitleView().isBlack()){
                            ActivityUtils.finishActivity(activity);
                        }else{
                            showNext(isClickSwitch);
                        }
                    }
                }
            }
        }
    }

    /**
     * 累加播放时长并刷新课程进度
     *
     * @return 累计学习时长
     */
    private long getAccumDuration() {
        // Each call adds getTotalBackTime to the stored total and writes the result back, so it is
        // a write, not a read. totalTime must be a numeric string.
        CoursePlayMsgBean coursePlayMsgBean = activity.getCoursePlayMsgBean();
        long accumulatedBrowseTime = Long.parseLong(
                coursePlayMsgBean.getTotalTime()) + activity.getVedioView().getMp4PlayView().getTotalBackTime();
        coursePlayMsgBean.setTotalTime(String.valueOf(accumulatedBrowseTime));
        activity.refreshCourseProgress(coursePlayMsgBean);
        return accumulatedBrowseTime;
    }

    private void switchCourseware() {
        // Starts studying whichever item NewDirView currently holds.
        activity.getNewDirView().studyCourse();
    }

    /**
     * Row data for the score grid: an index and whether the entry is selected.
     */
    class ScoreStatBean {
        private int index;
        private boolean isSelect;

        public ScoreStatBean(int index, boolean isSelect) {
            this.index = index;
            this.isSelect = isSelect;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }

    /**
     * Last rating chosen in the rating popup. Zero means no rating, which blocks sending.
     * sendScoreHandler stores this value after a successful submit.
     */
    private int score = 0;

    /**
     * Grid adapter that shows the pressed drawable for selected rows and the normal drawable
     * otherwise, inside the row layout from getLayout.
     */
    class ScoreItemGridAdapter extends SimpleBaseAdapter {

        public ScoreItemGridAdapter(Context context, List<ScoreStatBean> list) {
            super(context, list);
        }

        @Override
        public void initEvent(Object obj) {
            if (((ScoreStatBean) obj).isSelect()) {
                ImageView(R.id.scoreItem).setBackgroundDrawable(
                        ResourceUtils.getDrawable(R.drawable.new_score_new_press));
            } else {
                ImageView(R.id.scoreItem).setBackgroundDrawable(
                        ResourceUtils.getDrawable(R.drawable.new_score_new_nor));
            }
        }

        @Override
        public int getLayout() {
            return R.layout.course_score_popup_item_view;
        }
    }


    /**
     * 完成课程的评分
     */
    @SuppressLint("InflateParams")
    public void finishCourseScore() {
        // Set before the popup shows so that showNextPlayVedioDialog stays quiet. The dismiss
        // callback clears it again.
        isShowCourseScore = true;
        View view = LayoutInflater.from(activity).inflate(
                R.layout.course_score_popup_view, null);
        DisMissPopupWindow commendScore = new DisMissPopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        commendScore.setAnimationStyle(android.R.style.Animation_Dialog);
        commendScore.setOutsideTouchable(true);
        commendScore.setTouchable(true);
        commendScore.setFocusable(true);
        commendScore.setBackgroundDrawable(ResourceUtils
                .getDrawable(R.drawable.common_pubic_bg_half));
        // 初始化评级列表
        GridView grid = (GridView) view.findViewById(R.id.scoreItemGridview);
        final EditText commondContent = (EditText) view
                .findViewById(R.id.commondContent);
        RatingBar rbScore = (RatingBar) view.findViewById(R.id.rbScore);
        EmojiFilter.filtEmojiEditText(activity, commondContent);
        rbScore.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The rating is truncated to a whole number, so 3.5 becomes 3. Values outside 0 to
                // 5 leave score unchanged.
                switch ((int) RatingCount) {
                    case 0:
                        score = 0;
                        break;
                    case 1:
                        score = 1;
                        break;
                    case 2:
                        score = 2;
                        break;
                    case 3:
                        score = 3;
                        break;
                    case 4:
                        score = 4;
                        break;
                    case 5:
                        score = 5;
                        break;
                }
            }
        });
        view.findViewById(R.id.leftBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submitting requires a network connection, a trimmed comment of at least
                        // 5 characters, and a non-zero score. The popup closes before the length
                        // check. The score is sent only when StringUtils.superLongString returns
                        // false for the trimmed length against 200.
                        if (PhoneUtils.isNetworkOk(activity)) {
                            if (TextUtils.isEmpty(commondContent
                                    .getText().toString().trim()) || commondContent
                                    .getText().toString().trim().length() < 5) {
                                ToastUtils.show(activity, "请输入至少5个字以上");
                                return;
                            }
                            if (score != 0) {
                                commendScore.dismiss();
                                if (!StringUtils.superLongString(activity,
                                            commondContent.getText().toString().trim()
                                                    .length(), 200))
                                    activity.getController().getTabBottomController()
                                            .requestSendScore(
                                        activity.getDetailBean().getCourse_id(), score,
                                        commondContent.getText().toString().trim(), sendScoreHandler);
                            } else {
                                ToastUtils.show(
                                        activity,
                                        ResourceUtils
                                                .getString(R.string.course_detail_finish_course_empty_score));
                            }
                        } else {
                            ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                        }
                    }
                });

        view.findViewById(R.id.rightBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skipping the rating shows the reward toast only when there is no title,
                        // because a titled reward goes through isNotTitle in the dismiss callback.
                        // The activity closes if saveCurrentToNextScorm asked for that.
                        commendScore.dismiss();
                        if(TextUtils.isEmpty(title)){
                            showIntegralMsgToast();
                        }
                        if (isFinishActivity) {
                            ActivityUtils.finishActivity(activity);
                        }
                    }
                });
        commendScore.showAtLocation((View) activity.findViewById(R.id.layoutCourse),
                Gravity.CENTER, 0, 0);
        // Registered after showAtLocation. The callback clears isShowCourseScore and offers a
        // titled reward through isNotTitle.
        commendScore
                .setDismissPupInter(new DisMissPopupWindow.DismissPupInter() {

                    @Override
                    public void dissmissControll() {
                        isShowCourseScore = false;
                        isNotTitle();
                    }
                });
    }

    /**
     * Reply codes of the score submission: 3 is success, 4 shows a failure toast, and 7 shows the
     * server message.
     */
    private Handler sendScoreHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // 修改评分和类型
                    activity.getDetailBean().setIs_scored(
                            String.valueOf(score));
                    // The score is stored as a string on both the detail bean and the category
                    // bean held by Singleton. After that, the same no-title toast and finish-flag
                    // rules as the popup's skip button apply.
                    Singleton.getInstance().getCategoryBean()
                            .setIs_scored(String.valueOf(score));
                    if (activity.getTabBottomView().getScorePopup() !=null){
                        activity.getTabBottomView().getScorePopup().setScored(true);
                    }
                    ToastUtils
                            .show(activity,
                                    ResourceUtils.getString(
                                            R.string.course_detail_bottom_score_success));
                    activity.refrashBrief();
                    activity.refrashListView();
                    if (TextUtils.isEmpty(title)) {
                        showIntegralMsgToast();
                    }
                    if (isFinishActivity) {
                        ActivityUtils.finishActivity(activity);
                    }
                    break;
                case 4:
                    ToastUtils.show(
                            activity,
                            ResourceUtils.getString(
                                    R.string.course_detail_bottom_score_fail));
                    break;
                case 7:
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
            }
            return true;
        }
    });

    /**
     * 完成课程的提示
     */
    public void finishCourseGif(final boolean isNext, int completedRate, final boolean isClickSwitch, final int now_newBrief_position) {
        // The directory entry is marked completed before the animation shows. When the animation
        // is dismissed, black title mode closes the activity and isNext moves on to the next item.
        // The click position is cleared in every case.
        update("completed", completedRate, now_newBrief_position);
        GifPopupWindow gifPopupWindow = new GifPopupWindow(activity, isNext);
        gifPopupWindow.showAtLocation((View) activity.findViewById(R.id.layoutCourse),
                Gravity.CENTER, 0, 0);
        gifPopupWindow
                .setDismissCallBack(new GifPopupWindow.DismissCallBack() {
                    @Override
                    public void callBack() {
                        if(activity.getTitleView().isBlack()){
                            ActivityUtils.finishActivity(activity);
                        }else if(isNext) {
                            nextChapter(isClickSwitch);
                        }else {
                            // 学完整门课：评分，评分框关闭后再弹积分奖状
                            finishCourseScore();
                        }
                        activity.getNewDirView().cleanClickPosition();
                    }
                });
    }

    /**
     * 学习完课程，非通关课程，积分提示
     *
     */
    private void isNotTitle() {
        // A titled reward needs both title and integralDetailId. isFinishActivity is cleared first
        // so the activity stays open for the reward popup.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(integralDetailId)) {
            isFinishActivity = false;
            activity.showintRewPopupWindow(title, integralDetailId, integral);
        }
    }

    /**
     * 将json转换为课程详情实体
     *
     * @param jsonStr
     * @return
     */
    public CourseDetailBean parseCourseDetailBean(String jsonStr) {
        // Returns null when parsing throws, so callers must handle a null bean.
        CourseDetailBean courseDetailBean = null;
        try {
            courseDetailBean = JsonUtils.parseToObjectBean(jsonStr,
                    CourseDetailBean.class);
        } catch (Exception e) {
            return null;
        }
        return courseDetailBean;
    }

    /**
     * 获取学习状态参数
     */
    public int parseStudyStatusParams(String message) {
        // This parser and the ones below each read one key from the progress reply and swallow
        // errors, falling back to a default: completedRate 0, examStatus "4", historyId "4",
        // integralMsg "", title "", integral 0 and integralDetailId "". getInt and getString throw
        // on an absent key, so a missing key also yields the default.
        int completedRate = 0;
        try {
            JSONObject rootJson = new JSONObject(message);
            completedRate = rootJson.getInt("completedRate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return completedRate;
    }

    /**
     * 获取考试参数
     */
    public String parseExamStatusParams(String message){
        // The default "4" applies whenever examStatus is missing or unreadable, and
        // StudyOnlineHandler then treats the exam as not passed.
        String examStatus = "4";
        try {
            JSONObject rootJson = new JSONObject(message);
            examStatus = rootJson.getString("examStatus");
        } catch (Exception e){
            e.printStackTrace();
        }
        return examStatus;
    }

    /**
     * 获取historyId
     */
    public String parseHistoryId(String message) {
        String historyId = "4";
        try {
            JSONObject rootJson = new JSONObject(message);
            historyId = rootJson.getString("historyId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyId;
    }

    /**
     * 获得积分提示信息
     */
    public String parseintegralMsgParams(String message) {
        String integralMsg = "";
        try {
            JSONObject root = new JSONObject(message);
            integralMsg = root.getString("integralMsg");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return integralMsg;
    }

    public String parseTitleParams(String message) {
        String title = "";
        try {
            JSONObject root = new JSONObject(message);
            // has() guards these optional keys, so title, integral and integralDetailId fall back
            // to their defaults without an exception when absent.
            if (root.has("title"))
                title = root.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return title;
    }

    public int parseIntegralParams(String message) {
        int integral = 0;
        try {
            JSONObject root = new JSONObject(message);
            if (root.has("integral"))
                integral = root.getInt("integral");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return integral;
    }

    public String parseintegralIDMsgParams(String message) {
        String integralDetailId = "";
        try {
            JSONObject root = new JSONObject(message);
            if (root.has("integralDetailId"))
                integralDetailId = root.getString("integralDetailId");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return integralDetailId;
    }

    /**
     * 保存最后播放的位置(离线下载课程)
     *
     * @param mediaPlayBean
     * @param lastlocation
     * @param sessionTime
     */
    private void saveLastPlay(MediaPlayBean mediaPlayBean, String lastlocation, String sessionTime) {
        // Upserts the offline record keyed by organisation, user and item id. A new row is created
        // when none matches. Otherwise suspenddata and lessonStatus are updated on rows matching
        // the first match's scromId and item id. The status written is always BROWSED, and any
        // database error is printed and ignored.
        try {
            String orgName = ZXYApplication.getLogin_Org();
            String userId = ZXYApplication.getUserId_2();
            OfflineItemList item;
            List<OfflineItemList> list = DataSupport
                    .where("orgName = ? and user_id = ? and itemId = ?",
                            orgName, userId, mediaPlayBean.getItem_id()).find(
                            OfflineItemList.class);
            if (list.size() == 0) {// 进入该方法表示之前没有保存过数据
                item = new OfflineItemList(ZXYApplication.getLogin_Org(),
                        ZXYApplication.getUserId_2(), mediaPlayBean.getScorm_id(),
                        mediaPlayBean.getItem_id(), lastlocation, BROWSED);
                item.save();
            } else {// 表示之前保存过数据
                item = list.get(0);
                ContentValues values = new ContentValues();
                values.put("suspenddata", lastlocation); // 最后的学习位置
                values.put("lessonStatus", BROWSED); // 课程状态
                DataSupport.updateAll(OfflineItemList.class, values,
                        "orgName = ? and user_id = ? and scromId = ? "
                                + "and itemId = ?",
                        ZXYApplication.getLogin_Org(),
                        ZXYApplication.getUserId_2(), item.getScromId(),
                        item.getItemId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the playing item's progress. The two flags are kept for later handlers, and
     * lastlocation is the position as a string. An optional first argument of "regularly" turns
     * the call into a silent periodic save.
     */
    public void saveCurrentToNextScorm(boolean isFinishActivity, boolean isHintNextPlay, final MediaPlayBean mediaPlayBean,
                                       int currentPosition, final long inTime, String... regularly) {
        this.isFinishActivity = isFinishActivity;
        this.isHintNextPlay = isHintNextPlay;
        String lastlocation = String.valueOf(currentPosition);
        currentTime = System.currentTimeMillis();
        String sessionTime = String.valueOf(activity.getVedioView().getStudyTime());
        saveLastPlay(mediaPlayBean, lastlocation, sessionTime);
        float progress = activity.getVedioView().getVideoProgress();
        Log.d("CourseStudyLog", "proress=" + progress + "    progress_length=" + progress_length);
        Log.d("CourseStudyLog", "activity.getVedioView().getStudyProgress()=" + activity.getVedioView().getStudyProgress() +
                "   total_playtime=" + total_playtime);
        // Completed needs both thresholds passed, or an already completed current section, so a
        // completed item is never sent back as incomplete. With progress_length 0.8 and
        // total_playtime 0.9, values of 0.85 and 0.95 give completed, while 0.85 and 0.5 give
        // incomplete.
        if ((progress > progress_length && activity.getVedioView()
                .getStudyProgress() > total_playtime) || activity.
                getNewDirView().getNewDetailBriefBean().getDetailSectionBean().getLesson_status().equals(completed)) {
            lesson_status = completed;
        } else {
            lesson_status = incomplete;
        }
        // Snapshot that the retry dialog resends.
        saveMediaPlayBean = mediaPlayBean;
        mLessonLocation = lastlocation;
        saveSessionTimeInt = sessionTime;
        // Suspend data has the form "percent,location,video time,session time", with the percent
        // truncated. For example, progress 0.856, location 120, video time 300 and session time 95
        // give "85,120,300,95".
        suspendData = (int) (progress * 100) + "," + lastlocation + "," +
                mediaPlayBean.getVedioTime() + "," + sessionTime;
        // For a periodic save, the reply goes to a new bare Handler that does nothing with it, so
        // it triggers no completion flow, dialogs or retry. All other calls use
        // StudyOnlineHandler. The varargs are forwarded either way.
        if (regularly.length > 0 && regularly[0].equals("regularly")) {
            tabPagerController.requestStudyOnlineProgress(
                    mediaPlayBean, lastlocation, sessionTime, lesson_status, new Handler(), suspendData, regularly);
        } else {
            tabPagerController.requestStudyOnlineProgress(
                    mediaPlayBean, lastlocation, sessionTime, lesson_status, StudyOnlineHandler, suspendData, regularly);
        }
    }

    /**
     * Called from the three playBack callbacks. The item is always sent as completed with suspend
     * data "100,location,0,0", and the course activity gets RESULT_OK. isFinishActivity and
     * isHintNextPlay keep the values set by the last saveCurrentToNextScorm.
     */
    private void saveStudyProgress(MediaPlayBean mediaPlayBean, int currentPosition, long inTime) {
        lesson_status = completed;
        activity.setResult(Activity.RESULT_OK);
        String lastlocation = String.valueOf(currentPosition);
        currentTime = System.currentTimeMillis();
        String sessionTime = String.valueOf(activity.getVedioView().getStudyTime());
        saveLastPlay(mediaPlayBean, lastlocation, sessionTime);
        saveMediaPlayBean = mediaPlayBean;
        mLessonLocation = lastlocation;
        saveSessionTimeInt = sessionTime;
        suspendData = "100," + lastlocation + ",0,0";
        tabPagerController.requestStudyOnlineProgress(mediaPlayBean, lastlocation, sessionTime,
                lesson_status,
                StudyOnlineHandler, suspendData);
    }

    /**
     * 通知课程详情界面刷新课程信息
     */
    private Handler StudyOnlineHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Code 1 swaps in the saving hint and shows the loader. Code 3 is the success reply.
            // Codes 4, 7 and 8 open the retry dialog.
            switch (msg.what) {
                case 3:
                    activity.loadDialog.loadDialogDismiss();
                    // Puts back the generic loading text that code 1 replaced with the saving
                    // hint.
                    activity.loadDialog.loadHint(ResourceUtils.getString(R.string.common_progressbar_loading));
                    activity.refrashBrief();
                    int completedRate = parseStudyStatusParams((String) msg.obj);
                    Log.d("CourseStudyLog", "completedRate=" + completedRate);
                    String examStatus = parseExamStatusParams((String) msg.obj);
                    String historyId = parseHistoryId((String) msg.obj);
                    // Reward fields are stored before completeStrategy runs, because the rating
                    // and animation flow it may start reads them.
                    integralMsg = parseintegralMsgParams((String) msg.obj);
                    title = parseTitleParams((String) msg.obj);
                    integral = parseIntegralParams((String) msg.obj);
                    integralDetailId = parseintegralIDMsgParams((String) msg.obj);
                    Singleton.getInstance().getCategoryBean().setCompleted_rate(completedRate);
                    activity.getDetailBean().setCompleted_rate(completedRate);
                    activity.getDetailBean().setExam_status(examStatus);
                    activity.getCoursePlayMsgBean().setHistoryId(historyId);
                    // For example, "1" or an empty status allows completion, while "0", or the
                    // default "4" from a missing key, blocks it.
                    boolean canCompleted = false;
                    if (!TextUtils.isEmpty(examStatus) && !"1".equals(examStatus)) { // 考试未通过时不能算完成
                        canCompleted = false;
                    } else {
                        canCompleted = true;
                    }
                    // completeStrategy reads the play view's media bean and back time. It is
                    // called before resetVedioView and destroy act on that view.
                    completeStrategy(completedRate, canCompleted);
                    activity.getVedioView().resetVedioView();
                    activity.getVedioView().getMp4PlayView().submitClassHourFinish();
                    if (activity.getVedioView().getMp4PlayView().isSwitch())
                        activity.getVedioView().getMp4PlayView().destroy();
                    // Only a full rate with an allowed exam sets the static studyCompleted,
                    // forbids abandoning on both beans, and marks the playback record completed.
                    if(completedRate == 100 && canCompleted){
                        CourseDetailActivity.studyCompleted = 100;
                        Singleton.getInstance().getCategoryBean().setCan_abandon("0");
                        activity.getDetailBean().setCan_abandon("0");
                        if(activity.getVedioView().getMediaPlayBean() != null){
                            PlaybackMediaPlayBeanUtil.updateMediaPlayStatus(activity.getVedioView().getMediaPlayBean().getCourse_id()
                                    ,"completed", activity.getVedioView().getMediaPlayBean().getItem_id());
                        }
                    }
                    break;
                case 4:
                case 7:
                case 8:
                    activity.loadDialog.loadDialogDismiss();
                    activity.loadDialog.loadHint(ResourceUtils.getString(R.string.common_progressbar_loading));
                    showFailLoadCarchDialog();
                    break;
                case 1:
                    activity.loadDialog
                            .loadHint(ResourceUtils
                                    .getString(R.string.course_detail_tab_dir_loadcarch_hit));

                    activity.loadDialog
                            .loadDialogShow();
                    break;
            }
            return true;
        }
    });


    @Override
    public void playBack(Html5Activity activity) {
        // Both activities get RESULT_OK: the viewer here, and the course activity inside
        // saveStudyProgress.
        activity.setResult(Activity.RESULT_OK);
        saveStudyProgress(activity.getMediaPlayBean(), activity.getVideoViewCurrentPosition(), activity.getInTime());
    }

    @Override
    public void playBack(PDFActivity activity) {
        activity.setResult(Activity.RESULT_OK);
        lesson_status = completed;
        saveStudyProgress(activity.getMediaPlayBean(), activity.getVideoViewCurrentPosition(), activity.getInTime());
    }

    /**
     * 提交学习进度失败时弹出的提示框，可选择重新提交
     */
    private void showFailLoadCarchDialog() {
        // Offers to resend the snapshot from the last save. When no network is available, the
        // literal offline message replaces the resource text. An exception while building the
        // popup is printed, and then no dialog appears.
        try {
            final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
            popupWindow.showPopup(popupWindow.getContentView());
            popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
            String content = ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_fail);
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                content = "当前网络已断开，请联网后重试";
            }
            popupWindow.getContent().setText(content);
            popupWindow.getLeftBtn().setText(
                    ResourceUtils
                            .getString(R.string.course_detail_tab_dir_loadcarch_reload));
            popupWindow
                    .getRightBtn()
                    .setText(
                            ResourceUtils
                                    .getString(R.string.common_center_popup_cancle_txt));
            popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The button is disabled before resending. A further failure opens a new
                    // dialog through StudyOnlineHandler.
                    popupWindow.getLeftBtn().setEnabled(false);
                    tabPagerController.requestStudyOnlineProgress(
                            saveMediaPlayBean, mLessonLocation, saveSessionTimeInt, lesson_status,
                            StudyOnlineHandler, suspendData);
                }
            });
            popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Cancel gives up the save and closes the activity only if that save asked for
                    // it.
                    if (isFinishActivity) {
                        ActivityUtils.finishActivity(activity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNextPlayVedioDialog(final boolean isClickSwitch) {
        // Skipped while the rating popup is open. Continue plays the next item, and declining
        // resets the click position.
        if (isShowCourseScore)
            return;
        final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(
                ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_next));
        popupWindow.getLeftBtn().setText(
                ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_continue));
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_nocontinue));
        popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                nextChapter(isClickSwitch);
            }
        });
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                activity.getNewDirView().resetClickPosition();
            }
        });
    }

    /**
     * 播放下一个课程
     */
    private void nextChapter(boolean isClickSwitch) {
        // Picks the target entry, moves the chapter and section positions, and starts the item
        // through tabPagerController.studyCourse. Any exception shows the chapter error toast.
        try {
            NewDirView newDirView = activity.getNewDirView();
            //点击切换到了其他课程时播放当前位置，否则播放下一个
            int now_newBrief_position;
            if (isClickSwitch && activity.getNewDirView().clickPosition() != newDirView.getNow_newBrief_position()) {
                now_newBrief_position = newDirView.getNow_newBrief_position();
            } else {
                // Otherwise the target is the next entry in the flat directory list. With 10
                // entries, position 9 gives 10, which the check below rejects.
                now_newBrief_position = newDirView.getNow_newBrief_position() + 1;
            }
            Log.d("CourseStudyLog", "pos = " + now_newBrief_position + " isClickSwitch = " + isClickSwitch);
            if (now_newBrief_position >= newDirView.getDirBean().size()) { //已是最后一个小节
                return;
            }
            if (now_newBrief_position != activity.getPlayIndexes()) { //当前播放的课程不是该课程，不显示已完成
                activity.getNewDirView().getAdapter().setLastTimeAcquire(false);
            }
            // The chapter changes only when the current section is the last of its chapter. In
            // that case the target's chapter becomes current with child 0. Otherwise only the
            // child index moves, to the target section's selection index.
            int current_groupPosition = newDirView.getCurrent_groupPosition();
            int current_childPosition = newDirView.getCurrent_childPosition();
            if (current_childPosition == newDirView.getChapterBeans().get(current_groupPosition).getItemlist().size() - 1) { //已是当前章节的最后一节
                newDirView.setCurrent_groupPosition(newDirView.getDirBean().get(now_newBrief_position).getChapter_positon()); //新章节
                newDirView.setCurrent_childPosition(0); //新章节的第一节
            } else {
                Log.d("CourseStudyLog", "Selection=" + newDirView.getNow_newBrief_position());
                newDirView.setCurrent_childPosition(newDirView.getDirBean().get(now_newBrief_position).getDetailSectionBean().getSeletion_item());
            }
            Log.d("CourseStudyLog", "Selection=" + newDirView.getNow_newBrief_position());
            newDirView.getListView().setSelection(now_newBrief_position);
            // 选中的课程参数
            NewDetailBriefBean bean = newDirView.getDirBean().get(now_newBrief_position);
            // The new chapter bean carries only the id, course id, scorm type and name of the
            // directory entry.
            DetailChapterBean chapterBean = new DetailChapterBean();
            chapterBean.setMy_id(bean.getMy_id());
            chapterBean.setCourse_id(bean.getCourse_id());
            chapterBean.setScorm_type(bean.getScorm_type());
            chapterBean.setName(bean.getName());
            newDirView.setNow_newBrief_position(now_newBrief_position);
            DetailSectionBean detailSectionBean = bean.getDetailSectionBean();
            newDirView.setChapterBean(chapterBean);
            newDirView.setSectionBean(detailSectionBean);
            tabPagerController.studyCourse(chapterBean, detailSectionBean);
            // Flags the adapter and redraws it so the list shows the new selection.
            newDirView.getAdapter().setHasClick(true);
            newDirView.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_fail_err_chapter));
        }
    }


    @Override
    public void playBack(EpubMainActivity activity) {
        activity.setResult(Activity.RESULT_OK);
        lesson_status = completed;
        // Unlike the other two callbacks, this one passes the controller's own mediaPlayBean
        // rather than a bean from the viewer.
        saveStudyProgress(mediaPlayBean, activity.getVideoViewCurrentPosition(),  activity.getInTime());
    }

    /**
     * Shows integralMsg once. It is cleared whether or not anything was shown.
     */
    public void showIntegralMsgToast() {
        if (!TextUtils.isEmpty(integralMsg)) {
            ToastUtils.show(activity.getApplication(), integralMsg, 1);
        }
        integralMsg = "";
    }
}
