/*
 * Drives the section list of one cached course. It loads that course's chapters and sections for
 * the logged-in organisation and user, and sends play-info and progress requests whose replies
 * arrive on the caller's Handler. It deletes the selected sections and computes a study
 * percentage. Download control goes through the service binder, which is set only after the
 * connection from getConnection is bound. startDelete, stopDownload and nextDownload therefore
 * need a bound service.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.business.train.comms.Consts;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.component.download.back.MultiDownloadInfo;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.FileDownloader;

public class OfflineCourseController implements SimpleActivity.SimpleControllerImpl {

	/**
	 * Supplies course_id for the chapter query.
	 */
	private OfflineCourseListActivity activity;
	
	public OfflineCourseController(OfflineCourseListActivity activity){
		this.activity = activity;
	}
	
	//下载服务的回调
	private OfflineDownloadServiceIBinder myBinder;
	
	//监听下载服务的连接
	private ServiceConnection connection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			myBinder = (OfflineDownloadServiceIBinder) service;	
		}
	};

	//读取数据库的数据
	public List<OfflineCourseChapterBean> getChapterBeans() {
		// Chapters are filtered by the current login organisation, user and the activity's course,
		// and sorted by sortId.
		List<OfflineCourseChapterBean>  chapterBeans = DataSupport.where("orgName = ? and user_id = ? and course_id = ? ",
				ZXYApplication.getLogin_Org(),
				ZXYApplication.getUserId_2(),
				activity.course_id)
				.order("sortId")
				.find(OfflineCourseChapterBean.class);
		// Each chapter's item list is filled with the sections whose parent_id equals the
		// chapter's parent_id, also sorted by sortId.
		for(OfflineCourseChapterBean bean : chapterBeans){
			String parent_id = bean.getParent_id();
			bean.setItemlist(DataSupport.where("orgName = ? and user_id = ? and parent_id = ? ",
					ZXYApplication.getLogin_Org(),
					ZXYApplication.getUserId_2(),
					parent_id).order("sortId")
					.find(OfflineCourseSectionBean.class));
		}
		return chapterBeans;
	}
	
	//开始学习
	public void requestPlayInfoStartStudy(final MediaPlayBean bean, final Handler handler){
		// Requests play info for one scorm item with an empty fourth argument and version "v1".
		// The reply is delivered to handler, not returned.
		Map<String, Object> data = RequestParams.get_Course_Scorm_GetPlayInfo(bean.getCourse_id(),
				bean.getScorm_id(),
				bean.getItem_id(),
				"");
		data.put("version", "v1");
		RequestTask.task(RequestTask.getUrl("course/scorm/getPlayInfo"), data, handler);
	}
	
	//提交学习进度
	public void requestStudyOnlineProgress(final MediaPlayBean mediaPlayBean, String position,	String duration,
			String progress, final Handler handler, String totalNum) {
		// These defaults stay only if reading the Build fields throws.
		String phone_model = "SM";
		String phone_version = "4.3" ;
		try{
			phone_model = android.os.Build.MODEL;
			phone_version = android.os.Build.VERSION.RELEASE;
		}catch(Exception ex){ex.printStackTrace();}
		
		// The device text is model + "的手机" + release. For example, "Pixel 7" and "14" give "Pixel
		// 7的手机14".
		RequestTask.task(RequestTask.getUrl("course/scorm/savePalyInfo"), RequestParams.getScormSavePalyInfo(
				mediaPlayBean.getCourse_id(), mediaPlayBean.getScorm_id(), mediaPlayBean.getItem_id(), progress,
				position,
				duration,
				"Android", phone_model + "的手机" + phone_version, totalNum, mediaPlayBean.getHistoryId()), handler);		
	}
	
	//懒加载：解析 从服务器请求到课件后的数据
	public CoursePlayMsgBean parseCoursePlayBean(String json){
		// Returns null when the JSON cannot be parsed, so callers must null-check.
		CoursePlayMsgBean msgBean = null;
		try {
			msgBean = JsonUtils.parseToObjectBean(json, CoursePlayMsgBean.class);
		} catch (Exception e) {	}
		return msgBean;
	}
	
	//开始批量删除
	public void startDelete(List<OfflineCourseChapterBean> chapterBeans) {
		// For every selected section, this removes its database row, its MultiDownloadInfo task
		// rows and the service's in-memory downloader. It also deletes its local file and pauses
		// and deletes its FileDownloader task. myBinder must already be connected, or this throws
		// NullPointerException.
		for(OfflineCourseChapterBean chapterBean : chapterBeans){
			List<OfflineCourseSectionBean> delSections = new ArrayList<OfflineCourseSectionBean>();
			//删除选中的子节点
			for(OfflineCourseSectionBean sectionBean : chapterBean.getItemlist()){
				if(sectionBean.isSelectDelete()){
					delSections.add(sectionBean);
					sectionBean.delete();
					
					//删除该课件的任务缓存
					String downFile_id = sectionBean.getChild_id();
					String user_id = sectionBean.getUser_id();
					DataSupport.deleteAll(MultiDownloadInfo.class, 
							"orgName = ? and user_id = ? and downFile_id = ?", 
							sectionBean.getOrgName(), user_id, downFile_id);
					//删除内存中的缓存
					myBinder.deleteDownload(
							sectionBean.getOrgName(), 
							user_id, downFile_id);
					
					//删除已下到本地的操作
					String sdPath = sectionBean.getSavelocalUrl();
					deleteSDFile(sdPath);
					// Consts.sDownloads and FileDownloader.delete are keyed by down_url, falling
					// back to launch when down_url is empty. The pause call always uses down_url.
					String url = TextUtils.isEmpty(sectionBean.getDown_url())?sectionBean.getLaunch():sectionBean.getDown_url();
					Consts.sDownloads.remove(url);
					FileDownloader.pause(sectionBean.getDown_url());
					FileDownloader.delete(url, true, null);
				}
			}
			
			//批量删除
			chapterBean.getItemlist().removeAll(delSections);
			
			//删除章节
			if(chapterBean.getItemlist().size() == 0){
				chapterBean.delete();
			}
		}
	}
	
	//真正的删除
	private void deleteSDFile(String sdPath) {
		// sdPath must be non-null; new File(null) throws NullPointerException.
		File file = new File(sdPath);
		if(file.exists())
			file.delete();
	}

	public ServiceConnection getConnection() {
		return connection;
	}
	
	//停止下载
	public void stopDownload(String orgName, String userId, String child_id, String state) {
		// Delegates to the service, which updates the database state and pauses a running
		// downloader.
		myBinder.stopDownload(orgName, userId, child_id, state);
	}
	
	//继续下载
	public void nextDownload(final String orgName, final String userId,	final String course_id) {
		myBinder.nextDownload(orgName, userId, course_id);
	}

	//解析课程的学习进度
	public int calStudyProgress(List<OfflineCourseChapterBean> courseChapterBeans) {
		// Gives the whole-number percentage of sections marked "studyed", rounded down. For
		// example, 3 of 7 gives 300/7 = 42. With no sections, the division by zero is caught and 0
		// is returned.
		int mTotal = 0;
		int mStudyed = 0;
		for(OfflineCourseChapterBean bean : courseChapterBeans){
			for(OfflineCourseSectionBean item : bean.getItemlist()){
				mTotal++;
				if(item.getIsStudy().equals("studyed"))
					mStudyed++;
			}
		}
		int progress = 0;
		try {
			progress = mStudyed*100 / mTotal ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return progress;
	}
}
