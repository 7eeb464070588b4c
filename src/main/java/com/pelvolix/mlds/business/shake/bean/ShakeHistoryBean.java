/*
 * LitePal model for one shake-history record; extending DataSupport lets instances be saved and
 * queried through LitePal. The list adapter branches on type.
 */
package com.pelvolix.mlds.business.shake.bean;

import org.litepal.crud.DataSupport;

/**
 * 
 * 
 * 功能描述:摇一摇bean
 */
public class ShakeHistoryBean extends DataSupport{
	
	private String activity_info;
	/**
	 * Used as the course id for the directory request and as the first KCool argument.
	 */
	private String my_id ;
	private String create_time;
	private String name;
	/**
	 * Passed to KCool only for type "3" rows.
	 */
	private String meta_id;
	/**
	 * Read as "1", "2" or "3" by the adapter; any other value gets no icon and no click action.
	 */
	private String type;
	
	public String getActivity_info() {
		return activity_info;
	}
	public void setActivity_info(String activity_info) {
		this.activity_info = activity_info;
	}
	public String getMy_id() {
		return my_id;
	}
	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	
}
