/*
 * Parses server replies with fastjson: it checks the envelope code, pulls out data or a single key
 * as text, and turns JSON text into beans or lists. Parse failures are logged and become "", null
 * or an empty list, depending on the method, so callers rarely see exceptions.
 */
package com.pelvolix.mlds.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回数据的解析工具。
 * 服务器信封：{"code":"0000","msg":"...","data":...}，"0000" 为成功。
 */
public class JsonUtils {

    /** 请求成功的返回码 */
    public static final String SUCCESS_CODE = "0000";

    /**
     * 信封中的 code 是否为成功码
     */
    public static boolean isRequestSuccess(JSONObject json) {
        // Calling equals on the constant means a missing code, read as null, counts as failure
        // rather than throwing.
        return json != null && SUCCESS_CODE.equals(json.getString("code"));
    }

    /**
     * 信封中的 data，原样以 JSON 文本返回；没有 data 时为 null
     */
    public static String getData(JSONObject json) {
        if (json == null) {
            return null;
        }
        // getString turns an object or array value into its JSON text, so that text can be passed
        // on to parseToObjectBean or parseToObjectList.
        return json.getString("data");
    }

    /**
     * 取 json 对象中 key 对应的值（文本）；json 不是对象、没有该 key 或值为 null 时返回 ""
     */
    public static String getKeyResult(String json, String key) {
        try {
            JSONObject object = JSON.parseObject(json);
            // A null parse result and any exception, such as from malformed text or an array, both
            // yield "".
            if (object == null) {
                return "";
            }
            String value = object.getString(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * json 对象解析为实体；解析失败返回 null
     */
    public static <T> T parseToObjectBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json 数组解析为实体列表；为空或解析失败时返回空列表
     */
    public static <T> List<T> parseToObjectList(String json, Class<T> clazz) {
        List<T> list = null;
        try {
            list = JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers can always iterate the result without a null check.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * 分页数据 {"list":[...], ...} 中的 list 解析为实体列表；传入的本身是数组时直接解析
     */
    public static <T> List<T> parseToPathCourseList(String json, Class<T> clazz) {
        try {
            Object parsed = JSON.parse(json);
            // Accepts both a bare array and a paging object; for {"list":[{...}],"total":3} the
            // list text is parsed, and an object without list gives an empty list.
            if (parsed instanceof JSONArray) {
                return parseToObjectList(json, clazz);
            }
            if (parsed instanceof JSONObject) {
                return parseToObjectList(((JSONObject) parsed).getString("list"), clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the text is neither an array nor an object, such as a plain string or
        // number, or after an error.
        return new ArrayList<T>();
    }

    /**
     * Map 转为 json 文本
     */
    public static String mapToJson(Map<?, ?> map) {
        return JSON.toJSONString(map);
    }
}
