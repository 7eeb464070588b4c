/*
 * Wraps a list of HomeTopicBean topic entries so that it can be parsed as one object with a list
 * field.
 */
package com.pelvolix.mlds.business.newhome.beans;

import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import java.util.List;

/**
 * 首页专题列表
 */
public class CourseSubjectList {
	private List<HomeTopicBean> list;//专题

	public List<HomeTopicBean> getList() {
		return list;
	}

	public void setList(List<HomeTopicBean> list) {
		this.list = list;
	}

}
