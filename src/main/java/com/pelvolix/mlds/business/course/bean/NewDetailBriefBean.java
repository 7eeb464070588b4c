/*
 * Holds one playable item of a course that is organised into chapters or a directory, as a
 * Serializable bean with plain fields, matching getters and setters, and no logic of its own. Each
 * item carries its identifier, name, type, owning course, play address and study status. It also
 * links to a DetailSectionBean and has an int chapter position and a flag for the item now
 * playing.
 */
package com.pelvolix.mlds.business.course.bean;

import java.io.Serializable;

/**
 * 有章节或目录课程的ItemBean<br>
 */
public class NewDetailBriefBean implements Serializable{
	
	private String my_id; //scorm_id
	private String name;//课件名称
	private String scorm_type; //课件类型
	private String course_id;//课程id
	/**
	 * Not checked or built here, so it stays null until a caller sets it.
	 */
	private DetailSectionBean detailSectionBean;
	/**
	 * Defaults to 0 until set, because no constructor assigns it.
	 */
	private int chapter_positon;
	private String lesson_status;
	/**
	 * Exposed as isPlay()/setPlay(boolean), so JavaBean-style tools see it as the property "play",
	 * not "isPlay".
	 */
	private boolean isPlay;//是否正在播放的item
	private String itemType;//item的type
	private String launch;//播放地址
	
	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getScorm_type() {
		return scorm_type;
	}
	public void setScorm_type(String scorm_type) {
		this.scorm_type = scorm_type;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public DetailSectionBean getDetailSectionBean() {
		return detailSectionBean;
	}
	public void setDetailSectionBean(DetailSectionBean detailSectionBean) {
		this.detailSectionBean = detailSectionBean;
	}
	public int getChapter_positon() {
		return chapter_positon;
	}
	public void setChapter_positon(int chapter_positon) {
		this.chapter_positon = chapter_positon;
	}
	public String getLesson_status() {
		return lesson_status;
	}
	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}
	public boolean isPlay() {
		return isPlay;
	}
	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}
	public String getItemType() {
		return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public String getLaunch() {
		return launch;
	}
	public void setLaunch(String launch) {
		this.launch = launch;
	}
	
}
