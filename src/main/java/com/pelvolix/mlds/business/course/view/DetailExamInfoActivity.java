/*
 * Shows one exam's details and its earlier attempts, and lets the user open a past result or start
 * the exam again. initEvent reads the exam type, the ids and a serialized CourseExamDetailBean
 * from the launching Intent. It builds an ExamPagerController for that type and calls
 * initViewDatas, which fills the header, the history list, the highlighted first row and the exam
 * button from detailBean. When a child screen returns with the refresh flag, onActivityResult asks
 * the controller for fresh history. The reply arrives on examHistoryScoreHandler, which replaces
 * detailBean and redraws everything through initViewDatas.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.adapter.ExamHistoryAdapter;
import com.pelvolix.mlds.business.course.bean.CourseExamDetailBean;
import com.pelvolix.mlds.business.course.bean.CourseExamHistoryBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailExamInfoActivity extends SimpleActivity {
    private String course_id;
    private String exam_id;
    private String exam_status;

    private RelativeLayout bastRecord;

    private ListView allRecords;

    private Button examBtn;

    private ExamHistoryAdapter adapter;

    /**
     * Created in initEvent only when the "type" extra matches PATH_TAG or COURSE_TAG, ignoring
     * case; for any other type value it stays null.
     */
    private ExamPagerController pagerController;

    /**
     * Compared with the "type" extra ignoring case; PATH_TAG is also stored as the bean flag after
     * a request-5 refresh.
     */
    public static final String COURSE_TAG = "course";

    public static final String PATH_TAG = "path";

    /**
     * Starts as the bean passed in the Intent and is replaced by each parsed refresh; every view
     * method reads it, so it must be set before initViewDatas runs.
     */
    private CourseExamDetailBean detailBean;

    /**
     * Stays 0 until the first onActivityResult call.
     */
    private int lastRequestCode = 0;

    /**
     * what 1 shows the loading dialog, 3 carries the reply as a JSON string in msg.obj, and 4 and
     * 7 only dismiss the dialog; every message returns true, so each counts as handled.
     */
    private Handler examHistoryScoreHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // A parse or render failure is printed and swallowed, so the previous screen
                    // stays and the dialog below is still dismissed.
                    try {

                        detailBean = JsonUtils.parseToObjectBean((String) msg.obj, CourseExamDetailBean.class);

                        // lastRequestCode holds the last requestCode seen in onActivityResult. A refresh that
                        // came from request 5 marks the new bean as a path exam.
                        if ( lastRequestCode == 5) {
                            detailBean.setFlag(PATH_TAG);
                        }

                        initViewDatas();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadDialog.loadDialogDismiss();
                    break;
                case 7:
                    loadDialog.loadDialogDismiss();
                    break;
                case 4:
                    loadDialog.loadDialogDismiss();
                    break;
                case 1:
                    loadDialog.loadDialogShow();
                    break;
            }
            return true;
        }
    });

    @Override
    protected void initView() {
        bastRecord = (RelativeLayout) findViewById(R.id.bastRecord);
        allRecords = (ListView) findViewById(R.id.allRecords);
        examBtn =(Button)findViewById(R.id.my_apply);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.common_activity_backImage).setOnClickListener(this);

        // The same type test decides the controller's mode here and which time rows showHead
        // shows.
        if (PATH_TAG.equalsIgnoreCase(getIntent().getStringExtra("type"))) {
            pagerController = new ExamPagerController(this, "path_exam");
        } else if (COURSE_TAG.equalsIgnoreCase(getIntent().getStringExtra("type"))){
            pagerController = new ExamPagerController(this, "course_exam");
        }

        course_id = getIntent().getStringExtra("course_id");
        exam_id = getIntent().getStringExtra("exam_id");

        // initViewDatas dereferences this right away, so the launcher must supply
        // "serializeEntity".
        detailBean = (CourseExamDetailBean) getIntent().getSerializableExtra("serializeEntity");

        examBtn.setOnClickListener(this);

        initViewDatas();
    }

    /**
     * The adapter is created before initBestHistory because that method calls adapter.setTextView.
     * A new adapter on every call means a refresh replaces the list instead of changing it in
     * place.
     */
    private void initViewDatas() {
        exam_status = detailBean.getPass_status();

        showHead();

        adapter = new ExamHistoryAdapter(mContext, detailBean.getList());

        allRecords.setAdapter(adapter);

        initBestHistory();
    }

    /**
     * 初始化最好成绩，填值
     */
    private void initBestHistory() {
        // The background is set before the empty check, so the row is coloured even when there are
        // no attempts.
        bastRecord.setBackgroundColor(ResourceUtils.getColor(R.color.exam_pager_feng));

        // With no attempts the method returns here, so showExamStateBtn is skipped and the button
        // keeps its layout state.
        if (ListUtils.isEmpty(detailBean.getList()))
            return;

        // The row always shows element 0 of the list; which attempt that is depends on the order
        // the data arrives in.
        final CourseExamHistoryBean bean = detailBean.getList().get(0);
        ((TextView) bastRecord.findViewById(R.id.exam_time)).setText(bean.getAnswer_time());

        String score = ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_score)
                                    .replace("%s", String.valueOf(bean.getScore()));

        TextView status_tv = (TextView) bastRecord.findViewById(R.id.exam_status);
        TextView score_tv = (TextView) bastRecord.findViewById(R.id.exam_score);
        TextView look_tv = (TextView) bastRecord.findViewById(R.id.exam_look);

        final String item_exam_status = bean.getExam_status();

        // "0" shows the fail text in red and "1" the pass text in green, with the score coloured
        // to match. "2" hides status and score. Any other value leaves those views as the layout
        // set them.
        if (item_exam_status.equals("0")) {
            status_tv.setText(ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_nopass));
            status_tv.setTextColor(ResourceUtils.getColor(R.color.exam_pager_red));

            adapter.setTextView(score_tv, score, R.color.exam_pager_red);
        }else if(item_exam_status.equals("1")){
            status_tv.setText(ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_pass));
            status_tv.setTextColor(ResourceUtils.getColor(R.color.exam_pager_green));
            adapter.setTextView(score_tv, score,R.color.exam_pager_green);
        }else if (item_exam_status.equals("2")) {
            status_tv.setVisibility(View.INVISIBLE);
            score_tv.setVisibility(View.INVISIBLE);
        }

        // Status "2" gets the waiting text on the look link; every other status gets the
        // view-result text.
        if (item_exam_status.equals("2")) {
            look_tv.setText(ResourceUtils.getString(R.string.course_detail_exam_answer_detail_item_wait));
        } else {
            look_tv.setText(ResourceUtils.getString(R.string.exam_detail_tab_exam_history_look));
        }
        
        // Status "2" only shows a toast. Otherwise the result is opened with 2 when exam_id is set
        // and 5 when it is not, the same numbers onActivityResult checks when picking a refresh
        // call.
        look_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item_exam_status.equals("2")) {
                    ToastUtils.show(mContext,preStr(R.string.course_detail_exam_answer_detail_item_wait_hint2));
                }else{
                    if(!StringUtils.isEmpty(exam_id))
                        pagerController.requestViewExamResult(bean.getResult_id(), 2, false);
                    else{
                        pagerController.requestViewExamResult(bean.getResult_id(), 5, false);
                    }
                }
            }
        });

        showExamStateBtn();
    }

    /**
     * Each line fills "%s" in a string resource, then colours the value part with setTxtStyle.
     */
    private void showHead(){
        //试卷名称
        setText(R.id.exam_name, detailBean.getName());

        //开始时间
        String start_time = preStr(R.string.exam_detail_head_start_time0).replace("%s", detailBean.getBegin_time());
        // The span runs from just after the last full-width colon to the end. For "Begin：X" the
        // colon is at 5, so indexes 6 to 7 are coloured. With no such colon, lastIndexOf gives -1
        // and the whole string is coloured.
        getTextView(R.id.more_test_exam_begin_time)
                .setText(setTxtStyle(start_time, start_time.lastIndexOf("：") + 1, start_time.length(), R.color.exam_pager_time_gray));

        //结束时间
        String end_time = preStr(R.string.exam_detail_head_end_time0).replace("%s", detailBean.getEnd_time());
        getTextView(R.id.more_test_exam_end_time)
                .setText(setTxtStyle(end_time, end_time.lastIndexOf("：") + 1, end_time.length(), R.color.exam_pager_time_gray));

        // Path exams hide both time rows and course exams show them; other types leave the layout
        // visibility.
        if (PATH_TAG.equalsIgnoreCase(getIntent().getStringExtra("type"))) {
            getTextView(R.id.more_test_exam_end_time).setVisibility(View.GONE);
            getTextView(R.id.more_test_exam_begin_time).setVisibility(View.GONE);
        } else if (COURSE_TAG.equalsIgnoreCase(getIntent().getStringExtra("type"))){
            getTextView(R.id.more_test_exam_end_time).setVisibility(View.VISIBLE);
            getTextView(R.id.more_test_exam_begin_time).setVisibility(View.VISIBLE);
        }

        //考试时长
        String test_time = preStr(R.string.exam_detail_head_test_time).replace("%s", detailBean.getTest_time());
        // Here the span ends at the last "分". For "时长：90分钟" it covers indexes 3 to 5, which is
        // "90". The resource therefore needs "分" after the colon, since an end of -1 makes setSpan
        // throw.
        getTextView(R.id.exam_test_time)
                .setText(setTxtStyle(test_time, test_time.lastIndexOf("：") + 1, test_time.lastIndexOf("分"), R.color.exam_pager_yellow));

        String score = preStr(R.string.exam_detail_head_total_score).replace("%s", String.valueOf(detailBean.getScore()));
        getTextView(R.id.exam_total_score)
                .setText(setTxtStyle(score, score.lastIndexOf("：") + 1, score.lastIndexOf("分"), R.color.exam_pager_yellow));
        String pass_score = preStr(R.string.exam_detail_head_pass_score).replace("%s", String.valueOf(detailBean.getPass_score()));
        getTextView(R.id.pass_mark_score)
                .setText(setTxtStyle(pass_score, pass_score.lastIndexOf("：") + 1, pass_score.lastIndexOf("分"), R.color.exam_pager_yellow));
    }

    /**
     * 考试按钮判断
     */
    private void showExamStateBtn(){
        examBtn.setVisibility(View.VISIBLE);

        // An is_can_exam of "0" greys out the button, removes its listener and disables it; any
        // other value only makes it visible.
        if (detailBean.getIs_can_exam().equalsIgnoreCase("0")) {
            examBtn.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.public_btn_n_gray));
            examBtn.setText("考试次数已用完");
            examBtn.setFocusable(false);
            examBtn.setOnClickListener(null);
            examBtn.setEnabled(false);
            examBtn.setClickable(false);
        }
    }

    /**
     * 设置不同字体颜色
     * @param all 整个字符串
     * @param start 开始位置
     * @param end 结束位置
     * @param color 字体颜色
     */
    protected SpannableStringBuilder setTxtStyle(String all,int start,int end,int color){
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge from taking the
        // colour.
        SpannableStringBuilder builder =new SpannableStringBuilder(all);
        ForegroundColorSpan foregroundColorSpan =new ForegroundColorSpan(ResourceUtils.getColor(color));
        builder.setSpan(foregroundColorSpan, start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_activity_backImage:
                // RESULT_OK is returned with no data Intent.
                setResult(RESULT_OK);
                ActivityUtils.finishActivity(mContext);
                break;
            case R.id.my_apply:
                // The network is checked before the controller call, and the method returns after
                // a toast when it is down.
                if (! PhoneUtils.isNetworkOk(mContext)) {
                    ToastUtils.show(mContext,R.string.common_network_wrong);
                    return;
                }
                // exam_id is used when present, otherwise course_id.
                if(! StringUtils.isEmpty(exam_id))
                    pagerController.requesExamInfo(exam_id,"0");
                else{
                    pagerController.requesExamInfo(course_id,"0");
                }
                break;
        }
    }
    @Override
    public int getLayout() {
        return R.layout.course_activity_detail_exam;
    }

    @Override
    public ExamPagerController getController() {
        // May return null when the "type" extra was neither tag.
        return pagerController;
    }

    public CourseExamDetailBean getDetailBean() {
        return detailBean;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns RESULT_OK and finishes; the method returns false for every key
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            Intent intent = new Intent();
            intent.putExtra(ExamPagerController.isRefreshData, true);
            ActivityUtils.finishActivity(mContext);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Recorded for every result, cancelled ones included, before any refresh is sent, so the
        // handler sees the code that triggered the refresh.
        lastRequestCode = requestCode;

        // Code 2 refreshes through requestExamHistoryScore only when the result is OK, data is
        // present, the refresh flag is true and the network is up; otherwise the screen stays as
        // it is.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null ) {
            if (data.getBooleanExtra(ExamPagerController.isRefreshData, false)) {
                if (PhoneUtils.isNetworkOk(mContext))
                    pagerController.requestExamHistoryScore(course_id, examHistoryScoreHandler);
            }
        }

        // Code 5 uses requestStatusExamHistoryScore instead, and its reply is flagged as a path
        // exam in the handler. Both refreshes pass course_id even when exam_id is set.
        if (requestCode == 5 && resultCode == RESULT_OK && data != null ) {
            if (data.getBooleanExtra(ExamPagerController.isRefreshData, false)) {
                if (PhoneUtils.isNetworkOk(mContext))
                    pagerController.requestStatusExamHistoryScore(course_id, examHistoryScoreHandler);
            }
        }
    }
}
