/*
 * Declares the callbacks through which home-page content is handed to whatever implements it. Each
 * layout setter takes a list of one bean type plus an int status. The interface gives status no
 * meaning and sets no order of calls, so both are left to the implementer and its callers.
 */
package com.pelvolix.mlds.business.home.interfaces;

import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.exam.bean.ExamBean;
import com.pelvolix.mlds.business.home.bean.HomeActBean;
import com.pelvolix.mlds.business.home.bean.HomeCourseBean;
import com.pelvolix.mlds.business.home.bean.HomeDocBean;
import com.pelvolix.mlds.business.home.bean.HomeLecturerBean;
import com.pelvolix.mlds.business.home.bean.HomeObliBean;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.train.bean.TrainClassBean;

import java.util.List;

public interface IHomeCarchController {

	public void setTrainLayout(List<HomeTrainBean> homeList, int status);

    public void setCourseLayout(List<HomeCourseBean> homeList, int status);

    public void setTopicLayout(List<HomeTopicBean> homeList, int status);

    public void setExamLayout(List<ExamBean> homeList, int status);

    public void setDocLayout(List<HomeDocBean> homeList, int status);

    public void setActLayout(List<HomeActBean> homeList, int status);
    
    public void setObliLayout(List<HomeObliBean> homeList, int status);

    public void setClassLayout(List<TrainClassBean> homeList, int status);

    public void setLiveLayout(List<LiveBean> homeList, int status);

    public void setLectureLayout(List<HomeLecturerBean> homeList, int status);
    
    /**
     * This is the one method named as a refresh rather than a layout setter. It takes plain
     * CourseBean items instead of a home bean type.
     */
    public void refreshHotCourseList(List<CourseBean> courseList, int status);
    
}
