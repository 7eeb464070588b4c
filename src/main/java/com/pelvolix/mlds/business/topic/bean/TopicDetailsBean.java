/*
 * One resource inside a topic, either a course or a document, as the topic detail list returns it.
 * It is Serializable but not a LitePal table, so it is never cached. Its two code getters never
 * return null.
 */
package com.pelvolix.mlds.business.topic.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import java.io.Serializable;

/**
 * 专题中的资源(课程、文档)
 */
public class TopicDetailsBean implements Serializable {
	// 资源ID
	private String my_id;
	// 资源名称
	private String name;
	// 封面
	private String cover;
	// 资源类型 0:课程 1:文档
	private String reference_type;
	// 完成状态 1:已完成
	private String finishstatus;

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

	public String getReference_type() {
		// A missing type comes back as "" instead of null, so callers can call equals on it
		// directly. An unknown type matches neither "0" nor "1".
		return StringUtils.isEmpty(reference_type) ? "" : reference_type;
	}

	public void setReference_type(String reference_type) {
		this.reference_type = reference_type;
	}

	public String getFinishstatus() {
		// A missing status reads as "0", which counts as not finished because only "1" means done.
		return StringUtils.isEmpty(finishstatus) ? "0" : finishstatus;
	}

	public void setFinishstatus(String finishstatus) {
		this.finishstatus = finishstatus;
	}

}
