/*
 * Shows one course's detail screen: a video player, a header with the course name, progress and
 * notes, and an expandable comment list below it. initView finds the views and builds the comment
 * header, and initEvent then reads the course from the Singleton category bean and asks the
 * controller for the course brief. The brief comes back on briefHandler, which renders it through
 * showView. Playback is reported to "course/scorm/savePalyInfo" on pause and after a help-button
 * stop, and each successful save re-requests the brief and updates the shared CoursePlayMsgBean.
 * Progress from that bean drives the progress bar and exam messages, and the last played index is
 * stored in preferences per course id.
 */
package com.pelvolix.mlds.business.course.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.course.bean.CourseDetailBean;
import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.course.bean.DetailBriefBean;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailNoteBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.controller.CourseDetailController;
import com.pelvolix.mlds.business.course.controller.CourseStudyController;
import com.pelvolix.mlds.business.course.controller.DisReplyCommController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.dialogs.CourseBriePopWindow;
import com.pelvolix.mlds.business.newhome.dialogs.StudyProgCheckPopWindow;
import com.pelvolix.mlds.business.newhome.view.FilletTextView;
import com.pelvolix.mlds.business.newhome.view.FolderTextView;
import com.pelvolix.mlds.business.newhome.view.RatingBar;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.PageMgrBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisExpandableListAdapter;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.constant.Singleton;
import com.pelvolix.mlds.common.myview.dialog_activity.IntRewActivity;
import com.pelvolix.mlds.common.myview.listview.SExpandableListView;
import com.pelvolix.mlds.common.myview.view.GuideView;
import com.pelvolix.mlds.common.utils.HtmlUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.SPUtil;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.http.RequestCallback;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 课程详情
 */
public class CourseDetailActivity extends SimpleActivity {

    /**
     * Extra line under the progress text; it is shown only when completion reaches 100 and the
     * play message carries an exam id.
     */
    private TextView extraMsgTv;
    private TextView doubtTv;
    /**
     * Set to false here only when the help popup opens while the video is not playing; the popup's
     * dismiss callback toggles playback only while this is false.
     */
    public boolean isPlaying;
    public static String pulishOrgName = "";
    public static boolean isShare = false;
    public static int type;
    /**
     * Static, so it outlives this instance; initEvent resets it to null each time a detail screen
     * starts.
     */
    public static List<OfflineCourseChapterBean> downloadParentBeans;
    public static String composite_avg_score = "";//课程评分
    private LinearLayout progressLayout;
    private ImageView img_course_score;
    private FrameLayout course_score_layout;
    private FilletTextView tv_name;
    /**
     * Tracks whether the brief is expanded; the tv_open click listener flips it and swaps the
     * label, icon and line limit to match.
     */
    private boolean isExpand;
    /*----------- 标题布局-----------*/
    private DetailTitleView titleView;
    /*----------- 视屏布局-----------*/
    private DetailVedioView vedioView;
    /*----------- 模块布局-----------*/
    private DetailTabViewPager tabViewPager;
    /*----------- 底部布局-----------*/
    private DetailTabBottomView tabBottomView;
    /*----------- 目录布局-----------*/
    private NewDirView newDirView;
    /*----------- 笔记布局-----------*/
    private NewCourseDetailNoteView newNoteView;
    /*----------- 评论列表-----------*/
    private SExpandableListView pullRefreshScrollView;

    /*----------- 学习界面-----------*/
    private DetailStudyView studyView;
    /*----------- 输入评论、笔记-----------*/
    private DetailInputContentView inputContentView;
    /*-----------考试 界面-----------*/
    private DetailExamView examView;


    // 课程进度布局
    private ProgressBar courseProgressBar;
    // 课程进度百分比
    private TextView progressDescribeTv;

    /*------------ 评论列表布局-----------*/
    private DisExpandableListAdapter disExpandableListAdapter;
    /*------------listview的头部布局 -----------*/
    private View headerView;
    /*------------控制类评论列表控制类 -----------*/
    private DisReplyCommController disController;
    /*------------使用对象 不做空判断-----------*/
    private CourseDetailController controller = new CourseDetailController(this);
    /**
     * Replaced with a fresh bean in initEvent before controller.initDetailBean runs, so controller
     * code reading getDetailBean sees the new instance; exam status from activity results is
     * written back into it.
     */
    private CourseDetailBean detailBean;
    /**
     * Latest parsed brief, set on every showView; sendCourseStatus reads its study status when the
     * screen is destroyed.
     */
    private DetailBriefBean detailBriefBean;
    /**
     * Null until refreshCourseProgress(bean) stores the first play message; requestSavePlayInfo
     * reads its history id and total time inside try blocks.
     */
    private CoursePlayMsgBean coursePlayMsgBean;


