/*
 * One document cached on the device, either downloaded on purpose or kept after viewing, and
 * stored by LitePal per organization and user. OffineDao lists only the rows with realyDownload
 * true and deletes a row only when both doc_id and titleName match for the current account.
 * OfflineDocAdapter shows the cover, title, author and size, and writes the delete checkbox into
 * selectDelete.
 */
package com.pelvolix.mlds.business.offline.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import org.litepal.crud.DataSupport;

/**
 * 离线缓存的文档
 */
public class OfflineDocInfoBean extends DataSupport {

	private String orgName;// 机构
	private String user_id;// 用户
	private String doc_id;// 文档id
	private String titleName;// 文档名称
	private String fileName;// 保存的文件名
	private String type;// 文档类型
	/**
	 * May be null; the adapter puts an empty string in its place when building the author line.
	 */
	private String author;// 作者
	private String cover;// 封面
	private String url;// 下载地址
	/**
	 * A byte count, formatted for display by OfflineDocAdapter.
	 */
	private int size;// 文件大小
	private boolean realyDownload;// 真正下载（false 表示只是查看时的缓存）
	private boolean selectDelete;// 是否选中删除

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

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
		// An empty type reads as an empty string.
		return StringUtils.isEmpty(type) ? "" : type;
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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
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

	public boolean isRealyDownload() {
		return realyDownload;
	}

	public void setRealyDownload(boolean realyDownload) {
		this.realyDownload = realyDownload;
	}

	public boolean isSelectDelete() {
		return selectDelete;
	}

	public void setSelectDelete(boolean selectDelete) {
		this.selectDelete = selectDelete;
	}
}
