/*
 * One activity in progress for the shake feature. It is Serializable so it can be passed between
 * screens. Only selected changes on the device, and it defaults to false until the user picks the
 * activity.
 */
package com.pelvolix.mlds.business.shake.bean;

import java.io.Serializable;

/**
 * 摇一摇正在进行的活动（draw/findDrawList 的一项）。
 * type：1 活动、2 小课、3 购书；activity_info 为活动简介；selected 记录在活动选择弹窗中是否被选中。
 */
public class ShakeConductActBean implements Serializable {
	/**
	 * The fixed version keeps serialized copies readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String my_id;
	private String name;
	private String type;
	private String activity_info;
	private boolean selected;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActivity_info() {
		return activity_info;
	}

	public void setActivity_info(String activity_info) {
		this.activity_info = activity_info;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
