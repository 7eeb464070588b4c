/*
 * Serializable question record passed between screens. Status, answer count, score and the
 * favourite flag return "0" when empty, so callers can compare and display them without null
 * checks. The other fields and the supplement list are returned as stored and may be null.
 */
package com.pelvolix.mlds.business.ask.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import java.util.List;
import java.io.Serializable;

/**
 * 答疑社区的问题
 */
public class AskBean implements Serializable {
	// 问题ID,"-1"表示"我要提问"入口
	private String my_id;
	// 问题内容
	private String content;
	// 提问人ID
	private String user_id;
	// 提问人
	private String user_name;
	// 提问人头像
	private String head_photo;
	// 提问时间
	private String create_time;
	// 状态 0:待解决 1:已解决 3:已关闭
	private String status;
	// 回答数
	private String answer_count;
	// 悬赏积分
	private String score;
	// 是否已收藏 1:是
	private String is_favourited;
	// 补充内容
	private List<SupplyQuestionBean> supplyquestionlist;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStatus() {
		// An empty status reads as 0, so a question without a status counts as waiting.
		return StringUtils.isEmpty(status) ? "0" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAnswer_count() {
		// An empty count displays as 0 in the answer-number labels.
		return StringUtils.isEmpty(answer_count) ? "0" : answer_count;
	}

	public void setAnswer_count(String answer_count) {
		this.answer_count = answer_count;
	}

	public String getScore() {
		// Score stays a string. AskAnswerDetailsActivity parses it and falls back to 0 when
		// parsing fails.
		return StringUtils.isEmpty(score) ? "0" : score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIs_favourited() {
		return StringUtils.isEmpty(is_favourited) ? "0" : is_favourited;
	}

	public void setIs_favourited(String is_favourited) {
		this.is_favourited = is_favourited;
	}

	public List<SupplyQuestionBean> getSupplyquestionlist() {
		// May be null. AskAnswerDetailsHeader replaces null with an empty list before showing it.
		return supplyquestionlist;
	}

	public void setSupplyquestionlist(List<SupplyQuestionBean> supplyquestionlist) {
		this.supplyquestionlist = supplyquestionlist;
	}

	/**
	 * Leaves every field null.
	 */
	public AskBean() {
	}

	/**
	 * @param content 显示的内容
	 * @param my_id 问题ID("-1"为"我要提问"入口)
	 */
	public AskBean(String content, String my_id) {
		// Only content and id are set, so new AskBean(text, "-1") makes the ask-question entry
		// row. Its other getters then give null or "0".
		this.content = content;
		this.my_id = my_id;
	}

}
