/*
 * Fetches the activity list and banner data, and opens the detail screen that matches an
 * activity's type. requestDetail picks an endpoint and a numeric callback tag from the type string
 * and sends the request through the shared BaseLoadRequestHandler. That handler was built with
 * this controller as its callback, so onSuccess reads the tag back to parse the response into the
 * right bean and start the matching screen. List and banner requests instead post their results to
 * a Handler supplied by the caller. refreshRequest keeps a separate page counter per tab, so the
 * two lists page independently.
 */
package com.pelvolix.mlds.business.active.controller;

import android.app.Activity;
import android.os.Handler;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.active.bean.ActiveListBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.bean.SimuExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.ActiveRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.SurveyRequestParams;
import com.pelvolix.mlds.component.http.TrianRequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;

public class ActiveController implements LoadRequesHandlerCallBack {
    private Activity mContext;
    //网络数据加载类
    private BaseLoadRequestHandler requestHandle;
    /**
     * Page counters start at 1, go back to 1 on refresh and go up by one on each load-more; only
     * refreshRequest changes them.
     */
    private int wonderfulpageNumber = 1;
    private int reviewpageNumber = 1;


    public ActiveController(Activity mContext) {
        this.mContext=mContext;
        // Passing this makes onSuccess the callback for every request sent through requestHandle,
        // so the tags set in requestDetail come back there.
        requestHandle=new BaseLoadRequestHandler(mContext,this);
    }

    /**
     * 获取活动详情
     *
     * @param id 活动id
     * @param type 活动类型
     *             获取不同类型活动的详情
     */
    public void requestDetail(String id, String type) {
        // The network check comes first: offline gives a toast, but an empty id or a type outside
        // "1" to "5" does nothing at all. The type must not be null, because a switch on a null
        // String throws NullPointerException.
        if (PhoneUtils.isNetworkOk(LitePalApplication.getContext())) {
            if (!StringUtils.isEmpty(id)) {
                switch (type) {
                    // Each tag equals the type number, so onSuccess can route by it; for example
                    // type "3" sends tag 3, which onSuccess parses as an ExamDetailBean. Types "3"
                    // and "5" build the same parameters but use different endpoints.
                    case "1":
                        //培训班
                        requestHandle.sendRequest(RequestTask.getUrl("train/class/classDetail"), TrianRequestParams.trianDetail(id),
                                MapParamsUtils.callbackTag(1));
                        break;
                    case "2":
                        //问卷
                        requestHandle.sendRequest(RequestTask.getUrl("survey/surveyBrief"), SurveyRequestParams.surveyDetail(id),
                                MapParamsUtils.callbackTag(2));
                        break;
                    case "3":
                        //考试
                        requestHandle.sendRequest(RequestTask.getUrl("exam/examDetail"), RequestParams.get_Exam_Detail(id),
                                MapParamsUtils.callbackTag(3));
                        break;
                    case "4":
                        //直播
                        requestHandle.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), TrianRequestParams.liveDetail(id),
                                MapParamsUtils.callbackTag(4));
                        break;
                    case "5":
                        //模拟考试
                        requestHandle.sendRequest(RequestTask.getUrl("exam/simulate/examDetail"), RequestParams.get_Exam_Detail(id),
                                MapParamsUtils.callbackTag(5));
                        break;

                }
            }
        } else {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    /**
     * 请求活动列表
     */
     public void requestFirst(int pageNumber,String type,BaseLoadRequestHandler loadRequestHandler,Map<String,Object> tag){
        // The caller supplies both the handler and the tag, so results go to whatever callback
        // loadRequestHandler was built with, not necessarily this controller's onSuccess.
        loadRequestHandler.sendRequest(RequestTask.getUrl("activity/findActivityList"),ActiveRequestParams.getActiveList(type,pageNumber),tag);

    }

    //请求列表
    public void RequestList(int pageNumber, String type, Handler handler) {
        // The list response is posted to the given Handler rather than to onSuccess;
        // refreshRequest passes type "1" or "2" here.
        RequestTask.task(RequestTask.getUrl("activity/findActivityList"), ActiveRequestParams.getActiveList(type, pageNumber), handler);
    }
    //请求轮播
    public void requestBanner(Handler handler){
        RequestTask.task(RequestTask.getUrl("activity/inPageRecomendActivityList"), ActiveRequestParams.getActiveBanner(), handler);
    }

    @Override
    public void onSuccess(Map<String, Object> tag, String result) {

        // The tag is read from the map made by MapParamsUtils.callbackTag in requestDetail; a tag
        // matching no case is ignored.
        switch (MapParamsUtils.getTag(tag)) {
            case 1://培训班
                CurrentUserRoleManage.intoDetail(mContext, TrainParseJsonHandler.parseJson(result));
                break;
            case 2://问卷
                SurveyDetailBean surveyBean = JsonUtils.parseToObjectBean(result, SurveyDetailBean.class);
                // A null bean means parsing produced nothing, and then no screen opens.
                if (surveyBean != null)
                    ActivityUtils.startActivity(mContext, SurveyDetailTwoActivity.class, surveyBean);
                break;
            case 3://考试
                ExamDetailBean examDetailBean = JsonUtils.parseToObjectBean(result, ExamDetailBean.class);
                if (examDetailBean != null)
                    ActivityUtils.startExamActivity(mContext, examDetailBean, ExamDetailActivity.class);
                break;
            case 5://模拟考试
                // Only the simulated exam goes through parseSimuDetailBean, which turns parse
                // exceptions into null, so a bad response ends the callback here instead of
                // throwing.
                SimuExamDetailBean simuDetailBean = parseSimuDetailBean(result);
                if(simuDetailBean==null)return;
                ActivityUtils.startExamActivity(mContext, simuDetailBean, SimuExamDetailActivity.class);
                break;
            case 4://直播
                LiveBean liveBean = JsonUtils.parseToObjectBean(result, LiveBean.class);
                if (liveBean != null) {
                    // The live detail screen gets the bean wrapped in a map under the key "bean",
                    // while the survey screen gets the bean passed directly.
                    Map<String, Object> map = new HashMap<>();
                    map.put("bean", liveBean);
                    ActivityUtils.startActivity(mContext, LiveDetailActivity.class, map);
                }
                break;

        }
    }

    public SimuExamDetailBean parseSimuDetailBean(String result){
        try {
            return JsonUtils.parseToObjectBean(result, SimuExamDetailBean.class);
        }catch (Exception e){
            return null;
        }
    }

    //判断是否为空
    public void isEmpty(List<ActiveListBean> list){
        ListUtils.isEmpty(list);
    }

    /**
     * 列表分页加载
     * isRefresh为true时从第一页重新加载，否则加载下一页
     * curTab: 0-美好活动，1-我的审核
     */
    public void refreshRequest(boolean isRefresh, int curTab, Handler handler) {
        // Tab 0 pages list type "1" and tab 1 pages list type "2"; any other tab sends nothing.
        // The counter changes before the request, whatever its outcome. For example, a refresh
        // followed by two load-mores on tab 0 requests pages 1, 2 and 3.
        switch (curTab) {
            case 0://美好活动
                if (isRefresh)
                    this.wonderfulpageNumber = 1;
                else
                    this.wonderfulpageNumber += 1;
                RequestList(wonderfulpageNumber, "1", handler);
                break;
            case 1://我的审核
                if (isRefresh)
                    this.reviewpageNumber = 1;
                else
                    this.reviewpageNumber += 1;
                RequestList( reviewpageNumber, "2", handler);
                break;

        }
    }


}