    /**
     * Request code for the directory screen; when it returns RESULT_OK, the directory tab is
     * refreshed.
     */
    public static final int DIR_TAG = 1000;
    public static final int EXAM_TAG = 1001;
    /**
     * String exam status codes; "1" is the value compared in refreshCourseProgress and
     * onActivityResult to show a passed exam.
     */
    public static final String EXAM_STATUS_NOPASS = "0";
    public static final String EXAM_STATUS_PASS = "1";
    public static final String EXAM_STATUS_GRADE = "2";
    public static final String EXAM_STATUS_WAIT = "3";
    public static final String EXAM_STATUS_NOSUPPORT = "4";


    /**
     * Preference key prefix; the full key appends the course id, so course id "42" stores under
     * "PLAY_INDEXS_42".
     */
    private final String PLAY_INDEXS = "PLAY_INDEXS_";
    /**
     * 当前第几个视频
     */
    private int playIndexes;


    /*----------------简单的原子锁-----------------*/
    private AtomicBoolean atomicBoolean = new AtomicBoolean(true);

    /**
     * 是否待学习
     */
    private boolean waitingToLearn = false;

    /**
     * Raw string extra read from the launching intent in initEvent.
     */
    private String paramstring = null;


    /**
     * Builds the view tree. The comment header is inflated separately and attached to the list, so
     * header widgets must be looked up through headerView rather than the activity.
     */
    @Override
    protected void initView() {
        titleView = (DetailTitleView) findViewById(R.id.titleView);
        vedioView = (DetailVedioView) findViewById(R.id.vedioView);
        tabViewPager = (DetailTabViewPager) findViewById(R.id.tabViewPager);
        tabBottomView = (DetailTabBottomView) findViewById(R.id.tabBottomView);
        studyView = (DetailStudyView) findViewById(R.id.studyView);

        inputContentView = (DetailInputContentView) findViewById(R.id.inputContentView);
        examView = (DetailExamView) findViewById(R.id.examView);


        pullRefreshScrollView = (SExpandableListView) findViewById(
                R.id.pullRefreshScrollView);
        pullRefreshScrollView.setPullRefreshEnabled(false);
        // Inflated without a parent; the list gives it layout params when addHeaderView attaches
        // it.
        headerView = LayoutInflater.from(this).inflate(R.layout.course_comment_layout, null);
        newDirView = (NewDirView) headerView.findViewById(R.id.dirView);
        newNoteView = (NewCourseDetailNoteView) headerView.findViewById(R.id.newNoteView);
        tv_name = (FilletTextView) headerView.findViewById(R.id.tv_name);
        courseProgressBar = (ProgressBar) headerView.findViewById(R.id.courseProgressBar);
        progressDescribeTv = (TextView) headerView.findViewById(R.id.progressDescribeTv);
        extraMsgTv = (TextView) headerView.findViewById(R.id.extraMsgTv);
        doubtTv = (TextView) headerView.findViewById(R.id.doubtTv);
        progressLayout = ((LinearLayout) headerView.findViewById(R.id.progressLayout));
        // If the video is playing, the help click only flags isClickHelp and stops it, and the
        // player's onStop callback then saves progress and opens the popup. If it is not playing,
        // the popup opens at once.
        doubtTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getVedioView().getMp4PlayView().isPlaying()) {
                    isClickHelp = true;
                    getVedioView().getMp4PlayView().setStopOrPlay();
                } else {
                    showStudyProgCheckPopWindow();
                }

            }
        });

        // Added as a non-selectable header before setAdapter, the order that older ListView
        // versions require.
        pullRefreshScrollView.addHeaderView(headerView, null, false);
        disExpandableListAdapter = new DisExpandableListAdapter(this);
        pullRefreshScrollView.setAdapter(disExpandableListAdapter);

        // The comment controller shares the list, adapter and header, so paging and replies draw
        // into the same list that shows the course header.
        disController = new DisReplyCommController(pullRefreshScrollView,
                disExpandableListAdapter, this, headerView);
        disController.bind();
        vedioView.setTitleView(titleView);

        // 软键盘收起时隐藏输入框，显示底部布局
        inputContentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Treats a jump in the bottom edge of more than a third of the screen height as
                // the keyboard closing. On a 1920-pixel screen the threshold is 640, so a change
                // from 1000 to 1800 hides the input and shows the bottom bar. The zero checks skip
                // the first layout pass.
                if (oldBottom != 0 && bottom != 0 &&
                        (bottom - oldBottom > getWindowManager().getDefaultDisplay().getHeight() / 3)) {
                    inputContentView.setVisibility(View.GONE);
                    tabBottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        // onStop reacts only to stops started by the help button; the flag is cleared right after
        // the save request is sent, so later ordinary stops do not reopen the popup.
        vedioView.getMp4PlayView().setVideoViewStatusCallBackInterface(new VitamioPlayerLayout.VideoViewStatusCallBackInterface() {
            @Override
            public void onStop() {
                if (isClickHelp) {
                    SavePlayInfoCallBack savePlayInfoCallBack = new SavePlayInfoCallBack() {
                        @Override
                        public void onSaved() {
                            showStudyProgCheckPopWindow();
                        }
                    };
                    requestSavePlayInfo(savePlayInfoCallBack);
                    isClickHelp = false;
                }
            }

            @Override
            public void onPlay() {

            }
        });

    }


    /**
     * Posts the current playback state for the playing item. When there is no media bean it
     * returns without calling the callback, and the callback runs only from onSuccess, so a failed
     * request never opens the help popup. Any exception while building the request is caught and
     * printed.
     */
    public void requestSavePlayInfo(SavePlayInfoCallBack callBack) {
        try {
            MediaPlayBean mediaPlayBean = getVedioView().getMediaPlayBean();
            if (mediaPlayBean == null) return;
            float progress_rate = getVedioView().getVideoProgress();
            float to_progress = getController().getTabPagerController().getStudyController().getTotal_playtime();
            String scoPlayTime = String.valueOf(getVedioView().getStudyTime());
            // Marks the lesson completed when the video progress rate is at least 95 and study
            // progress is past the study controller's total play time, or when the current
            // directory section is already completed; otherwise it is incomplete.
            String lesson_status = ((progress_rate >= 95 && getVedioView().getStudyProgress() > to_progress)
                    || getNewDirView().getNewDetailBriefBean().getDetailSectionBean().getLesson_status().equals(CourseStudyController.completed)) ?
                    CourseStudyController.completed : CourseStudyController.incomplete;
            String session_time = String.valueOf(getVedioView().getVideoViewCurrentPosition());//播放时间
            long bg_time = getVedioView().getSessionTime();
            // Truncates the rate times 100 to an int. A rate of 96.5 gives 9650, and the track
            // string becomes "9650,<current position>,<video length>,<session time>".
            int originalPlayRate = (int) (progress_rate * 100);
            String trackData = originalPlayRate + "," + session_time + "," + mediaPlayBean.getVedioTime() + "," + bg_time;
            Map<String, Object> params = RequestParams.getScormSavePalyInfo(
                    mediaPlayBean.getCourse_id(), mediaPlayBean.getScorm_id(),
                    mediaPlayBean.getItem_id(), lesson_status, session_time, scoPlayTime,
                    "Android", "SM" + "的手机" + "4.3", trackData, getCoursePlayMsgBean().getHistoryId());
            // Shows the shared loading dialog while the request is in flight.
            new RequestTask(this).setUrl("course/scorm/savePalyInfo")
                    .setParams(params)
                    .setLoadingDialog(loadDialog)
                    .post(new RequestCallback() {
                        @Override
                        protected void onSuccess(BaseJson dataJson) {
                            // The callback runs before the response is parsed, so the help popup
                            // still appears if the bookkeeping below throws.
                            if (null != callBack) {
                                callBack.onSaved();
                            }
                            JSONObject resultBean = dataJson.getDataJson();
                            // Re-requests the brief so the status tag, score and integral reflect
                            // the saved progress.
                            refrashBrief();
                            try {
                                //--整个课程播放时间--//
                                int intTime = (int) getVedioView().getSessionTime();
                                String totalTime = getCoursePlayMsgBean().getTotalTime();
                                intTime += Integer.parseInt(totalTime);

                                getCoursePlayMsgBean().setTotalTime(intTime + "");
                                getVedioView().getMp4PlayView().submitClassHourFinish();

                                // The returned history id is stored on the play message and sent
                                // as the last parameter of the next save.
                                String historyId = resultBean.getString("historyId");
                                getCoursePlayMsgBean().setHistoryId(historyId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击帮助
    private boolean isClickHelp = false;

    /**
     * Returns immediately without a category bean, leaving the rest of the screen unloaded, since
     * getCourseId and the preference key depend on it. detailBean must exist before the controller
     * init calls. The loading dialog shown before requestBrief is dismissed by briefHandler on
     * messages 3, 4 and 7. initPlayIndexs runs before initPlayInfo, so the stored index is
     * available when play info arrives.
     */
    @Override
    protected void initEvent() {
        if (Singleton.getInstance().getCategoryBean() == null) {
            return;
        }
        // Clears download data a previous detail screen may have left in this static.
        downloadParentBeans = null;
        paramstring = getIntent().getStringExtra("paramstring");
        detailBean = new CourseDetailBean();
        controller.initDetailBean();
        controller.initStudyStatus();
        controller.initCourseExamStatus();
        Log.d("debugtag", "detailBean = " + detailBean.getCourse_id());
        newDirView.updateIndex();
        newDirView.setRegister();

        FolderTextView txtBrief = (FolderTextView) headerView.findViewById(R.id.txtBrief);
        txtBrief.setText(detailBean.getDescription());
        // Hides the brief view when the course has no description.
        if (StringUtils.isEmpty(detailBean.getDescription())) {
            txtBrief.setVisibility(View.GONE);
        }
        // The "more" link of the folded text opens the full description in a popup.
        txtBrief.setListener(new FolderTextView.OnMoreListener() {
            @Override
            public void onClick() {
                showCourseBrief();
            }
        });

        // Starts with a blank white tag, the same fallback showView uses for an unknown study
        // status, until the brief arrives.
        tv_name.setMsgAndTag(detailBean.getName(),  "　　　");
        tv_name.setTagColor(Color.WHITE);
        loadDialog.loadDialogShow();
        // The result arrives asynchronously as a message on briefHandler.
        controller.requestBrief(detailBean.getCourse_id(), briefHandler);

        titleView.showView();
        tabViewPager.showView();
        vedioView.setDefaultImg();
        initPlayIndexs();
        initPlayInfo();
    }

    /**
     * Routes results by request code when they are RESULT_OK, and otherwise by result code.
     * Whichever branch runs, the brief is re-requested afterwards, including for cancelled
     * results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DIR_TAG) {
                tabViewPager.updateTabView("com.pelvolix.mlds.business.course.view.DetailDirView");
            } else if (requestCode == DetailTabBottomView.DIS_TAG) {
                if (data != null) {
                    data.getBooleanExtra("hasNewCommend", false);
                }
            } else if (requestCode == DetailTabBottomView.NOTE_TAG) {
                if (data != null) {
                    // Only a new note triggers work: an open note list popup refreshes, and the
                    // latest note is re-requested for the header.
                    if (data.getBooleanExtra("hasNewNote", false)) {
                        if (newNoteView.getNoteListPopwindow().isShowing()) {
                            newNoteView.getNoteListPopwindow().refresh();
                        }
                        controller.requestNote(detailBean.getCourse_id(), noteHandler);
                    }
                }
            } else if (requestCode == EXAM_TAG || requestCode == 2) {
                examView.backAnim();
                if (data != null && data.getBooleanExtra(ExamPagerController.isRefreshData, false)) {
                    examView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_course_btn_result));

                    String exam_status = data.getStringExtra(ExamPagerController.examStatus);
                    if (exam_status != null) {
                        // A null status from the exam screen leaves the stored exam status
                        // unchanged.
                        detailBean.setExam_status(exam_status);
                    }
                    isIntegralDetail(data);
                }
            } else if (requestCode == DetailDisView.REQUEST_DETAIL_CODE) {
                PhoneUtils.isNetworkOk(mContext);
            } else if (requestCode == DetailTabBottomView.DOWN_TAG) {

                // After the download screen returns, playback info for the first item is reloaded.
                initPlayInfo();
            }
        } else if (resultCode == ExamPagerActivity.FINISH_CODE) {
            // An exam that finishes with FINISH_CODE can still carry a reward to show.
            isIntegralDetail(data);
        }else if (resultCode == 6) {
            String exam_status = data.getStringExtra(ExamPagerController.examStatus);
            if ("0".equals(data.getStringExtra("IS_CAN_EXAM")))
                examView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_course_btn_result));
            if ("1".equals(exam_status)){
                if (!exam_status.equals(detailBean.getExam_status())) {
                    if (getCoursePlayMsgBean() != null && !"completed".equals(getCoursePlayMsgBean().getLessonLocation()))
                        initPlayInfo();
                }
            }
            detailBean.setExam_status(exam_status);
        }

        refrashBrief();
        super.onActivityResult(requestCode, resultCode, data);
    }

    public CourseDetailBean getDetailBean() {
        return detailBean;
    }

    @Override
    public CourseDetailController getController() {
        return controller;
    }

    public DetailVedioView getVedioView() {
        return vedioView;
    }

    public DetailTabViewPager getTabViewPager() {
        return tabViewPager;
    }

    public DetailTabBottomView getTabBottomView() {
        return tabBottomView;
    }

    public DetailStudyView getStudyView() {
        return studyView;
    }

    public DetailInputContentView getInputContentView() {
        return inputContentView;
    }

    public NewDisView getNewDisView() {
        return null;
    }

    public DetailExamView getExamView() {
        return examView;
    }

    public NewDirView getNewDirView() {
        return newDirView;
    }

    public PullToRefreshScrollView getScrollView() {
        return null;
    }

    @Override
    protected void onPause() {
        // Pauses the player first, then persists the current directory position so the next visit
        // can resume it.
        vedioView.onPause();
        // 保存当前播放位置
        setPlayIndexs(newDirView.getNow_newBrief_position());
        super.onPause();
        /*---暂停时保存观看记录---*/
        if (getVedioView().getMediaPlayBean() != null)
            requestSavePlayInfo(null);
    }

    @Override
    protected void onResume() {
        vedioView.onResume();
        // Posted through briefHandler with a 500 ms delay; a posted Runnable runs directly and
        // does not pass through the handler's message callback.
        briefHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initGuideView();
            }
        }, 500);
        super.onResume();
    }

    /**
     * 显示课程详情新手指引图
     */
    private void initGuideView() {
        // Shows the share guide once; after the first display it writes "1" under the same key, so
        // later visits return early.
        String strValue = SPUtil.getInstance().getString("guide_view_course_detail_page", "");
        if (!TextUtils.isEmpty(strValue)) return;
        View view = findViewById(R.id.common_activity_share);
        GuideView.Builder.newInstance(this)
                .setTargetView(view)
                .setCustomGuideView(R.drawable.share_guide)
                .setDirection(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickExit(true)
                .setRadius(SizeUtil.dp2px(this, 18))
                .build()
                .show();
        SPUtil.getInstance().putString("guide_view_course_detail_page", "1");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Portrait shows the title, bottom bar and exam button, and landscape hides them so the
        // video can use the screen; the video view is told of the new orientation in either case.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeViewVisible(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeViewVisible(View.GONE);
        }
        vedioView.onConfigurationChanged(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    private void changeViewVisible(int visible) {
        titleView.setVisibility(visible);
        tabBottomView.setVisibility(visible);
        examView.setVisibility(visible);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the title view, which decides how to leave; the base behaviour is not
        // called here.
        titleView.pressBack();
    }

    @Override
    public void continuRequest() {
        super.continuRequest();
        // After the base class resumes its request, study of the course continues through the tab
        // controller.
        controller.getTabPagerController().continuStudyCourse();
    }

    @Override
    protected void onDestroy() {
        // Stops the player, resets the static exam flag shared with DetailExamView, and broadcasts
        // the final course status before the base teardown.
        vedioView.onDestroy();
        DetailExamView.hasCourseExam = false;
        timeOutHander.removeMessages(TIMEOUT_TIME);
        timeOutHander.removeCallbacks(null);
        sendCourseStatus();
        super.onDestroy();
    }


    /**
     * Sends "TO_UPDATE_COURSE" with the course id, the progress bar value, the exam status and,
     * when a brief was loaded, the finish status, followed by "LIST_TYPE_UPDATE_DATA". Nothing is
     * sent if no play message was ever received.
     */
    private void sendCourseStatus() {
        CoursePlayMsgBean coursePlayMsgBean = getCoursePlayMsgBean();
        if (coursePlayMsgBean == null) {
            return;
        }
        try {
            Intent intent = new Intent("TO_UPDATE_COURSE");
            int progress = courseProgressBar.getProgress();
            intent.putExtra("id", getCourseId());
            intent.putExtra("progress", progress);
            intent.putExtra("examStatus", coursePlayMsgBean.getExamStatus());
            if (detailBriefBean != null) {
                intent.putExtra("finish_status", detailBriefBean.getStudy_status());
            }
            sendBroadcast(intent);

            sendBroadcast(new Intent("LIST_TYPE_UPDATE_DATA"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer study-status codes, with their meaning in the trailing comments.
     */
    public static final int STUDY_STATUS_NOAUTHOR = 0;    //  未授权
    public static final int STUDY_STATUS_NOAPPLY = 1;    //  未申请
    public static final int STUDY_STATUS_APPLYING = 2;  //  申请中
    public static final int STUDY_STATUS_REAPPLY = 3;    //  重新申请
    public static final int STUDY_STATUS_APPLYED = 4;    //  已申请
    public static final int STUDY_STATUS_APPLYFAIL = 5;   //  申请失败

    public static int studyCompleted;

    /**
     * Renders a brief response and runs on every brief reload, such as the first load, after saves
     * and after activity results, so each step overwrites the previous state. The expand listener
     * is replaced on each call and captures the newest brief.
     */
    private void showView(DetailBriefBean briefBean) {
        detailBriefBean = briefBean;
        img_course_score = (ImageView) findViewById(R.id.img_course_score);
        course_score_layout = (FrameLayout) findViewById(R.id.course_score_layout);
        course_score_layout.setVisibility(View.INVISIBLE);
        getTextView(R.id.txtName).setText(getDetailBean().getName());
        getTextView(R.id.txtStudyNum).setText(briefBean.getStudy_person_num() + "学过");
        if (Util.isAsystem()) {
            getTextView(R.id.txtAuthor).setVisibility(View.GONE);
        } else {
            getTextView(R.id.txtAuthor).setVisibility(View.VISIBLE);
            getTextView(R.id.txtAuthor).setText(StringUtils.getLastOrg(briefBean.getOrgname()));

        }
        ((RatingBar) this.findViewById(R.id.course_star)).setStar(Float.parseFloat(briefBean.getComposite_avg_score()));
        // With integral available, the badge and label show the integral amount; otherwise a medal
        // image and a "gone" label are shown.
        if (briefBean.getIntegralstatus()) {
            getTextView(R.id.tv_course_score).setText("积分\n" + briefBean.getIntegral());
            img_course_score.setImageResource(R.drawable.course_score_pai);
            getTextView(R.id.txtStudyIntegral).setText(briefBean.getIntegral() + "积分");
        } else {
            getTextView(R.id.tv_course_score).setText("");
            img_course_score.setImageResource(R.drawable.gold_medal_img);
            getTextView(R.id.txtStudyIntegral).setText("积分抢光了");
        }

        // With integral configuration off, the integral label is hidden.
        if (!briefBean.getIntegralconfigstatus()) {
            course_score_layout.setVisibility(View.INVISIBLE);
            getTextView(R.id.txtStudyIntegral).setVisibility(View.INVISIBLE);

        } else {
            course_score_layout.setVisibility(View.INVISIBLE);
            getTextView(R.id.txtStudyIntegral).setVisibility(View.VISIBLE);
        }

        if (atomicBoolean.compareAndSet(true, false)) {
            if ("1".equals(briefBean.getStudy_status())//学习中
                    || "2".equals(briefBean.getStudy_status())) {//完成

            }
        }
        // Maps the status string to a tag and colour: "1" orange, "2" green, "0" red with progress
        // forced to 0, and anything else a blank white tag.
        if ("1".equals(briefBean.getStudy_status())) {   //学习中
            tv_name.setTag("学习中");
            tv_name.setTagColor(Color.rgb(255, 167, 25));
        } else if ("2".equals(briefBean.getStudy_status())) {   //完成
            tv_name.setTag("已完成");
            tv_name.setTagColor(Color.rgb(139, 210, 147));
        } else if ("0".equals(briefBean.getStudy_status())) {   //待学习
            tv_name.setTag("待学习");
            tv_name.setTagColor(Color.rgb(232, 84, 30));
            waitingToLearn = true;
            refreshCourseProgress(0);
        } else {
            tv_name.setTag("　　　");
            tv_name.setTagColor(Color.WHITE);
        }
        // 展开/收起简介

        getTextView(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing limits the text to about 5 lines, while expanding passes
                // Integer.MAX_VALUE, which getSubString never exceeds, so the full text shows.
                if (isExpand) {
                    isExpand = false;
                    getTextView(R.id.tv_open).setText("展开");
                    Drawable drawable = getResources().getDrawable(R.drawable.course_open);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    getTextView(R.id.tv_open).setCompoundDrawables(null, null, drawable, null);
                    getTextView(R.id.txtBrief).setText(getSubString(getTextView(R.id.txtBrief), briefBean.getDecription(), 5));
                } else {
                    isExpand = true;
                    getTextView(R.id.tv_open).setText("收起");
                    Drawable drawable = getResources().getDrawable(R.drawable.course_expand);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    getTextView(R.id.tv_open).setCompoundDrawables(null, null, drawable, null);
                    getTextView(R.id.txtBrief).setText(getSubString(getTextView(R.id.txtBrief), briefBean.getDecription(), Integer.MAX_VALUE));
                }

            }

        });
    }


    /**
     * 文本超过指定行数时截断并显示展开按钮
     */
    public String getSubString(TextView textView, String txt, int line) {
        /*文本占用的行数*/
        float widthRate = textView.getPaint().measureText(txt) / getWindowManager().getDefaultDisplay().getWidth();
        if (widthRate > line + 0.5) {

            getTextView(R.id.tv_open).setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.course_open);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            getTextView(R.id.tv_open).setCompoundDrawables(null, null, drawable, null);
            int maxOneLineCount = (int) (txt.length() / widthRate * (line + 0.5));
            return txt.substring(0, maxOneLineCount) + "...";
        } else {
            return txt;
        }
    }

    /**
     * Reads the id from the Singleton category bean, so it needs that bean to be set;
     * setPlayIndexs checks for it before building its key.
     */
    public String getCourseId() {
        return Singleton.getInstance().getCategoryBean().getMy_id();
    }

    public String getCourseName() {
        return Singleton.getInstance().getCategoryBean().getName();
    }

    public View getBaseView() {
        return baseView;
    }


    /**
     * Message 3 carries the note list JSON. The title shows the total row count from the paging
     * data, and the header shows the first note, or an empty state when the list is empty.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    public Handler noteHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    String result = JsonUtils.getKeyResult((String) msg.obj, "list");
                    List<DetailNoteBean> noteBeans = JsonUtils.parseToObjectList(
                            result, DetailNoteBean.class);
                    PageMgrBean pageMgrBean = JsonUtils.parseToObjectBean(((String) msg.obj), PageMgrBean.class);
                    newNoteView.getTv_note_title().setText("笔记(" + pageMgrBean.getTotalRow() + ")");
                    if (noteBeans.size() > 0) {
                        newNoteView.refrashUI(noteBeans.get(0));
                    } else {
                        newNoteView.refrashUI(null);
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Messages 4 and 7 only close the loading dialog. Message 3 also renders the brief when its
     * payload is non-empty, and falls back to an empty bean when parsing yields null.
     */
    private Handler briefHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    loadDialog.loadDialogDismiss();
                    break;
                case 3://简介
                    loadDialog.loadDialogDismiss();
                    if (!StringUtils.isEmpty((String) msg.obj)) {
                        DetailBriefBean briefBean = JsonUtils.parseToObjectBean(((String) msg.obj), DetailBriefBean.class);
                        if (null == briefBean) {
                            briefBean = new DetailBriefBean();
                        }
                        showView(briefBean);
                    }
                    break;
                case 7:
                    loadDialog.loadDialogDismiss();
                    break;


            }
            return true;
        }
    });

    /**
     * Shared reload path used after saves, after activity results and by the timer handler; the
     * result is rendered by briefHandler.
     */
    public void refrashBrief() {
        controller.requestBrief(detailBean.getCourse_id(), briefHandler);
    }

    public void setPlayLogoStutas(int stutas) {
        vedioView.getMp4PlayView().getPlayViewImg().setVisibility(stutas);
    }

    /**
     * Resets the comment controller to page 1 before reloading, so the list restarts from the top.
     */
    public void refrashListView() {
        disController.setPAGE_NUMBER(1);
        disController.sendCommentList();
    }

    public DisReplyCommController getDisReplyCommController() {
        return disController;
    }

    /**
     * Opens the reward screen only when both the title and the integral detail id are non-empty; a
     * missing integral amount defaults to 0.
     */
    private void isIntegralDetail(Intent data) {
        String title = data.getStringExtra("title");
        String integralDetailId = data.getStringExtra("integralDetailId");
        int integral = data.getIntExtra("integral", 0);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(integralDetailId)) {
            showintRewPopupWindow(title, integralDetailId, integral);
        }
    }

    /**
     * Passes the reward id together with the course and user names so the reward screen can show
     * them.
     */
    public void showintRewPopupWindow(String title, String id, int integral) {
        Intent intent = new Intent(this, IntRewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("courseName", detailBean.getName());
        intent.putExtra("courseId", detailBean.getCourse_id());
        intent.putExtra("userName", ZXYApplication.getUserBean().getName());
        intent.putExtra("integral", integral);
        startActivity(intent);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The popup shows whatever text the brief view currently holds.
     */
    private void showCourseBrief() {
        FolderTextView txtBrief = (FolderTextView) headerView.findViewById(R.id.txtBrief);
        new CourseBriePopWindow(this, txtBrief.getText()).showPopup(getWindow().getDecorView());
    }

    public DetailTitleView getTitleView() {
        return titleView;
    }

    /**
     * 第一次的播放信息
     */
    public void initPlayInfo() {
        List<DetailChapterBean> chapterBeans = newDirView.getChapterBeans();
        if (ListUtils.isEmpty(chapterBeans)) return;
        if (ListUtils.isEmpty(chapterBeans.get(0).getItemlist())) return;
        String course_id = getCourseId();
        String catalog_id = chapterBeans.get(0).getMy_id();
        String item_id = chapterBeans.get(0).getItemlist().get(0).getItem_id();
        controller.getTabPagerController().getStudyController().getPlayInfo(course_id, catalog_id, item_id);
    }

    /**
     * A null bean only shows a toast and keeps the previous play message. The finish animation
     * plays when both the old and new messages have exam ids, the new exam status is "1", and the
     * old status was null or different. So "0" to "1" animates, while "1" to "1" does not. The
     * bean then becomes the current play message.
     */
    public void refreshCourseProgress(CoursePlayMsgBean bean) {

        if (bean == null) {
            toast(this, "出了点小问题，请重新进入本页面~");
            return;
        }
        bean.setCourseId(getCourseId());
        if (coursePlayMsgBean != null && !TextUtils.isEmpty(bean.getExamId())
                && !TextUtils.isEmpty(coursePlayMsgBean.getExamId())
                && "1".equals(bean.getExamStatus())
                && ((coursePlayMsgBean.getExamStatus() == null && "1".equals(bean.getExamStatus()))
                || (coursePlayMsgBean.getExamStatus() != null && !coursePlayMsgBean.getExamStatus().equals(bean.getExamStatus())))
        ) {
            controller.getTabPagerController().getStudyController().finishCourseGif(false, 100, false, 0);
        }
        this.coursePlayMsgBean = bean;
        refreshCourseProgress(coursePlayMsgBean.getCompletedRate());
    }

    /**
     * Clears the exam badge first so that an earlier badge does not linger. A negative rate shows
     * an empty bar with a red "progress lost" hint. A rate from 0 to 99 shows the bar and the
     * orange percentage. At 100 or above, an exam id adds a green passed line and switches the
     * exam button to its result icon when the status is "1", and a red "exam still needed" line
     * otherwise.
     */
    public void refreshCourseProgress(int completedRate) {
        extraMsgTv.setBackgroundResource(0);
        if (completedRate < 0) {
            courseProgressBar.setProgress(0);
            progressDescribeTv.setVisibility(View.VISIBLE);
            progressDescribeTv.setText(HtmlUtils.fromHtml("<font color='#FF6166'>进度走丢了，播放下视频看看</font>"));
            extraMsgTv.setVisibility(View.GONE);
        } else if (completedRate < 100) {
            extraMsgTv.setVisibility(View.GONE);
            progressDescribeTv.setVisibility(View.VISIBLE);
            courseProgressBar.setProgress(completedRate);
            progressDescribeTv.setText(HtmlUtils.fromHtml("已学<font color='#FFA719'>" + completedRate + "%</font>"));

        } else {
            extraMsgTv.setVisibility(View.GONE);
            progressDescribeTv.setVisibility(View.VISIBLE);
            progressDescribeTv.setText(HtmlUtils.fromHtml("已学<font color='#FFA719'>" + completedRate + "%</font>"));
            courseProgressBar.setProgress(completedRate);
            if (coursePlayMsgBean != null && !TextUtils.isEmpty(coursePlayMsgBean.getExamId())) {
                extraMsgTv.setVisibility(View.VISIBLE);
                if ("1".equals(coursePlayMsgBean.getExamStatus())) {
                    extraMsgTv.setText(HtmlUtils.fromHtml("<font color='#77D880'>且考试已通过</font>"));
                    extraMsgTv.setBackgroundResource(R.drawable.course_exam_adopt);
                    examView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.new_course_btn_result));

                } else {
                    extraMsgTv.setText(HtmlUtils.fromHtml("<font color='#FF6166'>但仍需要完成考试</font>"));
                    extraMsgTv.setBackgroundResource(R.drawable.course_exam_untested);
                }
            }
        }
    }

    public void setProgressLayout(int visibility) {
        progressLayout.setVisibility(visibility);
    }

    /**
     * Kept so a second help popup is not stacked on one that is still showing.
     */
    private StudyProgCheckPopWindow studyProgCheckPopWindow;

    /**
     * Pauses a playing video before opening the popup. The chapter flag is "1" when the directory
     * has more than one entry. 500 ms after the popup closes, playback is toggled again only if
     * isPlaying is false.
     */
    private void showStudyProgCheckPopWindow() {
        String isMultChapter;
        if (studyProgCheckPopWindow != null && studyProgCheckPopWindow.isShowing()) {
            return;
        }
        if (getVedioView().getMp4PlayView().isPlaying()) {
            getVedioView().setStopOrPlay();
        } else {
            isPlaying = false;
        }
        MediaPlayBean mediaPlayBean = getVedioView().getMp4PlayView().getMediaPlayBean();
        String item_id = "";
        if (mediaPlayBean != null) {
            item_id = mediaPlayBean.getItem_id();
        }
        if (newDirView.getDirBean().size() > 1)
            isMultChapter = "1";
        else
            isMultChapter = "0";
        studyProgCheckPopWindow = new StudyProgCheckPopWindow(this, getCourseId(), isMultChapter);
        studyProgCheckPopWindow.setListener(new StudyProgCheckPopWindow.CallbackListener() {
            @Override
            public void onDismiss() {
                doubtTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPlaying) {
                            getVedioView().setStopOrPlay();
                        }
                    }
                }, 500);
            }
        });
        studyProgCheckPopWindow.showPopup(getWindow().getDecorView());
    }


    public DetailBriefBean getDetailBriefBean() {
        return detailBriefBean;
    }

    public CoursePlayMsgBean getCoursePlayMsgBean() {
        return this.coursePlayMsgBean;
    }

    /**
     * Created in the instance initializer on the constructing thread's looper. Once started, each
     * SOCKET_TIMEOUT_CODE message reloads the brief and schedules the next one.
     */
    private Handler timeOutHander;
    private final int SOCKET_TIMEOUT_CODE = 100; // 计时器
    /**
     * 8 minutes in milliseconds, 480000.
     */
    private final int TIMEOUT_TIME = 1000 * 60 * 8; // 8分钟

    public interface SavePlayInfoCallBack {
        void onSaved();
    }


    /**
     * Schedules one message after TIMEOUT_TIME; the handler re-arms it every time the message is
     * handled.
     */
    private void startHeartbeat() {
        timeOutHander.sendEmptyMessageDelayed(SOCKET_TIMEOUT_CODE, TIMEOUT_TIME);
    }

    {

        timeOutHander = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SOCKET_TIMEOUT_CODE: // 定时刷新简介
                        refrashBrief();
                        startHeartbeat();
                        break;
                }
            }
        };
    }

    /**
     * Requires the category bean for the key, and is called in initEvent only after that bean is
     * checked.
     */
    private void initPlayIndexs() {
        playIndexes = PreferencesUtils.getInt(PLAY_INDEXS + getCourseId(), -1);
    }

    public int getPlayIndexes() {
        return playIndexes;
    }

    /**
     * Always updates the in-memory index, but persists it only when a category bean exists to
     * supply the course id.
     */
    public void setPlayIndexs(int playIndexs) {
        this.playIndexes = playIndexs;
        if (Singleton.getInstance().getCategoryBean() == null) {
            return;
        }
        PreferencesUtils.putInt(PLAY_INDEXS + getCourseId(), playIndexs);
    }

    @Override
    public int getLayout() {
        return R.layout.course_activity_detail;
    }
}
