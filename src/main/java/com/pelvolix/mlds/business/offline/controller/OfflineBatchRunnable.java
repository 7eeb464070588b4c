/*
 * Each call to batchData starts run on a new thread. run reads the pending courses for the current
 * account, gathers each course's study sessions and last positions, and builds a single JSON
 * array. The request is then posted to the main thread, and uploadHandler receives its result
 * there. uploadCourses and uploadSections carry the rows from run to the handler, so the rows that
 * were sent are the rows that get deleted.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineChapterString;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineHList;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineItemList;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadCourseString;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadSectionString;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * 批量上传离线学习记录：每门有待上传记录的课程组成一个 OfflineChapterString
 * （itemList 为各小节最后的学习位置，hList 为每次的学习记录），
 * 一起提交到 course/scorm/batchSavePlayInfo，成功后删除已上传的记录
 */
public class OfflineBatchRunnable implements Runnable {

	/**
	 * Filled by run and read by uploadHandler; in this class the two lists are only ever appended
	 * to.
	 */
	private List<OfflineUploadCourseString> uploadCourses = new ArrayList<OfflineUploadCourseString>();
	private List<OfflineUploadSectionString> uploadSections = new ArrayList<OfflineUploadSectionString>();

	public void batchData(Activity activity) {
		new Thread(this).start();
	}

	@Override
	public void run() {
		String orgName = ZXYApplication.getLogin_Org();
		String userId = ZXYApplication.getUserId_2();
		// Queries the userId column of the course table; the section and item queries below use
		// user_id instead.
		List<OfflineUploadCourseString> courses = DataSupport.where("orgName = ? and userId = ?",
				orgName, userId).find(OfflineUploadCourseString.class);
		StringBuilder json = new StringBuilder("[");
		for (OfflineUploadCourseString course : courses) {
			List<OfflineUploadSectionString> sections = DataSupport.where(
					"orgName = ? and user_id = ? and courseId = ?", orgName, userId, course.getCourseId())
					.find(OfflineUploadSectionString.class);
			List<OfflineHList> hList = new ArrayList<OfflineHList>();
			List<OfflineItemList> itemList = new ArrayList<OfflineItemList>();
			// Set.add returns false for an id it has already seen, which limits the position
			// lookup below to the first session of each section.
			Set<String> itemIds = new HashSet<String>();
			for (OfflineUploadSectionString section : sections) {
				hList.add(new OfflineHList(section));
				// 每个小节只带一条最后的学习位置
				if (itemIds.add(section.getScormItemId())) {
					List<OfflineItemList> items = DataSupport.where(
							"orgName = ? and user_id = ? and itemId = ?", orgName, userId, section.getScormItemId())
							.find(OfflineItemList.class);
					if (!items.isEmpty()) {
						// Sends the last row the query returns; for example, with three rows for
						// one item only the third is sent.
						itemList.add(items.get(items.size() - 1));
					}
				}
			}
			// A length above 1 means an entry already follows the opening bracket, so a comma is
			// added first: two courses give [a,b].
			if (json.length() > 1) {
				json.append(",");
			}
			json.append(new OfflineChapterString(orgName, userId, course.getCourseId(), itemList, hList).toString());
			uploadCourses.add(course);
			uploadSections.addAll(sections);
		}
		json.append("]");
		// With no pending course the array [] is built but no request is made.
		if (uploadCourses.isEmpty()) {
			return;
		}
		final String offLineJson = json.toString();
		// The request is started on the main thread through a main-looper Handler, once all
		// database reads have finished on this worker thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				RequestTask.task(RequestTask.getUrl("course/scorm/batchSavePlayInfo"),
						RequestParams.get_Offline_Update(offLineJson), uploadHandler);
			}
		});
	}

	/**
	 * 上传成功后删除已上传的课程和学习记录，失败时保留，下次再传
	 */
	private Handler uploadHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Deletes the in-memory row objects gathered in run, so sessions saved after that
			// query are not removed; any message code other than 3 leaves every row in place.
			if (msg.what == 3) {
				for (OfflineUploadSectionString section : uploadSections) {
					section.delete();
				}
				for (OfflineUploadCourseString course : uploadCourses) {
					course.delete();
				}
				Log.i("离线学习记录：", "已上传 " + uploadCourses.size() + " 门课程");
			}
			// Returns true to mark the message as handled, whatever its code.
			return true;
		}
	});
}
