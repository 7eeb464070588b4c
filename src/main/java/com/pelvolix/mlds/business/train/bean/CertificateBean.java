/*
 * Holds the seven text fields of one issued training certificate, such as issuer, course, holder
 * name and certificate address. Every getter returns the stored value unchanged, so an unset field
 * reads as null and no default text is substituted.
 */
package com.pelvolix.mlds.business.train.bean;

public class CertificateBean {
	private String business_name;// 证书发放机构
	private String class_name;// 课程名称
	private String title; 
	private String domain_name; // 课程域
	/**
	 * Kept as a plain string. Nothing here parses or checks its format, so whatever text the
	 * caller sets is returned as it is.
	 */
	private String date;
	private String name;//用户名称
	private String certificate_url;// 证书url
	
	public String getBusiness_name() {
		return business_name;
	}
	public void setBusiness_name(String business_name) {
		this.business_name = business_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setDomain_name(String domain_name) {
		this.domain_name = domain_name;
	}
	public String getDomain_name() {
		return domain_name;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setCertificate_url(String certificate_url) {
		this.certificate_url = certificate_url;
	}
	public String getCertificate_url() {
		return certificate_url;
	}
}
