/*
 * Holds the id and name of one source topic attached to a question row's from_list.
 */
package com.pelvolix.mlds.business.question.bean;

/**
 * 问答动态的来源(所属话题)
 */
public class QHomeAllSourceBean {
	// 来源ID(话题)
	private String my_id;
	// 来源名称
	private String name;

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

}
