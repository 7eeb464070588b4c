package com.pelvolix.mlds.business.train.bean;

import com.baozi.treerecyclerview.annotation.TreeDataType;
import com.pelvolix.mlds.business.train.adapter.ScheduleChildAdapter;

/**
 * 描述： 计划二级
 */

@TreeDataType(iClass = ScheduleChildAdapter.class)
public class ScheduleChildBean extends ScheduleBean {

}
