/*
 * Plays downloaded course sections (audio/video, PDF, EPUB, HTML5) from the offline course list
 * and records how far the learner got. Entry is aesDecriptOpen, which makes sure the section file
 * is stored encrypted, then decrypts it on a worker thread and posts to enCryHandler, which calls
 * study. With a network, study asks TabBottomController for the server resume point and waits for
 * studyHander; offline it reads the resume point from the local OfflineItemList table.
 * isMediaUrlType then starts the matching viewer, with this object as the viewer's static
 * callback. The viewer reports back through a playBack overload, which saves progress to the
 * server (the reply arrives on StudyOnlineHandler) or, offline, to local upload tables. The
 * current chapter/section beans, mediaPlayBean, cancleCrypt, lesson_status and suspendData are
 * shared fields written by one step and read by later ones.
 */
package com.pelvolix.mlds.business.course.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.course.view.DetailDloadActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineItemList;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadSectionString;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.model.media.EPUBImpl;
import com.pelvolix.mlds.common.base.model.media.Html5Activity;
import com.pelvolix.mlds.common.base.model.media.Html5Impl;
import com.pelvolix.mlds.common.base.model.media.MediaBaseActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.PDFImpl;
import com.pelvolix.mlds.common.base.model.media.VideoActivity;
import com.pelvolix.mlds.common.base.model.media.VideoImpl;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.myview.dialog.MyDialog;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.FileCoderUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.service.FileDownloadService;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 离线课程全部课程item点击之后，学习课程列表页控制层
 *
 */

public class CourseOfflineStudyController implements VideoImpl, Html5Impl, PDFImpl, EPUBImpl {
    /**
     * Status written to OfflineItemList.lessonStatus by saveLastPlay each time a section is
     * closed.
     */
    public static final String BROWSED = "browsed";
    private DetailDloadActivity activity;
    private TabBottomController tabBottomController;
    //播放信息封装
    private MediaPlayBean mediaPlayBean;
    private MyDialog dialog;
    /**
     * Set to true when the learner dismisses the loading dialog; isMediaUrlType then skips the
     * video, PDF and EPUB viewers, while HTML5 ignores it.
     */
    private boolean cancleCrypt;
    private MediaBaseActivity mediaBaseActivity;
    /**
     * Comma-joined "percent,position,musicTime,seconds" string built by saveStudyProgress or
     * disConnectSave and resent by the retry button in showFailLoadCarchDialog.
     */
    private String suspendData;
    private String lesson_status;
    private float studyProgress;//视频学习时长占总课程时长的学习进度
    private float vedioProgress;//视频学习时长占总视频时长的学习进度
    private float progress_length;//完成课程所需的视频进度比例
    private float total_playtime;//完成课程所需的学习进度比例
    private OfflineCourseChapterBean current_chapterBean;
    private OfflineCourseSectionBean current_sectionBean;
    private boolean isBeginDisNetWork; // 开始播放时是否无网络

