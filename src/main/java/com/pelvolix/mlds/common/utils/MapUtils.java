/*
 * Null-safe emptiness test for maps, plus a factory that returns a new, empty, mutable HashMap on
 * each call.
 */
package com.pelvolix.mlds.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Map 工具
 */
public class MapUtils {

    /** null 或没有键值 */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** 新建一个请求参数用的 Map */
    public static Map<String, Object> crateMap() {
        return new HashMap<String, Object>();
    }
}
