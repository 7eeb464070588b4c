/*
 * Releases resources by delegating to UserBeanUtil.releaseUser.
 */
package com.pelvolix.mlds.common.utils;

/**
 * 资源释放工具类
 */
public class ResReleaseUtil {

    public static void release(){
        //用户相关释放放在这里完成
        UserBeanUtil.releaseUser();
    }

}
