/*
 * Shows a training schedule as a calendar with an expandable tree list, and turns a tap on a
 * schedule item into the right detail request or screen. A tap goes through itemClick, which
 * checks class status and the user's role, then openByType, which chooses a request by the item's
 * type string. Each request carries a numeric tag, and onSuccess switches on that tag to parse the
 * reply and open the next screen. The host activity is TrainDetailTabActivity when the "entrance"
 * extra is empty or "1", and ScheduleActivity otherwise. Subclasses supply getFatherView and
 * reStartRequest and call setAdapter.
 */
package com.pelvolix.mlds.business.train.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.crc.mlearning.R;

import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.shake.view.ShakeActivity;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.IsCanQuestionnaire;
import com.pelvolix.mlds.business.train.controller.SginedCallBackInterf;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.business.train.view.ScheduleActivity;
import com.pelvolix.mlds.business.train.view.ScheduleDetailsActivity;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseScheduleTreeFragment extends BaseFragment implements LoadRequesHandlerCallBack, SginedCallBackInterf {

    protected ScheduleLayout slSchedule;
    protected View scheduleView;
    protected TextView tvYear;
    protected RecyclerView scheduleLv;
    protected RelativeLayout rlNoTask;
    protected TreeRecyclerAdapter adapter;
    private BaseLoadRequestHandler requestHandler;
    /**
     * Host selector read from the activity intent; empty or "1" means the TrainDetailTabActivity
     * host, and any other value means ScheduleActivity.
     */
    private String entrance = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The entrance must be read before initBaseView, which uses it to decide whether to hide
        // the host's menu buttons. getFatherView must already return the inflated layout here,
        // because the views are looked up before super.onCreateView runs.
        getIntentData();
        initBaseView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initBaseView(){
        requestHandler = new BaseLoadRequestHandler(getActivity(),this);

        slSchedule = (ScheduleLayout) getFatherView().findViewById(R.id.slSchedule);
        // The list is not a separate view in the layout; it is the RecyclerView held inside the
        // ScheduleLayout.
        scheduleLv = slSchedule.getSchedulerRecyclerView();
        rlNoTask = (RelativeLayout) getFatherView().findViewById(R.id.rlNoTask);
        tvYear = (TextView) getFatherView().findViewById(R.id.show_year_view);
        scheduleView = getFatherView().findViewById(R.id.schedule_view);
        scheduleLv.setHasFixedSize(true);
        scheduleLv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only the TrainDetailTabActivity host is cast for its edit and friend buttons, so this
        // check must match the one in getTrainClassDetailBean.
        if(StringUtils.isEmpty(entrance) || StringUtils.isEquals(entrance,"1")){
            hideActionBarMune();
        }
    }

    private void getIntentData(){
        entrance = getActivity().getIntent().getStringExtra("entrance");
    }

    protected TrainClassDetail getTrainClassDetailBean(){
        // The cast follows the entrance value; if the fragment were hosted by the other activity,
        // the cast would throw ClassCastException.
        if(StringUtils.isEmpty(entrance) || StringUtils.isEquals(entrance,"1")){
            return ((TrainDetailTabActivity)getActivity()).getClassDetailBean();
        }else{
            return ((ScheduleActivity)getActivity()).getClassDetailBean();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again under the tab host, the menu buttons are hidden
        // again and the data is reloaded; under ScheduleActivity nothing happens.
        if(!hidden){
            if(StringUtils.isEmpty(entrance) || StringUtils.isEquals(entrance,"1")){
                hideActionBarMune();
                reStartRequest();
            }
        }
    }

    private void hideActionBarMune(){
        ((TrainDetailTabActivity)getActivity()).getEdit().setVisibility(View.GONE);
        ((TrainDetailTabActivity)getActivity()).getFriend().setVisibility(View.GONE);
    }

    public abstract void reStartRequest();
    protected void setAdapter(){
        // Each call builds a new adapter and sets it on the list, so any items in the previous
        // adapter are dropped.
        adapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_EXPAND);
        scheduleLv.setItemAnimator(new DefaultItemAnimator());
        scheduleLv.setAdapter(adapter);
    }
    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }

    /**
     * Handles the tag 1 reply. Name, type and genseeid are copied from the tapped item onto the
     * parsed detail. If parsing returns null, null is still passed to ScheduleDetailsActivity as
     * "scheduleBean".
     */
    private void scheduleDetailCallBack(String json,ScheduleBean bean){
        Map<String,Object> map = new HashMap<>();

        map.put("serializeEntity", getTrainClassDetailBean());

        ScheduleBean scheduleBeanDetail = JsonUtils.parseToObjectBean(json, ScheduleBean.class);
        if(scheduleBeanDetail != null){
            scheduleBeanDetail.setName(bean.getName());
            scheduleBeanDetail.setType(bean.getType());
            scheduleBeanDetail.setGenseeid(bean.getGenseeid());
        }
        map.put("scheduleBean",scheduleBeanDetail);

        ActivityUtils.startActivity(getActivity(), ScheduleDetailsActivity.class, map);
    }

    public abstract View getFatherView();

    public void itemClick(ScheduleBean bean) {
        if(bean == null){
            return;
        }
        // While the class is in sign-up status, only type "1" items get through. For example, a
        // type "3" course item shows a toast and stops here.
        if(TrianClassStatesManage.isSignUp(getTrainClassDetailBean().getClass_status()) && !StringUtils.isEquals(bean.getType(), "1")){

            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_not_can_activity));
            return;
        }
        /**
         * 只要不是学员 都可以查看
         */
        if(!CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity()) ){
            // Any identity that is not a student opens the item without the approval check below.
            openByType(bean,requestHandler,getActivity());
            return;
        }
        /**
         * 如果是学员就要验证是否是审核通过 才可以查看
         */
        if(CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity())){
            // Only reached for students, since other roles returned above; the item opens only
            // when user_status passes.
            if(TrainClassRoleManage.isPass(getTrainClassDetailBean().getUser_status())){
                openByType(bean,requestHandler,getActivity());
            }else{
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_can_not_view_shedule_detail));
            }
        }
    }

    /**
     * 跳转
     * @param bean
     */
    public static void openByType(ScheduleBean bean, BaseLoadRequestHandler loadRequestHandler, Context activity) {
        // Dispatches on the type string. Types 1, 2, 12 and 11 request the schedule detail (tag
        // 1), 3 the course (tag 2), 4 a survey check, 5 an exam (tag 5 or 6), 6 a live session
        // (tag 7), 7 the shake screen, 8, 9, 10 and 13 an assessment check (tag 8), and 14 opens
        // the web page directly. Any exception is printed and swallowed. This includes
        // ClassCastException when the context is neither host activity.
        try{
            if (StringUtils.isEquals(bean.getType(), "1") || StringUtils.isEquals(bean.getType(), "2") || StringUtils.isEquals(bean.getType(), "12")) {
                requestScheduleDetail(bean,loadRequestHandler);
            } else if (StringUtils.isEquals(bean.getType(), "3")) {//课程
                requestCourseDetail(bean,loadRequestHandler);
            } else if (StringUtils.isEquals(bean.getType(), "4")) {//问卷
                IsCanQuestionnaire.requestCanSurvey(loadRequestHandler,bean.getSurvey_id(),3,bean);
            } else if (StringUtils.isEquals(bean.getType(), "5")) {//考试
                requestExamDetailByNature(bean,loadRequestHandler);
            } else if (StringUtils.isEquals(bean.getType(), "6")) {//直播
                requestLiveDetail(bean,loadRequestHandler);
            } else if (StringUtils.isEquals(bean.getType(), "7")) {//摇一摇，仅在开始和结束时间之间可用
                // compareDateTime is called up to twice, and each call reads the clock again. A
                // result of -1 (before begin) and 1 (after end) show different toasts, and 0 opens
                // ShakeActivity with the item's my_id as CLASS_ID.
                if (compareDateTime(bean.getBegin_time(), bean.getEnd_time()) < 0) {
                    ToastUtils.show(activity, activity.getString(R.string.train_questionnaire_prompt_not_start4));
                } else if (compareDateTime(bean.getBegin_time(), bean.getEnd_time()) > 0) {
                    ToastUtils.show(activity, activity.getString(R.string.train_questionnaire_prompt_not_start5));
                } else {
                    Intent intent = new Intent(activity, ShakeActivity.class);
                    intent.putExtra("CLASS_ID", bean.getMy_id());
                    activity.startActivity(intent);
                }
            } else if (StringUtils.isEquals(bean.getType(), "8")
                    || StringUtils.isEquals(bean.getType(), "9")
                    || StringUtils.isEquals(bean.getType(), "10")
                    || StringUtils.isEquals(bean.getType(), "13")) {
                // An availability check is sent only when assess_way is "1"; any other value only
                // shows a toast.
                if(StringUtils.isEquals(bean.getAssess_way(),"1")){
                    // The class id is read from the host, ScheduleActivity or TrainDetailTabActivity.
                    IsCanQuestionnaire.requestCanAssessment(loadRequestHandler,bean.getAssessment_id(),(activity instanceof ScheduleActivity ? ((ScheduleActivity)activity).getClassDetailBean().getMy_id() : ((TrainDetailTabActivity)activity).getClassDetailBean().getMy_id()),bean.getAssessment_type(),bean.getBussiness_id(),bean.getBegin_time(),bean.getEnd_time(),8,bean);
                }else{
                    ToastUtils.show(activity,ResourceUtils.getString(R.string.participate));
                }
            }  else if (StringUtils.isEquals(bean.getType(), "11")) {
                requestScheduleDetail(bean,loadRequestHandler);
            }  else if (StringUtils.isEquals(bean.getType(), "14")) {
                jumpToHtmlActivity(bean,activity);
            } else {
                // Unlisted types, for example "15", end with a no-data toast.
                ToastUtils.show(activity, R.string.trian_not_data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void requestScheduleDetail(ScheduleBean bean,BaseLoadRequestHandler loadRequestHandler){
        // The tag chosen here picks the onSuccess branch, and the bean passed with it is read back
        // there by getScheduleBean.
        loadRequestHandler.sendRequest(RequestTask.getUrl("train/schedule/scheduleDetail"), TrianRequestParams.scheduleDetail(
                bean.getMy_id()), MapParamsUtils.callbackTag(1,bean));
    }

    public static void requestCourseDetail(ScheduleBean bean,BaseLoadRequestHandler loadRequestHandler){
        loadRequestHandler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), RequestParams.getCourseScormCategory(
                bean.getCourse_id()), MapParamsUtils.callbackTag(2,bean));
    }

    public static void requestLiveDetail(ScheduleBean bean,BaseLoadRequestHandler loadRequestHandler){
        loadRequestHandler.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"),  TrianRequestParams.liveDetail(
                bean.getMy_id()), MapParamsUtils.callbackTag(7,bean));
    }

    public static void requestExamDetailByNature(ScheduleBean bean,BaseLoadRequestHandler loadRequestHandler){
        // Nature "3" goes to the simulate endpoint under tag 5, and anything else goes to the
        // formal exam endpoint under tag 6. A null nature throws here, which openByType catches.
        if(bean.getNature().equals("3")){
            loadRequestHandler.sendRequest(RequestTask.getUrl("exam/simulate/examDetail"), RequestParams.get_Exam_Detail(
                    bean.getMy_id()), MapParamsUtils.callbackTag(5,bean));
        }else{
            loadRequestHandler.sendRequest(RequestTask.getUrl("exam/examDetail"), RequestParams.get_Exam_Detail(
                    bean.getMy_id()), MapParamsUtils.callbackTag(6,bean));
        }

    }

    @Override
    public void onSuccess(Map<String, Object> map, String json) {
            // Replies without a callback map are ignored, since no tag can be read.
            if (MapUtils.isEmpty(map)) {
            return;
        }

        // Tags 1, 2, 5, 6 and 7 come from the request methods in this class; the remaining cases
        // handle tags set by requests made elsewhere.
        switch (MapParamsUtils.getTag(map)) {
            case 1:
                scheduleDetailCallBack(json,getScheduleBean(map));
                break;
            case 2:
                sourceParasJson(json);
                break;
            case 3:
                // If the survey is allowed, the page is opened with the item's url and name;
                // otherwise a prompt is shown in mode 1.
                if (IsCanQuestionnaire.isCanQuestionnaire(IsCanQuestionnaire.parseResultJson(json))) {
                    ActivityUtils.startActivity(getActivity(), BaseHTMLActivity.class, setHTMLParams(map));
                } else {
                    IsCanQuestionnaire.requestPrompt(getActivity(), IsCanQuestionnaire.parseResultJson(json), 1);
                }
                break;
            case 4:

                // A null reply counts as a failed sign-in and shows a popup. Any other reply marks
                // the class as signed locally and reloads the schedule.
                if(json == null){
                    showSignFailure();
                    return;
                }

                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.sign_success));
                getTrainClassDetailBean().setIs_signed("1");
                reStartRequest();
                break;
            case 5:
                ExamDetailBean simulateDetail = JsonUtils.parseToObjectBean(json, ExamDetailBean.class);
                if(simulateDetail == null){
                    ToastUtils.show(getActivity(),R.string.common_request_exception);
                    return;
                }
                // The same ExamDetailActivity serves both exam kinds; only this exam type marker
                // tells simulate from formal.
                simulateDetail.setExam_type("SIMULATE");
                ActivityUtils.startExamActivity(getActivity(),simulateDetail, ExamDetailActivity.class);
                break;
            case 6:
                ExamDetailBean detail = JsonUtils.parseToObjectBean(json, ExamDetailBean.class);
                if(detail == null){
                    ToastUtils.show(getActivity(),R.string.common_request_exception);
                    return;
                }
                detail.setExam_type("FORMAL");
                ActivityUtils.startExamActivity(getActivity(),detail, ExamDetailActivity.class);
                break;
            case 7:
                // The parsed LiveBean is passed on even if parsing returned null.
                IntoLiveDetail.intoDetail(getActivity(), JsonUtils.parseToObjectBean(json, LiveBean.class), "live");

                break;
            case 8:
                // Assessment replies use prompt mode 2, while survey replies (tag 3) use mode 1.
                callBack(map,json,2);
                break;
        }
    }

    private void sourceParasJson(String json){
        ScormCategoryBean bean = JsonUtils.parseToObjectBean(json, ScormCategoryBean.class);
        if(bean == null){
            ToastUtils.show(getActivity(),R.string.common_request_exception);
            return;
        }

        // An empty client_type or "1" only shows a toast, and "2" opens the course. Any other
        // value does nothing.
        if(StringUtils.isEquals(bean.getClient_type(), "1") || StringUtils.isEmpty(bean.getClient_type())){
            ToastUtils.show(getActivity(),R.string.can_view_course_detail);
        }else{
            if(StringUtils.isEquals(bean.getClient_type(), "2")){
                ActivityUtils.startCourseActivity(getActivity(),(bean),1);
            }
        }
    }
    private HTMLParamsBean setHTMLParams(Map<String, Object> map) {

        // The bean is read from the map twice; a map without it throws NullPointerException here.
        return new HTMLParamsBean(getScheduleBean(map).getUrl(), getScheduleBean(map).getName());
    }

    private ScheduleBean getScheduleBean(Map<String, Object> map) {
        return (ScheduleBean) map.get("obj");
    }

    //SINGED 事件
    @Override
    public void sgined(int position, Object data) {

        // Remembers the tapped item and opens the QR scanner with request code 1; onActivityResult
        // only passes the result on to the base class.
        listItemOnlicikBean = (ScheduleBean) data;
        Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1);//定义一个请求码：1用来标识被调用的活动页面返回的数据，
    }
    private ScheduleBean listItemOnlicikBean;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void showSignFailure() {
        final CenterPopupWindow pw = new CenterPopupWindow(getActivity(), true, true);
        pw.showPopup(pw.getContentView());
        pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        pw.getContent().setText(ResourceUtils.getString(R.string.sign_failed_please_re_scan));
        pw.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    private void callBack(Map<String,Object> map,String json,int viewType){
        // A JSON "result" of "4" shows a toast and stops. A reply that does not parse as JSON is
        // printed and then still goes on to the availability check below.
        try{
            JSONObject jsonObject =new JSONObject(json);
            if(jsonObject.has("result") && jsonObject.get("result").toString().equals("4")){
                Toast.makeText(ZXYApplication.mContext, "班级已结束", Toast.LENGTH_SHORT).show();
                return;
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        ScheduleBean scheduleBean = (ScheduleBean) map.get("obj");
        if (IsCanQuestionnaire.isCanQuestionnaire(IsCanQuestionnaire.parseResultJson(json))) {
            jumpToHtmlActivity(getScheduleBean(map),getActivity());

        } else {
            IsCanQuestionnaire.requestPrompt(getActivity(), IsCanQuestionnaire.parseResultJson(json), viewType);
        }

    }
    public static void jumpToHtmlActivity(ScheduleBean bean , Context context){
        // Builds the web page parameters with a fixed title, and takes the url, share title, share
        // id and description from the item.
        HTMLParamsBean paramsBean = new HTMLParamsBean();
        paramsBean.setTitle("培训评估");
        paramsBean.setURL(bean.getUrl());
        paramsBean.setShareTitle(bean.getName());
        paramsBean.setShareId(bean.getAssess_share_id());
        paramsBean.setType("showShareByFace");
        paramsBean.setDescription(bean.getDescription());
        ActivityUtils.startActivity(context, BaseHTMLActivity.class, paramsBean);
    }

    /**
     * Returns -1 before the begin time, 1 after the end time, and 0 in between, with both edges
     * counting as in progress. For example, with begin 10:00, end 11:00 and now 10:30, neither
     * branch matches, so it returns 0.
     */
    public static int compareDateTime(String date1, String date2) {
        long time1 = DateUtils.dateToStamp(date1);
        long time2 = DateUtils.dateToStamp(date2);

        if (System.currentTimeMillis() < time1) {//未开始
            return -1;
        } else if (System.currentTimeMillis() > time2) {//已结束
            return 1;
        } else {//进行中
            return 0;
        }
    }
}
