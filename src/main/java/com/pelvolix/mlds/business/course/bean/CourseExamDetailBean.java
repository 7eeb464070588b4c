/*
 * Carries one exam's details, its settings and the user's attempt history as a Serializable
 * object, so it can be passed whole where Java serialization is used. The getters use two kinds of
 * fallback. Those for my_id, name, test_time, score, pass_score, description, cover and url check
 * only for null, so an empty string passes through. Those for the begin and end times, status,
 * view_result_style and pass_status use StringUtils.isEmpty instead. The history list, flag,
 * left_time, is_can_exam and exam_status are returned as stored.
 */
package com.pelvolix.mlds.business.course.bean;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 考试详细信息实体
 *
 */
public class CourseExamDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String name;
	private String begin_time;
	private String end_time;
	private String test_time;
	/**
	 * Integer rather than int, so a missing value stays null and getScore can substitute 100.
	 */
	private Integer score;
    private Integer pass_score;
	private String description;
	private String cover;
	private String status;
	private String url;
	private String is_can_exam;//是否能参加考试
	private String view_result_style;
	private String left_time;//用户剩余考试次数
	private String pass_status;
	private List<CourseExamHistoryBean> list;
	private String flag;//正常状态为1，已完成但是是补考的状态为2
	private String exam_status;
	
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getMy_id() {
		return my_id==null?"":my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getName() {
		// Only null becomes "暂无"; an empty string is returned as is, unlike getBegin_time.
		return name==null?"暂无":name;
	}
	public String getIs_can_exam() {
		return is_can_exam;
	}
	public void setIs_can_exam(String is_can_exam) {
		this.is_can_exam = is_can_exam;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBegin_time() {
		// The literal "1970-01-01 08:00" is treated the same as an empty value, and both yield the
		// common_pause_no string. Any other text is returned unchanged.
		return (StringUtils.isEmpty(begin_time)||"1970-01-01 08:00".equals(begin_time))?ResourceUtils.getString(R.string.common_pause_no):begin_time;
	}
	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}
	public String getEnd_time() {
		// Same rule as getBegin_time: an empty value or "1970-01-01 08:00" becomes the
		// common_pause_no string.
		return (StringUtils.isEmpty(end_time)||"1970-01-01 08:00".equals(end_time))?ResourceUtils.getString(R.string.common_pause_no):end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getTest_time() {
		return test_time==null?"":test_time;
	}
	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}
	public Integer getScore() {
		return score==null?100:score;
	}
	public void setScore(Integer score) {
		this.score = score;
	}
	
	/**
     * @return the pass_score
     */
    public Integer getPass_score() {
        // A null pass_score reads as 100, the same as the null default of getScore.
        return pass_score==null?100:pass_score;
    }
    /**
     * @param pass_score the pass_score to set
     */
    public void setPass_score(Integer pass_score) {
        this.pass_score = pass_score;
    }
    public String getDescription() {
		return description==null?"暂无":description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCover() {
		return cover==null?"":cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
    /**
     * @return the status
     */
    public String getStatus() {
        // An empty status falls back to "7", so callers cannot distinguish it from a stored "7".
        return StringUtils.isEmpty(status)?"7":status;
    }
    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }
	public String getUrl() {
		return url==null?"":url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
    /**
     * @return the view_result_style
     */
    public String getView_result_style() {
        return StringUtils.isEmpty(view_result_style)?"0":view_result_style;
    }
    /**
	 * @param view_result_style the view_result_style to set
	 */
	public void setView_result_style(String view_result_style) {
		this.view_result_style = view_result_style;
	}
	/**
	 * @return the left_time
	 */
	public String getLeft_time() {
		return left_time;
	}
	/**
	 * @param left_time the left_time to set
	 */
	public void setLeft_time(String left_time) {
		this.left_time = left_time;
	}
    /**
     * @return the pass_status
     */
    public String getPass_status() {
        return StringUtils.isEmpty(pass_status)?"0":pass_status;
    }
    /**
     * @param pass_status the pass_status to set
     */
    public void setPass_status(String pass_status) {
        this.pass_status = pass_status;
    }
	/**
	 * Returns the stored list itself, which is null if never set. Callers that change the list
	 * change this bean's state.
	 */
	public List<CourseExamHistoryBean> getList() {
		return list;
	}
	public void setList(List<CourseExamHistoryBean> list) {
		this.list = list;
	}
	/**
	 * @return the exam_status
	 */
	public String getExam_status() {
		return exam_status;
	}
	/**
	 * @param exam_status the exam_status to set
	 */
	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
	}

    
}
