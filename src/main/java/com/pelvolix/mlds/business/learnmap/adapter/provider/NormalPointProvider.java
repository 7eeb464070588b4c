/*
 * Binds and handles taps for one element row under a checkpoint in the learn-map list. convert
 * sets the name, its colour by finish status, a type icon, either a status badge or a lock marker,
 * the last-study marker and a width cap for the name. onClick refuses locked elements and expired
 * maps with a toast. Otherwise it posts a request for the course or exam detail, and on success it
 * flags the hosting LearnMapListDetails screen and starts the detail activity. The context passed
 * to the constructor must be that activity, since both success callbacks cast it.
 */
package com.pelvolix.mlds.business.learnmap.adapter.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.learnmap.bean.NormalNode;
import com.pelvolix.mlds.business.learnmap.view.LearnMapListDetails;
import com.pelvolix.mlds.business.learnmap.view.myview.bean.ListModelNormalPointBean;
import com.pelvolix.mlds.business.learnmap.view.myview.bean.SnackPointBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ScreenUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.component.http.RequestCallback;
import com.pelvolix.mlds.component.http.RequestTask;

import org.jetbrains.annotations.NotNull;

public class NormalPointProvider extends BaseNodeProvider {
    /**
     * Host context kept for the network callbacks, which cast it to LearnMapListDetails, so it
     * must be of that type.
     */
    Context mContext;

    public NormalPointProvider(Context context) {
        this.mContext = context;
    }

