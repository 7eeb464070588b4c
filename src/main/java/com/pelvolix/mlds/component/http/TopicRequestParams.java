/*
 * Builds subject-list request parameters by adding the subject id under the key id to the caller's
 * paging parameters.
 */
package com.pelvolix.mlds.component.http;

import java.util.Map;

/**
 * 专题的请求参数
 */
public class TopicRequestParams extends BaseRequestParams {

    /** 专题内容列表（subject/detailList）：分页参数加上专题 id */
    public static Map<String, Object> detailsList(Map<String, Object> pageParams, String subjectId) {
        return keyParams(pageParams, "id", subjectId);
    }
}
