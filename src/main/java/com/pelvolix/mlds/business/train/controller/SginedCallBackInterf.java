package com.pelvolix.mlds.business.train.controller;

/**
 * 日程列表中签到按钮的回调
 */
public interface SginedCallBackInterf {

    /**
     * @param position 点击的日程在列表中的位置
     * @param data     点击的日程（ScheduleBean）
     */
    void sgined(int position, Object data);
}
