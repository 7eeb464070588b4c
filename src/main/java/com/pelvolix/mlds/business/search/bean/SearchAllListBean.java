/*
 * Holds a search over all categories. There is one SearchListBean per resource kind, and each
 * carries its own total count and page of items. The parsed reply fills it, and callers read it
 * through plain getters and setters.
 */
package com.pelvolix.mlds.business.search.bean;

/**
 * 全部搜索结果(sys/search,type=0)
 */
public class SearchAllListBean {
	// 课程
	private SearchListBean course_list;
	// 培训
	private SearchListBean train_list;
	// 文档
	private SearchListBean doc_list;
	// 问题
	private SearchListBean question_list;
	// 圈子
	private SearchListBean community_list;

	/**
	 * Any section that was never set stays null, so callers must check it before reading its list
	 * or count.
	 */
	public SearchListBean getCourse_list() {
		return course_list;
	}

	public void setCourse_list(SearchListBean course_list) {
		this.course_list = course_list;
	}

	public SearchListBean getTrain_list() {
		return train_list;
	}

	public void setTrain_list(SearchListBean train_list) {
		this.train_list = train_list;
	}

	public SearchListBean getDoc_list() {
		return doc_list;
	}

	public void setDoc_list(SearchListBean doc_list) {
		this.doc_list = doc_list;
	}

	public SearchListBean getQuestion_list() {
		return question_list;
	}

	public void setQuestion_list(SearchListBean question_list) {
		this.question_list = question_list;
	}

	public SearchListBean getCommunity_list() {
		return community_list;
	}

	public void setCommunity_list(SearchListBean community_list) {
		this.community_list = community_list;
	}

}
