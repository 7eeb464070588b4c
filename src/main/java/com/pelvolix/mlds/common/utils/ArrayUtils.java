/*
 * Holds a generic null-or-empty test for object arrays of any element type.
 */
package com.pelvolix.mlds.common.utils;

/**
 * 数组工具
 */
public class ArrayUtils {

    /** null 或长度为 0 */
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
