/*
 * Null-safe emptiness check for any collection, treating null as empty.
 */
package com.pelvolix.mlds.common.utils;

import java.util.Collection;

/**
 * 集合工具
 */
public class ListUtils {

    /** null 或没有元素 */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
