/*
 * One answer option of a question. The selected field is UI state for this copy of the option and
 * defaults to false.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 试题的选项
 */
public class ExamOptionBean {
	/** 选项id */
	private String my_id;
	/** 选项内容 */
	private String optionContent;
	/** 是否被选中 */
	private boolean selected;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getOptionContent() {
		return optionContent;
	}

	public void setOptionContent(String optionContent) {
		this.optionContent = optionContent;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
