/*
 * Saves a user's chosen course chapters and sections into the LitePal offline tables, then hands
 * one pending file to OfflineDownloadService. A caller builds it with the course identity and
 * chapter list. It may call refreshBean or refreshCarchBean to carry stored download state onto
 * freshly fetched chapter beans. It then calls saveData to write the course row, the checked
 * sections and the new chapters, and finally startDownload to launch one waiting section. Every
 * query filters by the logged-in user from ZXYApplication, and most also filter by org, so rows
 * from different accounts stay apart. Section rows link to their chapter through parent_id, which
 * saveData sets to the chapter's my_id.
 */
package com.pelvolix.mlds.business.course.controller;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.AESUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CourseDownloadController {
    private Context mContext;
    private String course_id;
    private String registerId;
    private String cover_url;
    private String course_name;
    private String course_encriptName;
    private String description;
    /**
     * Chapters to persist, each carrying its sections in getItemlist(). The three-argument
     * constructor leaves this null, and saveData iterates it without a check, so only the longer
     * constructors prepare an instance for saveData.
     */
    private List<OfflineCourseChapterBean> scormitemBeans;

    /**
     * Enough for refreshBean, refreshCarchBean and startDownload, which read only the context,
     * course_id and registerId.
     */
    public CourseDownloadController(Context context, String course_id, String registerId) {
        this.mContext = context;
        this.course_id = course_id;
        this.registerId = registerId;
    }

    public CourseDownloadController(Context context, String course_id, String registerId, String cover_url,
                                    String course_name, String course_encriptName, String description,
                                    String countfile, OfflineCourseChapterBean chapterBean) {
        this.mContext = context;
        this.course_id = course_id;
        this.registerId = registerId;
        this.cover_url = cover_url;
        this.course_name = course_name;
        this.course_encriptName = course_encriptName;
        this.description = description;

        // Wraps the single chapter in a new list so saveData handles one chapter and many chapters
        // the same way.
        scormitemBeans = new ArrayList<>();
        scormitemBeans.add(chapterBean);
    }

    public CourseDownloadController(Context context, String course_id, String registerId, String cover_url, String course_name,
                                    String course_encriptName, String description, String countfile,
                                    List<OfflineCourseChapterBean> chapterBeans) {
        this.mContext = context;
        this.course_id = course_id;
        this.registerId = registerId;
        this.cover_url = cover_url;
        this.course_name = course_name;
        this.course_encriptName = course_encriptName;
        this.description = description;
        // The caller's list itself is stored, so saveData stamps fields onto the caller's own bean
        // objects.
        this.scormitemBeans = chapterBeans;
    }

    /**刷新保存的bean的checked等状态**/
    public void refreshBean(OfflineCourseChapterBean newBean, OfflineCourseChapterBean oldBean) {
        // Chapter-level flags come straight from oldBean. Each section's stored state is looked up
        // by the keys saveData writes: org, user, course, parent_id equal to the chapter's my_id,
        // and child_id equal to the section's item_id.
        newBean.setChecked(oldBean.isChecked());
        newBean.setHasDownload(oldBean.isHasDownload());
        newBean.setParent_id(oldBean.getParent_id());
        newBean.setScorm_type(oldBean.getScorm_type());
        newBean.setOrgName(ZXYApplication.getLogin_Org());
        newBean.setUser_id(ZXYApplication.getUserId_2());
        newBean.setCourse_id(this.course_id);
        newBean.setRegisterId(registerId);

        for (OfflineCourseSectionBean newItemBean : newBean.getItemlist()) {
            // If several rows match, the first row after ordering by sortId is the source. A
            // section with no stored row keeps its fresh values unchanged.
            List<OfflineCourseSectionBean> oldItemBeans = DataSupport.where("orgName = ? and user_id = ? and course_id = ? and parent_id = ? " +
                            "and child_id = ? ",
                    ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, newBean.getMy_id(),
                    newItemBean.getItem_id())
                    .order("sortId").find(OfflineCourseSectionBean.class);
            if (oldItemBeans != null && oldItemBeans.size() > 0) {
                OfflineCourseSectionBean oldItemBean = oldItemBeans.get(0);
                newItemBean.setChecked(oldItemBean.isChecked());
                newItemBean.setChild_id(oldItemBean.getChild_id());
                newItemBean.setCompeleteSize(oldItemBean.getCompeleteSize());
                newItemBean.setCompleteSizeUnit(oldItemBean.getCompleteSizeUnit());
                newItemBean.setDown_state(oldItemBean.getDown_state());
                newItemBean.setDownSortId(oldItemBean.getDownSortId());
                newItemBean.setFileSize(oldItemBean.getFileSize());
                newItemBean.setHasDownload(oldItemBean.isHasDownload());
                newItemBean.setIsStudy(oldItemBean.getIsStudy());
                newItemBean.setParent_id(oldItemBean.getParent_id());
                newItemBean.setSavelocalUrl(oldItemBean.getSavelocalUrl());
                newItemBean.setShowSize(oldItemBean.getShowSize());
                newItemBean.setSize(oldItemBean.getSize());
                newItemBean.setSizeUnit(oldItemBean.getSizeUnit());
                newItemBean.setCryptState(oldItemBean.getCryptState());
                newItemBean.setLesson_status(oldItemBean.getLesson_status());
                newItemBean.setOrgName(ZXYApplication.getLogin_Org());
                newItemBean.setUser_id(ZXYApplication.getUserId_2());
                newItemBean.setCourse_id(course_id);
                newItemBean.setRegisterId(registerId);
            }
        }
    }

    /**刷新保存的bean的checked等状态(简化 For 离线缓存)**/
    public void refreshCarchBean(OfflineCourseChapterBean newBean, OfflineCourseChapterBean oldBean) {
        // Unlike refreshBean, this copies only the chapter's checked and downloaded flags and the
        // section's progress and download fields. It leaves parent_id, child_id, sizes and the
        // org, user and course stamps on the fresh beans as they are.
        newBean.setChecked(oldBean.isChecked());
        newBean.setHasDownload(oldBean.isHasDownload());
        newBean.setRegisterId(registerId);

        for (OfflineCourseSectionBean newItemBean : newBean.getItemlist()) {
            List<OfflineCourseSectionBean> oldItemBeans = DataSupport.where("orgName = ? and user_id = ? and course_id = ? and parent_id = ? " +
                            "and child_id = ? ",
                    ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, newBean.getMy_id(),
                    newItemBean.getItem_id())
                    .order("sortId").find(OfflineCourseSectionBean.class);
            if (oldItemBeans != null && oldItemBeans.size() > 0) {
                OfflineCourseSectionBean oldItemBean = oldItemBeans.get(0);
                newItemBean.setChecked(oldItemBean.isChecked());
                newItemBean.setCompeleteSize(oldItemBean.getCompeleteSize());
                newItemBean.setDown_state(oldItemBean.getDown_state());
                newItemBean.setDownSortId(oldItemBean.getDownSortId());
                newItemBean.setHasDownload(oldItemBean.isHasDownload());
                newItemBean.setIsStudy(oldItemBean.getIsStudy());
                newItemBean.setSavelocalUrl(oldItemBean.getSavelocalUrl());
                newItemBean.setCryptState(oldItemBean.getCryptState());
                newItemBean.setLesson_status(oldItemBean.getLesson_status());
                newItemBean.setRegisterId(registerId);
            }
        }
    }

    /**
     * 保存下载数据
     */
    public void saveData() {
        // This lookup matches user and course but not org. Any existing row for this user and
        // course therefore prevents a second course row from being inserted.
        List<OfflineCourseInfoBean> courseInfoBeans = DataSupport.where("user_id = ? and course_id = ?",
                        ZXYApplication.getUserId_2(), course_id)
                .find(OfflineCourseInfoBean.class);
        // A newly inserted course row starts at progress 0. The progress recalculation further
        // down runs only when a row already existed, because courseInfoBeans was fetched before
        // this insert.
        if (courseInfoBeans == null || courseInfoBeans.size() == 0) {
            OfflineCourseInfoBean courseInfoBean = new OfflineCourseInfoBean();
            courseInfoBean.setOrgName(ZXYApplication.getLogin_Org());
            courseInfoBean.setUser_id(ZXYApplication.getUserId_2());
            courseInfoBean.setCourse_id(this.course_id);
            courseInfoBean.setRegisterId(registerId);
            courseInfoBean.setCover_url(this.cover_url);
            courseInfoBean.setName(this.course_name);
            courseInfoBean.setCourse_encriptName(this.course_encriptName);
            courseInfoBean.setDescription(this.description);
            courseInfoBean.setProgress(0);
            courseInfoBean.save();
        }

        //课程章节
        List<OfflineCourseChapterBean> scormitemBeanDown = new ArrayList<>();
        //课程小节下载对象
        List<OfflineCourseSectionBean> scormitemBeans_child_down = new ArrayList<>();

        // For each chapter, only checked sections are stamped and collected. A chapter is queued
        // only when it has at least one checked section and is not already marked downloaded, so
        // saving again does not add the chapter row a second time.
        for (OfflineCourseChapterBean scormitemBean : this.scormitemBeans) {
            boolean isSelectDown = false;
            boolean hasDownload = scormitemBean.isHasDownload();
            //每一节的信息
            for (OfflineCourseSectionBean scormitemBeanItem : scormitemBean.getItemlist()) {
                if (scormitemBeanItem.isChecked()) {
                    isSelectDown = true;

                    scormitemBeanItem.setOrgName(ZXYApplication.getLogin_Org());
                    scormitemBeanItem.setUser_id(ZXYApplication.getUserId_2());
                    scormitemBeanItem.setCourse_id(course_id);
                    scormitemBeanItem.setRegisterId(registerId);

                    // parent_id and child_id are the join keys that refreshBean and the progress
                    // query rely on later.
                    scormitemBeanItem.setParent_id(scormitemBean.getMy_id());
                    scormitemBeanItem.setChild_id(scormitemBeanItem.getItem_id());
                    scormitemBeanItem.setName(scormitemBeanItem.getTitle());
                    String down_url = scormitemBeanItem.getLaunch();
                    scormitemBeanItem.setDown_url(down_url);
                    scormitemBeanItem.setCourse_name(this.course_name);
                    // The local path is the course download directory, then the encrypted course
                    // name, then the encrypted last URL segment produced by getSaveFileName.
                    scormitemBeanItem.setSavelocalUrl(GlobalConstants.saveDownedCourseDir() + this.course_encriptName + "/" +
                            getSaveFileName(down_url));

                    scormitemBeanItem.setType(scormitemBeanItem.getType());
                    scormitemBeanItem.setSortId(scormitemBeanItem.getSortId());
                    scormitemBeanItem.setSize(scormitemBeanItem.getFileSize());
                    scormitemBeanItem.setShowSize(scormitemBeanItem.getShowSize());
                    scormitemBeanItem.setSizeUnit(scormitemBeanItem.getSizeUnit());
                    scormitemBeanItem.setParam_string(scormitemBeanItem.getParam_string());
                    scormitemBeanItem.setLesson_status(scormitemBeanItem.getLesson_status());

                    // Every section saved here starts as not studied, so it counts as unfinished
                    // in the progress calculation until it is marked studyed.
                    scormitemBeanItem.setIsStudy("nostudy");
                    //只有 mp4、mp3、p、epub 类型且大小大于0的小节需要下载，其余直接标记为完成
                    if (scormitemBeanItem.getType().equals("mp4") || scormitemBeanItem.getType().equals("mp3")
                            || scormitemBeanItem.getType().equals("p") || scormitemBeanItem.getType().equals("epub")) {
                        // getSize was filled from getFileSize a few lines above. For example, an
                        // mp4 with size 0 becomes finish and is never picked by startDownload,
                        // which selects only waitting rows.
                        if (scormitemBeanItem.getSize() > 0) {
                            scormitemBeanItem.setDown_state("waitting");
                        } else {
                            scormitemBeanItem.setDown_state("finish");
                        }
                    } else {
                        scormitemBeanItem.setDown_state("finish");
                    }
                    //下载的小节的总数
                    scormitemBeans_child_down.add(scormitemBeanItem);
                }
            }

            if (!hasDownload && isSelectDown) {
                scormitemBean.setOrgName(ZXYApplication.getLogin_Org());
                scormitemBean.setUser_id(ZXYApplication.getUserId_2());
                scormitemBean.setCourse_id(course_id);
                scormitemBean.setRegisterId(registerId);

                // A chapter stores its own my_id as parent_id, which is the value the progress
                // loop below uses to find that chapter's sections.
                scormitemBean.setParent_id(scormitemBean.getMy_id());
                scormitemBean.setSortId(scormitemBean.getSortId());
                scormitemBeanDown.add(scormitemBean);
            }
        }

        //存章节信息(小节)
        DataSupport.saveAll(scormitemBeans_child_down);
        //存章节信息(章节)
        DataSupport.saveAll(scormitemBeanDown);
        //获取课程的总学习进度，修改离线缓存OfflineCourseInfoBean中progress
        if (courseInfoBeans != null && courseInfoBeans.size() > 0) {
            // Progress is the integer percentage of studyed sections across all stored chapters of
            // this course. For example, 3 studied out of 8 gives 3*100/8 = 37.
            OfflineCourseInfoBean courseInfoBean = courseInfoBeans.get(0);
            List<OfflineCourseChapterBean> chapterBeans = DataSupport.where("orgName = ? and user_id = ? and course_id = ?",
                            ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), courseInfoBean.getCourse_id())
                    .find(OfflineCourseChapterBean.class);
            int total = 0, finish = 0;
            for (OfflineCourseChapterBean chapterBean : chapterBeans) {
                List<OfflineCourseSectionBean> sectionBeans = DataSupport.where("orgName = ? and user_id = ? and parent_id = ?",
                                ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), chapterBean.getParent_id())
                        .find(OfflineCourseSectionBean.class);
                for (OfflineCourseSectionBean sectionBean : sectionBeans) {
                    total++;
                    if (sectionBean.getIsStudy().equals("studyed")) {
                        finish++;
                    }
                }
            }

            // When no stored sections are found, total is 0 and the division throws
            // ArithmeticException. The catch swallows it, so the stored progress stays as it was.
            try {
                int rate = finish * 100 / total;
                courseInfoBean.setProgress(rate);
                courseInfoBean.save();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // Selects waiting sections of the four downloadable types for this course and launches
        // only the first one. The query has no order clause, so the database decides which row
        // comes first.
        List<OfflineCourseSectionBean> selectDatas = DataSupport.where(
                        "orgName = ? and user_id = ? and course_id = ? and " +
                                "(type = ? or type = ? or type = ? or type = ?) and down_state = ? ",
                        ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id,
                        "mp4", "mp3", "p", "epub", "waitting")
                .find(OfflineCourseSectionBean.class);

        if (selectDatas != null && selectDatas.size() > 0) {
            OfflineCourseSectionBean downloadBean = selectDatas.get(0);

            ContentValues values = new ContentValues();
            values.put("down_state", "downing");  // 将正在下载的文件状态改为 downing
            // The match uses org, user and child_id but not course. Every stored row of this user
            // with that child_id therefore moves to downing before the service starts, and a later
            // call no longer sees it as waitting.
            DataSupport.updateAll(OfflineCourseSectionBean.class, values,
                    "orgName = ? and user_id =  ? and child_id = ?",
                    ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),
                    downloadBean.getChild_id());

            // Only this one section is handed to the service here. The remaining waitting rows
            // stay in the table for later selection.
            Intent intent = new Intent(mContext, OfflineDownloadService.class);
            intent.putExtra("downBean", downloadBean);
            mContext.startService(intent);
            Log.i("下载结果：", "已添加下载，请到离线缓存查看！");
        } else {
            Log.i("下载结果：", "没有视频或文档可下载");
        }
    }

    /**
     * 获取保存到SD卡中的文件名(加密)
     * @param old_name 文件名
     */
    private String getSaveFileName(String old_name) {
        // Keeps the text after the last slash, or the whole string when there is none, since
        // lastIndexOf then returns -1. It encrypts that text with AESUtils, then replaces any '/'
        // in the result with '$' so the name stays a single path segment.
        old_name = old_name.substring(old_name.lastIndexOf("/") + 1);
        old_name = AESUtils.encryptStr(old_name, "12312123");
        return old_name.replace("/", "$");
    }

    /**
     * 获取保存到SD卡中的加密文件mp4的路径
     * @param saveUrl 文件名
     */
    private String getSaveFileEncrpitName(String saveUrl) {
        String fileName = saveUrl.substring(saveUrl.lastIndexOf("/") + 1).replace("$", "/");
        fileName = AESUtils.decryptStr(fileName, "12312123");
        String encrptName = fileName.substring(0, fileName.lastIndexOf(".")) + "_encrpty.mp4";
        encrptName = AESUtils.encryptStr(encrptName, "12312123");
        encrptName = encrptName.replace("/", "$");
        return saveUrl.substring(0, saveUrl.lastIndexOf("/") + 1) + encrptName;
    }
}
