/*
 * Builds and reads small maps passed along with callbacks, using the keys "tag", "pos",
 * "child_pos" and "obj"; the overloads differ only in which keys they fill. The int getters return
 * -1, and getObj returns null, when MapUtils.isEmpty reports the map empty.
 */
package com.pelvolix.mlds.common.utils;

import java.util.Map;

/**
 * 静态封装MAP参数工具
 *
 */
public class MapParamsUtils {

    /**
     * callbackTag
     *
     * @param type
     */
    public static Map<String, Object> callbackTag(int type) {
        Map<String, Object> map = MapUtils.crateMap();
        map.put("tag", type);
        return map;
    }

    /**
     * callbackTag
     *
     * @param type
     * @param position
     * @return
     */
    public static Map<String, Object> callbackTag(int type, int position) {
        Map<String, Object> map = MapUtils.crateMap();
        map.put("tag", type);
        map.put("pos", position);
        return map;
    }

    /**
     * callbackTag
     *
     * @param type     tag
     * @param position pos
     * @param child    child
     * @return
     */
    public static Map<String, Object> callbackTag(int type, int position, int child) {
        Map<String, Object> map = MapUtils.crateMap();
        map.put("tag", type);
        map.put("pos", position);
        map.put("child_pos", child);
        return map;
    }

    /**
     * callbackTag
     *
     * @param type
     * @param object
     * @return
     */
    public static Map<String, Object> callbackTag(int type, Object object) {
        Map<String, Object> map = MapUtils.crateMap();
        map.put("tag", type);
        map.put("obj", object);
        return map;
    }

    /**
     * callbackTag
     *
     * @param type
     * @param position
     * @param object
     * @return
     */
    public static Map<String, Object> callbackTag(int type,
                                                  int position, Object object) {
        Map<String, Object> map = MapUtils.crateMap();
        map.put("tag", type);
        map.put("pos", position);
        map.put("obj", object);
        return map;
    }

    /**
     * callbackObj
     *
     * @param object
     * @return
     */
    public static Map<String, Object> callbackObj(Object object) {
        Map<String, Object> map = MapUtils.crateMap();
        map.put("obj", object);
        return map;
    }

    /**
     * getTag
     *
     * @param map
     */
    public static int getTag(Map<String, Object> map) {
        if (MapUtils.isEmpty(map)) {
            return -1;
        }
        // The value is unboxed from Integer, so a missing key throws NullPointerException and a
        // non-Integer value throws ClassCastException; a non-empty map must therefore contain
        // "tag".
        return (int) map.get("tag");
    }

    /**
     * getPos
     *
     * @param map
     * @return
     */
    public static int getPos(Map<String, Object> map) {
        if (MapUtils.isEmpty(map)) {
            return -1;
        }
        // callbackTag(2, 5) gives {tag=2, pos=5}, so getPos returns 5, while a map from
        // callbackTag(2) has no "pos" and fails on unboxing.
        return (int) map.get("pos");
    }

    /**
     * getChildPos
     *
     * @param map
     * @return
     */
    public static int getChildPos(Map<String, Object> map) {
        if (MapUtils.isEmpty(map)) {
            return -1;
        }
        // Only the three-int overload fills "child_pos"; non-empty maps from the other overloads
        // fail here.
        return (int) map.get("child_pos");
    }

    /**
     * getObj
     *
     * @param map
     * @return
     */
    public static Object getObj(Map<String, Object> map) {
        if (MapUtils.isEmpty(map)) {
            return null;
        }
        // Unlike the int getters, a missing "obj" simply yields null.
        return map.get("obj");
    }

}
