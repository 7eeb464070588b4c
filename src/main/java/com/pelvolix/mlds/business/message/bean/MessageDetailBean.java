/*
 * Plain serializable holder for one message's fields, so it can be passed as an Intent extra.
 * Every getter returns its field unchanged except the business type and business id.
 */
package com.pelvolix.mlds.business.message.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import java.io.Serializable;

/**
 * 消息详情
 */
public class MessageDetailBean implements Serializable {
	// 消息ID
	private String my_id;
	// 标题
	private String title;
	// 发送人
	private String name;
	// 内容
	private String content;
	// 内容(纯文本)
	private String tmp_content;
	// 发送时间
	private String send_time;
	// 业务类型,决定点击后打开的页面
	private String business_type;
	// 业务ID
	private String business_id;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTmp_content() {
		return tmp_content;
	}

	public void setTmp_content(String tmp_content) {
		this.tmp_content = tmp_content;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getBusiness_type() {
		// Returns "" whenever StringUtils.isEmpty reports the type as empty, and the stored value
		// otherwise.
		return StringUtils.isEmpty(business_type) ? "" : business_type;
	}

	public void setBusiness_type(String business_type) {
		this.business_type = business_type;
	}

	public String getBusiness_id() {
		// Same rule as the business type: "" when StringUtils.isEmpty reports the id as empty,
		// otherwise the stored id.
		return StringUtils.isEmpty(business_id) ? "" : business_id;
	}

	public void setBusiness_id(String business_id) {
		this.business_id = business_id;
	}

}
