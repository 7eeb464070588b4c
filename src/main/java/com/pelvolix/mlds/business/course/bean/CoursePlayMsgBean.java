/*
 * Stores the playback state of a course and is persisted locally through LitePal, since it extends
 * DataSupport; it is also Serializable. It holds the lesson location, total time, completion rate,
 * exam status and exam id, course id, user id, a history id and a submission interval. Apart from
 * getTotalTime, each getter returns its field as stored.
 */
package com.pelvolix.mlds.business.course.bean;

import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 
 * <h2>课程播放时实际存储的数据</h2>
 */
public class CoursePlayMsgBean  extends DataSupport implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * A String constant, so compare it with equals against a status string, not with ==.
     */
    public static final String SUCCESS_STATUS = "1";//提交成功状态码
    private long id;//和视频播放记录的视频位置
    private String user_id;
    private String status;
    private String lessonLocation;
    private String totalTime;
    private String isScorms;
    /**
     * A primitive int, so a new instance reads 0 until the rate is set.
     */
    private int completedRate;//提交到服务器的任务进度
    private String examStatus;//提交到服务器的考试状态
    private String examId;//提交到服务器的考试id
    private String courseId;
    private String historyId;//存储提交到服务器的记录id
    private int submissionInterval;//记录上次提交的时间
    

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLessonLocation() {
        return lessonLocation;
    }

    public void setLessonLocation(String lessonLocation) {
        this.lessonLocation = lessonLocation;
    }

    public String getTotalTime() {
        // An empty totalTime reads as "0", so this getter never hands back the raw empty value.
        return StringUtils.isEmpty(totalTime)?"0":totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getIsScorms() {
        return isScorms;
    }

    public void setIsScorms(String isScorms) {
        this.isScorms = isScorms;
    }

    public int getCompletedRate() {
        return completedRate;
    }

    public void setCompletedRate(int completedRate) {
        this.completedRate = completedRate;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHistoryId() {
        return historyId;
    }

    /**
     * This setter is synchronized, so concurrent calls to it on the same bean run one at a time.
     * The other accessors take no lock.
     */
    public synchronized void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public int getSubmissionInterval() {
        return submissionInterval;
    }

    public void setSubmissionInterval(int submissionInterval) {
        this.submissionInterval = submissionInterval;
    }
    
    
}
