/*
 * Backs the offline-cache screen. It reads cached courses and documents through OffineDao and
 * checks whether any entry is marked for deletion. It then deletes the marked entries from disk
 * and the database, returning the removed beans so the caller can update its list. Course deletion
 * also asks the OfflineControllerImpl callback to drop each section's download. The download
 * service binder arrives asynchronously through the ServiceConnection exposed by getConnection,
 * and stays null until the service is bound.
 */
package com.pelvolix.mlds.business.offline.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**我的缓存控制器*/
public class OfflineController implements SimpleActivity.SimpleControllerImpl{

	/**
	 * Every database read and delete in this controller goes through this DAO.
	 */
	private OffineDao dao;
	/**
	 * May be null; deleteCourse then skips the per-section download cleanup.
	 */
	private OfflineControllerImpl controllerImpl;
	public OfflineController(Context context, OfflineControllerImpl controllerImpl){
		this.controllerImpl = controllerImpl;
		dao = new OffineDao();
	}
	
	//获取课程缓存数据
	public List<OfflineCourseInfoBean> getCourseInfoBean(){
		return dao.getCourseInfoBean();
	}
	
	//获取文件缓存数据
	public List<OfflineDocInfoBean> getDocInfoBean(){
		return dao.getDocInfoBean();
	}

	//下载服务的回调
	private OfflineDownloadServiceIBinder myBinder;
	/**
	 * Returns null until onServiceConnected has run for the connection returned by getConnection.
	 */
	public OfflineDownloadServiceIBinder getMyBinder() {
		return myBinder;
	}
	
	//监听下载服务的连接
	private ServiceConnection connection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder must implement OfflineDownloadServiceIBinder, or this cast throws
			// ClassCastException.
			myBinder = (OfflineDownloadServiceIBinder) service;	
		}
	};
	public ServiceConnection getConnection(){
		return connection;
	}
	
	//检查课程是否有被选中删除项
	public boolean hasCheckCourseDelete(List<OfflineCourseInfoBean> courseInfoBeans){
		// Stops at the first bean marked for deletion. A null or empty list, or one with nothing
		// selected, gives false.
		boolean hasdelete = false;
		if(courseInfoBeans != null)
			for(OfflineCourseInfoBean bean : courseInfoBeans){
				hasdelete = bean.isSelectDelete();
				if(hasdelete)
					break;
			}
		return hasdelete;
	}
	
	//检查文件是否有被选中删除项
	public boolean hasCheckDocDelete(List<OfflineDocInfoBean> docInfoBeans){
		boolean hasdelete = false;
		if(docInfoBeans != null)
			for(OfflineDocInfoBean bean : docInfoBeans){
				hasdelete = bean.isSelectDelete();
				if(hasdelete)
					break;
			}
		return hasdelete;
	}
	
	//删除课程
	public List<OfflineCourseInfoBean> deleteCourse(List<OfflineCourseInfoBean> courseInfoBeans) throws Exception{
		List<OfflineCourseInfoBean> delBeans = new ArrayList<OfflineCourseInfoBean>();
		// Each selected course is handled in a fixed order: its folder is deleted, each of its
		// sections' downloads is dropped, and then its database rows go. A null list throws
		// NullPointerException, which callers must handle because the method declares Exception.
		for(OfflineCourseInfoBean bean : courseInfoBeans){
			if(bean.isSelectDelete()){
				//1.删除整个目录
				String course_id = bean.getCourse_id();
				// The course folder is the downloaded-course directory plus the course's encrypted
				// name, for example base + "abc" + "/".
				String path = GlobalConstants.saveDownedCourseDir() + bean.getCourse_encriptName() + "/";
				File file = new File(path);
				if(file.exists())
					FileUtil.deleteFile(file);
				
				//2.外层停止下载进程，删掉所有下载数据
				List<OfflineCourseSectionBean> sectionBeans = DataSupport.where("course_id = ? ",
						course_id).find(OfflineCourseSectionBean.class);
				// The sections are looked up by course_id alone, before dao.deleteCourse removes
				// the rows. Reversing the order would leave nothing to notify.
				for(OfflineCourseSectionBean sectionBean : sectionBeans){
					if( controllerImpl != null )
						controllerImpl.deleteDownload(bean.getOrgName(),
								bean.getUser_id(),
								sectionBean.getChild_id());
				}
				
				//3.数据库删除数据
				dao.deleteCourse(
						bean.getOrgName(),
						bean.getUser_id(),
						course_id);
				
				//4.返回已删除的数据
				delBeans.add(bean);
			}
		}
		return delBeans;
	}
	
	//刷新进度
	public void reshCourseProgress(int progress, String course_id){
		//通知数据库更新及时进度
		dao.updateCourseProgress(progress, course_id);
	}
	
	//删除文件
	public List<OfflineDocInfoBean> deleteDoc(List<OfflineDocInfoBean> docInfoBeans) throws Exception{
		// Each selected document may exist in two places, the downloaded folder and the cache
		// folder. Both live under a subfolder named by doc_id and hold the same file name.
		List<OfflineDocInfoBean> delBeans = new ArrayList<OfflineDocInfoBean>();
		for(OfflineDocInfoBean bean : docInfoBeans){		
			if(bean.isSelectDelete()){
				//1.删除目录文件
				File downedFile = new File(GlobalConstants.saveDocDownedFileDir() + bean.getDoc_id() + "/" + bean.getFileName());
				File docarchFile = new File(GlobalConstants.saveDocCarchFileDir() + bean.getDoc_id() + "/" + bean.getFileName());
				
				// Failures are silent here: File.delete's result is not checked, so the bean is
				// still reported as deleted.
				if(downedFile.exists())
					downedFile.delete();
				if(docarchFile.exists())
					docarchFile.delete();
				//2.数据库删除数据
				dao.deleteDoc(bean.getDoc_id(), bean.getTitleName());
				//3.返回已删除的数据
				delBeans.add(bean);
			}
		}
		return delBeans;
	}
		
	//判断已下载的文件是否存在
	public boolean isDownedFileExit(String doc_id, String fileName){
		// Any exception while building the path counts as "not present", so the method never
		// throws.
		boolean isExit = false;
		try {
			File file = new File(GlobalConstants.saveDocDownedFileDir() + doc_id + "/" + fileName);
			if(file.exists())
				isExit = true;
		} catch (Exception e) {}
		return isExit;
	}
	
	//判断缓存目录中的文件是否存在
	public boolean isDownCarchFileExit(String doc_id, String fileName){
		// Same check as isDownedFileExit, but against the cache folder.
		boolean isExit = false;
		try {
			File file = new File(GlobalConstants.saveDocCarchFileDir() + doc_id + "/" + fileName);
			if(file.exists())
				isExit = true;
		} catch (Exception e) {}
		return isExit;
	}
	
	/**
	 * Implemented by the screen that owns this controller; deleteCourse calls it once per section
	 * of a deleted course.
	 */
	public interface OfflineControllerImpl{
		void deleteDownload(String orgName,String userId, String child_id);
	}
}
