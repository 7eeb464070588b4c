/*
 * Runs the LitePal queries behind the offline cache screens. The reads, the document delete and
 * the progress update are scoped to the logged-in organization and user taken from ZXYApplication,
 * while deleteCourse takes those keys as arguments. Each method is a synchronous database call on
 * the thread that calls it.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.content.ContentValues;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 离线缓存的数据库操作（当前机构、当前用户）
 */
public class OffineDao {

	/**
	 * 缓存的课程
	 */
	public List<OfflineCourseInfoBean> getCourseInfoBean() {
		return DataSupport.where("orgName = ? and user_id = ?",
				ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2())
				.find(OfflineCourseInfoBean.class);
	}

	/**
	 * 真正下载过的文档（只在查看时缓存的不算）
	 */
	public List<OfflineDocInfoBean> getDocInfoBean() {
		// realyDownload is compared with 1, the stored form of true, which leaves out documents
		// cached only while they were being viewed.
		return DataSupport.where("orgName = ? and user_id = ? and realyDownload = ?",
				ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), "1")
				.find(OfflineDocInfoBean.class);
	}

	/**
	 * 删除课程以及它的章、节记录
	 */
	public void deleteCourse(String orgName, String userId, String course_id) {
		// Sections go first, then chapters, then the course row; each deleteAll runs on its own,
		// so a failure partway leaves the later tables untouched.
		DataSupport.deleteAll(OfflineCourseSectionBean.class,
				"orgName = ? and user_id = ? and course_id = ?", orgName, userId, course_id);
		DataSupport.deleteAll(OfflineCourseChapterBean.class,
				"orgName = ? and user_id = ? and course_id = ?", orgName, userId, course_id);
		DataSupport.deleteAll(OfflineCourseInfoBean.class,
				"orgName = ? and user_id = ? and course_id = ?", orgName, userId, course_id);
	}

	/**
	 * 删除文档记录
	 */
	public void deleteDoc(String doc_id, String titleName) {
		// Both doc_id and titleName must match, so the same id saved under a different title is
		// kept.
		DataSupport.deleteAll(OfflineDocInfoBean.class,
				"orgName = ? and user_id = ? and doc_id = ? and titleName = ?",
				ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), doc_id, titleName);
	}

	/**
	 * 更新课程的学习进度
	 */
	public void updateCourseProgress(int progress, String course_id) {
		ContentValues values = new ContentValues();
		// Only the progress column is written, and every matching course row for the account
		// receives the same value.
		values.put("progress", progress);
		DataSupport.updateAll(OfflineCourseInfoBean.class, values,
				"orgName = ? and user_id = ? and course_id = ?",
				ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id);
	}
}
