/*
 * Holds what is loaded before posting a question: the available score, which reads "0" when empty,
 * and the list of tags that can be chosen.
 */
package com.pelvolix.mlds.business.ask.bean;

import com.pelvolix.mlds.common.utils.StringUtils;
import java.util.List;
import java.io.Serializable;

/**
 * 发布问题前加载的信息
 */
public class LodingQuestionBean implements Serializable {
	// 我的可用积分
	private String score;
	// 可选标签
	private List<AskTagBean> list;

	public String getScore() {
		return StringUtils.isEmpty(score) ? "0" : score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public List<AskTagBean> getList() {
		// Returned as stored, so it can be null.
		return list;
	}

	public void setList(List<AskTagBean> list) {
		this.list = list;
	}

}
