/*
 * Turns the class-detail endpoint's data string into a TrainClassDetail by delegating to
 * JsonUtils. Callers must handle a null result.
 */
package com.pelvolix.mlds.business.train.controller;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.utils.JsonUtils;

/**
 * 培训班详情（train/class/classDetail）返回数据的解析
 */
public class TrainParseJsonHandler {

    /**
     * @param json 详情接口返回的 data
     * @return 培训班详情；解析失败时为 null
     */
    public static TrainClassDetail parseJson(String json) {
        return JsonUtils.parseToObjectBean(json, TrainClassDetail.class);
    }
}
