/*
 * Describes one chapter of a course outline, holding its sections as a list of DetailSectionBean
 * along with a course id, a sort position and check and download flags. The chapter is
 * Serializable and so is DetailSectionBean, so a chapter's sections can be serialized along with
 * it.
 */
package com.pelvolix.mlds.business.course.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程大纲实体类
 *
 */
public class DetailChapterBean implements Serializable {
	private String my_id;
	private String name;
	private String scorm_type;
	/**
	 * The getter and setter share this same list object, so callers that modify the returned list
	 * change this chapter.
	 */
	private ArrayList<DetailSectionBean> itemlist;
	private boolean isChecked;
	private boolean hasDownload;
	private String course_id;//课程id
	private int sortId;//排序id
	
	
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
	/**
	 * Returned as stored. The SCORM_TYPE_* constants below are Strings, so compare them with
	 * equals, not ==.
	 */
	public String getScorm_type() {
		return scorm_type;
	}
	public void setScorm_type(String scorm_type) {
		this.scorm_type = scorm_type;
	}
	public ArrayList<DetailSectionBean> getItemlist() {
		return itemlist;
	}
	public void setItemlist(ArrayList<DetailSectionBean> itemlist) {
		this.itemlist = itemlist;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
    /**
     * 课件类型
     */
    public final static String SCORM_TYPE_FLV = "1";
    public final static String SCORM_TYPE_MP4 = "2";
    public final static String SCORM_TYPE_MP3 = "3";
    public final static String SCORM_TYPE_PDF = "4";
    public final static String SCORM_TYPE_HTML5 = "5";
    
    public boolean isHasDownload() {
        return hasDownload;
    }
    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }
    public int getSortId() {
        return sortId;
    }
    public void setSortId(int sortId) {
        this.sortId = sortId;
    }
    
	
}
