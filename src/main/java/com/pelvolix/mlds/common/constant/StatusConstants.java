package com.pelvolix.mlds.common.constant;

/**
 * 列表提示页的状态
 */
public class StatusConstants {
    /** 加载中 */
    public static final int PROMPT_LOADING = 0;
    /** 没有数据 */
    public static final int PROMPT_EMPTY = 1;
    /** 网络错误 */
    public static final int PROMPT_NETWORK_ERROR = 2;
    /** 服务器错误 */
    public static final int PROMPT_SERVICE_ERROR = 3;
}
