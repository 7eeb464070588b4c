/*
 * Holds one message row that is both parsed from the message list reply and stored as a LitePal
 * table row through DataSupport for the offline list cache. The title, content and send-time
 * getters never hand back an empty value: they substitute a localized placeholder. Status falls
 * back to "1". The id, cache-key and type fields are returned exactly as set.
 */
package com.pelvolix.mlds.business.message.bean;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import org.litepal.crud.DataSupport;

public class MessageListBean extends DataSupport{
	private String title;
	private String content;
	private String status;
	private String send_time;
	private String my_id;

	//用于数据缓存（是根据用户和其organization来读取用户的数据的).
	private String save_cache_user_id;
	/**
	 * Both keys are filled only by MessageController.updateSaveData, from the application's
	 * current user id and login org, right before rows are saved.
	 */
	private String save_cache_org;
	
	//消息类型
	private String cate_type;
	/**
	 * MessageController.updateSaveData clears cate_type and writes the list tab's tag here on
	 * every cached row.
	 */
	private String indicate_status;
	
	

	public String getTitle() {
		return StringUtils.isEmpty(title) ? ResourceUtils.getString(R.string.temporary_is_empty) : title;
	}

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return StringUtils.isEmpty(content) ? ResourceUtils.getString(R.string.temporary_is_empty) : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSend_time() {
		return StringUtils.isEmpty(send_time) ? ResourceUtils.getString(R.string.temporary_is_empty) : send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getSave_cache_user_id() {
		return save_cache_user_id;
	}

	public void setSave_cache_user_id(String save_cache_user_id) {
		this.save_cache_user_id = save_cache_user_id;
	}

	public String getSave_cache_org() {
		return save_cache_org;
	}

	public void setSave_cache_org(String save_cache_org) {
		this.save_cache_org = save_cache_org;
	}

	public String getCate_type() {
		return cate_type;
	}

	public void setCate_type(String cate_type) {
		this.cate_type = cate_type;
	}

	public String getIndicate_status() {
		return indicate_status;
	}

	public void setIndicate_status(String indicate_status) {
		this.indicate_status = indicate_status;
	}


	/**
	 * An empty or null status is reported as "1", which is also the filter value the unread tab
	 * sends with its list request.
	 */
	public String getStatus() {
		return StringUtils.isEmpty(status)?"1":status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