    public CourseOfflineStudyController(DetailDloadActivity activity) {
        this.activity = activity;
        // Throws ClassCastException if the activity's controller is not a TabBottomController.
        this.tabBottomController = (TabBottomController) activity.getController();
        dialog = activity.loadDialog.dialog;
        UserBean bean = ZXYApplication.getUserBean();
        try {
            // User settings hold percentages, so "80" becomes 0.8. Exceptions are only printed: if
            // parsing fails, the affected threshold stays 0 and any positive progress exceeds it.
            // If only the second parse fails, the first value is kept.
            progress_length = Float.parseFloat(bean.getProgress_length()) / 100;
            total_playtime = Float.parseFloat(bean.getTotal_playtime()) / 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler enCryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0://解密完成 执行播放本地课程
                    if (bundle != null)
                        try {
                            // Plays the section saved in the current_* fields; the child_id in the
                            // bundle is not read here. An exception from study is only printed,
                            // which can leave the loading dialog open.
                            study(current_chapterBean, current_sectionBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    break;
            }
        }


    };

    /**
     * 课件文件解密
     */
    public void aesDecriptOpen(final String course_id, final OfflineCourseChapterBean parentBean, final OfflineCourseSectionBean childBean,
                               int groupPosition, int childPosition) {
        // Saved first so that the handler callback, and later playBack, work on this section.
        this.current_chapterBean = parentBean;
        this.current_sectionBean = childBean;
        // The dialog is configured only when it is not already showing. Its dismiss callback
        // deletes the file at the section's local path and flags the open as cancelled, so a
        // decrypt that finishes afterwards does not launch a viewer.
        if (dialog != null && !dialog.isShowing()) {
            dialog.setDismissImpl(new MyDialog.DialogDismissImpl() {

                @Override
                public void dismissControll() {
                    File file = new File(childBean.getSavelocalUrl());
                    if (file.exists()) {
                        file.delete();
                    }
                    cancleCrypt = true;
                }
            });
            dialog.setMessageText(ResourceUtils.getString(R.string.common_progressbar_loading));
            dialog.show();
        }
        // Reset after the dialog is shown, so a cancel from an earlier open does not block this
        // one.
        cancleCrypt = false;
        //文件已加密还是未加密状态判断
        if (childBean.getCryptState().equals("decrypt")) {
            String saveLocalUrl = childBean.getSavelocalUrl();
            final File file = new File(saveLocalUrl);
            final File encryptedFile = new File(saveLocalUrl + FileCoderUtils.ENCRYPT_SUFFIX);
            // Only the readable file exists, so this thread encrypts it itself. Otherwise the else
            // branch waits for another writer to do so.
            if (file.exists() && !encryptedFile.exists()) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            //加密
                            FileCoderUtils.getInstance().doEncrypt(activity, saveLocalUrl);
                            //数据库存入目前的加密状态
                            ContentValues values = new ContentValues();
                            // Order matters: encrypt, record "encrypt" in the section table,
                            // delete the readable copy, then decrypt for playback. The row then
                            // matches the files on disk if a later step fails.
                            values.put("cryptState", "encrypt");
                            DataSupport.updateAll(OfflineCourseSectionBean.class, values, "orgName = ? and user_id = ? and child_id = ?",
                                    ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), childBean.getChild_id());
                            // The readable original is removed so that only the encrypted copy
                            // remains before doDecrypt produces the playable file.
                            File plainFile = new File(saveLocalUrl);
                            if (plainFile.exists()) {
                                plainFile.delete();
                            }
                            //解密
                            FileCoderUtils.getInstance().doDecrypt(activity, saveLocalUrl);
                            Bundle bundle = new Bundle();
                            bundle.putString("child_id", childBean.getChild_id());
                            Message msg = new Message();
                            msg.what = 0;
                            msg.setData(bundle);
                            // what = 0 is the only case enCryHandler handles; it runs study on the
                            // handler's thread.
                            enCryHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in encrypt, update or decrypt closes the dialog and
                            // shows the open-failed toast.
                            decryptFail();
                        }
                    }
                }).start();
            } else {
                // Reached when the readable file is missing or an encrypted copy already exists.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        List<OfflineCourseSectionBean> fileList;
                        boolean encrypted, plainMissing;
                        // 等待数据库中的状态变为已加密
                        do {
                            // Polls the section row until some other writer records it as
                            // "encrypt", or stops when the plain file is gone and no encryption
                            // will run; decryption only starts afterwards.
                            plainMissing = !file.exists();
                            fileList = DataSupport
                                    .where("orgName = ? and user_id = ? and course_id = ? and child_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),
                                            course_id, childBean.getChild_id()).find(OfflineCourseSectionBean.class);
                            // Only the first matching row is checked; a null or empty result
                            // counts as not encrypted.
                            encrypted = fileList != null && fileList.size() > 0 && fileList.get(0).getCryptState().equals("encrypt");
                        } while (!encrypted && !plainMissing);
                        // The loop ended because the readable file disappeared before any writer
                        // recorded "encrypt", so there is nothing to decrypt.
                        if (!encrypted) {
                            decryptFail();
                            return;
                        }
                        OfflineCourseSectionBean sectionBean;
                        // Updates the in-memory bean at childPosition in the chapter's item list,
                        // so the list shows the new state without reloading.
                        sectionBean = parentBean.getItemlist().get(childPosition);
                        sectionBean.setCryptState("encrypt");
                        try {
                            FileCoderUtils.getInstance().doDecrypt(activity, saveLocalUrl);
                            Bundle bundle = new Bundle();
                            bundle.putString("child_id", childBean.getChild_id());
                            Message msg = new Message();
                            msg.what = 0;
                            msg.setData(bundle);
                            enCryHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            decryptFail();
                        }
                    }
                }).start();

            }
        } else {
            // The row already says "encrypt", so the file is decrypted straight away.
            final String saveLocalUrl = childBean.getSavelocalUrl();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        //解密
                        FileCoderUtils.getInstance().doDecrypt(activity, saveLocalUrl);
                        Bundle bundle = new Bundle();
                        bundle.putString("child_id", childBean.getChild_id());
                        Message msg = new Message();
                        msg.what = 0;
                        msg.setData(bundle);
                        enCryHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        decryptFail();
                    }
                }
            }).start();

        }
    }

    /**
     * 解密失败时关闭加载框并提示
     */
    private void decryptFail() {
        // Called from worker threads; posting to enCryHandler runs the dialog dismissal and the
        // toast on that handler's thread.
        enCryHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.loadDialog.loadDialogDismiss();
                ToastUtils.show(activity, ResourceUtils.getString(R.string.common_base_pdf_open_fail));
            }
        });
    }

    /**
     * 根据网络状态播放离线课程
     *
     * @return 无网络时返回true
     */
    public boolean study(OfflineCourseChapterBean parentBean, OfflineCourseSectionBean childBean) {
        this.current_chapterBean = parentBean;
        this.current_sectionBean = childBean;
        boolean isStudy = false;
        // With a network the dialog stays up until the server reply reaches studyHander. Without
        // one, play_DisConnectNet dismisses it and opens the viewer at once, which is why only
        // that path returns true.
        if (PhoneUtils.isNetworkOk(activity)) {
            isBeginDisNetWork = false;
            play_ConnectNet(parentBean, childBean);//播放离线课程

        } else {
            isBeginDisNetWork = true;
            play_DisConnectNet(parentBean, childBean);//播放离线课程
            isStudy = true;
        }
        return isStudy;
    }


    /**
     * 播放离线课程，网络正常的情况
     */
    private void play_ConnectNet(OfflineCourseChapterBean parentBean, OfflineCourseSectionBean childBean) {
        // A new bean on every call; studyHander, failSerive, saveLastPlay, disConnectSave and the
        // EPUB playBack later read it through this field.
        mediaPlayBean = new MediaPlayBean();
        String type = childBean.getType();
        int size = childBean.getSize();
        String course_id = parentBean.getCourse_id();
        String scorm_id = parentBean.getParent_id();
        String item_id = childBean.getChild_id();
        String mediaTitle = childBean.getName();//课程标题

        String mideaUrl = null;//课程地址
        // Type codes: "mp4", "mp3", "p" (PDF) and "epub" play from the saved local file, and "h"
        // plays from the download URL. Any other type leaves the URL null.
        if (type.equals("mp4") || type.equals("mp3")
                || type.equals("p") || type.equals("epub")) {//本地mp4 pdf epub 课件
            mideaUrl = childBean.getSavelocalUrl();
        } else if (type.equals("h")) {//网页课件
            mideaUrl = childBean.getDown_url();
        }
        mediaPlayBean.setCourse_id(course_id);
        mediaPlayBean.setRegisterId(parentBean.getRegisterId());
        mediaPlayBean.setScorm_id(scorm_id);
        mediaPlayBean.setItem_id(item_id);
        mediaPlayBean.setMideaUrl(mideaUrl);
        mediaPlayBean.setMediaTitle(mediaTitle);
        mediaPlayBean.setUrlType(type);
        mediaPlayBean.setTime(childBean.getParam_string());
        mediaPlayBean.setMediaSize(size);
        mediaPlayBean.setLesson_status(childBean.getLesson_status());
        // Types "f" and empty string are refused with a toast. Every other type, including
        // unrecognised ones, goes on to ask the server for the resume point.
        if (type.equals("f") || type.equals("")) {
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
        } else {
            ((TabBottomController) activity.getController()).continuStudyCourse(course_id, scorm_id, item_id, studyHander);
        }
    }

    /**
     * 播放离线课程，网络中断或者无网络状态播放逻辑
     */
    private void play_DisConnectNet(OfflineCourseChapterBean parentBean, OfflineCourseSectionBean childBean) {
        //取消加载
        activity.loadDialog.loadDialogDismiss();
        // Same bean setup as play_ConnectNet, but the resume point comes from the local table
        // instead of the server.
        mediaPlayBean = new MediaPlayBean();
        String type = childBean.getType();

        String course_id = parentBean.getCourse_id();
        String scorm_id = parentBean.getParent_id();
        String item_id = childBean.getChild_id();
        String mediaTitle = childBean.getName();//课程标题

        String mideaUrl = null;//课程地址
        if (childBean.getType().equals("mp4") || childBean.getType().equals("mp3")
                || childBean.getType().equals("p") || childBean.getType().equals("epub")) {//本地mp4 pdf 课件
            mideaUrl = childBean.getSavelocalUrl();

        } else if (childBean.getType().equals("h")) {//网页课件
            mideaUrl = childBean.getDown_url();
        }
        mediaPlayBean.setCourse_id(course_id);
        mediaPlayBean.setRegisterId(parentBean.getRegisterId());
        mediaPlayBean.setScorm_id(scorm_id);
        mediaPlayBean.setItem_id(item_id);
        mediaPlayBean.setMideaUrl(mideaUrl);
        mediaPlayBean.setMediaTitle(mediaTitle);
        mediaPlayBean.setUrlType(type);
        mediaPlayBean.setTime(childBean.getParam_string());
        mediaPlayBean.setMediaSize(childBean.getSize());
        mediaPlayBean.setLesson_status(childBean.getLesson_status());
        List<OfflineItemList> offlineItemLists = DataSupport
                .where("user_id = ? and scromId = ? and itemId = ? ", ZXYApplication.getUserId_2(), scorm_id, item_id)
                .find(OfflineItemList.class);
        if (offlineItemLists.size() > 0) {
            // The last matching row wins when several exist for this user, scorm id and item.
            OfflineItemList offlineItemList = offlineItemLists.get(offlineItemLists.size() - 1);
            mediaPlayBean.setSuspenddata(offlineItemList.getSuspenddata());
        } else {
            // With no stored row, playback resumes from "0", the start.
            mediaPlayBean.setSuspenddata("" + 0);
        }
        isMediaUrlType(mediaPlayBean, 0);

    }

    /**
     * Receives progress from continuStudyCourse. Code 1 shows the loading dialog. Code 3 carries a
     * response string whose lesson location, total time and history id go into the play bean
     * before the viewer opens. Codes 4 and 7 fall back to the local resume point through
     * failSerive.
     */
    private Handler studyHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    activity.loadDialog.loadDialogShow();
                    break;
                case 3:
                    CoursePlayMsgBean msgBean = tabBottomController.parseCoursePlayBean((String) msg.obj);
                    mediaPlayBean.setSuspenddata(msgBean.getLessonLocation());//断点时间
                    mediaPlayBean.setTotalTime(msgBean.getTotalTime());
                    mediaPlayBean.setHistoryId(msgBean.getHistoryId());
                    isMediaUrlType(mediaPlayBean, 1);
                    activity.loadDialog.loadDialogDismiss();

                    break;
                case 4:
                    activity.loadDialog.loadDialogDismiss();
                    failSerive();
                    break;
                case 7:
                    activity.loadDialog.loadDialogDismiss();
                    failSerive();
                    break;
            }
            return true;
        }
    });

    /**
     * Fallback when the server cannot supply a resume point. It repeats the offline lookup of the
     * latest local suspend data, then opens the viewer.
     */
    private void failSerive() {
        //从数据库读取断点信息
        List<OfflineItemList> offlineItemLists = DataSupport
                .where("user_id = ? and scromId = ? and itemId = ? ", ZXYApplication.getUserId_2(), mediaPlayBean.getScorm_id(),
                        mediaPlayBean.getItem_id())
                .find(OfflineItemList.class);
        if (offlineItemLists.size() > 0) {
            OfflineItemList offlineItemList = offlineItemLists.get(offlineItemLists.size() - 1);
            mediaPlayBean.setSuspenddata(offlineItemList.getSuspenddata());
        } else {
            mediaPlayBean.setSuspenddata("" + 0);
        }
        isMediaUrlType(mediaPlayBean, 0);
    }

    /**
     * Chooses the viewer from urlType and registers this object in that viewer's static callback
     * field before starting it, so the matching playBack overload is called when the viewer
     * closes. A null type shows the unfit toast; an unrecognised non-null type opens nothing.
     */
    private void isMediaUrlType(MediaPlayBean mediaPlayBean, int type) {
        String urlType = mediaPlayBean.getUrlType();
        if (urlType != null) {
            if (urlType.equals("mp4") || urlType.equals("mp3")) {//离线视频
                if (!cancleCrypt) {
                    VitamioPlayerActivity.videoImpl = this;
                    Intent intent = new Intent(activity, VitamioPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCarchLoad", true);
                    bundle.putSerializable("serializeEntity", mediaPlayBean);
                    intent.putExtras(bundle);

                    activity.startActivity(intent);
                }
            } else if (urlType.equals("p")) {// 离线课件
                if (!cancleCrypt) {
                    PDFActivity.pdfImpl = this;
                    Intent intent = new Intent(activity, PDFActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("serializeEntity", mediaPlayBean);
                    intent.putExtras(bundle);
                    intent.setAction("android.intent.action.VIEW");
                    activity.startActivity(intent);
                }
            } else if (urlType.equals("h")) {// 网页课件选着在线播放
                // HTML5 sections open even after a cancel, because they load from the download URL
                // rather than a decrypted file.
                Html5Activity.html5Impl = this;
                Intent intent = new Intent(activity, Html5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("serializeEntity", mediaPlayBean);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if (urlType.equals("epub")) {
                if (!cancleCrypt) {
                    EpubMainActivity.epubImpl = this;
                    Intent intent = new Intent(activity, EpubMainActivity.class);
                    // The EPUB viewer receives only the file path, not the play bean.
                    intent.putExtra("path", mediaPlayBean.getMideaUrl());
                    activity.startActivity(intent);
                }
            }
        } else {
            ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_unfit));
        }

    }

    /**
     * Receives the result of requestStudyOnlineProgress. Only code 3 acts: it may mark the section
     * studied and then closes the viewer. Codes 1 and 7 leave the viewer open. mediaBaseActivity
     * is set only by the video and PDF online paths, so after HTML5 or EPUB it holds an earlier
     * viewer or null.
     */
    private Handler StudyOnlineHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mediaBaseActivity != null) {
                        if (!mediaBaseActivity.isFinishing()) {

                        }
                    }
                    break;
                case 3:
                    if (mediaBaseActivity != null) {
                        if (current_chapterBean != null) {
                            // current_sectionBean is assumed non-null here because study and
                            // aesDecriptOpen always set it together with current_chapterBean.
                            if (!current_sectionBean.getIsStudy().equals("studyed")) {//未学过
                                // Both ratios must be strictly greater. With thresholds 0.8 and
                                // 0.5, a video at 0.9 and study 0.6 is marked studied, while a
                                // video at exactly 0.8 is not.
                                if (vedioProgress > progress_length && studyProgress > total_playtime) {//达到完成课程所需的进度
                                    //标记为已学习
                                    refreshOfflineStudyProgress();
                                }
                            }
                        }
                    }
                    if (mediaBaseActivity != null) {
                        if (!mediaBaseActivity.isFinishing()) {
                        }
                    }
                    // The viewer is closed whether or not the thresholds were reached.
                    ActivityUtils.finishActivity(mediaBaseActivity);
                    break;
                case 7:
                    break;

            }
            return true;
        }
    });

    /**
     * Video close handling: read both progress ratios, delete the decrypted file, work out the
     * lesson status, save it in the local section row, then save progress online or queue it
     * offline.
     */
    @Override
    public void playBack(VideoActivity mediaBaseActivity) {
        this.studyProgress = mediaBaseActivity.getStudyProgress();
        this.vedioProgress = mediaBaseActivity.getProgress();//视频进度 0.0～1.0
        deleteOfflineDescry(mediaBaseActivity);

        lesson_status = mediaBaseActivity.getMediaPlayBean().getLesson_status();
        // An empty or "not attempted" status is stored as "incomplete" after any playback, and any
        // status becomes "completed" once both thresholds are exceeded (as OfflineStudyController).
        if (TextUtils.isEmpty(lesson_status) || "not attempted".equals(lesson_status)) {
            lesson_status = "incomplete";
        }
        // Example with thresholds 0.8 and 0.5: a video at 0.85 with study progress 0.6 becomes
        // "completed"; a video at 0.85 with study progress 0.4 keeps its previous status.
        if (vedioProgress > progress_length && studyProgress > total_playtime) {
            lesson_status = "completed";
        }
        try { // 离线数据库存储学习状态
            ContentValues values = new ContentValues();
            values.put("lesson_status", lesson_status);
            DataSupport.updateAll(OfflineCourseSectionBean.class, values,
                    " orgName = ? and user_id = ? and course_id = ? and child_id = ? ", ZXYApplication.getLogin_Org(),
                    ZXYApplication.getUserId_2(), mediaBaseActivity.getMediaPlayBean().getCourse_id(), mediaBaseActivity.getMediaPlayBean().getItem_id());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //根据网络状态处理
        if (PhoneUtils.isNetworkOk(mediaBaseActivity)) {//网络连接
            // Kept so that StudyOnlineHandler can close the viewer, and mark the section studied,
            // once the server replies.
            this.mediaBaseActivity = mediaBaseActivity;
            saveStudyProgress(mediaBaseActivity.getMediaPlayBean(), mediaBaseActivity.getVideoViewCurrentPosition(),
                    System.currentTimeMillis() / 1000 - mediaBaseActivity.getInTime(), lesson_status, vedioProgress, mediaBaseActivity.getMediaPlayBean().getVedioTime());
        } else {
            //刷新学习进度
            if (!current_sectionBean.getIsStudy().equals("studyed")) {//未学过
                if (vedioProgress > progress_length && studyProgress > total_playtime) {//达到完成课程所需的进度
                    //标记为已学习
                    refreshOfflineStudyProgress();
                }
            }
            disConnectSave(mediaBaseActivity.getInTime(), mediaBaseActivity.getVideoViewCurrentPosition(), mediaBaseActivity.getStudyTime(), vedioProgress,
                    mediaBaseActivity.getMediaPlayBean().getVedioTime());
            ActivityUtils.finishActivity(mediaBaseActivity);
        }
    }

    /**
     * PDF close handling marks the section studied and "completed" whatever progress was reached.
     * Offline it queues a study time of 0.
     */
    @Override
    public void playBack(PDFActivity mediaBaseActivity) {
        this.vedioProgress = mediaBaseActivity.getProgress();//视频进度 0.0～1.0
        refreshOfflineStudyProgress();
        deleteOfflineDescry(mediaBaseActivity);
        this.lesson_status = "completed";
        if (PhoneUtils.isNetworkOk(mediaBaseActivity)) {//网络连接
            this.mediaBaseActivity = mediaBaseActivity;
            saveStudyProgress(mediaBaseActivity.getMediaPlayBean(), mediaBaseActivity.getVideoViewCurrentPosition(),
                    System.currentTimeMillis() / 1000 - mediaBaseActivity.getInTime(), lesson_status, vedioProgress, "");
        } else {//无网络
            disConnectSave(mediaBaseActivity.getInTime(), mediaBaseActivity.getVideoViewCurrentPosition(), 0L, vedioProgress, "");
        }
    }

    /**
     * HTML5 content comes from the download URL, so there is no decrypted file to delete. This
     * viewer is not stored in mediaBaseActivity.
     */
    @Override
    public void playBack(Html5Activity mediaBaseActivity) {
        this.vedioProgress = mediaBaseActivity.getProgress();//视频进度 0.0～1.0
        refreshOfflineStudyProgress();
        this.lesson_status = "completed";
        if (PhoneUtils.isNetworkOk(mediaBaseActivity)) {//网络连接
            saveStudyProgress(mediaBaseActivity.getMediaPlayBean(), mediaBaseActivity.getVideoViewCurrentPosition(), System.currentTimeMillis() / 1000 - mediaBaseActivity.getInTime(), lesson_status, vedioProgress, "");
        } else {
            disConnectSave(mediaBaseActivity.getInTime(), mediaBaseActivity.getVideoViewCurrentPosition(), 0L, vedioProgress, "");
        }
    }

    /**
     * Marks the list activity's result OK and updates the local resume row before sending.
     * Example: progress 0.756, position 120, empty music time and 300 seconds give suspendData
     * "75,120,,300"; the int cast truncates 75.6 to 75.
     */
    private void saveStudyProgress(MediaPlayBean playBean, final int suspendTime, long studyTime, final String lesson_status, float progress, String musicTime) {
        activity.setResult(Activity.RESULT_OK);
        final String saveTime = String.valueOf(suspendTime);//断点时间
        final String timeNow = String.valueOf(studyTime);//学习持续时间
        saveLastPlay(saveTime, timeNow);
        int vedioProgress = (int) (progress * 100);
        suspendData = vedioProgress + "," + saveTime + "," + musicTime + "," + timeNow;
        tabBottomController.requestStudyOnlineProgress(playBean, saveTime, timeNow, lesson_status, StudyOnlineHandler, suspendData);

    }

    /**
     * Upserts the resume row keyed on org, user and item id of the current play bean: it inserts
     * with BROWSED when none exists, otherwise it stores the new position and BROWSED. The update
     * targets the scorm id read from the first row found.
     */
    private void saveLastPlay(String saveTime, String timeNow) {
        List<OfflineItemList> offlineItemLists = DataSupport.where("orgName = ? and user_id = ? and itemId = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), mediaPlayBean.getItem_id())
                .find(OfflineItemList.class);
        if (offlineItemLists.size() == 0) {//数据库没有信息
            OfflineItemList offlineItemList = new OfflineItemList(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), mediaPlayBean.getScorm_id(), mediaPlayBean.getItem_id(), saveTime, BROWSED);
            offlineItemList.save();
        } else {
            OfflineItemList offlineItemList = offlineItemLists.get(0);//有
            ContentValues values = new ContentValues();
            values.put("suspenddata", saveTime);
            values.put("lessonStatus", BROWSED);
            DataSupport.updateAll(OfflineItemList.class, values, "orgName = ? and user_id = ? and scromId = ? and itemId = ?",
                    ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), offlineItemList.getScromId(), offlineItemList.getItemId());
        }
    }

    /**
     * Offline save. timeNow is the seconds from inTime to now (inTime 1000 and now 1300 give
     * "300"), while studyTime is the viewer's own count, stored separately. Every call adds a new
     * section upload row with the lesson_status field. A course upload row is created only when
     * none exists yet for this org, user, registration and course.
     */
    private void disConnectSave(long inTime, int currentPosition, long studyTime,
                                float progress, String musicTime) {
        long time = System.currentTimeMillis() / 1000;
        String timeNow = String.valueOf(time - inTime);//学习持续时间
        String saveTime = String.valueOf(currentPosition);//断点时间
        int vedioProgress = (int) (progress * 100);
        suspendData = vedioProgress + "," + saveTime + "," + musicTime + "," + timeNow;
        //断点存储
        new OfflineUploadSectionString(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), mediaPlayBean.getCourse_id(), timeNow, mediaPlayBean.getItem_id(),
                lesson_status, saveTime, mediaPlayBean.getScorm_id(), String.valueOf(studyTime), suspendData).save();
        //课程存储
        List<OfflineUploadCourseString> lastCourses = DataSupport
                .where("orgName = ? and userId = ? and registerId = ? and courseId = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), mediaPlayBean.getRegisterId(),
                        mediaPlayBean.getCourse_id()).find(OfflineUploadCourseString.class);
        if (lastCourses.size() == 0) {
            OfflineUploadCourseString uploadCourseString = new OfflineUploadCourseString(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), mediaPlayBean.getRegisterId(), mediaPlayBean.getCourse_id(), null);
            uploadCourseString.save();
        }
        saveLastPlay(saveTime, timeNow);
    }

    /**
     * 关闭课程时删除解密文件。
     *
     * @param mediaBaseActivity
     */
    private void deleteOfflineDescry(MediaBaseActivity mediaBaseActivity) {
        // Only when file encryption is configured, FileDownloadService is asked, through the
        // DELETEPAT extra, to delete the file at the current section's local path. Any exception
        // is only printed.
        try {
            if (AppInfoConfigure.IS_FILE_ENCRYPT) {//是否加密了, 如果加密了 执行如下代码
                String saveLocalUrl = current_sectionBean.getSavelocalUrl();
                if (AppInfoConfigure.IS_FILE_ENCRYPT) {
                    Intent intent = new Intent(ZXYApplication.mContext, FileDownloadService.class);
                    intent.putExtra("DELETEPAT", saveLocalUrl);
                    ZXYApplication.mContext.startService(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载失败时提示重新提交学习进度或退出
     */
    private void showFailLoadCarchDialog(final MediaBaseActivity mediaBaseActivity) {
        // Popup offering to resend progress or leave. Resending uses the viewer's current
        // position, the study time of the TabBottomController activity's video view, the
        // lesson_status field and the last suspendData, and replies go to StudyOnlineHandler.
        final CenterPopupWindow popupWindow = new CenterPopupWindow(mediaBaseActivity, true);
        popupWindow.showPopup(popupWindow.getContentView());
        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_fail));
        popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_reload));
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_tab_dir_loadcarch_cancle));
        popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String suspendTime = String.valueOf(mediaBaseActivity.getVideoViewCurrentPosition());
                String timeNow = String.valueOf(tabBottomController.getActivity().getVedioView().getStudyTime());
                tabBottomController.requestStudyOnlineProgress(mediaBaseActivity.getMediaPlayBean(), suspendTime, timeNow,
                        lesson_status, StudyOnlineHandler, suspendData);
            }
        });
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Leaving closes the viewer without saving progress again.
                ActivityUtils.finishActivity(mediaBaseActivity);
            }
        });
    }

    /**
     * Marks the current section "studyed" in three places: the in-memory bean, every matching
     * database row for this org and user, and the list adapter. Does nothing when no section has
     * been opened.
     */
    private void refreshOfflineStudyProgress() {
        if (current_sectionBean != null) {
            current_sectionBean.setIsStudy("studyed");
            ContentValues values = new ContentValues();
            values.put("isStudy", current_sectionBean.getIsStudy());
            DataSupport.updateAll(OfflineCourseSectionBean.class, values, "orgName = ? and user_id = ? and child_id = ?",
                    ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), current_sectionBean.getChild_id());
            activity.getAdapter().setIsStudy(current_sectionBean.getChild_id());
        }
    }

    /**
     * EPUB close handling marks the section studied and "completed" regardless of progress. It
     * saves using the controller's mediaPlayBean, and does not store the viewer in
     * mediaBaseActivity.
     */
    @Override
    public void playBack(EpubMainActivity mediaBaseActivity) {
        this.vedioProgress = mediaBaseActivity.getProgress();//进度 0.0～1.0
        refreshOfflineStudyProgress();
        deleteOfflineDescry(mediaBaseActivity);
        this.lesson_status = "completed";
        if (PhoneUtils.isNetworkOk(mediaBaseActivity)) {//网络连接
            saveStudyProgress(mediaPlayBean, mediaBaseActivity.getVideoViewCurrentPosition(),
                    System.currentTimeMillis() / 1000 - mediaBaseActivity.getInTime(), lesson_status, vedioProgress, "");
        } else {//无网络
            disConnectSave(mediaBaseActivity.getInTime(), mediaBaseActivity.getVideoViewCurrentPosition(), 0L, vedioProgress, "");
        }
    }

}
