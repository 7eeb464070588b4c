/*
 * An empty class with no fields and an empty public constructor.
 */
package com.pelvolix.mlds.common.utils;

/**
 * 轮播图的本地图片工具（轮播控件持有一个实例，图片本身由缓存的 BannerBean 提供）
 */
public class LocalPictureUtils {

    public LocalPictureUtils() {
    }
}
