/*
 * Directory node stored in the local database through LitePal's DataSupport. Each row carries its
 * own id, its parent's id and a dirType, so several separate trees can share one table and a tree
 * is rebuilt by filtering on dirType and following parent_id. Rows also hold per-node display and
 * selection state: the title text, a count, a subdirectory flag and a selected flag.
 */
package com.pelvolix.mlds.common.base.model.dirlayout;

import org.litepal.crud.DataSupport;

/**
 * 目录（分类）节点，按 dirType 区分不同的目录树，存入本地库
 */
public class DirBean extends DataSupport {
	/** 本地库的行 id */
	private long id;
	/** 目录id */
	private String my_id;
	/** 目录名称 */
	private String name;
	/** 上级目录id，顶级为 "ParentId" */
	private String parent_id;
	/** 目录的规则id（筛选时提交） */
	private String rule_id;
	/** 显示在目录标题上的名称 */
	private String titleName;
	/** 目录下的数量 */
	private int count;
	/** 是否有下级目录 */
	private boolean hasSubDir;
	/** 目录类型，如 COURSE_GROUP_DIR、COURSE_EMPLOY_DIR、DOC_DIR */
	private String dirType;
	/** 是否选中（check 是 SQL 关键字，字段名用 checked） */
	private boolean checked;
	/** “全部”项所属上级目录的名称 */
	private String byName;
	/** “全部”项所属上级目录的id */
	private String byId;

	/**
	 * LitePal treats a long field named id as the row key, so this is filled in when the row is
	 * saved.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getRule_id() {
		return rule_id;
	}

	public void setRule_id(String rule_id) {
		this.rule_id = rule_id;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isHasSubDir() {
		return hasSubDir;
	}

	public void setHasSubDir(boolean hasSubDir) {
		this.hasSubDir = hasSubDir;
	}

	public String getDirType() {
		return dirType;
	}

	public void setDirType(String dirType) {
		this.dirType = dirType;
	}

	/**
	 * The accessors are named check while the stored field is checked, so a database query has to
	 * filter on checked, not check.
	 */
	public boolean isCheck() {
		return checked;
	}

	public void setCheck(boolean checked) {
		this.checked = checked;
	}

	public String getByName() {
		return byName;
	}

	public void setByName(String byName) {
		this.byName = byName;
	}

	public String getById() {
		return byId;
	}

	public void setById(String byId) {
		this.byId = byId;
	}
}
