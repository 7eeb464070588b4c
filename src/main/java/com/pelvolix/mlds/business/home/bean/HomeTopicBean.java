/*
 * A home-page topic stored through LitePal: title, cover, description, its course, document and
 * learner counts, the learner's completion percentage and its slot in the list.
 */
package com.pelvolix.mlds.business.home.bean;

import org.litepal.crud.DataSupport;

/**
 * 首页专题
 */
public class HomeTopicBean extends DataSupport {
	/**
	 * Server id of the topic, kept apart from the id column that LitePal manages itself.
	 */
	private String my_id;
	private String title;//标题
	private String cover;//封面
	private String description;//描述
	/**
	 * The three counts are strings, so any arithmetic on them needs parsing first.
	 */
	private String course_count;//课程数
	private String doc_count;//文档数
	private String browse_count;//学习人数
	/**
	 * Percentage as a whole number, for example 40 means 40 percent complete.
	 */
	private int finishCount;//完成度（百分比）
	/**
	 * The default image is chosen from this index, so it has to be set before the item is
	 * displayed.
	 */
	private int position;//列表中的位置，决定默认图

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCourse_count() {
		return course_count;
	}

	public void setCourse_count(String course_count) {
		this.course_count = course_count;
	}

	public String getDoc_count() {
		return doc_count;
	}

	public void setDoc_count(String doc_count) {
		this.doc_count = doc_count;
	}

	public String getBrowse_count() {
		return browse_count;
	}

	public void setBrowse_count(String browse_count) {
		this.browse_count = browse_count;
	}

	public int getFinishCount() {
		return finishCount;
	}

	public void setFinishCount(int finishCount) {
		this.finishCount = finishCount;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
