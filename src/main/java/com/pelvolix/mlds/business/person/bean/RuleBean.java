/*
 * Holds a rule group's id, name, order and rule lines, and keeps content in step with the lines by
 * joining them with newlines whenever setRules runs.
 */
package com.pelvolix.mlds.business.person.bean;

import java.util.List;

public class RuleBean {
	private String idName;
	private List<String> rules;
	private String my_id;
	private int order;
	private String content;

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getMy_id() {
		return my_id;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getOrder() {
		return order;
	}

	public void setIdName(String idName) {
		this.idName = idName;
	}

	public String getIdName() {
		return idName;
	}

	/**
	 * Also rebuilds content: ["a", "b"] becomes "a\nb", an empty list gives "", and a null list
	 * throws NullPointerException in the loop.
	 */
	public void setRules(List<String> rules) {
		this.rules = rules;
		StringBuffer buffer = new StringBuffer("");
		for (String rule : rules) {
			buffer.append(rule);
			buffer.append("\n");
		}
		// Drops the newline added after the last rule; the guard skips this step when the list is
		// empty.
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		this.setContent(buffer.toString());
	}

	public List<String> getRules() {
		return rules;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Overwrites content directly; a later setRules call replaces it again, so whichever of the
	 * two runs last decides the value.
	 */
	public void setContent(String content) {
		this.content = content;
	}

}
