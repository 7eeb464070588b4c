/*
 * A LitePal record, through DataSupport, for a document kept on the device. It links the server
 * document id and display title to the local file name, the source url, the type, the author and
 * the size. Getters return stored values unchanged, so an unset text field comes back null and
 * size comes back 0.
 */
package com.pelvolix.mlds.business.doc.bean;

import org.litepal.crud.DataSupport;

/**
 * 已下载（加密保存）的文档记录
 */
public class DownedDocBean extends DataSupport {

	private String doc_id;// 文档id
	private String titleName;// 文档名称
	/**
	 * The name of the saved file on disk, kept apart from titleName, which is the name shown to
	 * the user.
	 */
	private String fileName;// 保存的文件名
	private String type;// 文档类型
	private String author;// 作者
	private String url;// 下载地址
	private int size;// 文件大小

	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
