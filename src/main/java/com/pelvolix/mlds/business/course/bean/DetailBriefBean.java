/*
 * Holds a course's overview: category, hours, credit, learner count, publisher, completion rule,
 * description, organisation, score, points and study status. The text getters fill gaps when
 * StringUtils.isEmpty reports the field empty. Category, finish rule, publisher and organisation
 * fall back to the common_pause_no string, decription falls back to "", and composite_avg_score
 * falls back to "0". Numeric and boolean fields have no fallback and read 0 or false until set.
 */
package com.pelvolix.mlds.business.course.bean;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * 课程概述实体类
 *
 */
public class DetailBriefBean{
    private String category_name;//课程类型
    private double course_hour;//课时
    private double credit;//学分
    private int study_person_num;//学习人数
    private String release_user_name;//发布人
    private String finish_rule;//完成规则
    private String decription;//描述
    private String orgname;//所属机构
    private String composite_avg_score;//评分
    private int integral;//积分
    private String study_status;
    /**
     * A primitive boolean, so an absent value reads false. Its accessor is getIntegralstatus
     * rather than isIntegralstatus.
     */
    private boolean integralstatus;//积分是否开启（false：关闭，true：开启） E 未开启 T 已开启
    /**
     * Like integralstatus, this defaults to false and is read through a get-prefixed accessor.
     */
    private boolean integralconfigstatus;
	public String getCategory_name() {
		return StringUtils.isEmpty(category_name)?ResourceUtils.getString(R.string.common_pause_no):category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	public double getCourse_hour() {
		return course_hour;
	}
	public void setCourse_hour(double course_hour) {
		this.course_hour = course_hour;
	}
	public double getCredit() {
		return credit;
	}
	public void setCredit(double credit) {
		this.credit = credit;
	}
	public int getStudy_person_num() {
		return study_person_num;
	}
	public void setStudy_person_num(int study_person_num) {
		this.study_person_num = study_person_num;
	}
	public String getFinish_rule() {
		return StringUtils.isEmpty(finish_rule)?ResourceUtils.getString(R.string.common_pause_no):finish_rule;
	}
	public void setFinish_rule(String finish_rule) {
		this.finish_rule = finish_rule;
	}
	public String getRelease_user_name() {
		return StringUtils.isEmpty(release_user_name)?ResourceUtils.getString(R.string.common_pause_no):release_user_name;
	}
	public void setRelease_user_name(String release_user_name) {
		this.release_user_name = release_user_name;
	}
	/**
	 * Unlike the other text getters, an empty decription yields "" rather than the common_pause_no
	 * string.
	 */
	public String getDecription() {
		return StringUtils.isEmpty(decription)?"":decription;
	}
	public void setDecription(String decription) {
		this.decription = decription;
	}
	public String getOrgname() {
		return StringUtils.isEmpty(orgname)?ResourceUtils.getString(R.string.common_pause_no):orgname;
	}
	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}
	/**
	 * The score is kept as text. An empty value reads as "0", the same fallback CourseBean uses
	 * for its score.
	 */
	public String getComposite_avg_score() {
		return StringUtils.isEmpty(composite_avg_score)?"0":composite_avg_score;
	}
	public void setComposite_avg_score(String composite_avg_score) {
		this.composite_avg_score = composite_avg_score;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public void setIntegralstatus(boolean integralstatus) {
		this.integralstatus = integralstatus;
	}
	public boolean getIntegralstatus() {
		return integralstatus;
	}
	public void setIntegralconfigstatus(boolean integralconfigstatus) {
		this.integralconfigstatus = integralconfigstatus;
	}
	public boolean getIntegralconfigstatus() {
		return integralconfigstatus;
	}
	/**
	 * Returned as stored, with no fallback, so it may be null.
	 */
	public String getStudy_status() {
		return study_status;
	}
	public void setStudy_status(String study_status) {
		this.study_status = study_status;
	}
    
}
