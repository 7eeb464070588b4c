/*
 * A serializable reply holder. result is a string code, so callers compare it to strings such as
 * "1", and getResult gives "" for an empty code; left_time is an int and reads 0 when absent.
 */
package com.pelvolix.mlds.business.exam.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 考试能否开始（exam/isBegin、exam/simulate/isBegin 返回）
 * result：0 未开始（left_time 为距开考的分钟数），1 可以考试，2 已结束，3 考试次数已用完
 */
public class ExamIsBeginBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private int left_time;

	public String getResult() {
		return StringUtils.isEmpty(result) ? "" : result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getLeft_time() {
		return left_time;
	}

	public void setLeft_time(int left_time) {
		this.left_time = left_time;
	}
}
