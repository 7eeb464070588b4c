/*
 * One saved search-history entry, as built by KeyWordDB.findRecent. ids holds the row's
 * autoincrement id as text. type and category hold the category code and display name the keyword
 * was searched under.
 */
package com.pelvolix.mlds.business.search.bean;

/**
 * 搜索历史
 */
public class SearchKeyWord {
	// 记录ID
	private String ids;
	// 搜索关键字
	private String keyword;
	// 搜索分类 0:全部 1:课程 2:培训 3:文档 4:问题 5:圈子
	private String type;
	// 分类名称
	private String category;

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

}
