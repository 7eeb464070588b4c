/*
 * Shows a training class's surveys, assessments and exams in three stacked lists inside a sticky
 * scroll view, and decides whether a clicked entry may open. startRequest fetches the paper list
 * for the class held by the hosting TrainDetailTabActivity. The Handler routes load, result and
 * error messages, and praseJson refills the three lists in place so their adapters see the new
 * rows. An item click stores the row's is_done, runs lookDetails against class status, identity
 * and sign-in state, then sends a check tagged 1 (survey), 2 (assessment), 3 (exam) or 4 (exam
 * status). onSuccess dispatches on that tag to open an HTML page or the exam pager.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.adapter.AssessAdapter;
import com.pelvolix.mlds.business.train.adapter.ExamAdapter;
import com.pelvolix.mlds.business.train.adapter.SurveyAdapter;
import com.pelvolix.mlds.business.train.bean.QuestionnaireBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.IsCanQuestionnaire;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.business.train.controller.TrianClassStatesManage;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.myview.scrollview.ScrollNestingListUtils;
import com.pelvolix.mlds.common.myview.scrollview.StickyScrollView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionnaireTabFragment extends BaseFragment implements PromptOnclickCallBack,LoadRequesHandlerCallBack{
    private View baseView;
    private StickyScrollView stickyScrollView;
    private ListView assessLv;
    private ListView surveyLv;
    private ListView  examLv;
    private List assessList;
    private List surveyList;
    private List examList;
    private AssessAdapter assessAdapter;
    private SurveyAdapter surveyAdapter;
    private ExamAdapter examAdapter;
    private ExamPagerController pagerController;
    private BasePromptView promptView;
    private BaseLoadRequestHandler requestHandler;
    private TextView titleSurvey;
    private TextView titleAssess;
    private TextView titleExam;
    /**
     * Holds the most recently clicked row's value; each click sets it just before lookDetails,
     * which reads it for the ended-class case.
     */
    private String is_done;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = InflaterUtils.inflater(inflater,R.layout.train_fragment_questionnaire);
        // Order matters: widgets are found before adapters are bound to them, and initProperty
        // creates the lists, promptView and requestHandler that initAdapter and startRequest use.
        initWidget();
        initProperty();
        initAdapter();
        startRequest();
        setOnItemClick();
        return baseView;
    }

    private void initProperty() {
        surveyList=new ArrayList();
        assessList=new ArrayList();
        examList=new ArrayList();
        // Draws the loading, empty, network-error and service-error states over baseView; this
        // fragment is its callback, and refresh re-runs startRequest.
        promptView=new BasePromptView(getActivity(),this,baseView);
        // Sends the permission-check requests; their replies come back to onSuccess carrying the
        // tag and bean set when each request was sent.
        requestHandler = new BaseLoadRequestHandler(getActivity(),this);
        hideActionBarMune();
    }

    private void initWidget() {
        assessLv =(ListView)baseView.findViewById(R.id.lv_assess);
        surveyLv =(ListView)baseView.findViewById(R.id.lv_research);
        examLv =(ListView)baseView.findViewById(R.id.lv_exam);
        stickyScrollView = (StickyScrollView)baseView.findViewById(R.id.sticky_scroll_view);
        titleSurvey = (TextView)baseView.findViewById(R.id.tv_research_title);
        titleAssess = (TextView)baseView.findViewById(R.id.tv_assess_title);
        titleExam = (TextView)baseView.findViewById(R.id.tv_exam_title);
    }

    private void initAdapter() {
        surveyAdapter=new SurveyAdapter(getActivity(), surveyList);
        surveyLv.setAdapter(surveyAdapter);
        assessAdapter=new AssessAdapter(getActivity(), assessList);
        assessLv.setAdapter(assessAdapter);
        examAdapter=new ExamAdapter(getActivity(), examList);
        examLv.setAdapter(examAdapter);
        // Opens exam info and exam results for rows of examList, both from clicks and from
        // permission replies in onSuccess.
        pagerController = new ExamPagerController((BaseActivity) getActivity(), "train_exam");
    }
    /**
     * Casts the host to TrainDetailTabActivity, so a different host throws ClassCastException;
     * hides its edit and friend views while this tab is in use.
     */
    private void hideActionBarMune(){
        ((TrainDetailTabActivity)getActivity()).getEdit().setVisibility(View.GONE);
        ((TrainDetailTabActivity)getActivity()).getFriend().setVisibility(View.GONE);
    }

    /**
     * Fragments shown again through a hide/show transaction do not get onResume, so the action
     * views are hidden again and the list reloaded here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden){
            hideActionBarMune();
            startRequest();
        }
    }

    /**
     * Read from the activity on every call, so each check uses whatever detail bean the activity
     * holds at that moment.
     */
    protected TrainClassDetail getTrainClassDetailBean() {
        return ((TrainDetailTabActivity) getActivity()).getClassDetailBean();
    }

    @Override
    public void onResume() {
        super.onResume();
        startRequest();
    }

    private void setOnItemClick(){
        // Each listener stores is_done before lookDetails because lookDetails reads that field
        // when the class has ended.
        surveyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                is_done = ((QuestionnaireBean) surveyList.get(position)).getIs_done();
                if (lookDetails()){
                    surveyOnClick(position);
                }
            }
        });
        assessLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                is_done = ((QuestionnaireBean) assessList.get(position)).getIs_done();
                if (lookDetails()){
                    assessOnClick(position);
                }
            }
        });
        examLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                is_done = ((QuestionnaireBean) examList.get(position)).getIs_done();
                if (lookDetails()) {
                    examOnClick(position);
                }
            }
        });
    }

    private void surveyOnClick(int position){
        // Tag 1 makes onSuccess route the reply to callBack with type 1; the clicked bean travels
        // with the request so its url and name can be read later.
        IsCanQuestionnaire.requestCanSurvey(requestHandler,((QuestionnaireBean)surveyList.get(position)).getMy_id(),1,surveyList.get(position));
    }
    private void assessOnClick(int position){
        // Only assess_way "1" goes to the assessment check, which sends the class id, type,
        // business id, begin and end time with tag 2; any other value shows the participate toast.
        if (StringUtils.isEquals(((QuestionnaireBean) assessList.get(position)).getAssess_way(),"1")) {
            IsCanQuestionnaire.requestCanAssessment(requestHandler, ((QuestionnaireBean) assessList.get(position)).getMy_id(), ((TrainDetailTabActivity) getActivity()).getClassDetailBean().getMy_id(), ((QuestionnaireBean) assessList.get(position)).getType(), ((QuestionnaireBean) assessList.get(position)).getBusiness_id(), ((QuestionnaireBean) assessList.get(position)).getBegin_time(), ((QuestionnaireBean) assessList.get(position)).getEnd_time(), 2, assessList.get(position));
        }else {
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.participate));
        }
    }
    private void examOnClick(int position){
        // Only client_type "1" exams open here, others show a toast. A student whose row has
        // is_done "1" first asks for the exam status (tag 4); one without it goes through the exam
        // check (tag 3). Non-students open the exam info directly with their identity.
        if (StringUtils.isEquals(((QuestionnaireBean)examList.get(position)).getClient_type(),"1")){
            if (CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity())){
                if (StringUtils.isEquals(((QuestionnaireBean)examList.get(position)).getIs_done(),"1")){
                    requestHandler.sendRequest(RequestTask.getUrl("train/paper/viewExamStatus"), TrianRequestParams.canViewExamStatus(((QuestionnaireBean) examList.get(position)).getMy_id()), MapParamsUtils.callbackTag(4, examList.get(position)));
                }else {
                    IsCanQuestionnaire.requestCanExam(requestHandler,((QuestionnaireBean)examList.get(position)).getMy_id(),((QuestionnaireBean)examList.get(position)).getExam_type(),3,examList.get(position));
                }

            }else {
                pagerController.requesExamInfo(((QuestionnaireBean)examList.get(position)).getMy_id(),getTrainClassDetailBean().getIdentity());
            }
        }else {
            ToastUtils.show(getActivity(),ResourceUtils.getString(R.string.exam_participate));
        }
    }
    /**
     * Checks run in order: a class still in sign-up blocks everyone with a toast. For students, a
     * user status that is not passed blocks without a toast, and a started class with is_signed
     * "0" blocks. An ended class admits only a signed student whose clicked row has is_done "1".
     * Non-students reach the final true once sign-up is over. Example: an ended class with
     * is_signed "1" and is_done "0" shows the ended toast and returns false.
     */
    private boolean lookDetails(){
        if (TrianClassStatesManage.isSignUp(getTrainClassDetailBean().getClass_status())){//报名中，提示
            ToastUtils.show(getActivity(),ResourceUtils.getString(R.string.trian_not_can_activity));
            return false;
        }else if (CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity())){//学生
           if (CurrentUserRoleManage.isStudent(getTrainClassDetailBean().getIdentity()) && !TrainClassRoleManage.isPass(getTrainClassDetailBean().getUser_status())) {//未通过 不可进入
                return false;
            }
           if (TrianClassStatesManage.isStart(getTrainClassDetailBean().getClass_status()) && StringUtils.isEquals(getTrainClassDetailBean().getIs_signed(), "0")){//学生未签到 不可进入
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.no_sgin));
                return false;
            }
           if (TrianClassStatesManage.isEnd(getTrainClassDetailBean().getClass_status())){
               if (StringUtils.isEquals(getTrainClassDetailBean().getIs_signed(), "0")){
                   ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_end_not_can_activity));
                   return false;
               }else {
                    if (is_done.equals("1")){
                        return true;
                    }else {
                        ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_end_not_can_activity));
                        return false;
                    }
               }
           }
        }

        return true;
    }

    private boolean isClassSgin(){
        if (StringUtils.isEquals(getTrainClassDetailBean().getIs_signed(),"2")){
            return true;
        }else if (TrianClassStatesManage.isSignUp(getTrainClassDetailBean().getClass_status())){//报名中，提示
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.trian_not_can_activity));
            return false;
        }else {
            ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.no_sgin));
            return false;
        }
    }

    /**
     * With no network only the network-error prompt is shown and nothing is sent; otherwise the
     * response arrives as messages on handler, not through onSuccess.
     */
    private void startRequest(){
        if (!PhoneUtils.isNetworkOk(getActivity())) {
            promptView.displayNetworkError();
            return;
        }
        RequestTask.task(RequestTask.getUrl("train/paper/paperList"),TrianRequestParams.questionnaireList(getTrainClassDetailBean().getMy_id()),handler);
    }
    /**
     * Clears and refills the same list instances, not new ones, because the adapters were built
     * over these lists. Each section's title and list are hidden when empty. If all three are
     * empty, the scroll view is hidden, the empty prompt shown, and the method returns before the
     * adapters are notified.
     */
    private void praseJson(String result){
        try {
            surveyList.clear();
            assessList.clear();
            examList.clear();
            surveyList.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(result, "surveyList"), QuestionnaireBean.class));
            assessList.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(result, "assessList"), QuestionnaireBean.class));
            examList.addAll(JsonUtils.parseToObjectList(JsonUtils.getKeyResult(result, "examList"), QuestionnaireBean.class));
            isEmptySurvey(ListUtils.isEmpty(surveyList));
            isEmptyAssess(ListUtils.isEmpty(assessList));
            isEmptyExam(ListUtils.isEmpty(examList));
            if (ListUtils.isEmpty(surveyList)&&ListUtils.isEmpty(assessList)&&ListUtils.isEmpty(examList)){
                setStickyScrollViewVisibility(View.GONE);
                promptView.displayEmpty();
                return;
            }
            surveyAdapter.notifyDataSetChanged();
            assessAdapter.notifyDataSetChanged();
            examAdapter.notifyDataSetChanged();
            setStickyScrollViewVisibility(View.VISIBLE);
            promptView.displayLayout(View.GONE);
            // Each non-empty list is sized for nesting in the scroll view after
            // notifyDataSetChanged, so the new rows are counted in the height.
            if (!ListUtils.isEmpty(surveyList)) ScrollNestingListUtils.displayListViewHeight(surveyLv);
            if (!ListUtils.isEmpty(assessList)) ScrollNestingListUtils.displayListViewHeight(assessLv);
            if (!ListUtils.isEmpty(examList)) ScrollNestingListUtils.displayListViewHeight(examLv);
        } catch (Exception e) {
            e.printStackTrace();
            surveyAdapter.notifyDataSetChanged();
            assessAdapter.notifyDataSetChanged();
            examAdapter.notifyDataSetChanged();
            setStickyScrollViewVisibility(View.GONE);
            promptView.displayServiceError();
        }

    }
    private void isEmptySurvey(boolean isEmpty){
        titleSurvey.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        surveyLv .setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
    private void isEmptyAssess(boolean isEmpty){
        titleAssess.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        assessLv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
    private void isEmptyExam(boolean isEmpty){
        titleExam.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        examLv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
    private void setStickyScrollViewVisibility(int visibility){
        stickyScrollView.setVisibility(visibility);
    }

    /**
     * Receives the messages for the paper-list request: 3 carries the response string in obj, 4
     * and 7 both show the service error, and any other value is ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://加载中
                    promptView.displayLoad();
                    setStickyScrollViewVisibility(View.GONE);
                    break;

                case 3://请求结束后解析处理
                    praseJson((String) msg.obj);
                    break;
                case 4:
                case 7:
                    promptView.displayServiceError();
                    setStickyScrollViewVisibility(View.GONE);
                    break;
            }
            return true;
        }
    });

    @Override
    public void refresh(int v) {
        startRequest();
    }

    @Override
    public void onSuccess(Map<String, Object> params, String result) {
        // Replies with no tag map are ignored.
        if (MapUtils.isEmpty(params))return ;
        switch (MapParamsUtils.getTag(params)){
            case 1:
                callBack(params, result, 1);
                break;

            case 2:
                callBack(params, result, 2);
                break;
            case 3:
                // Exam check reply: if allowed, the exam info for the bean sent with the request
                // opens; otherwise the prompt for type 3 is shown.
                if (IsCanQuestionnaire.isCanQuestionnaire(IsCanQuestionnaire.parseResultJson(result))){
                    pagerController.requesExamInfo(((QuestionnaireBean)params.get("obj")).getMy_id(),getTrainClassDetailBean().getIdentity());
                }else {
                    IsCanQuestionnaire.requestPrompt(getActivity(),IsCanQuestionnaire.parseResultJson(result),3);
                }
                break;
            case 4:
                // Exam status "2" shows a toast that the result cannot be viewed yet; any other
                // status opens the exam result for that bean.
                if (JsonUtils.getKeyResult(result,"exam_status").equals("2")){
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.train_wait_cannot_look));
                }else {
                    pagerController.requestViewExamResult(((QuestionnaireBean)params.get("obj")).getMy_id(),3,false);
                }

                break;
        }
    }
    /**
     * Shared by survey (type 1) and assessment (type 2): an allowed reply opens BaseHTMLActivity
     * with the bean's url and name, otherwise type picks the prompt shown.
     */
    private void callBack(Map<String, Object> params, String result,int type){
        if (IsCanQuestionnaire.isCanQuestionnaire(IsCanQuestionnaire.parseResultJson(result))){
            ActivityUtils.startActivity(getActivity(), BaseHTMLActivity.class, setHTMLParams(params));
        }else {
            IsCanQuestionnaire.requestPrompt(getActivity(), IsCanQuestionnaire.parseResultJson(result), type);
        }
    }
    private HTMLParamsBean setHTMLParams(Map<String, Object> map){
        return new HTMLParamsBean(getQuestionnaireBean(map).getUrl(),getQuestionnaireBean(map).getName());
    }
    /**
     * Reads the bean that was sent with the request under the "obj" key.
     */
    private QuestionnaireBean getQuestionnaireBean(Map<String, Object> params){
        return (QuestionnaireBean)params.get("obj");
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }
}
