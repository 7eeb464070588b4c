/*
 * Serializable holder for one prize won by shaking, so it can be put into an Intent or Bundle as a
 * whole. It carries ids, a display name and a cover value, all held as Strings.
 */
package com.pelvolix.mlds.business.shake.bean;

import java.io.Serializable;

/**
 * 
 * 
 * 功能描述:摇一摇中奖bean
 */
public class ShakePrizeBean implements Serializable {
	
	/**
	 * Every field is a String; none is checked or converted here.
	 */
	private String my_id ;
	private String name;
	private String meta_id;
	private String cover;
	private String record_id;
	private String book_id;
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
	public String getMeta_id() {
		return meta_id;
	}
	public void setMeta_id(String meta_id) {
		this.meta_id = meta_id;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public String getRecord_id() {
		return record_id;
	}
	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}
	public String getBook_id() {
		return book_id;
	}
	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}
	
	

}
