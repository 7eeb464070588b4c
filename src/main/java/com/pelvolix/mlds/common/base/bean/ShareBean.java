/*
 * Gathers what a share action needs: the target id, title, body text, an image given as a URL or
 * local path with a drawable fallback, the link, the share type and its name, the allowed
 * platforms, and an image-only switch. It also has description, thumbnail and question-title
 * fields that web pages fill in. Being Serializable, it can be passed between screens in an
 * Intent.
 */
package com.pelvolix.mlds.common.base.bean;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareBean implements Serializable {
	/**
	 * Fixed version id, so serialized copies stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/** 分享对象的id */
	private String id;
	/** 分享标题 */
	private String title;
	/** 分享的正文 */
	private String bd_text;
	/** 分享图片（网络地址或本地路径） */
	private String bd_pic;
	/** 没有图片时使用的默认图片资源 */
	private int resource;
	/** 分享链接 */
	private String url;
	/** 分享类型 */
	private String shareType;
	/** 分享类型的名称 */
	private String typeName;
	/** 可分享的平台：1 微信，2 朋友圈，3 QQ，4 QQ空间 */
	private String platforms = "1,2,3,4";
	/** 是否只分享图片 */
	private boolean shareImage;
	/** 网页传来的描述 */
	private String desc;
	/** 网页传来的缩略图 */
	private String thumbImage;
	/** 问答分享的标题 */
	private String shareQuestionTitle;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBd_text() {
		return bd_text;
	}

	public void setBd_text(String bd_text) {
		this.bd_text = bd_text;
	}

	public String getBd_pic() {
		return bd_pic;
	}

	public void setBd_pic(String bd_pic) {
		this.bd_pic = bd_pic;
	}

	public int getResource() {
		// A drawable id used when bd_pic has no image. It is 0 while unset, because the field has
		// no initializer.
		return resource;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getPlatforms() {
		// Defaults to all four platform codes as a comma-separated list. Setting "1,2" would limit
		// sharing to WeChat chat and Moments.
		return platforms;
	}

	public void setPlatforms(String platforms) {
		this.platforms = platforms;
	}

	public boolean isShareImage() {
		// When true, only the image is shared, without the link and text.
		return shareImage;
	}

	public void setShareImage(boolean shareImage) {
		this.shareImage = shareImage;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getThumbImage() {
		return thumbImage;
	}

	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}

	public String getShareQuestionTitle() {
		return shareQuestionTitle;
	}

	public void setShareQuestionTitle(String shareQuestionTitle) {
		this.shareQuestionTitle = shareQuestionTitle;
	}
}
