/*
 * Holds one points type: a name, a type code and a check flag. The flag is selection state for the
 * popup, not part of the type itself, and it starts false until setCheck is called.
 */
package com.pelvolix.mlds.business.person.bean;

/**
 * 积分类型（sys/getIntegralType 的一项）：名称、类型编码，以及在弹窗中是否被选中。
 */
public class TypeBean {
	private String name;
	private String type;
	private boolean check;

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

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
