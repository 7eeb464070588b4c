/*
 * Wraps one stored study session and renders it as a JSON object for the hList array of the batch
 * upload.
 */
package com.pelvolix.mlds.business.offline.bean.upload;

/**
 * 上传时 hList 中的一条学习记录，由一条 OfflineUploadSectionString 生成
 */
public class OfflineHList {

	private OfflineUploadSectionString section;

	public OfflineHList(OfflineUploadSectionString section) {
		this.section = section;
	}

	/**
	 * 上传用的 JSON：{"scormId", "itemId", "lessonStatus", "lessonLocation", "sessionTime",
	 * "totalTime", "suspendData"}
	 */
	@Override
	public String toString() {
		// sessionTime takes studyTime and itemId takes scormItemId; each value is placed between
		// the quotes as it is, and a null field prints as the word null.
		return "{\"scormId\": \"" + section.getScormId()
				+ "\", \"itemId\": \"" + section.getScormItemId()
				+ "\", \"lessonStatus\": \"" + section.getLessonStatus()
				+ "\", \"lessonLocation\": \"" + section.getLessonLocation()
				+ "\", \"sessionTime\": \"" + section.getStudyTime()
				+ "\", \"totalTime\": \"" + section.getTotalTime()
				+ "\", \"suspendData\": \"" + section.getSuspendData() + "\"}";
	}
}
