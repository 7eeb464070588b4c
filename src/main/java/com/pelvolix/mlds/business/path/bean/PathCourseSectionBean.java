/*
 * Holds one section of a chapter: id, title, learning status, launch URL and duration text. The
 * getters fill gaps so adapters can compare and show values without null checks. The status falls
 * back to PathStudyController.incomplete, the launch URL to "", and the duration to the
 * course_zero_minu string.
 */
package com.pelvolix.mlds.business.path.bean;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.path.controller.PathStudyController;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 学习路径中课程的节
 */
public class PathCourseSectionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String scorm_item_id;// 节id
	private String scorm_item_title;// 节名称
	private String lesson_status;// 学习状态
	private String launch;// 课件播放url
	private String param_string;// 时长

	public String getScorm_item_id() {
		return scorm_item_id;
	}

	public void setScorm_item_id(String scorm_item_id) {
		this.scorm_item_id = scorm_item_id;
	}

	public String getScorm_item_title() {
		return scorm_item_title;
	}

	public void setScorm_item_title(String scorm_item_title) {
		this.scorm_item_title = scorm_item_title;
	}

	/**
	 * 没有学习状态时按未完成处理
	 */
	public String getLesson_status() {
		return StringUtils.isEmpty(lesson_status) ? PathStudyController.incomplete : lesson_status;
	}

	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}

	public String getLaunch() {
		return StringUtils.isEmpty(launch) ? "" : launch;
	}

	public void setLaunch(String launch) {
		this.launch = launch;
	}

	public String getParam_string() {
		// Adapters compare this value with the same course_zero_minu string to decide whether a
		// duration exists. A missing duration and one equal to that string are therefore handled
		// the same way.
		return StringUtils.isEmpty(param_string) ? ResourceUtils.getString(R.string.course_zero_minu) : param_string;
	}

	public void setParam_string(String param_string) {
		this.param_string = param_string;
	}
}
