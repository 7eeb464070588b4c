package com.pelvolix.mlds.business.offline.controller;

import com.pelvolix.mlds.component.download.back.MultiDownloader;

/**
 * 下载服务（课程离线下载、培训资料下载）绑定后交给界面的操作接口
 */
public interface OfflineDownloadServiceIBinder {

	/**
	 * 取正在下载该文件的下载器，没有时返回 null
	 */
	MultiDownloader getDownloader(String orgName, String userId, String downFile_id);

	/**
	 * 停止下载，state 为停止后记录的下载状态
	 */
	void stopDownload(String orgName, String userId, String downFile_id, String state);

	/**
	 * 删除内存中的下载器
	 */
	void deleteDownload(String orgName, String userId, String downFile_id);

	/**
	 * 下载该课程下一个等待中的文件
	 */
	void nextDownload(String orgName, String userId, String course_id);
}
