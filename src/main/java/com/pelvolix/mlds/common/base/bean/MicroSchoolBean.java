/*
 * Mutable holder for one site entry: client id, company id and name, a main value, plus two UI
 * flags for whether the entry is selected and whether it is the current site. Unlike BaseBean, it
 * is not Serializable.
 */
package com.pelvolix.mlds.common.base.bean;

public class MicroSchoolBean {
	String clientid;
	String company_id;
	String company_name;
	String main;
	/**
	 * Both flags start false and change only through their setters.
	 */
	boolean isSelected = false;
	boolean isCurrentSite = false;

	public boolean isCurrentSite() {
		return isCurrentSite;
	}

	public void setCurrentSite(boolean isCurrentSite) {
		this.isCurrentSite = isCurrentSite;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getMain() {
		return main;
	}

	public void setMain(String main) {
		this.main = main;
	}
}
