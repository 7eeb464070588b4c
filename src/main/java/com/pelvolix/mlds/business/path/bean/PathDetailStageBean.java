/*
 * Holds one stage of a learning path: its courses in order and an optional stage exam.
 * DetailDirView lists the courses as children of the stage. When getExam_id is non-empty it adds
 * one more child for the exam, so the exam's child position equals the course count. StageCourse
 * carries each course's id, name and completion rate.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学习路径的阶段（path/pathDetail 返回的 list）：阶段内的课程，以及可选的阶段考试
 */
public class PathDetailStageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String my_id;// 阶段id
	private String name;// 阶段名称
	private String exam_id;// 阶段考试id，没有考试时为空
	private String exam_name;// 阶段考试名称
	private ArrayList<StageCourse> course_list;// 阶段内的课程

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return StringUtils.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExam_id() {
		// An absent exam id comes back as "", and DetailDirView tests its length to decide whether
		// the exam row exists.
		return StringUtils.isEmpty(exam_id) ? "" : exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public String getExam_name() {
		return StringUtils.isEmpty(exam_name) ? "" : exam_name;
	}

	public void setExam_name(String exam_name) {
		this.exam_name = exam_name;
	}

	public ArrayList<StageCourse> getCourse_list() {
		// The list is created lazily and kept, so a stage with no courses counts 0 and shows only
		// its exam row, if it has one.
		if (course_list == null) {
			course_list = new ArrayList<StageCourse>();
		}
		return course_list;
	}

	public void setCourse_list(ArrayList<StageCourse> course_list) {
		this.course_list = course_list;
	}

	/**
	 * 阶段内的一门课程
	 */
	public static class StageCourse implements Serializable {

		private static final long serialVersionUID = 1L;

		private String course_id;// 课程id
		private String name;// 课程名称
		/**
		 * DetailDirView prints this with a percent sign and shows the finished icon at 100 or
		 * more.
		 */
		private int completed_rate;// 完成度

		public String getCourse_id() {
			return course_id;
		}

		public void setCourse_id(String course_id) {
			this.course_id = course_id;
		}

		public String getName() {
			return StringUtils.isEmpty(name) ? "" : name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getCompleted_rate() {
			return completed_rate;
		}

		public void setCompleted_rate(int completed_rate) {
			this.completed_rate = completed_rate;
		}
	}
}
