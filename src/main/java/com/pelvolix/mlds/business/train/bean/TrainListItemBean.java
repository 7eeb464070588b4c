/*
 * One schedule-type tab: its type code, the schedules that belong to it, and whether it is the
 * selected tab. The "0" tab holds every schedule.
 */
package com.pelvolix.mlds.business.train.bean;

import java.util.List;

/**
 * 培训班日程分类 tab：类型、该类型下的日程、是否选中
 */
public class TrainListItemBean {

    private String type;// 日程类型，"0" 为全部
    private List<ScheduleBean> list;// 该类型下的日程
    /**
     * Nothing here clears the flag on the other tabs. Keeping a single selected tab is up to
     * whoever calls setChecked.
     */
    private boolean checked;// 是否为当前选中的 tab

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ScheduleBean> getList() {
        return list;
    }

    public void setList(List<ScheduleBean> list) {
        this.list = list;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
