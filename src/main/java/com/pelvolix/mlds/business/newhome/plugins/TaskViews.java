package com.pelvolix.mlds.business.newhome.plugins;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.newhome.Interfaces.LoadRequesHandlerCallBack2;
import com.pelvolix.mlds.business.newhome.Interfaces.RequestCount;
import com.pelvolix.mlds.business.newhome.beans.TaskBean;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.wlf.filedownloader.util.DateUtil;

public class TaskViews extends FrameLayout implements View.OnClickListener {

    private BaseLoadRequestHandler baseLoadRequestHandler;
    private BaseLoadRequestHandler classObjHandle;
    private BaseLoadRequestHandler examObjHandle;
    private BaseLoadRequestHandler webcastObjHandle;

    private View line;
    private RelativeLayout mClass_layout;
    private TextView mClass_msg_tv;
    private TextView mClass_time_tv;

    private RelativeLayout mLive_layout;
    private TextView mLive_start_time;
    private RelativeLayout mLive_content_layout;
    private TextView mLive_content_title;
    private TextView mLive_content_lecturer;
    private PersonHeadView mLive_content_head;

    private RelativeLayout mExam_layout;
    private RelativeLayout mExam_content_layout;
    private ImageView mExam_content_img;
    private TextView mExam_content_title;
    private TextView mExam_content_time;
    private ImageView mExam_content_icon;
    private TextView mExam_content_time_value;

    private RelativeLayout mRunda_layout;
    private TextView mRunda_start_time;
    private RelativeLayout mRunda_content_layout;
    private TextView mRunda_content_title;
    private TextView mRunda_content_lecturer;
    private ImageView mRunda_content_img;

    private RelativeLayout mVote_layout;
    private TextView mVote_content_time;
    private TextView mVote_content_title;
    private TextView mVote_content_time_value;

    /**
     * Last parsed task data, from the cache or from the latest successful response; null hides the
     * whole panel in bindContent, and the click handlers read item ids and URLs from it.
     */
    private TaskBean taskBean;
    private Context ctx;


    /**
     * Counter handed to the most recent loadData call, or null; a later call replaces it.
     */
    private RequestCount count;

    /**
     * Tells the counter of the latest loadData call, once, that its request has ended.
     */
    private void reportRequestDone() {
        // Taking and clearing the field before notifying means a second success or error callback
        // finds null and notifies nothing.
        RequestCount pending = count;
        count = null;
        if (pending != null) {
            pending.onRequestCallBack();
        }
    }

    public TaskViews(@NonNull Context context) {
        this(context, null);
    }

    private String CACHE_TAG = "TaskViews_Cache";

    public TaskViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;

        //解决不同帐号，缓存问题
        CACHE_TAG = CACHE_TAG + Util.getUserBean().getMy_id();
        // Views must be inflated and bound before loadCache runs, because bindContent writes into
        // them.
        LayoutInflater.from(context).inflate(R.layout.task_views_layout, this);
        initView();
        initLoadRequestHandler();

