/*
 * Holds one chapter of a course in a path, with its sections in order. The play list addresses
 * sections by child position, and index 0 stands for the chapter's first section.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学习路径中课程的章（path/scorm/getCourseInfo 返回的 list）
 */
public class PathCourseChapterBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String my_id;// 章id（scorm id）
	private String name;// 章名称
	private String scorm_type;// 课件类型，5 为 html5
	private ArrayList<PathCourseSectionBean> itemlist;// 节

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
		return StringUtils.isEmpty(scorm_type) ? "" : scorm_type;
	}

	public void setScorm_type(String scorm_type) {
		this.scorm_type = scorm_type;
	}

	public ArrayList<PathCourseSectionBean> getItemlist() {
		// A missing list is replaced once by an empty list kept in the field, so size() then gives
		// 0 and later calls return the same list.
		if (itemlist == null) {
			itemlist = new ArrayList<PathCourseSectionBean>();
		}
		return itemlist;
	}

	public void setItemlist(ArrayList<PathCourseSectionBean> itemlist) {
		this.itemlist = itemlist;
	}
}
