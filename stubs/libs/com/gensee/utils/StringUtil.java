// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: string helpers.
package com.gensee.utils;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