    /**
     * Cached maximum width of the name text in pixels, where 0 means not yet computed. It is set
     * on the first bind and then reused for every row this provider binds.
     */
    int maxWidth = 0;

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lm_item_list_model;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull BaseNode data) {
        ListModelNormalPointBean node = (ListModelNormalPointBean) data;
        NormalNode item = node.getNormalPointBean();

        helper.setText(R.id.name, item.getElementsName());

        // Finished elements ("2") get grey text; any other status gets dark text.
        if (item.getFinishStatus().equals("2")) {
            helper.setTextColor(R.id.name, Color.parseColor("#999999"));
        } else {
            helper.setTextColor(R.id.name, Color.parseColor("#333333"));
        }

        helper.setImageResource(cn.com.crc.mlearning.R.id.image, getIcon(item.getElementsType()));
        // Only unlocked elements show the status badge; every other lock state hides it and shows
        // the lock marker instead.
        if (node.getLockStatus() == SnackPointBean.LockStatus.UNLOCK) {
            helper.setVisible(R.id.statusText, true);
            helper.setVisible(R.id.lockStatus, false);
            setStatusText(item.getFinishStatus(), (TextView) helper.getView(R.id.statusText));
        } else {
            helper.setVisible(R.id.statusText, false);
            helper.setVisible(R.id.lockStatus, true);
        }

        if (node.isLastStudyLocation()) {
            helper.setVisible(R.id.locationText, true);
            helper.setVisible(R.id.locationImg, true);
        } else {
            helper.setVisible(R.id.locationText, false);
            helper.setVisible(R.id.locationImg, false);
        }

        // The width is the screen width minus 150dp. For example, if dp2px turns 150dp into 450px
        // on a 1080px-wide screen, names are capped at 630px.
        if (maxWidth == 0) {
            maxWidth = ScreenUtils.getScreenWidth(context) - SizeUtil.dp2px(context, 150);
        }
        TextView eleName  = helper.getView(R.id.name);
        eleName.setMaxWidth(maxWidth);

    }

    private void setStatusText(String finishType, TextView statusText) {
        // The first switch maps the server finishStatus to a display code: "1" becomes 0 (in
        // progress), "2" becomes 1 (finished) and "0" becomes 2, while any other string keeps -1.
        // The second switch gives codes 0 and 1 their own badges and sends both 2 and -1 to the
        // default not-started badge, so an unknown status looks not started.
        int statusCode = -1;
        switch (finishType) {
            case "1":
                statusCode = 0;
                break;
            case "0":
                statusCode = 2;
                break;
            case "2":
                statusCode = 1;
                break;
        }
        switch (statusCode) {
            case 0: //学习中
                statusText.setText("学习中");
                statusText.setTextColor(Color.parseColor("#F89C34"));
                statusText.setBackgroundResource(R.drawable.lm_studing_bg);
                break;
            case 1: //已完成
                statusText.setText("已完成");
                statusText.setTextColor(Color.parseColor("#77D880"));
                statusText.setBackgroundResource(R.drawable.lm_finished_bg);
                break;
            default:     //未学习
                statusText.setText("未学习");
                statusText.setTextColor(Color.parseColor("#C4C3C2"));
                statusText.setBackgroundResource(R.drawable.lm_not_study_bg);
                break;
        }

    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {
        ListModelNormalPointBean node = (ListModelNormalPointBean) data;
        NormalNode item = node.getNormalPointBean();
        // The lock check runs before the map-validity check, so a locked element on an expired map
        // shows the lock message rather than the expiry message.
        if (node.getLockStatus() == SnackPointBean.LockStatus.LOCKED) {
            Toast.makeText(context, "请先完成前一个学习任务哦", Toast.LENGTH_SHORT).show();
            return;
        }
        if (node.isMapInvalid()) {
            Toast.makeText(context, "学习地图已截止啦，暂不能学习了哦", Toast.LENGTH_SHORT).show();
            return;
        }
        this.jumpToDetails(item);
    }

    private void jumpToDetails(NormalNode item) {
        // Type 1 opens a course and type 2 an exam. Any other type, including 3, which has its own
        // icon, does nothing when tapped.
        switch (item.getElementsType()) {
            case 1://课程

                this.getCourseDetailAndRedirect(item.getElementsId());
                break;
            case 2://考试
                this.getExamDetailAndRedirect(item.getElementsId());
                break;
        }
    }

    /**
     * Posts the exam id together with the session id. On success the response data is parsed into
     * an ExamDetailBean whose type, in-map flag and id are overwritten before the exam activity
     * starts. The activity is started only from onSuccess.
     */
    private void getExamDetailAndRedirect(String id) {
        RequestTask task = new RequestTask(context);
        task.setUrl("map/examHistoryScore").setParams("sid", ZXYApplication.getSid()).setParams("exam_id", id)
                .post(new RequestCallback() {

                    @Override
                    protected void onSuccess(BaseJson responseJson) {
                        ExamDetailBean examDetailBean = new Gson().fromJson(responseJson.getData(), ExamDetailBean.class);
                        examDetailBean.setExam_type("COURSE");
                        examDetailBean.setCourse_in_map(true);
                        // The id comes from the request argument. The host screen is then flagged
                        // with setIsReturn(true) before the exam screen opens.
                        examDetailBean.setExamId(id);
                        ((LearnMapListDetails) mContext).setIsReturn(true);
                        ActivityUtils.startExamActivity(mContext, examDetailBean, ExamDetailActivity.class);


                    }
                });
    }

    /**
     * Same flow as the exam path, but for courses. The course id is posted, the data is parsed
     * into a ScormCategoryBean, the host is flagged with setIsReturn(true), and the course
     * activity starts with that bean and 1.
     */
    private void getCourseDetailAndRedirect(String id) {
        RequestTask task = new RequestTask(context);
        task.setUrl("course/scorm/scormCategoryList").setParams("sid", ZXYApplication.getSid()).setParams("course_id", id)
                .post(new RequestCallback() {

                    @Override
                    protected void onSuccess(BaseJson responseJson) {
                        ScormCategoryBean scormCategoryBean = new Gson().fromJson(responseJson.getData(), ScormCategoryBean.class);
                        ((LearnMapListDetails) mContext).setIsReturn(true);
                        ActivityUtils.startCourseActivity(mContext, scormCategoryBean, 1);


                    }
                });
    }


    /**
     * Type 3 gets its own icon, and any unknown type falls back to the course icon.
     */
    private int getIcon(int elementsType) {
        switch (elementsType) {
            case 1: //课程
                return R.drawable.lm_class;
            case 2: //考试
                return R.drawable.lm_exam;
            case 3: //调查
                return R.drawable.lm_topic;
            default:
                return R.drawable.lm_class;
        }
    }
}
