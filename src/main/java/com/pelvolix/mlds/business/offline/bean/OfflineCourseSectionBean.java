/*
 * One course section, holding both the catalogue fields shown while choosing downloads and the
 * record fields used once it is queued and downloaded. Several getters replace an empty stored
 * value with a starting value: incomplete, a zero-minutes label, nodownload, nostudy and decrypt,
 * so an unset field reads as the first state of its kind. OfflineDownloader builds itself from
 * down_url, savelocalUrl and child_id, then keeps compeleteSize and down_state up to date in the
 * row matched by orgName, user_id and child_id.
 */
package com.pelvolix.mlds.business.offline.bean;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 课程小节：既是课程目录（course/scorm/scormCategoryList）里的小节，也是离线下载入库的记录
 */
public class OfflineCourseSectionBean extends DataSupport implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 目录数据 */
	private String item_id;// 小节id
	private String title;// 小节名称
	private String lesson_status;// 学习状态
	private String param_string;// 时长
	private String launch;// 课件播放url
	private String type;// 文件类型 mp4、mp3、p、epub ...
	private int sortId;// 排序
	/**
	 * As an int it can hold at most 2,147,483,647 bytes.
	 */
	private int fileSize;// 文件大小(字节)
	/**
	 * A display value paired with sizeUnit, such as 1.5 with MB; neither is derived from fileSize
	 * inside this class.
	 */
	private float showSize;// 显示的大小
	private String sizeUnit;// 显示大小的单位 KB、MB
	private boolean isChecked;// 是否选中下载
	private boolean hasDownload;// 是否已入库

	/** 下载记录 */
	private String orgName;// 机构
	private String user_id;// 用户
	private String course_id;// 课程id
	private String course_name;// 课程名称
	private String registerId;// 课程报名id
	private String parent_id;// 所属章id
	/**
	 * Becomes the downloader's downFile_id and, together with orgName and user_id, selects this
	 * row for every progress and state update.
	 */
	private String child_id;// 小节id
	private String name;// 小节名称
	private String down_url;// 下载地址
	private String savelocalUrl;// 本地保存路径
	private int size;// 需要下载的大小
	/**
	 * OfflineDownloader rewrites this after every chunk with the running total across all download
	 * threads, not the total of one segment.
	 */
	private int compeleteSize;// 已下载大小
	private String completeSizeUnit;// 已下载大小的单位
	private int downSortId;// 下载顺序
	private String down_state;// 下载状态 nodownload、waitting、downing、pause、finish
	private String isStudy;// 学习状态 nostudy、studyed
	/**
	 * Starts as decrypt, so a new object begins decrypted; the getter also maps an empty stored
	 * value back to decrypt.
	 */
	private String cryptState = "decrypt";// 加密状态 decrypt、encrypt
	private boolean selectDelete;// 是否选中删除

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 没有学习状态时按未完成处理
	 */
	public String getLesson_status() {
		return StringUtils.isEmpty(lesson_status) ? "incomplete" : lesson_status;
	}

	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}

	public String getParam_string() {
		// An empty duration shows the localised zero-minutes string rather than a blank.
		return StringUtils.isEmpty(param_string) ? ResourceUtils.getString(R.string.course_zero_minu) : param_string;
	}

	public void setParam_string(String param_string) {
		this.param_string = param_string;
	}

	public String getLaunch() {
		return launch;
	}

	public void setLaunch(String launch) {
		this.launch = launch;
	}

	public String getType() {
		// An empty type reads as an empty string, so comparing it with a type such as mp4 simply
		// fails instead of using the stored value.
		return StringUtils.isEmpty(type) ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public float getShowSize() {
		return showSize;
	}

	public void setShowSize(float showSize) {
		this.showSize = showSize;
	}

	public String getSizeUnit() {
		return StringUtils.isEmpty(sizeUnit) ? "" : sizeUnit;
	}

	public void setSizeUnit(String sizeUnit) {
		this.sizeUnit = sizeUnit;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isHasDownload() {
		return hasDownload;
	}

	public void setHasDownload(boolean hasDownload) {
		this.hasDownload = hasDownload;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getRegisterId() {
		return registerId;
	}

	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getChild_id() {
		return child_id;
	}

	public void setChild_id(String child_id) {
		this.child_id = child_id;
	}

	public String getName() {
		// Falls back to the catalogue title when no record name was set, and to an empty string
		// when title is null as well; for example, with name empty and title Intro the result is
		// Intro.
		return StringUtils.isEmpty(name) ? (title == null ? "" : title) : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	public String getSavelocalUrl() {
		return savelocalUrl;
	}

	public void setSavelocalUrl(String savelocalUrl) {
		this.savelocalUrl = savelocalUrl;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}

	public String getCompleteSizeUnit() {
		return completeSizeUnit;
	}

	public void setCompleteSizeUnit(String completeSizeUnit) {
		this.completeSizeUnit = completeSizeUnit;
	}

	public int getDownSortId() {
		return downSortId;
	}

	public void setDownSortId(int downSortId) {
		this.downSortId = downSortId;
	}

	public String getDown_state() {
		// An unset state reads as nodownload, so a fresh catalogue section counts as not yet
		// downloaded.
		return StringUtils.isEmpty(down_state) ? "nodownload" : down_state;
	}

	public void setDown_state(String down_state) {
		this.down_state = down_state;
	}

	public String getIsStudy() {
		// An unset value reads as nostudy.
		return StringUtils.isEmpty(isStudy) ? "nostudy" : isStudy;
	}

	public void setIsStudy(String isStudy) {
		this.isStudy = isStudy;
	}

	public String getCryptState() {
		return StringUtils.isEmpty(cryptState) ? "decrypt" : cryptState;
	}

	public void setCryptState(String cryptState) {
		this.cryptState = cryptState;
	}

	public boolean isSelectDelete() {
		return selectDelete;
	}

	public void setSelectDelete(boolean selectDelete) {
		this.selectDelete = selectDelete;
	}
}
