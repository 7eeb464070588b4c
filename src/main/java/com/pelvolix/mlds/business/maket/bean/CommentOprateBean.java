/*
 * Serializable bundle of ids and type codes that names which comment or reply an action targets
 * and within which business item, with plain getters and setters and no checks.
 */
package com.pelvolix.mlds.business.maket.bean;

import java.io.Serializable;

/**
 * 评论的操作对象（举报、删除等弹窗用）：所属业务（businessType + bussionId）与被操作的对象（objectType + objectId），
 * 以及是否可以删除（deleteCheckCreate）。
 */
public class CommentOprateBean implements Serializable {
	/**
	 * Fixed so serialized instances stay compatible while the fields do.
	 */
	private static final long serialVersionUID = 1L;

	/** 业务主键，如课程、商品的 id */
	private String bussionId;
	/** 业务类型，如 "type_mall_goods" */
	private String businessType;
	/** 被操作对象的 id */
	private String objectId;
	/** 被操作对象的类型，如 "4" 评论、"5" 回复 */
	private String objectType;
	/** 是否为本人创建（可删除） */
	private String deleteCheckCreate;
	/** 类型编号 */
	private String typeID;

	public String getBussionId() {
		return bussionId;
	}

	public void setBussionId(String bussionId) {
		this.bussionId = bussionId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	/**
	 * Returned as the raw string flag, so callers compare its text rather than read a boolean.
	 */
	public String getDeleteCheckCreate() {
		return deleteCheckCreate;
	}

	public void setDeleteCheckCreate(String deleteCheckCreate) {
		this.deleteCheckCreate = deleteCheckCreate;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}
}
