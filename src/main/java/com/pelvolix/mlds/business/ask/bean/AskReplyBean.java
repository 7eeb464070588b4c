/*
 * Serializable record of one answer, or of one reply under an answer. Reply count and the best
 * flag read "0" when empty, so adapters can compare and format them directly. The other fields are
 * returned as stored.
 */
package com.pelvolix.mlds.business.ask.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import java.io.Serializable;

/**
 * 问题的回答(及回答下的回复)
 */
public class AskReplyBean implements Serializable {
	// 回答ID
	private String my_id;
	// 回答人ID
	private String user_id;
	// 回答人
	private String user_name;
	// 回答人头像
	private String head_photo;
	// 回答内容
	private String content;
	// 回答时间
	private String create_time;
	// 回复数
	private String reply_count;
	// 是否最佳答案 1:是
	private String is_best_answer;

	/**
	 * The id keys both the reply-list request and the reply request in AskAnswerDetailsActivity.
	 */
	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getReply_count() {
		// An empty count shows as 0 in the reply label.
		return StringUtils.isEmpty(reply_count) ? "0" : reply_count;
	}

	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}

	public String getIs_best_answer() {
		// An empty flag reads as not best, so calling equals("1") on the result cannot fail on a
		// missing value.
		return StringUtils.isEmpty(is_best_answer) ? "0" : is_best_answer;
	}

	public void setIs_best_answer(String is_best_answer) {
		this.is_best_answer = is_best_answer;
	}

}
