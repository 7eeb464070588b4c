/*
 * One chapter of a recorded session, meaning one document page, with the time in the recording
 * where that page appears.
 */
package com.pelvolix.mlds.business.live.bean;

/**
 * 点播的一个章节（文档中的一页）
 */
public class ChapterInfo {

	private String docId;// 文档id
	private String docName;// 文档名称
	private int docPageNum;// 文档页数
	private int docType;// 文档类型
	/**
	 * Milliseconds; ChaptersAdapter divides by 1000 before formatting, so 3725000 shows as
	 * 01:02:05.
	 */
	private int pageTimeStamp;// 该页出现的时间（毫秒）
	/**
	 * When this is null or empty, the chapter list shows docName instead.
	 */
	private String pageTitle;// 页标题

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public void setDocPageNum(int docPageNum) {
		this.docPageNum = docPageNum;
	}

	public void setDocType(int docType) {
		this.docType = docType;
	}

	public int getPageTimeStamp() {
		return pageTimeStamp;
	}

	public void setPageTimeStamp(int pageTimeStamp) {
		this.pageTimeStamp = pageTimeStamp;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
}
