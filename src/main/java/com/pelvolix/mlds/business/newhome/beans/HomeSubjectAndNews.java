/*
 * Pairs a course subject list with a list of news items so both travel as one value; the accessors
 * apply no defaults, so either may be null.
 */
package com.pelvolix.mlds.business.newhome.beans;

import com.pelvolix.mlds.business.news.bean.NewsBean;

import java.util.List;

public class HomeSubjectAndNews {

	private CourseSubjectList courseSubjectList;
	private List<NewsBean> newstList;

	public CourseSubjectList getCourseSubjectList() {
		return courseSubjectList;
	}

	public void setCourseSubjectList(CourseSubjectList courseSubjectList) {
		this.courseSubjectList = courseSubjectList;
	}

	public List<NewsBean> getNewstList() {
		return newstList;
	}

	public void setNewstList(List<NewsBean> newstList) {
		this.newstList = newstList;
	}
	

}
