/*
 * Describes one configurable display entry as plain fields with get and set pairs and no logic.
 * Numeric and boolean fields are primitives, so unset values read as 0 or false.
 */
package com.pelvolix.mlds.business.newhome.beans;

public class NewHomeShowBean {
	/**
	键值
	*/
	private String val;
	
	public void setVal(String val) {
		this.val = val;
	}
	
	public String getVal() {
		return val;
	}
	
	private String ikey;
	
	public void setIkey(String ikey) {
		this.ikey = ikey;
	}
	
	public String getIkey() {
		return ikey;
	}
	
	
	/**
	显示图片的url
	*/
	private String url;
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	
	/**
	显示类型
	*/
	private int business_type;
	
	/**
	 * Primitive int, so an entry without a type reads as 0.
	 */
	public void setBusiness_type(int business_type) {
		this.business_type = business_type;
	}
	
	public int getBusiness_type() {
		return business_type;
	}
	
	
	/**
	显示的顺序
	*/
	private int item_index;
	
	public void setItem_index(int item_index) {
		this.item_index = item_index;
	}
	
	public int getItem_index() {
		return item_index;
	}
	
	
	/**
	备注	
	*/
	private String remark;
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getRemark() {
		return remark;
	}
	
	
	/**
	该显示是否开启	
	*/
	private boolean is_show;
	
	public void setIs_show(boolean is_show) {
		this.is_show = is_show;
	}
	
	/**
	 * The boolean getter uses the get prefix, so the JavaBeans property is named is_show.
	 */
	public boolean getIs_show() {
		return is_show;
	}
	
	
	/**
	公司id	
	*/
	private String company_id;
	
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	
	public String getCompany_id() {
		return company_id;
	}
	
	
	private int id;
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	

}
