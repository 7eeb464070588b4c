/*
 * Wraps the three eligibility requests for surveys, assessments and exams and helps interpret
 * their replies. Each request posts to a train/paper endpoint through the given
 * BaseLoadRequestHandler, so the reply arrives asynchronously in that handler. parseResultJson
 * then pulls out the "result" field, isCanQuestionnaire decides whether that value allows
 * answering, and requestPrompt shows a toast with the reason when it does not.
 */
package com.pelvolix.mlds.business.train.controller;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;

/**
 * Sends "can this paper be taken" requests. The response reaches the handler tagged with tag and
 * callbackObj.
 */
public class IsCanQuestionnaire {

    //问卷是否可以做
    public static void requestCanSurvey(BaseLoadRequestHandler handler, String survey_id, int tag
            , Object callbackObj) {

        // With a null handler the request is dropped silently and the caller gets no callback; the
        // other two requests behave the same way.
        if(handler == null) return;

        handler.sendRequest(RequestTask.getUrl("train/paper/canSurvey"),
                TrianRequestParams.canSurvey(survey_id),
                MapParamsUtils.callbackTag(tag, callbackObj));

    }
    //测验是否可以做
    public static void requestCanAssessment(BaseLoadRequestHandler handler, String assessment_id, String class_id
            , String query_type, String business_id, String begin_time, String end_time, int tag, Object callbackObj) {

        if(handler == null) return;

        handler.sendRequest(RequestTask.getUrl("train/paper/canAssessment"),
                TrianRequestParams.canAssessment(assessment_id, class_id,
                        query_type, business_id, begin_time, end_time),
                MapParamsUtils.callbackTag(tag, callbackObj));

    }
    //考试是否可以考试
    public static void requestCanExam(BaseLoadRequestHandler handler, String exam_id
            , String examType, int tag, Object callbackObj) {

        if(handler == null) return;

        handler.sendRequest(RequestTask.getUrl("train/paper/canExam"),
                TrianRequestParams.canExam(exam_id, examType),
                MapParamsUtils.callbackTag(tag, callbackObj));

    }
    //错误提示 并不是适用所有的提示 需要时自己改
    public static void requestPrompt(Context mContext, String result, int type) {
        // Result "1", or any value other than empty, "0", "2" or "3", shows no toast; for "0" the
        // message is chosen by type.
        if (StringUtils.isEmpty(result)) {
            //无法获取结果
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.train_questionnaire_prompt_error));
        }else if(StringUtils.isEquals(result, "0")){
            //开放时间未到
            ToastUtils.show(mContext, show(type));
        }else if(StringUtils.isEquals(result, "2")){
            //当前测验已过期
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.train_questionnaire_prompt_overdue));
        }else if(StringUtils.isEquals(result, "3")){
            //当前测验已结束
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.train_questionnaire_prompt_end));
        }

    }
    /**
     * Types 1, 2 and 3 pick one of three not-started messages; any other type gives an empty
     * string, which requestPrompt still passes to ToastUtils.show.
     */
    private static String show(int type){
        if(type==1){
            return ResourceUtils.getString(R.string.train_questionnaire_prompt_not_start);
        }
        if(type==2){
            return ResourceUtils.getString(R.string.train_questionnaire_prompt_not_start2);
        }
        if(type==3){
            return ResourceUtils.getString(R.string.train_questionnaire_prompt_not_start3);
        }
        return "";
    }

    //只有是1，3是可以作答的
    public static boolean isCanQuestionnaire(String state){
        return StringUtils.isEquals(state, "1")
                || StringUtils.isEquals(state, "3");
    }

    //解析返回数据，获取result中的数据
    public static String parseResultJson(String json){
        // Empty input returns "" without calling the JSON parser.
        if(StringUtils.isEmpty(json)) return "";
        return JsonUtils.getKeyResult(json, "result");
    }
}
