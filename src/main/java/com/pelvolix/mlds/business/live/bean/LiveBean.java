/*
 * A live or recorded session, used both as the detail payload and as a list item cached in the
 * local database through LitePal. It is Serializable so it can be handed to a detail screen inside
 * the map that IntoLiveDetail passes when starting an activity. Its status string decides which
 * detail screen opens, its join URL and room number feed the player's join parameters in
 * PlayerManage, and joinSuccess tracks whether the player is in the room.
 */
package com.pelvolix.mlds.business.live.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 直播（gensee/getGenseeDetail 及直播列表），列表数据同时作为本地缓存入库
 */
public class LiveBean extends DataSupport implements Serializable {

	private static final long serialVersionUID = 1L;
	private String my_id;// 直播id
	private String name;// 直播名称
	private String cover;// 封面
	/**
	 * Compared as strings, so "-1" and "-6" must match exactly; IntoLiveDetail sends those two to
	 * the recorded-playback screen and every other value to the live room.
	 */
	private String status;// 状态 0 预告 2 直播中 1 已结束 -1 回放 -6 点播
	private String start_time;// 开始时间
	private String description;// 简介
	/**
	 * Passed to the player as the room number.
	 */
	private String webCastId;// 直播间编号
	private String userType;// 用户类型 2 为主讲人
	/**
	 * PlayerManage takes only the host part of this URL as the player domain.
	 */
	private String attendee_join_url;// 学员加入地址
	private String can_launch;// 是否可以发起直播
	private String teacher;// 讲师
	private String teacherImageUrl;// 讲师头像
	private String totalUserNum;// 参加人数
	/**
	 * Set back to false by PlayerManage.releasePlayer when the player is released.
	 */
	private boolean joinSuccess;// 是否已加入直播间
	/**
	 * These four cache fields have setters only here; they mark which list type, tab, user and
	 * organisation a cached row belongs to.
	 */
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWebCastId() {
		return webCastId;
	}

	public void setWebCastId(String webCastId) {
		this.webCastId = webCastId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getAttendee_join_url() {
		return attendee_join_url;
	}

	public void setAttendee_join_url(String attendee_join_url) {
		this.attendee_join_url = attendee_join_url;
	}

	public String getCan_launch() {
		return can_launch;
	}

	public void setCan_launch(String can_launch) {
		this.can_launch = can_launch;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getTeacherImageUrl() {
		return teacherImageUrl;
	}

	public void setTeacherImageUrl(String teacherImageUrl) {
		this.teacherImageUrl = teacherImageUrl;
	}

	public String getTotalUserNum() {
		return totalUserNum;
	}

	public void setTotalUserNum(String totalUserNum) {
		this.totalUserNum = totalUserNum;
	}

	public boolean isJoinSuccess() {
		return joinSuccess;
	}

	public void setJoinSuccess(boolean joinSuccess) {
		this.joinSuccess = joinSuccess;
	}

	public void setCate_type(String cate_type) {
		this.cate_type = cate_type;
	}

	public void setIndicate_status(String indicate_status) {
		this.indicate_status = indicate_status;
	}

	public void setSave_cache_user_id(String save_cache_user_id) {
		this.save_cache_user_id = save_cache_user_id;
	}

	public void setSave_cache_org(String save_cache_org) {
		this.save_cache_org = save_cache_org;
	}
}
