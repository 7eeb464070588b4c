package com.pelvolix.mlds.business.course.bean;

import android.text.TextUtils;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import org.litepal.crud.DataSupport;

/**
 * 课程信息实体类
 *
 */
public class CourseBean extends DataSupport{
	/**
	 * Rows are persisted through LitePal's DataSupport. Several getters below substitute a default
	 * for null or empty values, but the field itself keeps whatever was set.
	 */
	private double credit;//学分
	private String lastModifyTime;//最后修改时间
	private String type;//必修
	private String cover;//图片地址
	private String name;//名称
	private String composite_avg_score;//评分
	private String description;
	private String is_required;//选修还是必修
	private String indicate_status;
	private String orgName;//培训机构
	private int study_person_num;//学习人数
	private String cate_type;
	/**
	 * A primitive int, so a missing completion value reads as 0 rather than null.
	 */
	private int completed_rate;//完成度
	private String my_id;
	private double course_hour;
	private String save_cache_user_id;//缓存用户user_id
	private String save_cache_org;//缓存用户所在机构id
	private String userName;//用户名或姓名
	private String release_status;//1 让步 2职级 3 认证班
	private String finish_status;//完成状态
	private String exam_status;//考试状态
	private int study_total_time;
	
	public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getOrgName() {
        
		// Falls back to the common_pause_no string resource when StringUtils.isEmpty reports no
		// value, so callers never get null here.
		return StringUtils.isEmpty(orgName)?ResourceUtils.getString(R.string.common_pause_no):orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getLastModifyTime() {
		return lastModifyTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getCover() {
		// Returns "" instead of null, so the cover can be passed on without a null check.
		return StringUtils.isEmpty(cover)?"":cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getDescription() {
		// Empty-value handling for the description is left entirely to StringUtils.isEmptyDesc.
		return StringUtils.isEmptyDesc(description);
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return StringUtils.isEmpty(name)?ResourceUtils.getString(R.string.common_pause_no):name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getComposite_avg_score() {
		// Defaults to "0", so an unrated course still shows a score.
		return StringUtils.isEmpty(composite_avg_score)?"0":composite_avg_score;
	}
	public void setComposite_avg_score(String composite_avg_score) {
		this.composite_avg_score = composite_avg_score;
	}
	public int getStudy_person_num() {
		return study_person_num;
	}
	public void setStudy_person_num(int study_person_num) {
		this.study_person_num = study_person_num;
	}
	public int getCompleted_rate() {
		return completed_rate;
	}
	public void setCompleted_rate(int completed_rate) {
		this.completed_rate = completed_rate;
	}
	public String getIs_required() {
		// An empty value reads as "1", so callers cannot tell an absent flag from an explicit "1".
		return StringUtils.isEmpty(is_required)?"1":is_required;
	}
	public void setIs_required(String is_required) {
		this.is_required = is_required;
	}
	public String getType() {
		// Same placeholder fallback as getOrgName.
		return StringUtils.isEmpty(type) ? ResourceUtils.getString(R.string.common_pause_no) : type;
	}
	public void setType(String type) {
		this.type = type;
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
	public String getCate_type() {
		
		return cate_type;
	}
	public void setCate_type(String cate_type) {
		this.cate_type = cate_type;
	}
	public String getIndicate_status() {
		return indicate_status;
	}
	public void setIndicate_status(String indicate_status) {
		this.indicate_status = indicate_status;
	}
	/**
	 * @return the save_cache_user_id
	 */
	public String getSave_cache_user_id() {
		return save_cache_user_id;
	}
	/**
	 * @param save_cache_user_id the save_cache_user_id to set
	 */
	public void setSave_cache_user_id(String save_cache_user_id) {
		this.save_cache_user_id = save_cache_user_id;
	}
	/**
	 * @return the save_cache_org
	 */
	public String getSave_cache_org() {
		return save_cache_org;
	}
	/**
	 * @param save_cache_org the save_cache_org to set
	 */
	public void setSave_cache_org(String save_cache_org) {
		this.save_cache_org = save_cache_org;
	}
	/**
	 * @return the release_status
	 */
	public String getRelease_status() {
		//3:认证班级，
		return StringUtils.isEmpty(release_status)?"":release_status;
	}
	/**
	 * @param release_status the release_status to set
	 */
	public void setRelease_status(String release_status) {
		this.release_status = release_status;
	}
	/**
	 * @return the finish_status
	 */
	public String getFinish_status() {
		return finish_status;
	}
	/**
	 * @param finish_status the finish_status to set
	 */
	public void setFinish_status(String finish_status) {
		this.finish_status = finish_status;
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
	/**
	 * @return the study_total_time
	 */
	public int getStudy_total_time() {
		return study_total_time;
	}
	/**
	 * @param study_total_time the study_total_time to set
	 */
	public void setStudy_total_time(int study_total_time) {
		this.study_total_time = study_total_time;
	}
	/**
	 * @return the isscorms
	 */
	public int getIsscorms() {
		return isscorms;
	}
	/**
	 * @param isscorms the isscorms to set
	 */
	public void setIsscorms(int isscorms) {
		this.isscorms = isscorms;
	}
	/**
	 * @return the launch
	 */
	public String getLaunch() {
		return launch;
	}
	/**
	 * @param launch the launch to set
	 */
	public void setLaunch(String launch) {
		this.launch = launch;
	}
	/**
	 * @return the paramstring
	 */
	public String getParamstring() {
		// Uses Android's TextUtils, which counts only null and zero-length strings as empty,
		// unlike the StringUtils checks elsewhere. In either case the result is "0".
		return TextUtils.isEmpty(paramstring)?"0":paramstring;
	}
	/**
	 * @param paramstring the paramstring to set
	 */
	public void setParamstring(String paramstring) {
		this.paramstring = paramstring;
	}
	/**
	 * @return the exam_id
	 */
	public String getExam_id() {
		return exam_id;
	}
	/**
	 * @param exam_id the exam_id to set
	 */
	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}
	/**
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}
	/**
	 * @param progress the progress to set
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}
	/**
	 * isscorms and progress are primitive ints, so absent values read as 0.
	 */
	private int isscorms;//课件类型
	private String launch;
	private String paramstring;//课件播放数据
	private String exam_id;//考试id
	private int progress;//任务进度
	
	
}
