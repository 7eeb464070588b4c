/*
 * Builds the parameter map for survey requests, keyed by survey_id through the base class helper.
 */
package com.pelvolix.mlds.component.http;

import java.util.Map;

/**
 * 调查问卷的请求参数
 */
public class SurveyRequestParams extends BaseRequestParams {

    /** 问卷详情（survey/surveyBrief） */
    public static Map<String, Object> surveyDetail(String surveyId) {
        return keyParams("survey_id", surveyId);
    }
}
