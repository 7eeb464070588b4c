/*
 * Both fields are public and set directly; a new item starts unselected.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public String imagePath;// 图片路径
	public boolean isSelected;// 是否已选中
}