        // Shows cached data at once, before the network request below returns; the null counter
        // means this first request reports to no counter.
        loadCache();
        loadData(null);
    }

    private void initView() {
        bindViews();
    }

    private void initLoadRequestHandler() {

        baseLoadRequestHandler = new BaseLoadRequestHandler((Activity) ctx, new LoadRequesHandlerCallBack2() {
            @Override
            public void onSuccess(Map<String, Object> requestData, String result) {
                Log.d("TaskViews", "result=" + result);
                // A response that does not parse leaves taskBean null; the listener still receives
                // that null, and bindContent then hides the panel.
                taskBean = JsonUtils.parseToObjectBean(result, TaskBean.class);

                if (listner != null) {
                    listner.onLoadComplete(taskBean);
                }

                // The raw response is cached, so the next construction for this user shows it
                // through loadCache.
                PreferencesUtils.putString(CACHE_TAG, result);

                bindContent();

                // This notifies, once, the counter the latest loadData call received; the call from
                // init passes null, so nothing is notified then.
                reportRequestDone();
            }

            @Override
            public void onError() {
                // An error leaves taskBean, the cache and the views unchanged; only the counter is
                // told.
                reportRequestDone();
            }
        });

        baseLoadRequestHandler.setNoNeedLoading(true);

        // Class detail: the response is parsed by TrainParseJsonHandler and the result is passed
        // to CurrentUserRoleManage.intoDetail.
        classObjHandle = new BaseLoadRequestHandler((Activity) ctx, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> requestData, String result) {

                CurrentUserRoleManage.intoDetail((Activity) ctx, TrainParseJsonHandler.parseJson(result));
            }
        });

        webcastObjHandle = new BaseLoadRequestHandler((Activity) ctx, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> requestData, String result) {
                // The raw response string goes straight to startLiveHtmlActivity without parsing
                // here.
                ActivityUtils.startLiveHtmlActivity(result, ctx);
            }
        });


        examObjHandle = new BaseLoadRequestHandler((Activity) ctx, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> requestData, String result) {

                // Nature "3" marks the exam as SIMULATE and any other value as FORMAL. Both
                // branches parse the same bean type and show the request-error toast when parsing
                // returns null.
                if (requestData.get("nature").equals("3")) {
                    ExamDetailBean examDetailBean = JsonUtils.parseToObjectBean(result, ExamDetailBean.class);
                    if (examDetailBean == null) {
                        ToastUtils.show(ctx, R.string.common_request_exception);
                    } else {
                        examDetailBean.setExam_type("SIMULATE");
                        ActivityUtils.startExamActivity(ctx, examDetailBean, ExamDetailActivity.class);
                    }
                } else {
                    ExamDetailBean examDetailBean = JsonUtils.parseToObjectBean(result, ExamDetailBean.class);
                    if (examDetailBean == null) {
                        ToastUtils.show(ctx, R.string.common_request_exception);
                    } else {
                        examDetailBean.setExam_type("FORMAL");
                        ActivityUtils.startExamActivity(ctx, examDetailBean, ExamDetailActivity.class);
                    }
                }

            }
        });
    }

    /**
     * addCount is called once per request, and onRequestCallBack fires from the success or the
     * error callback.
     */
    public void loadData(RequestCount count) {
        // Stored before the request is sent, so that this request's callbacks find this counter;
        // passing null, as init does, skips counting.
        this.count = count;

        baseLoadRequestHandler.sendRequest(RequestTask.getUrl("/index/v2/todoList"), BaseRequestParams.sidParams());

        if (count != null) {
            count.addCount();
        }
    }


    /**
     * Every section starts GONE, so only the sections that bindContent finds data for become
     * visible.
     */
    private void bindViews() {
        line = findViewById(R.id.line_line);

        mClass_layout = findViewById(R.id.class_layout);
        mClass_msg_tv = findViewById(R.id.class_msg_tv);
        mClass_time_tv = findViewById(R.id.class_time_tv);
        mClass_layout.setVisibility(GONE);

        mLive_layout = findViewById(R.id.live_layout);
        mLive_start_time = findViewById(R.id.live_start_time);
        mLive_content_layout = findViewById(R.id.live_content_layout);
        mLive_content_title = findViewById(R.id.live_content_title);
        mLive_content_lecturer = findViewById(R.id.live_content_lecturer);
        mLive_content_head = findViewById(R.id.live_content_head);
        mLive_layout.setVisibility(GONE);

        mExam_layout = findViewById(R.id.exam_layout);
        mExam_content_layout = findViewById(R.id.exam_content_layout);
        mExam_content_img = findViewById(R.id.exam_content_img);
        mExam_content_title = findViewById(R.id.exam_content_title);
        mExam_content_time = findViewById(R.id.exam_content_time);
        mExam_content_icon = findViewById(R.id.exam_content_icon);
        mExam_content_time_value = findViewById(R.id.exam_content_time_value);
        mExam_layout.setVisibility(GONE);

        mRunda_layout = findViewById(R.id.runda_layout);
        mRunda_start_time = findViewById(R.id.runda_start_time);
        mRunda_content_layout = findViewById(R.id.runda_content_layout);
        mRunda_content_title = findViewById(R.id.runda_content_title);
        mRunda_content_lecturer = findViewById(R.id.runda_content_lecturer);
        mRunda_content_img = findViewById(R.id.runda_content_img);
        mRunda_layout.setVisibility(GONE);

        mVote_layout = findViewById(R.id.vote_layout);
        mVote_content_time = findViewById(R.id.vote_content_time);
        mVote_content_title = findViewById(R.id.vote_content_title);
        mVote_content_time_value = findViewById(R.id.vote_content_time_value);
        mVote_layout.setVisibility(GONE);
    }

    private void bindContent() {
        // With no data the whole panel is hidden; with data, each binder below decides its own
        // section's visibility independently.
        if (taskBean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        bindClassObj();
        bindWebcastObj();
        bindExamObj();
        bindCompetitionObj();
        bindVoteObj();
    }

    private void bindClassObj() {
        // The class and webcast sections stay hidden whenever Util.isAsystem() is true, even with
        // data; the exam, competition and vote binders have no such check.
        if (taskBean.getClassObj() == null || Util.isAsystem()) {
            mClass_layout.setVisibility(GONE);
            return;
        }
        // Only the class, webcast, exam and competition binders show line; the vote binder leaves
        // it alone, and no code here hides it again.
        line.setVisibility(VISIBLE);
        mClass_layout.setVisibility(VISIBLE);
        mClass_msg_tv.setText(taskBean.getClassObj().getName());

        // The start time is parsed as a full date-time and reformatted to minute precision. If
        // parsing returns null, the raw string is shown after the label, so an unexpected format
        // still displays; the other sections repeat this pattern.
        Date date = DateUtil.string2Date_yyyy_MM_dd_HH_mm_ss(taskBean.getClassObj().getStart_time());
        if (date != null) {
            mClass_time_tv.setText("开始时间：" + DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
        } else {
            mClass_time_tv.setText("开始时间：" + taskBean.getClassObj().getStart_time());
        }
        // Listeners are attached only to sections that were shown, so onClick reaches a section
        // only when that section's item was non-null at binding.
        mClass_layout.setOnClickListener(this);
    }

    private void bindWebcastObj() {
        if (taskBean.getWebcastObj() == null || Util.isAsystem()) {
            mLive_layout.setVisibility(GONE);
            return;
        }
        line.setVisibility(VISIBLE);
        mLive_layout.setVisibility(VISIBLE);
        mLive_content_title.setText(taskBean.getWebcastObj().getName());

        // Without a teacher the lecturer text is cleared, which also removes a value left over
        // from an earlier binding.
        if (!TextUtils.isEmpty(taskBean.getWebcastObj().getTeacher())) {
            mLive_content_lecturer.setText("讲师：" + taskBean.getWebcastObj().getTeacher());
        } else {
            mLive_content_lecturer.setText("");
        }

        Date date = DateUtil.string2Date_yyyy_MM_dd_HH_mm_ss(taskBean.getWebcastObj().getStart_time());
        if (date != null) {
            mLive_start_time.setText("开始时间：" + DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
        } else {
            mLive_start_time.setText("开始时间：" + taskBean.getWebcastObj().getStart_time());
        }

        mLive_layout.setOnClickListener(this);
    }

    private void bindExamObj() {
        if (taskBean.getExamObj() == null) {
            mExam_layout.setVisibility(GONE);
            return;
        }
        line.setVisibility(VISIBLE);
        mExam_layout.setVisibility(VISIBLE);
        mExam_content_title.setText(taskBean.getExamObj().getName());
        // The minutes suffix is appended before the emptiness check. An empty or null test time
        // hides both the value and the icon with INVISIBLE, so they keep their space in the
        // layout.
        mExam_content_time_value.setText(taskBean.getExamObj().getTest_time() + "分钟");
        if (TextUtils.isEmpty(taskBean.getExamObj().getTest_time())) {
            mExam_content_time_value.setVisibility(INVISIBLE);
            mExam_content_icon.setVisibility(INVISIBLE);
        } else {
            mExam_content_time_value.setVisibility(VISIBLE);
            mExam_content_icon.setVisibility(VISIBLE);
        }

        Date date = DateUtil.string2Date_yyyy_MM_dd_HH_mm_ss(taskBean.getExamObj().getStart_time());
        if (date != null) {
            mExam_content_time.setText("开始时间：" + DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
        } else {
            mExam_content_time.setText("开始时间：" + taskBean.getExamObj().getStart_time());
        }
        mExam_layout.setOnClickListener(this);
    }

    private void bindCompetitionObj() {
        if (taskBean.getCompetitionObj() == null) {
            mRunda_layout.setVisibility(GONE);
            return;
        }
        line.setVisibility(VISIBLE);
        mRunda_layout.setVisibility(VISIBLE);
        mRunda_content_title.setText(taskBean.getCompetitionObj().getName());

        Date date = DateUtil.string2Date_yyyy_MM_dd_HH_mm_ss(taskBean.getCompetitionObj().getStart_time());
        if (date != null) {
            mRunda_start_time.setText("开始时间：" + DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
        } else {
            mRunda_start_time.setText("开始时间：" + taskBean.getCompetitionObj().getStart_time());
        }

        // The description fills the lecturer view behind an organizer label, or the view is
        // cleared when the description is empty.
        if (!TextUtils.isEmpty(taskBean.getCompetitionObj().getDescription())) {
            mRunda_content_lecturer.setText("主办：" + taskBean.getCompetitionObj().getDescription());
        } else {
            mRunda_content_lecturer.setText("");
        }

        mRunda_layout.setOnClickListener(this);
    }

    private void bindVoteObj() {
        if (taskBean.getVoteObj() == null) {
            mVote_layout.setVisibility(GONE);
            return;
        }
        mVote_layout.setVisibility(VISIBLE);
        mVote_content_title.setText(taskBean.getVoteObj().getName());

        Date date = DateUtil.string2Date_yyyy_MM_dd_HH_mm_ss(taskBean.getVoteObj().getStart_time());
        if (date != null) {
            mVote_content_time.setText("开始时间：" + DateUtil.getSimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
        } else {
            mVote_content_time.setText("开始时间：" + taskBean.getVoteObj().getStart_time());
        }

        // The vote's description goes into the time-value view as plain text, with no label.
        mVote_content_time_value.setText(taskBean.getVoteObj().getDescription());

        mVote_layout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the section layouts. Class, webcast and exam go
        // through a detail request first, while competition and vote open pages directly from the
        // item's URL.
        if (v == mClass_layout) {
            gotoClassObj();
        } else if (v == mLive_layout) {
            gotoWebcastObj();
        } else if (v == mExam_layout) {
            gotoExamObj();
        } else if (v == mRunda_layout) {
            ActivityUtils.gotoRunDa(ctx, taskBean.getCompetitionObj().getUrl());
        } else if (v == mVote_layout) {
            ActivityUtils.gotoCurrencyHtml(ctx, taskBean.getVoteObj().getName(), taskBean.getVoteObj().getUrl());
        }
    }


    //去班级
    private void gotoClassObj() {

        classObjHandle.sendRequest(RequestTask.getUrl("train/class/classDetail"),
                TrianRequestParams.trianDetail(taskBean.getClassObj().getMy_id()));
    }

    //去直播
    private void gotoWebcastObj() {
        Map<String, Object> params = BaseRequestParams.sidParams();
        params.put("uuseeFactory", 1);
        params.put("id", taskBean.getWebcastObj().getMy_id());
        webcastObjHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), params);
    }

    //去考试
    private void gotoExamObj() {

        // Nature "3" selects the simulate endpoint and anything else the formal one. Both also
        // pass the nature in an extra map, and the examObjHandle callback branches the same way on
        // a "nature" entry of its requestData. equalsIgnoreCase here and equals there agree for a
        // digit.
        if (taskBean.getExamObj().getNature().equalsIgnoreCase("3")) {

            Map<String, Object> map = new HashMap<>();
            map.put("nature", taskBean.getExamObj().getNature());
            examObjHandle.sendRequest(RequestTask.getUrl("exam/simulate/examDetail"),
                    RequestParams.get_Exam_Detail(taskBean.getExamObj().getMy_id()), map);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("nature", taskBean.getExamObj().getNature());
            examObjHandle.sendRequest(RequestTask.getUrl("exam/examDetail"),
                    RequestParams.get_Exam_Detail(taskBean.getExamObj().getMy_id()), map);
        }
    }

    private TaskViews.LoadCompleteListner listner;

    public void setListener(TaskViews.LoadCompleteListner listner) {
        this.listner = listner;
        // The 100 ms delayed post delivers data already present, such as cached JSON, to a
        // listener set after construction. It reads the listener field when it runs. A later
        // onSuccess delivers again, so a listener can be called twice.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (taskBean != null) {
                    TaskViews.this.listner.onLoadComplete(taskBean);
                }
            }
        }, 100);
    }

    /**
     * Receives each parsed TaskBean; when called from onSuccess the bean can be null if the
     * response did not parse.
     */
    public interface LoadCompleteListner {
        void onLoadComplete(TaskBean task);
    }

    private void loadCache() {
        String result = PreferencesUtils.getString(CACHE_TAG);
        // A missing or empty cache leaves all sections GONE and the panel's own visibility
        // untouched; a cached string that fails to parse hides the panel.
        if (!TextUtils.isEmpty(result)) {
            taskBean = JsonUtils.parseToObjectBean(result, TaskBean.class);
            bindContent();
        }
    }
}
