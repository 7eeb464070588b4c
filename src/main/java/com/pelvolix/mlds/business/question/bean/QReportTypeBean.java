/*
 * Holds one report category's id and name, plus a check flag for the selection list that starts
 * false until setCheck is called.
 */
package com.pelvolix.mlds.business.question.bean;

/**
 * 举报类型
 */
public class QReportTypeBean {
	// 举报类型ID
	private String my_id;
	// 举报类型名称
	private String name;
	// 是否选中(界面状态)
	private boolean check;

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

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
