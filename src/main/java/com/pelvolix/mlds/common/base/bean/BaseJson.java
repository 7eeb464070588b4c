/*
 * Outer envelope of a server reply: a code, where "0000" means success, a message, and the data
 * payload both as raw text and, when it is an object, as a parsed fastjson JSONObject. The class
 * only stores these values; the code that parses the reply fills them in.
 */
package com.pelvolix.mlds.common.base.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 服务器返回的外层结构：code（"0000" 为成功）、msg、data
 */
public class BaseJson implements Serializable {
	/**
	 * Fixed version id, so serialized copies stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	private String msg;
	/**
	 * data 的原文
	 */
	private String data;
	/**
	 * data 为对象时解析后的内容
	 */
	private JSONObject dataJson;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public JSONObject getDataJson() {
		return dataJson;
	}

	public void setDataJson(JSONObject dataJson) {
		this.dataJson = dataJson;
	}
}
