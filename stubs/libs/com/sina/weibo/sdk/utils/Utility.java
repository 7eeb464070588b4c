// Stand-in for the Weibo share SDK v3 (com.sina.weibo.sdk), which no registry serves.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /** A random identifier: a UUID without its dashes. */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
