/*
 * Runs on a worker thread and prepares an offline course catalog in place. For each chapter and
 * section it sets the course and parent ids and marks whether a matching row exists in the local
 * LitePal tables for the current org and user. It also detects the media type from the launch URL
 * and reads the file size from the Content-Length of a request to that URL. Requests run one at a
 * time, each with 10 s connect and read timeouts; this is blocking network I/O, which Android
 * refuses on the main thread. A failure in one section only zeroes that section's size and the
 * loop goes on; at the end the handler gets what 69911, or 69912 if an exception escapes the loop.
 */
package com.pelvolix.mlds.business.course.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.common.base.model.media.MediaTypeJudge;
import com.pelvolix.mlds.common.utils.HttpsUtils;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class LoadScromLengthNewRun implements Runnable{
	
	private String course_id;
	/**
	 * Changed in place; the caller reads the updated beans after the handler message arrives.
	 */
	private List<OfflineCourseChapterBean> scormitemBeans;
	private Handler mHandler;
	public LoadScromLengthNewRun(String course_id, List<OfflineCourseChapterBean> scormitemBeans, Handler handler ){
		this.course_id = course_id;
		this.scormitemBeans = scormitemBeans;
		this.mHandler = handler;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void run() {
		try {
		    // A null list here, or a null itemlist below, throws into the outer catch and ends the
		    // run with 69912.
		    for (OfflineCourseChapterBean chapterBean : scormitemBeans) {
		        // 循环遍历
		        List<OfflineCourseSectionBean> sectionItems = chapterBean.getItemlist();
		        //课程id
		        chapterBean.setCourse_id(course_id);
		        //把课程章节表的状态放进去
		        chapterBean.setHasDownload(hasParentDownload(chapterBean.getMy_id()));
		        
		        for (OfflineCourseSectionBean sectionBean : sectionItems) {
		            sectionBean.setParent_id(chapterBean.getMy_id());
		            //把课程小节表的状态也放进去
		            sectionBean.setHasDownload(hasChildDownload(sectionBean.getItem_id()));
		            //请求到SCORM包大小
		            String scormZipUrl = sectionBean.getLaunch();
		            HttpURLConnection urlConnection = null;
		            //获取类型
		            sectionBean.setType(MediaTypeJudge.getUrlType(scormZipUrl));
		            try {
		            	urlConnection = HttpsUtils.getHttpURLConnection(scormZipUrl);
		                urlConnection.setConnectTimeout(10000);
						urlConnection.setReadTimeout(10000);
						int statusCode = urlConnection.getResponseCode();
						if(statusCode==200){
							try{
								// getContentLength gives -1 when the length is unknown, which
								// falls to the zero-size branch.
								int fileSize = urlConnection.getContentLength();
				                if (fileSize > 0) {
				                    //设置文件大小并以KB,MB为单位
				                    float ScormSize = (float) fileSize / 1024;
				                    // Sizes under 1024 KB stay in KB: 1536 bytes gives 1.5 KB. By
				                    // contrast, 3145728 bytes gives 3072 KB, takes the MB branch
				                    // and shows as 3.0.
				                    if (ScormSize > 0 && ScormSize < 1024) {
				                        // String.format uses Locale.US so parseFloat always sees a
				                        // decimal point.
				                        float tempSize = Float.parseFloat((String.format(Locale.US, "%.2f", ScormSize)));

				                        sectionBean.setSizeUnit("KB");
				                        sectionBean.setShowSize(tempSize);
				                        sectionBean.setFileSize(fileSize);
				                    } else if (ScormSize >= 1024) {
				                        // Rounded to two decimals: 5000000 bytes is 4882.8125 KB,
				                        // or about 4.768 MB, and shows as 4.77.
				                        float tempSize = Float.parseFloat((String.format(Locale.US, "%.2f", ScormSize / 1024)));

				                        sectionBean.setSizeUnit("MB");
				                        sectionBean.setShowSize(tempSize);
				                        sectionBean.setFileSize(fileSize);
				                    } else {
				                        sectionBean.setSizeUnit("KB");
				                        sectionBean.setFileSize(0);
				                    }
				                } else {
				                    //文件大小获取不了
				                    sectionBean.setSizeUnit("KB");
				                    sectionBean.setFileSize(0);
				                }
								
							}catch(Exception e){
								e.printStackTrace();
								// 文件大小获取不了
								sectionBean.setSizeUnit("KB");
								sectionBean.setFileSize(0);
							}
						}else{
							// 文件大小获取不了
							sectionBean.setSizeUnit("KB");
							sectionBean.setFileSize(0);
						}
		                
		            } catch (Exception e) {
		                e.printStackTrace();
		                // 文件大小获取不了
		                sectionBean.setSizeUnit("KB");
		                sectionBean.setFileSize(0);
		            } finally {
		                // Runs for every section, whether or not the request succeeded, so no
		                // connection stays open between iterations.
		                if (urlConnection != null) {
		                    urlConnection.disconnect();
		                }
		            }

		        }
		    }
		    Message msg = new Message();
		    msg.what = 69911;
		    mHandler.sendMessage(msg);
		} catch (Exception e) {
		    e.printStackTrace();
		    Message msg = new Message();
		    msg.what = 69912;
		    mHandler.sendMessage(msg);
		}
		
	}
	
	  /**
     * 查询表中是否已存在该数据
     */
    private boolean hasParentDownload(String my_id) {
        // True when at least one chapter row matches the current org, the user id and this chapter
        // id as parent_id.
        List<OfflineCourseChapterBean> list =
                DataSupport.where("orgName = ? and user_id = ? and parent_id = ? ",
                        ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), my_id)
                        .find(OfflineCourseChapterBean.class);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    
    /**
     * 查询表中是否已存在该小节
     */
    private boolean hasChildDownload(String item_id) {
        // Same check on the section table, matching the item id against child_id.
        List<OfflineCourseSectionBean> list =
                DataSupport.where("orgName = ? and user_id = ? and child_id = ? ",
                        ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), item_id)
                        .find(OfflineCourseSectionBean.class);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

}
