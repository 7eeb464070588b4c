/*
 * Serializable carrier of an activity's rule values, so it can travel as the "RULE_BEAN" Intent
 * extra to ShakeRuleActivity. Every value is held as a String. When built from a history row, only
 * activity_info is filled.
 */
package com.pelvolix.mlds.business.shake.bean;

import java.io.Serializable;

/**
 * 
 * 
 * 功能描述:摇一摇活动规则BEAN
 */
public class ShakeActivityRuleBean implements Serializable {
	
	/**
	 * All number fields are stored as Strings, so any arithmetic requires parsing them first.
	 */
	private String activity_id;
	private String limit_number;
	private String max_number;
	private String additional_number;
	private String activity_info;
	public String getLimit_number() {
		return limit_number;
	}
	public void setLimit_number(String limit_number) {
		this.limit_number = limit_number;
	}
	public String getMax_number() {
		return max_number;
	}
	public void setMax_number(String max_number) {
		this.max_number = max_number;
	}
	public String getAdditional_number() {
		return additional_number;
	}
	public void setAdditional_number(String additional_number) {
		this.additional_number = additional_number;
	}
	public String getActivity_info() {
		return activity_info;
	}
	public void setActivity_info(String activity_info) {
		this.activity_info = activity_info;
	}
	public String getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

}
