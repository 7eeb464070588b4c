package com.pelvolix.mlds.business.course.bean;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.controller.CourseStudyController;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 课程小节实体类
 *
 */
public class DetailSectionBean  implements Serializable{
	/**
	 * Must stay Serializable because DetailChapterBean holds these in itemlist. With no
	 * serialVersionUID declared, changing members makes earlier serialized instances unreadable.
	 */
	private String item_id;
	private String title;
	private String lesson_status;
	private String param_string;
	private String item_type;
	private String lesson_location;
	private boolean isChecked;
	private String launch;//课件播放url
	private String parent_id;
	private boolean hasDownload;
	private String SizeUnit;
	private int sortId;
	/**
	 * fileSize is an int, so values above 2147483647 cannot be held. showSize is set separately
	 * and is not derived from fileSize in this class.
	 */
	private int fileSize;
	private float showSize;
	/**
	 * Kept as a String, with the codes given in the field comment.
	 */
	private String type;//2 pc视频，3移动视频 4课件 5图片 6课程
	/**
	 * An int flag, 0 until set.
	 */
	private int seletion_item;//是否被选择
	/**
	 * @return the seletion_item
	 */
	public int getSeletion_item() {
		return seletion_item;
	}
	/**
	 * @param seletion_item the seletion_item to set
	 */
	public void setSeletion_item(int seletion_item) {
		this.seletion_item = seletion_item;
	}
	/**
	 * @return the item_id
	 */
	public String getItem_id() {
		return item_id;
	}
	/**
	 * @param item_id the item_id to set
	 */
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the param_string
	 */
	public String getParam_string() {
		// An empty param_string reads as the course_zero_minu string resource, so display code
		// gets text rather than null.
		return StringUtils.isEmpty(param_string)? ResourceUtils.getString(R.string.course_zero_minu):param_string;
	}
	/**
	 * @param param_string the param_string to set
	 */
	public void setParam_string(String param_string) {
		this.param_string = param_string;
	}
	/**
	 * @return the item_type
	 */
	public String getItem_type() {
		return item_type;
	}
	/**
	 * @param item_type the item_type to set
	 */
	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}
	/**
	 * @return the launch
	 */
	public String getLaunch() {
		return launch;
	}
	/**
	 * @param launch the launch to set
	 */
	public void setLaunch(String launch) {
		this.launch = launch;
	}
	/**
	 * @return the lesson_status
	 */
	public String getLesson_status() {
		// An empty status reads as CourseStudyController.incomplete. Use lessonStatus() when an
		// absent status must be told apart from an explicit one.
		return StringUtils.isEmpty(lesson_status)? CourseStudyController.incomplete:lesson_status;
	}
	public String lessonStatus(){
	    // An empty status becomes "" here, unlike getLesson_status.
	    return StringUtils.isEmpty(lesson_status)?"":lesson_status;
	}
	/**
	 * @param lesson_status the lesson_status to set
	 */
	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}
	/**
	 * @return the lesson_location
	 */
	public String getLesson_location() {
		return lesson_location;
	}
	/**
	 * @param lesson_location the lesson_location to set
	 */
	public void setLesson_location(String lesson_location) {
		this.lesson_location = lesson_location;
	}
	/**
	 * @return the isChecked
	 */
	public boolean isChecked() {
		return isChecked;
	}
	/**
	 * @param isChecked the isChecked to set
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	/**
	 * @return the sizeUnit
	 */
	public String getSizeUnit() {
		return SizeUnit;
	}
	/**
	 * @param sizeUnit the sizeUnit to set
	 */
	public void setSizeUnit(String sizeUnit) {
		SizeUnit = sizeUnit;
	}
	/**
	 * @return the parent_id
	 */
	public String getParent_id() {
		return parent_id;
	}
	/**
	 * @param parent_id the parent_id to set
	 */
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
    /**
     * @return the hasDownload
     */
    public boolean isHasDownload() {
        return hasDownload;
    }
    /**
     * @param hasDownload the hasDownload to set
     */
    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }
    /**
     * @return the sortId
     */
    public int getSortId() {
        return sortId;
    }
    /**
     * @param sortId the sortId to set
     */
    public void setSortId(int sortId) {
        this.sortId = sortId;
    }
    /**
     * @return the fileSize
     */
    public int getFileSize() {
        return fileSize;
    }
    /**
     * @param fileSize the fileSize to set
     */
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
    public float getShowSize() {
        return showSize;
    }
    public void setShowSize(float showSize) {
        this.showSize = showSize;
    }
    /**
     * @return the type
     */
    public String getType() {
        return type;
    }
    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }
	
}
