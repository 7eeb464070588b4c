/*
 * A LitePal entity, through DataSupport, for one exam in a list, with extra columns that tag the
 * cached copy by list type, tab, caching user and organization. The getters for name, cover,
 * nature, begin time and end time return "" for any value that StringUtils.isEmpty flags, so list
 * views can bind them directly. The getters for test_time, common_status and the cache keys return
 * raw values, which may be null. Times and the duration are kept as strings as received and are
 * not parsed here.
 */
package com.pelvolix.mlds.business.exam.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import org.litepal.crud.DataSupport;

/**
 * 考试列表实体类，列表数据同时作为本地缓存入库（按 cate_type + indicate_status 区分各个 tab）
 */
public class ExamBean extends DataSupport {

	private String my_id;// 考试id
	private String name;// 考试名称
	private String cover;// 封面
	/**
	 * Kept as a string code, so checks must compare against strings such as "1", not ints.
	 */
	private String nature;// 考试性质 1 正式考试 2 模拟考试 3 测验
	private String begin_time;// 开始时间
	private String end_time;// 结束时间
	/**
	 * Unlike name or the begin and end times, this getter gives no "" default, so an unset
	 * duration comes back null.
	 */
	private String test_time;// 考试时长(分钟)
	private String common_status;// 考试状态
	private String cate_type;// 缓存类型
	private String indicate_status;// 缓存所属tab
	private String save_cache_user_id;// 缓存用户user_id
	private String save_cache_org;// 缓存用户所在机构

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

	public String getCover() {
		return StringUtils.isEmpty(cover) ? "" : cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getNature() {
		return StringUtils.isEmpty(nature) ? "" : nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	/**
	 * An empty begin time comes back as "", which is not a time that can be parsed, so check for
	 * it before converting.
	 */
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

	public String getTest_time() {
		return test_time;
	}

	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}

	public String getCommon_status() {
		return common_status;
	}

	public void setCommon_status(String common_status) {
		this.common_status = common_status;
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

	public String getSave_cache_user_id() {
		return save_cache_user_id;
	}

	public void setSave_cache_user_id(String save_cache_user_id) {
		this.save_cache_user_id = save_cache_user_id;
	}

	public String getSave_cache_org() {
		return save_cache_org;
	}

	public void setSave_cache_org(String save_cache_org) {
		this.save_cache_org = save_cache_org;
	}
}
