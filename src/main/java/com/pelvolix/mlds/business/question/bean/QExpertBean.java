/*
 * Holds one expert list row. Through LitePal's DataSupport it can also be stored in the local
 * database as a cached copy. Besides the server fields it carries cate_type, indicate_status,
 * save_cache_user_id and save_cache_org, which per their notes let cached rows be read back per
 * list, per user and per organization. Count and follow getters turn a value that
 * StringUtils.isEmpty counts as empty into "0".
 */
package com.pelvolix.mlds.business.question.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import org.litepal.crud.DataSupport;

/**
 * 问答专家
 */
public class QExpertBean extends DataSupport {
	// 专家ID
	private String my_id;
	// 专家的用户ID
	private String user_id;
	// 专家姓名
	private String name;
	// 头像
	private String cover;
	// 简介
	private String introduce;
	// 回答数
	private String answer_num;
	// 分享数
	private String share_num;
	// 关注数
	private String care_num;
	// 是否已关注 1:是 0:否
	private String check_follow;
	// 缓存分类(问题/讨论)
	private String cate_type;
	// 缓存标识(所在列表的tag)
	private String indicate_status;
	// 用于数据缓存(根据用户和其organization来读取用户的数据)
	private String save_cache_user_id;
	/**
	 * Organization that, together with save_cache_user_id, identifies whose cached rows these are.
	 */
	private String save_cache_org;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getAnswer_num() {
		return StringUtils.isEmpty(answer_num) ? "0" : answer_num;
	}

	public void setAnswer_num(String answer_num) {
		this.answer_num = answer_num;
	}

	public String getShare_num() {
		return StringUtils.isEmpty(share_num) ? "0" : share_num;
	}

	public void setShare_num(String share_num) {
		this.share_num = share_num;
	}

	public String getCare_num() {
		return StringUtils.isEmpty(care_num) ? "0" : care_num;
	}

	public void setCare_num(String care_num) {
		this.care_num = care_num;
	}

	/**
	 * "1" means followed. An empty value reads as "0", not followed.
	 */
	public String getCheck_follow() {
		return StringUtils.isEmpty(check_follow) ? "0" : check_follow;
	}

	public void setCheck_follow(String check_follow) {
		this.check_follow = check_follow;
	}

	/**
	 * Cache fields return exactly what was stored, with no default, so they stay null until they
	 * are set before saving.
	 */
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
