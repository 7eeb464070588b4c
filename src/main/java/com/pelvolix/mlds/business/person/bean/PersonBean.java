/*
 * Holds a learner's summary counts for topics, surveys, paths, courses, trainings, exams,
 * documents, questions and answers, and communities, plus credit, course hours, points, level and
 * department. Extending LitePal's DataSupport lets instances be saved to and queried from the
 * local database. Most accessors pass values straight through. getLevel and getDepartMent instead
 * return a placeholder when the stored string is empty.
 */
package com.pelvolix.mlds.business.person.bean;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import org.litepal.crud.DataSupport;

/**
 * LitePal maps the fields to table columns, so renaming a field or changing its type changes the
 * stored schema.
 */
public class PersonBean extends DataSupport {

	/**
	 * The counts are ints that default to 0; nothing here checks them against each other or keeps
	 * them non-negative.
	 */
	private int finished_topic_count;// 已完成专题个数
	private int unfinished_topic_count;// 未完成专题个数
	private int finished_survey_count;// 已完成问卷个数
	private int survey_count;// 问卷总数
	private int finished_path_count;// 完成学习路径个数
	private int unfinished_path_count;// 未完成学习路径个数
	/**
	 * Credit, course hours, points and total study time are doubles, so fractional values are
	 * kept.
	 */
	private double credit;// 学分
	private double course_hour;// 课时数
	private double integral;// 积分
	private String level;// 等级
	private double total_course_time;// 累计学习时长
	private int finished_course_count;// 已完成课程
	private int unfinished_course_count;// 未完成课程
	private int going_train_count;// 在修培训
	private int finished_train_count;// 完成培训
	private int finished_exam_count;// 已完成考试
	private int unbegin_exam_count;// 未开始考试
	private int publish_doc_count;// 发布文档个数
	private int question_ask_count;// 我的问答个数
	private int answer_ask_count;// 回答问答个数
    /**
     * Read through getDepartMent, which substitutes fixed text when the value is empty.
     */
    private String departMent;//部门
	private int public_community_count;
	private int class_community_count;
	private int join_gensee_count;
	private int unjoin_gensee_count;

	public int getFinished_topic_count() {
		return finished_topic_count;
	}

	public void setFinished_topic_count(int finished_topic_count) {
		this.finished_topic_count = finished_topic_count;
	}

	public int getUnfinished_topic_count() {
		return unfinished_topic_count;
	}

	public void setUnfinished_topic_count(int unfinished_topic_count) {
		this.unfinished_topic_count = unfinished_topic_count;
	}

	public int getFinished_survey_count() {
		return finished_survey_count;
	}

	public void setFinished_survey_count(int finished_survey_count) {
		this.finished_survey_count = finished_survey_count;
	}

	/**
	 * Stored independently of finished_survey_count; no code here derives one from the other or
	 * checks that the finished count stays within the total.
	 */
	public int getSurvey_count() {
		return survey_count;
	}

	public void setSurvey_count(int survey_count) {
		this.survey_count = survey_count;
	}

	public int getFinished_path_count() {
		return finished_path_count;
	}

	public void setFinished_path_count(int finished_path_count) {
		this.finished_path_count = finished_path_count;
	}

	public int getUnfinished_path_count() {
		return unfinished_path_count;
	}

	public void setUnfinished_path_count(int unfinished_path_count) {
		this.unfinished_path_count = unfinished_path_count;
	}

	public double getCredit() {
		return credit;
	}

	public void setCredit(double credit) {
		this.credit = credit;
	}

	public double getCourse_hour() {
		return course_hour;
	}

	public void setCourse_hour(double course_hour) {
		this.course_hour = course_hour;
	}

	/**
	 * Points are a double here, while IntegralBean keeps its totals as ints.
	 */
	public double getIntegral() {
		return integral;
	}

	public void setIntegral(double integral) {
		this.integral = integral;
	}

	/**
	 * Returns the localized common_pause_no string when level is empty, otherwise the stored
	 * value. The field itself keeps the empty value, so the placeholder is seen only when reading
	 * through this getter.
	 */
	public String getLevel() {
		if(StringUtils.isEmpty(this.level)){
			return ResourceUtils.getString(R.string.common_pause_no);
		}else {
			return level;
		}

	}

	public double getTotal_course_time() {
		return total_course_time;
	}

	public void setTotal_course_time(double total_course_time) {
		this.total_course_time = total_course_time;
	}

	/**
	 * Stores the value as given; an empty string set here still reads back as the placeholder from
	 * getLevel.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	public int getFinished_course_count() {
		return finished_course_count;
	}

	public void setFinished_course_count(int finished_course_count) {
		this.finished_course_count = finished_course_count;
	}

	public int getUnfinished_course_count() {
		return unfinished_course_count;
	}

	public void setUnfinished_course_count(int unfinished_course_count) {
		this.unfinished_course_count = unfinished_course_count;
	}

	public int getGoing_train_count() {
		return going_train_count;
	}

	public void setGoing_train_count(int going_train_count) {
		this.going_train_count = going_train_count;
	}

	public int getFinished_train_count() {
		return finished_train_count;
	}

	public void setFinished_train_count(int finished_train_count) {
		this.finished_train_count = finished_train_count;
	}

	public int getFinished_exam_count() {
		return finished_exam_count;
	}

	public void setFinished_exam_count(int finished_exam_count) {
		this.finished_exam_count = finished_exam_count;
	}

	public int getUnbegin_exam_count() {
		return unbegin_exam_count;
	}

	public void setUnbegin_exam_count(int unbegin_exam_count) {
		this.unbegin_exam_count = unbegin_exam_count;
	}

	public int getPublish_doc_count() {
		return publish_doc_count;
	}

	public void setPublish_doc_count(int publish_doc_count) {
		this.publish_doc_count = publish_doc_count;
	}

	public int getQuestion_ask_count() {
		return question_ask_count;
	}

	public void setQuestion_ask_count(int question_ask_count) {
		this.question_ask_count = question_ask_count;
	}

	public int getAnswer_ask_count() {
		return answer_ask_count;
	}

	public void setAnswer_ask_count(int answer_ask_count) {
		this.answer_ask_count = answer_ask_count;
	}

	public int getPublic_community_count() {
		return public_community_count;
	}

	public void setPublic_community_count(int public_community_count) {
		this.public_community_count = public_community_count;
	}

	public int getClass_community_count() {
		return class_community_count;
	}

	public void setClass_community_count(int class_community_count) {
		this.class_community_count = class_community_count;
	}

	public int getJoin_gensee_count() {
		return join_gensee_count;
	}

	public void setJoin_gensee_count(int join_gensee_count) {
		this.join_gensee_count = join_gensee_count;
	}

	public int getUnjoin_gensee_count() {
		return unjoin_gensee_count;
	}

	public void setUnjoin_gensee_count(int unjoin_gensee_count) {
		this.unjoin_gensee_count = unjoin_gensee_count;
	}

    public String getDepartMent() {
        // Unlike getLevel, the fallback here is a hard-coded literal rather than a string
        // resource, so it stays the same whatever the app's locale.
        return StringUtils.isEmpty(departMent)?"暂无":departMent;
    }

    public void setDepartMent(String departMent) {
        this.departMent = departMent;
    }
}
