/*
 * Stores the last study position of one section for an organization and user, and renders it as an
 * itemList entry for the batch upload. OfflineBatchRunnable looks these rows up by orgName,
 * user_id and itemId and sends only the last row found for each section.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

import org.litepal.crud.DataSupport;

/**
 * 小节最后的学习位置（本地记录，离线时用于续播，上传时放入 itemList）
 */
public class OfflineItemList extends DataSupport {

	private String orgName;// 机构
	private String user_id;// 用户
	private String scromId;// 章id（scorm id）
	private String itemId;// 小节id
	private String suspenddata;// 最后的学习位置
	private String lessonStatus;// 学习状态

	/**
	 * The no-argument constructor lets LitePal build the objects it reads back from the database.
	 */
	public OfflineItemList() {
	}

	public OfflineItemList(String orgName, String user_id, String scromId, String itemId,
			String suspenddata, String lessonStatus) {
		this.orgName = orgName;
		this.user_id = user_id;
		this.scromId = scromId;
		this.itemId = itemId;
		this.suspenddata = suspenddata;
		this.lessonStatus = lessonStatus;
	}



	public String getScromId() {
		return scromId;
	}

	public String getItemId() {
		return itemId;
	}

	public String getSuspenddata() {
		return suspenddata;
	}


	/**
	 * 上传用的 JSON：{"scormId": "", "itemId": "", "lessonLocation": "", "lessonStatus": ""}
	 */
	@Override
	public String toString() {
		// suspenddata is sent under the key lessonLocation; a null field prints as the word null
		// between the quotes.
		return "{\"scormId\": \"" + scromId + "\", \"itemId\": \"" + itemId
				+ "\", \"lessonLocation\": \"" + suspenddata
				+ "\", \"lessonStatus\": \"" + lessonStatus + "\"}";
	}
}
