/*
 * Holds one learning path's directory page data: the path's id, name, cover image and flags, plus
 * a list of its stages. Instances are built from JSON by PathListController.parsePathDir. The id,
 * name and cover getters return the stored value, which may be null. The other string getters and
 * getList never return null.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

//学习路径目录页面
public class PathDetailBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String path_id;
	private String path_name;
	private String register_id;
	private String apply_status;
	private String is_scored;
	private String can_abandon;
	private String is_sort;
	private String cover_url;
	private ArrayList<PathDetailStageBean> list;

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getPath_id() {
		return path_id;
	}
	public void setPath_id(String path_id) {
		this.path_id = path_id;
	}
	public String getPath_name() {
		return path_name;
	}
	public void setPath_name(String path_name) {
		this.path_name = path_name;
	}
	/**
	 * When the stored value is null or empty, as judged by StringUtils.isEmpty, this returns "" so
	 * callers can compare it without a null check. The flag getters below follow the same rule.
	 */
	public String getApply_status() {
		return StringUtils.isEmpty(apply_status) ? "" : apply_status;
	}
	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}
	public String getIs_scored() {
		return StringUtils.isEmpty(is_scored) ? "" : is_scored;
	}
	public void setIs_scored(String is_scored) {
		this.is_scored = is_scored;
	}
	public String getCan_abandon() {
		return StringUtils.isEmpty(can_abandon) ? "" : can_abandon;
	}
	public void setCan_abandon(String can_abandon) {
		this.can_abandon = can_abandon;
	}
	public String getRegister_id() {
		return StringUtils.isEmpty(register_id) ? "" : register_id;
	}
	public void setRegister_id(String register_id) {
		this.register_id = register_id;
	}
	public String getIs_sort() {
		return StringUtils.isEmpty(is_sort) ? "" : is_sort;
	}
	public void setIs_sort(String is_sort) {
		this.is_sort = is_sort;
	}
	
	/**
	 * When no list was set, this returns a new empty list that is not stored, so anything added to
	 * it is lost. Callers must build the list and pass it to setList.
	 */
	public ArrayList<PathDetailStageBean> getList() {
		if(this.list == null) return new ArrayList<PathDetailStageBean>();
		return list;
	}
	public void setList(ArrayList<PathDetailStageBean> list) {
		this.list = list;
	}
	
}
