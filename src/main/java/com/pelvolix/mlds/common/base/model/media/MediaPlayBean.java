/*
 * Holds one media playback record (course and unit ids, media URL, saved position, durations,
 * completion status and owner) as a LitePal model that can also be Java-serialized. Most string
 * getters replace a value that StringUtils.isEmpty reports as empty with a default: "", "0",
 * "00:00:00" or a string resource. Only course_id, user_id and historyId come back exactly as
 * stored.
 */
package com.pelvolix.mlds.common.base.model.media;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class MediaPlayBean extends DataSupport implements Serializable {
	/**
	 * Serialized instances carry this id, and changing it makes previously serialized objects fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String scorm_id;// 课程id
	private String course_id;
	private String item_id;// 课程单元id
	private String registerId;// 课程历史记录id
	private String time;// 课程总时长
	private String mideaUrl;// 课程路径
	private String suspenddata;// 课程播放位置
	private String mediaTitle;// 课程名称
	private String user_id;// 用户ID
	private String lesson_status;// 课程完成状态
	private String urlType;// 资源类型
	private int mediaSize;// 资源大小
	/**
	 * LitePal maps a long field named id to the table's primary key, so this value identifies the
	 * stored row.
	 */
	private long id;
	private String historyId;
	private String totalTime;// 课程中实际播放时间
	private String vedioTime;// 课程播放进度

	/**
	 * Unlike scorm_id, this getter applies no default and can return an empty value unchanged.
	 */
	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getScorm_id() {
		return StringUtils.isEmpty(scorm_id) ? "" : scorm_id;
	}

	public void setScorm_id(String scorm_id) {
		this.scorm_id = scorm_id;
	}

	public String getItem_id() {
		return StringUtils.isEmpty(item_id) ? "" : item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getMideaUrl() {
		return StringUtils.isEmpty(mideaUrl) ? "" : mideaUrl;
	}

	public void setMideaUrl(String mideaUrl) {
		this.mideaUrl = mideaUrl;
	}

	/**
	 * Falls back to "0" rather than "", so a caller reading the position as a number gets zero
	 * when nothing was saved.
	 */
	public String getSuspenddata() {
		return StringUtils.isEmpty(suspenddata) ? "0" : suspenddata;
	}

	public void setSuspenddata(String suspenddata) {
		this.suspenddata = suspenddata;
	}

	/**
	 * An unset title is replaced by the common_pause_no string, resolved through ResourceUtils on
	 * each call rather than stored in the field.
	 */
	public String getMediaTitle() {
		return StringUtils.isEmpty(mediaTitle) ? ResourceUtils.getString(R.string.common_pause_no) : mediaTitle;
	}

	public void setMediaTitle(String mediaTitle) {
		this.mediaTitle = mediaTitle;
	}

	public String getUrlType() {
		return StringUtils.isEmpty(urlType) ? "" : urlType;
	}

	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	/**
	 * The default keeps the hours:minutes:seconds shape, so an unset duration reads as zero
	 * length.
	 */
	public String getTime() {
		return StringUtils.isEmpty(time) ? "00:00:00" : time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getMediaSize() {
		return mediaSize;
	}

	public void setMediaSize(int mediaSize) {
		this.mediaSize = mediaSize;
	}

	public String getLesson_status() {
		return StringUtils.isEmpty(lesson_status) ? "" : lesson_status;
	}

	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}

	public String getRegisterId() {
		return StringUtils.isEmpty(registerId) ? "" : registerId;
	}

	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}

	/**
	 * Like vedioTime, an unset value reads as "0" so it stays numeric.
	 */
	public String getTotalTime() {
		return StringUtils.isEmpty(totalTime) ? "0" : totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getVedioTime() {
		return StringUtils.isEmpty(vedioTime) ? "0" : vedioTime;
	}

	public void setVedioTime(String vedioTime) {
		this.vedioTime = vedioTime;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Returned as stored, with no default, like course_id and historyId.
	 */
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getHistoryId() {
		return historyId;
	}

	public void setHistoryId(String historyId) {
		this.historyId = historyId;
	}

}
