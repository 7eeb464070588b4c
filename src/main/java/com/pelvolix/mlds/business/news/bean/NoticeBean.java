/*
 * Holds one notice entry's display data: title, date, description, images, browse and course
 * counts, link and type codes, and a star flag. The values sit behind plain getters and setters.
 * Only getDescription changes a value on the way out: it returns an empty string in place of null,
 * while every other getter returns its field as stored.
 */
package com.pelvolix.mlds.business.news.bean;

public class NoticeBean {
	
	private boolean star;
	//浏览量
	private int browse_count;
	//子数量
	private int course_count;

	private String my_id;
	private String title;//标题
	private String create_date;//时间
	private String description;//描述
	private String image;//图片
	private String app_image;//app图片
	private String res_type;//消息对应类型
	private String linktype;//链接类型
	private String type;//消息类型

	public boolean isStar() {
		return star;
	}

	public void setStar(boolean star) {
		this.star = star;
	}

	public int getBrowse_count() {
		return browse_count;
	}

	public void setBrowse_count(int browse_count) {
		this.browse_count = browse_count;
	}

	public int getCourse_count() {
		return course_count;
	}

	public void setCourse_count(int course_count) {
		this.course_count = course_count;
	}

	public void setMy_id(String my_id){
		this.my_id = my_id;
	}
	
	public String getMy_id(){
		return my_id;
	}

	public void setApp_image(String app_image) {
		this.app_image = app_image;
	}

	public String getApp_image() {
		return app_image;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return title;
	}

	public void setCreate_date(String create_date){
		this.create_date = create_date;
	}
	
	public String getCreate_date(){
		return create_date;
	}

	public void setDescription(String description){
		this.description = description;
	}
	
	public String getDescription(){
		// A null description reads back as "", so callers can show or measure it without a null
		// check, though getDescription can then never be told apart from an empty value.
		return this.description ==null?"":this.description;
	}

	public void setImage(String image){
		this.image = image;
	}
	
	public String getImage(){
		return image;
	}
	
	public void setRes_type(String res_type) {
		this.res_type = res_type;
	}

	public String getRes_type() {
		return res_type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * res_id and url are declared among the methods but work like the fields above, each with its
	 * own getter and setter.
	 */
	private String res_id;

	public String getRes_id() {
		return res_id;
	}

	public void setRes_id(String res_id) {
		this.res_id = res_id;
	}

	private String url;
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLinktype() {
		return linktype;
	}

	public void setLinktype(String linktype) {
		this.linktype = linktype;
	}
}
