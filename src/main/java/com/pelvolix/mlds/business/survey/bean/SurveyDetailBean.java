/*
 * Survey brief from the server. It is passed between screens as a Serializable intent extra and
 * can be shallow-copied with clone. Every string getter substitutes a default when
 * StringUtils.isEmpty reports the field empty: "" for text and "0" for is_finished. This lets
 * screens compare and display values without null checks. question_num is a plain int that starts
 * at 0.
 */
package com.pelvolix.mlds.business.survey.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 问卷简介实体类（survey/surveyBrief 返回）
 */
public class SurveyDetailBean implements Serializable, Cloneable {

	/**
	 * A fixed serial version keeps serialized extras readable by this class as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;// 问卷id
	private String name;// 问卷名称
	private String image_path;// 问卷封面
	private String description;// 问卷说明
	private String juanshou;// 卷首语
	private String begin_time;// 开始时间
	private String end_time;// 结束时间
	private String create_user_name;// 发布人
	private String url;// 答卷页面地址
	private String is_finished;// 1 已提交 0 未提交
	private int question_num;// 题目数

	public String getMy_id() {
		return StringUtils.isEmpty(my_id) ? "" : my_id;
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

	public String getImage_path() {
		return StringUtils.isEmpty(image_path) ? "" : image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getDescription() {
		return StringUtils.isEmpty(description) ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getJuanshou() {
		return StringUtils.isEmpty(juanshou) ? "" : juanshou;
	}

	public void setJuanshou(String juanshou) {
		this.juanshou = juanshou;
	}

	public String getBegin_time() {
		return StringUtils.isEmpty(begin_time) ? "" : begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return StringUtils.isEmpty(end_time) ? "" : end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getCreate_user_name() {
		return StringUtils.isEmpty(create_user_name) ? "" : create_user_name;
	}

	public void setCreate_user_name(String create_user_name) {
		this.create_user_name = create_user_name;
	}

	public String getUrl() {
		return StringUtils.isEmpty(url) ? "" : url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIs_finished() {
		// The "0" default means a brief without a finished flag counts as not submitted, so the
		// detail screen enables its join button.
		return StringUtils.isEmpty(is_finished) ? "0" : is_finished;
	}

	public void setIs_finished(String is_finished) {
		this.is_finished = is_finished;
	}

	/**
	 * Has no fallback; a brief without a count shows 0 questions.
	 */
	public int getQuestion_num() {
		return question_num;
	}

	public void setQuestion_num(int question_num) {
		this.question_num = question_num;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}
}
