/*
 * Shows a training class's schedule items in a ScheduleLayout and opens each item in a way chosen
 * by its type string. A click first passes class-status and role checks; then openByType either
 * starts a screen directly or sends a request through the single requestHandler with a numeric tag
 * and the clicked bean. onSuccess switches on that tag to open the matching screen or show a
 * prompt. Subclasses supply getFatherView, fill list, call setAdapter and implement
 * reStartRequest. The entrance intent extra decides whether the host activity is
 * TrainDetailTabActivity or ScheduleActivity, and the casts to the host depend on it.
 */
package com.pelvolix.mlds.business.train.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.shake.view.ShakeActivity;
import com.pelvolix.mlds.business.train.adapter.ExampleAdapter;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.IsCanQuestionnaire;
import com.pelvolix.mlds.business.train.controller.SginedCallBackInterf;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.business.train.view.ScheduleActivity;
import com.pelvolix.mlds.business.train.view.ScheduleDetailActivity;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DateUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.views.calendar.schedule.ScheduleLayout;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程列表界面
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public abstract class BaseScheduleFragment extends BaseFragment implements
        LoadRequesHandlerCallBack, AdapterView.OnItemClickListener, SginedCallBackInterf {

    protected RecyclerView scheduleLv;
    protected ExampleAdapter adapter;
    // Raw list shared with the adapter; onItemClick casts its entries to ScheduleBean, so
    // subclasses must fill it with ScheduleBean items.
    protected List list;
    protected RelativeLayout rlNoTask;
    // Sends every detail and permission request from this screen, with this fragment as the
    // callback that receives onSuccess.
    private BaseLoadRequestHandler requestHandler;

    protected ScheduleLayout slSchedule;

    protected TextView tvYear;
    protected View scheduleView;
    // Holds the intent extra read in getIntentData; empty or "1" means the host is
    // TrainDetailTabActivity, and any other value means ScheduleActivity.
    private String entrance = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before initBaseView, because initBaseView checks entrance to decide whether to
        // hide the host's menu buttons.
        getIntentData();
        // Runs before super.onCreateView, so getFatherView must already return an inflated view
        // that contains slSchedule, rlNoTask, show_year_view and schedule_view.
        initBaseView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initBaseView() {
        requestHandler = new BaseLoadRequestHandler(getActivity(), this);
        list = new ArrayList();
        slSchedule = (ScheduleLayout) getFatherView().findViewById(R.id.slSchedule);
        // The list is the RecyclerView embedded in the ScheduleLayout, not a separate view from
        // the layout file.
        scheduleLv = slSchedule.getSchedulerRecyclerView();
        rlNoTask = (RelativeLayout) getFatherView().findViewById(R.id.rlNoTask);
        tvYear = (TextView) getFatherView().findViewById(R.id.show_year_view);
        scheduleView = getFatherView().findViewById(R.id.schedule_view);
        scheduleLv.setHasFixedSize(true);
        scheduleLv.setLayoutManager(new LinearLayoutManager(getContext()));

        // Only the TrainDetailTabActivity host has the edit and share buttons, so they are hidden
        // only for that entrance.
        if (StringUtils.isEmpty(entrance) || StringUtils.isEquals(entrance, "1")) {
            hideActionBarMune();
        }
    }

    private void getIntentData() {
        entrance = getActivity().getIntent().getStringExtra("entrance");
    }

    // Returns the class detail from whichever host activity the entrance value names; a mismatch
    // between entrance and the real host would throw a ClassCastException here.
    protected TrainClassDetail getTrainClassDetailBean() {
        if (StringUtils.isEmpty(entrance) || StringUtils.isEquals(entrance, "1")) {
            //从首页-我的培训进入培训日程
            return ((TrainDetailTabActivity) getActivity()).getClassDetailBean();
        }
        //从日程模块进入
        return ((ScheduleActivity) getActivity()).getClassDetailBean();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads only when the fragment becomes visible again inside the training detail tabs; in
        // the ScheduleActivity host, showing the fragment does nothing.
        if (!hidden) {
            //从首页-我的培训进入培训日程
            if (StringUtils.isEmpty(entrance) || StringUtils.isEquals(entrance, "1")) {
                hideActionBarMune();
                reStartRequest();
            }
        }
    }

    // Casts unconditionally, so callers must first check that entrance is empty or "1".
    private void hideActionBarMune() {
        //隐藏编辑按钮
        ((TrainDetailTabActivity) getActivity()).getEdit().setVisibility(View.GONE);
        //隐藏分享按钮
        ((TrainDetailTabActivity) getActivity()).getFriend().setVisibility(View.GONE);
    }

    // Builds a new adapter over the shared list and the current class detail, so it should be
    // called after the class detail is available; this fragment is passed in as the adapter's
    // callback.
    protected void setAdapter() {
        adapter = new ExampleAdapter(getActivity(), list, this,
                getTrainClassDetailBean());

        scheduleLv.setAdapter(adapter);

        adapter.setOnItemClickListener(new ExampleAdapter.OnItemClickListener() {
            @Override
            public void onItemAdapterClick(View v, int pos) {
                // Routes adapter taps into onItemClick with a null parent and id 0; only the
                // position is used.
                BaseScheduleFragment.this.onItemClick(null, v, pos, 0L);
            }
        });
    }

    // Opens the detail screen with the parsed detail bean and keeps the clicked item's type and
    // genseeid on it. If parsing gives null, the screen still starts, with a null scheduleBean.
    private void scheduleDetailCallBack(String resultJson, ScheduleBean scheduleBean) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("serializeEntity", getTrainClassDetailBean());
        ScheduleBean bean = JsonUtils.parseToObjectBean(resultJson,
                ScheduleBean.class);
        if (bean != null) {
            bean.setType(scheduleBean.getType());
            bean.setGenseeid(scheduleBean.getGenseeid());
        }
        params.put("scheduleBean", bean);
        ActivityUtils.startActivity(getActivity(),
                ScheduleDetailActivity.class, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            final int position, long id) {
        // The position indexes the shared list directly, so the list must not change between
        // display and click.
        ScheduleBean bean = (ScheduleBean) list.get(position);
        if (bean == null) {
            return;
        }

        //如果已截止报名，所有的报名活动将不能操作
        if (TrianClassStatesManage.isSignUp(getTrainClassDetailBean().getClass_status())
                && !StringUtils.isEquals(bean.getType(), "1")) {
            ToastUtils.show(getActivity(), ResourceUtils
                    .getString(R.string.trian_not_can_activity));
            return;
        }

        //辅导员
        if (!CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity())) {
            openByType(bean);
            return;

            //学员查看日程须在通过审核之后才能查看
        } else if (CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity())) {
            //审核通过
            if (TrainClassRoleManage.isPass(getTrainClassDetailBean().getUser_status())) {
                openByType(bean);
            } else {
                //未通过审核的学员将不能查看日程详情
                ToastUtils.show(getActivity(),
                        ResourceUtils.getString(R.string.trian_can_not_view_shedule_detail));
            }


        }

    }

    // Dispatches on the item type. Types 1, 2, 11 and 12 fetch the schedule detail (tag 1), 3
    // fetches course resources (tag 2), 4 checks the questionnaire (tag 3), 5 fetches the exam, 6
    // fetches the live detail (tag 7), 7 opens the shake screen, 8, 9, 10 and 13 check the
    // assessment (tag 8), and 14 opens its url in a web page. Any exception is caught and printed,
    // so a bad item only fails silently.
    private void openByType(ScheduleBean bean) {
        try {
            if (StringUtils.isEquals(bean.getType(), "1")
                    || StringUtils.isEquals(bean.getType(), "2")
                    || StringUtils.isEquals(bean.getType(), "12")) {
                requestScheduleDetail(bean);
            } else if (StringUtils.isEquals(bean.getType(), "3")) {
                requestCourseDetail(bean);
            } else if (StringUtils.isEquals(bean.getType(), "4")) {
                // The 3 becomes the tag that onSuccess later handles as the questionnaire result.
                IsCanQuestionnaire.requestCanSurvey(requestHandler,
                        bean.getSurvey_id(), 3, bean);
            } else if (StringUtils.isEquals(bean.getType(), "5")) {
                requestExamDetailByNature(bean);
            } else if (StringUtils.isEquals(bean.getType(), "6")) {
                requestLiveDetail(bean);
            } else if (StringUtils.isEquals(bean.getType(), "7")) {
                // compareDateTime runs twice and reads the clock each time; -1 means not yet
                // started and 1 means expired, so only the 0 result starts ShakeActivity.
                if ((compareDateTime(bean.getBegin_time(), bean.getEnd_time()) < 0)) {//未开始
                    ToastUtils.show(getContext(), getString(R.string.train_questionnaire_prompt_not_start4));
                } else if ((compareDateTime(bean.getBegin_time(), bean.getEnd_time()) > 0)) {
                    //已过期
                    ToastUtils.show(getContext(), getString(R.string.train_questionnaire_prompt_not_start5));
                } else {
                    Intent intent = new Intent(getActivity(), ShakeActivity.class);
                    //班级ID
                    intent.putExtra("CLASS_ID", bean.getMy_id());
                    startActivity(intent);


                }

            } else if (StringUtils.isEquals(bean.getType(), "8")
                    || StringUtils.isEquals(bean.getType(), "9")
                    || StringUtils.isEquals(bean.getType(), "10")
                    || StringUtils.isEquals(bean.getType(), "13")) {
                //考核方式(1：手机,2:pc 和手机)
                if (StringUtils.isEquals(bean.getAssess_way(), "1")) {
                    // The 8 becomes the tag that onSuccess sends to callBack with prompt type 2.
                    IsCanQuestionnaire.requestCanAssessment(requestHandler,
                            bean.getAssessment_id(), getTrainClassDetailBean().getMy_id(),
                            bean.getAssessment_type(), bean.getBussiness_id(), bean.getBegin_time(), bean.getEnd_time(), 8, bean);
                } else {
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.participate));
                }
            } else if (StringUtils.isEquals(bean.getType(), "11")) {
                requestScheduleDetail(bean);
            } else if (StringUtils.isEquals(bean.getType(), "14")) {
                ActivityUtils.startActivity(getActivity(), BaseHTMLActivity.class, new HTMLParamsBean(bean.getUrl(), bean.getName()));
            } else {
                //未知类型，提示暂无数据
                ToastUtils.show(getActivity(), R.string.trian_not_data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 请求班级日程详情数据
    private void requestScheduleDetail(ScheduleBean bean) {
        // Tag 1 carries the bean so that scheduleDetailCallBack can copy its type and genseeid
        // onto the result.
        requestHandler.sendRequest(RequestTask
                        .getUrl("train/schedule/scheduleDetail"),
                TrianRequestParams.scheduleDetail(bean.getMy_id()),
                MapParamsUtils.callbackTag(1, bean));

    }

    // 请求课程类型详情
    private void requestCourseDetail(ScheduleBean bean) {
        requestHandler
                .sendRequest(RequestTask
                        .getUrl("course/scorm/scormCategoryList"),
                        RequestParams.getCourseScormCategory(bean.getCourse_id()),
                        MapParamsUtils.callbackTag(2, bean));
    }

    // 请求直播详情
    private void requestLiveDetail(ScheduleBean bean) {
        requestHandler.sendRequest(RequestTask
                        .getUrl("gensee/getGenseeDetail"),
                TrianRequestParams.liveDetail(bean.getMy_id()),
                MapParamsUtils.callbackTag(7, bean));
    }

    /**
     * 根据Nature判断请求哪个接口
     */
    public void requestExamDetailByNature(ScheduleBean bean) {
        // Nature "3" uses the simulated-exam endpoint with tag 5; any other nature uses the
        // formal-exam endpoint with tag 6. A null nature throws, and openByType's catch absorbs
        // it.
        if (bean.getNature().equals("3")) //模拟考试
        {
            requestHandler.sendRequest(RequestTask
                            .getUrl("exam/simulate/examDetail"),
                    RequestParams.get_Exam_Detail(bean.getMy_id()),
                    MapParamsUtils.callbackTag(5, bean));
        } else
        //正式考試
        {
            requestHandler.sendRequest(RequestTask
                            .getUrl("exam/examDetail"),
                    RequestParams.get_Exam_Detail(bean.getMy_id()),
                    MapParamsUtils.callbackTag(6, bean));
        }
    }

    @Override
    public void onSuccess(Map<String, Object> callbackTag, String resultJson) {
        // Without a callback map there is no tag to switch on, so the result is dropped.
        if (MapUtils.isEmpty(callbackTag)) {
            return;
        }

        // Each case reads the clicked bean back from the map under the key obj; tags that have no
        // case here are ignored.
        switch (MapParamsUtils.getTag(callbackTag)) {
            case 1:
                // 请求日程详情
                scheduleDetailCallBack(resultJson,
                        (ScheduleBean) callbackTag.get("obj"));
                break;
            case 2:
                // 获取课程详情，并获取 课程资源信息
                sourceParasJson(resultJson);

                break;
            case 3:
                if (IsCanQuestionnaire
                        .isCanQuestionnaire(IsCanQuestionnaire
                                .parseResultJson(resultJson))) {
                    ActivityUtils.startActivity(getActivity(),
                            BaseHTMLActivity.class, setHTMLParams(callbackTag));
                } else {
                    IsCanQuestionnaire.requestPrompt(getActivity(),
                            IsCanQuestionnaire.parseResultJson(resultJson), 1);
                }
                break;
            case 4:
                // A null result is shown as a failed sign-in popup; otherwise the class is marked
                // signed and the list is reloaded.
                if (resultJson == null) {
                    showSignFailure();
                    return;
                }
                ToastUtils.show(getActivity(),
                        ResourceUtils.getString(R.string.sign_success));
                getTrainClassDetailBean().setIs_signed("1");
                reStartRequest();// 刷新当前界面
                break;
            case 5: {
                ExamDetailBean bean = JsonUtils.parseToObjectBean(resultJson, ExamDetailBean.class);
                if (bean == null) {
                    ToastUtils.show(getActivity(),
                            R.string.common_request_exception);
                    return;
                }
                // Tags 5 and 6 parse the same bean and differ only in this exam type, SIMULATE or
                // FORMAL, which is passed on to the exam screen.
                bean.setExam_type("SIMULATE");
                ActivityUtils.startExamActivity(getActivity(), bean,
                        ExamDetailActivity.class);
            }
            break;
            case 6: {
                ExamDetailBean bean = JsonUtils.parseToObjectBean(resultJson, ExamDetailBean.class);
                if (bean == null) {
                    ToastUtils.show(getActivity(),
                            R.string.common_request_exception);
                    return;
                }
                bean.setExam_type("FORMAL");
                ActivityUtils.startExamActivity(getActivity(), bean,
                        ExamDetailActivity.class);
            }
            break;

            case 7:// 获取直播详情
                // The parsed live bean is passed on without a null check, so IntoLiveDetail
                // receives whatever parsing gives.
                LiveBean bean = JsonUtils.parseToObjectBean(resultJson,
                        LiveBean.class);

                IntoLiveDetail.intoDetail(getActivity(), bean, "live");
                break;

            case 8:
                callBack(callbackTag, resultJson, 2);
                break;
        }

    }

    // Client type "1" or empty cannot be viewed on the phone and shows a hint; "2" opens the
    // course; any other value does nothing.
    private void sourceParasJson(String responseJson) {
        ScormCategoryBean scormCategoryBean = JsonUtils.parseToObjectBean(
                responseJson, ScormCategoryBean.class);
        if (scormCategoryBean == null) {
            ToastUtils.show(getActivity(), R.string.common_request_exception);
            return;
        }
        if (StringUtils.isEquals(scormCategoryBean.getClient_type(), "1")
                || StringUtils.isEmpty(scormCategoryBean.getClient_type())) {
            ToastUtils.show(getActivity(), R.string.can_view_course_detail);
            return;
        }
        if (StringUtils.isEquals(scormCategoryBean.getClient_type(), "2")) {
            ActivityUtils.startCourseActivity(getActivity(), scormCategoryBean, 1);
        }
    }

    /***
     * 问卷调查HTMLParams
     */
    private HTMLParamsBean setHTMLParams(Map<String, Object> callbackTag) {
        // Looks up the bean in the map twice, once for the url and once for the name of the page
        // to open.
        return new HTMLParamsBean(getScheduleBean(callbackTag).getUrl(),
                getScheduleBean(callbackTag).getName());
    }

    private ScheduleBean getScheduleBean(Map<String, Object> callbackTag) {
        return (ScheduleBean) callbackTag.get("obj");
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }

    // Subclasses reload the schedule data here; it is called after a successful sign-in and when
    // the tab is shown again.
    public abstract void reStartRequest();

    // Must return the fragment's root view before onCreateView runs, because initBaseView finds
    // its child views through it.
    public abstract View getFatherView();

    // Set by sgined to the item whose sign-in scan was started.
    private ScheduleBean listItemOnlicikBean;

    @Override
    public void sgined(int mPosition, Object object) {
        listItemOnlicikBean = (ScheduleBean) object;
        Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scan result with request code 1 is only passed to the superclass here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Shows a centred popup saying the sign-in failed and asking for a new scan; its right button
    // only closes it.
    private void showSignFailure() {
        final CenterPopupWindow pw = new CenterPopupWindow(getActivity(), true,
                true);
        pw.showPopup(pw.getContentView());
        pw.getTitle().setText(
                ResourceUtils.getString(R.string.common_center_popup_title_txt));
        pw.getContent().setText(
                ResourceUtils.getString(R.string.sign_failed_please_re_scan));
        pw.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    /**
     * 考核/问卷能否参与的请求结果回调
     *
     * @param callbackTag
     * @param resultJson
     * @param type
     */
    private void callBack(Map<String, Object> callbackTag,
                          String resultJson, int type) {

        try {
            // A result value of "4" means the class has ended: a toast is shown and the permission
            // check below is skipped. A JSON parse failure is only printed, and the normal check
            // still runs.
            JSONObject jsonObject = new JSONObject(resultJson);
            if (jsonObject.has("result")) {

                if (jsonObject.get("result").toString().equals("4")) {
                    Toast.makeText(ZXYApplication.mContext, "班级已结束", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ScheduleBean bean = (ScheduleBean) callbackTag.get("obj");

        // If the result allows taking part, the item's url opens in a web page; otherwise the
        // prompt matching the reason is shown, with type choosing the wording (1 for
        // questionnaires, 2 for assessments).
        if (IsCanQuestionnaire
                .isCanQuestionnaire(IsCanQuestionnaire
                        .parseResultJson(resultJson))) {
            ActivityUtils.startActivity(getActivity(),
                    BaseHTMLActivity.class, setHTMLParams(callbackTag));
        } else {
            IsCanQuestionnaire.requestPrompt(getActivity(),
                    IsCanQuestionnaire
                            .parseResultJson(resultJson),
                    type);
        }
    }

    // Returns -1 before begin, 1 after end, and 0 inside the window, both ends included. For
    // example, with begin 10:00 and end 12:00, 09:59 gives -1, 11:00 gives 0 and 12:01 gives 1.
    public int compareDateTime(String beginTime, String endTime) {
        long beginStamp = DateUtils.dateToStamp(beginTime);
        long endStamp = DateUtils.dateToStamp(endTime);
        if (System.currentTimeMillis() < beginStamp) {
            //当前时间未开始
            return -1;
        } else if (System.currentTimeMillis() > endStamp) {
            //已过期
            return 1;
        } else {
            //进行中
            return 0;
        }

    }
}
