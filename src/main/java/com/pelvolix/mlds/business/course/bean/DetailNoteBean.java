/*
 * A serializable value object whose three fields are all strings, including the creation time,
 * which is kept as received and never parsed; a field that was never set comes back null.
 */
package com.pelvolix.mlds.business.course.bean;

import java.io.Serializable;

/**
 * 课程笔记（course/note/noteList 返回）
 */
public class DetailNoteBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String my_id;// 笔记id
	private String content;// 笔记内容
	private String create_time;// 记录时间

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

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
