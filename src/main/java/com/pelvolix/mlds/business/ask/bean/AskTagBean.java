/*
 * Tag record that LitePal can persist through DataSupport. It also carries a screen-only select
 * flag that the tag adapters read.
 */
package com.pelvolix.mlds.business.ask.bean;

import org.litepal.crud.DataSupport;
import java.io.Serializable;

/**
 * 提问时可选的标签
 */
public class AskTagBean extends DataSupport implements Serializable {
	// 标签ID
	private String my_id;
	// 标签名称
	private String name;
	// 是否选中(界面状态)
	private boolean select;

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

	public boolean isSelect() {
		// False by default, so a new tag shows as unselected in the all-tags grid.
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
