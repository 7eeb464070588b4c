/*
 * Plain value object for one level of a multi-level directory picker. It records which row was
 * chosen in that level's list, the parent id the level was built from, the rule id and the title.
 * Unlike DirBean it is not persisted, and all four values are set through the constructor.
 */
package com.pelvolix.mlds.common.base.model.dirlayout;

/**
 * 多级目录中某一级的返回信息：选中的位置、上级id、规则id和标题
 */
public class DirLevelBean {
	/** 该级列表中选中的位置 */
	private int adapter_Position;
	/** 该级目录的上级id */
	private String bean_ParentId;
	/** 规则id */
	private String bean_ruleId;
	/** 标题 */
	private String titleName;

	/**
	 * Arguments are stored as given with no null or range checks, so a negative position is kept
	 * unchanged.
	 */
	public DirLevelBean(int adapter_Position, String bean_ParentId, String bean_ruleId, String titleName) {
		this.adapter_Position = adapter_Position;
		this.bean_ParentId = bean_ParentId;
		this.bean_ruleId = bean_ruleId;
		this.titleName = titleName;
	}

	public int getAdapter_Position() {
		return adapter_Position;
	}

	public void setAdapter_Position(int adapter_Position) {
		this.adapter_Position = adapter_Position;
	}

	public String getBean_ParentId() {
		return bean_ParentId;
	}

	public void setBean_ParentId(String bean_ParentId) {
		this.bean_ParentId = bean_ParentId;
	}

	public String getBean_ruleId() {
		return bean_ruleId;
	}

	public void setBean_ruleId(String bean_ruleId) {
		this.bean_ruleId = bean_ruleId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
}
