/*
 * First-level node of the collapsible schedule tree: one day label plus that day's entries. The
 * TreeDataType annotation makes the tree library render it with ScheduleParentAdapter.
 * ScheduleTabFragment builds these nodes from the schedule list response.
 */
package com.pelvolix.mlds.business.train.bean;

import com.baozi.treerecyclerview.annotation.TreeDataType;
import com.pelvolix.mlds.business.train.adapter.ScheduleParentAdapter;

import java.util.List;

/**
 * 描述： 计划一级（按日期分组，子项为当天的日程）
 */
@TreeDataType(iClass = ScheduleParentAdapter.class)
public class ScheduleParentBean {

    private String name;// 分组名称（日期）
    private List<ScheduleChildBean> list;// 当天的日程

    /**
     * The list is stored as passed in. The same list object becomes the group's children.
     */
    public ScheduleParentBean(String name, List<ScheduleChildBean> list) {
        this.name = name;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public List<ScheduleChildBean> getList() {
        return list;
    }
}
