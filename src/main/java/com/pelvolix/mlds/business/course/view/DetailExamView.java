/*
 * Provides a tappable image inside CourseDetailActivity that checks the course's exam state,
 * fetches the exam history and opens the next exam screen. It wires itself up only when its
 * Context is a CourseDetailActivity; with any other Context, activity stays null and no click
 * listener is set. The overridden setVisibility lets the static hasCourseExam flag override every
 * visibility request, while viewStatus records whether the view was last shown or hidden. A click
 * requests history tagged with DETAILS. examHistoryScoreHandler parses the reply into detailBean,
 * then starts ExamDetailActivity when arg1 is DETAILS, or DetailExamInfoActivity through
 * animView(false) otherwise.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.CourseExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailExamView extends AppCompatImageView implements View.OnClickListener {

    private CourseDetailActivity activity;

    /**
     * Static, so it is shared by every instance and outlives a single activity; it must be set
     * before showView or setVisibility for the view to appear.
     */
    public static boolean hasCourseExam = false;

    /**
     * Passed with each history request; the handler compares msg.arg1 against it to choose the
     * exam detail screen.
     */
    private final int DETAILS = 110;

    public DetailExamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof CourseDetailActivity)) {
            return;
        }

        activity = (CourseDetailActivity) context;

        setOnClickListener(this);
        setVisibility(View.GONE);
        // setVisibility above never clears viewStatus, so it is reset to false here.
        viewStatus = false;
    }



    private boolean viewStatus;

    private CourseExamDetailBean detailBean;

    /**
     * what 1 shows the host's loading dialog, 3 carries JSON in msg.obj, 7 carries a BaseJson
     * whose message is toasted, and 4 only dismisses the dialog.
     */
    private Handler examHistoryScoreHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    try {
                        // The field is parsed even on the DETAILS path, so a later animView(false)
                        // has a bean to use.
                        detailBean = JsonUtils.parseToObjectBean((String) msg.obj, CourseExamDetailBean.class);
                        if (msg.arg1 == DETAILS) {
                            goToExamDetail((String) msg.obj);
                        } else {
                            animView(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    activity.loadDialog.loadDialogDismiss();
                    break;
                case 7:
                    activity.loadDialog.loadDialogDismiss();
                    BaseJson baseJson = (BaseJson) msg.obj;
                    ToastUtils.show(activity, baseJson.getMsg());
                    break;
                case 4:
                    activity.loadDialog.loadDialogDismiss();
                    break;
                case 1:
                    activity.loadDialog.loadDialogShow();
                    break;
            }
            return true;
        }
    });

    public void onClick(View v) {
        if (PhoneUtils.isNetworkOk(activity)) {
            String exam_status = activity.getDetailBean().getExam_status();

            // Blocks only when completion is below 100 and the status is none of "0", "1" or "2".
            // At 60 with status "3" a toast is shown; at 60 with status "1" the flow continues.
            if (activity.getDetailBean().getCompleted_rate() != 100 && !exam_status.equals("0")
                    && !exam_status.equals("1") && !exam_status.equals("2")) {

                ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_exam_nofinish));

            } else {
                // Status "4" only shows the not-supported toast.
                if (activity.getDetailBean().getExam_status().equals("4")) {

                    ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_exam_no_support));

                } else {
                    if (activity.getDetailBean().getExam_status().equals("3")) {
                        activity.getController().getPagerController().requestExamHistoryScore(activity.getDetailBean().getCourse_id(), examHistoryScoreHandler ,DETAILS);
                    } else {
                        activity.getController().getPagerController().requestExamHistoryScore(activity.getDetailBean().getCourse_id(), examHistoryScoreHandler ,DETAILS);
                    }
                }
            }
        } else {
            ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    /**
     * 跳转
     */
    public void animView(boolean openExamPager) {
        // true starts ExamPagerActivity with request code 2. false copies the course's exam status
        // onto detailBean, which only the handler sets, before opening DetailExamInfoActivity with
        // the "course" type.
        if (openExamPager) {
            Intent intent = new Intent(activity, ExamPagerActivity.class);
            intent.putExtra("show_style", "show_exam");
            intent.putExtra("exam_type", "course_exam");
            intent.putExtra("course_id", activity.getCourseId());
            intent.putExtra("course_name", activity.getCourseName());
            ActivityUtils.startActivityForResult(activity, intent, 2);
        } else {
            detailBean.setExam_status(activity.getDetailBean().getExam_status());
            ActivityUtils.startCourseExamActivity(activity, activity.getDetailBean().getCourse_id(),"","course", detailBean, DetailExamInfoActivity.class , CourseDetailActivity.EXAM_TAG);
        }
    }

    /**
     * 返回动画
     */
    public void backAnim() {
        // Does nothing unless the view was last marked shown; otherwise it re-attaches the click
        // listener.
        if (!viewStatus)
            return;
        setOnClickListener(this);
    }
    /*****************************************************
     ************** 跳转考试模块 ************
     *****************************************************/
    private void goToExamDetail(String json){
        Log.d("DetailExamView", "json="+json);
        // The local bean shadows the field. The same JSON is parsed as an ExamDetailBean, then
        // given the course id, course name and type "COURSE".
        ExamDetailBean detailBean = JsonUtils.parseToObjectBean(json, ExamDetailBean.class);
        detailBean.setCourseId(activity.getCourseId());
        detailBean.setCourseName(activity.getCourseName());
        detailBean.setExam_type("COURSE");
        ActivityUtils.startExamActivityResult(activity, detailBean, ExamDetailActivity.class);
    }

    /**
     * 显示view
     */
    public void showView() {
        // viewStatus becomes true here even when hasCourseExam keeps the view GONE.
        if (hasCourseExam)
            setVisibility(View.VISIBLE);
        else
            setVisibility(View.GONE);
        viewStatus = true;
    }


    public void hideView() {
        setVisibility(View.GONE);
        viewStatus = false;
    }

    @Override
    public void setVisibility(int visibility) {
        // Any VISIBLE request marks viewStatus true before the flag check. With hasCourseExam
        // false, setVisibility(VISIBLE) leaves viewStatus true but the view GONE.
        if (View.VISIBLE == visibility) {
            viewStatus = true;
        }
        if (hasCourseExam)
            super.setVisibility(visibility);
        else
            super.setVisibility(View.GONE);
    }
}
