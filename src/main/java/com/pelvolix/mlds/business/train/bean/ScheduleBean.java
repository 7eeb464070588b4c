/*
 * Models one item in a training schedule, together with its lecturers and attached files. Values
 * are stored as strings and mostly returned raw. A few getters substitute fallbacks: name and
 * address go through BaseBean's showTemporaryIsEmpty, the description goes through
 * StringUtils.isEmptyDesc, and both times fall back to "0". ScheduleChildBean extends this class
 * without adding fields and carries the TreeDataType annotation that binds second-level rows to
 * ScheduleChildAdapter. Both tree levels therefore share this one field set.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ScheduleBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Plain boolean that defaults to false. Its accessors are isAll and setAll rather than
     * getter-style names.
     */
    private boolean isAll;
    private String my_id;
    private String name;
    private String time;
    private String course_id;
    private String url;
    private String survey_id;
    private String begin_time;
    private String end_time;
    private String train_address;
    private String site_map_url;
    private String description;//导言、描述、简介
    private String is_signed;//0：未签到，1：已签到
    /**
     * is_done and finish_status are separate fields with separate getters. Neither getter
     * substitutes a default, so both can read as null.
     */
    private String is_done;//0：未完成，1：已完成
    private String nature;//':'1',//直播 '2',//录播 '3',//面授 '4'//考试
    private String type;//类型
    /**
     * Both list fields hold element types that are themselves Serializable, so a whole schedule
     * item, lecturers and files included, can be serialized as long as the runtime list classes
     * support it too. Either list stays null until set.
     */
    private List<LecturerBean> list;
    private String bussiness_id;
    private String assess_way;
    private String assessment_type;//类型
    private String assessment_id;
    private List<TrainFileBean> file_list;
    private String train_classroom;
    private String genseeid;
    private String finish_status;//考试（完成状态） 0：未完成，1，已完成
    private String assess_share_id;

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getName() {
        return showTemporaryIsEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBegin_time() {
        // Falls back to the string "0" when StringUtils.isEmpty accepts the value, and getEnd_time
        // does the same. A later numeric parse of an unset time therefore yields 0 instead of
        // throwing on null.
        return StringUtils.isEmpty(begin_time) ? "0" : begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return StringUtils.isEmpty(end_time) ? "0" : end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTrain_address() {
        return showTemporaryIsEmpty(train_address);
    }

    public void setTrain_address(String train_address) {
        this.train_address = train_address;
    }

    public String getSite_map_url() {
        return site_map_url;
    }

    public void setSite_map_url(String site_map_url) {
        this.site_map_url = site_map_url;
    }

    public List<LecturerBean> getList() {
        return list;
    }

    public void setList(List<LecturerBean> list) {
        this.list = list;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        // The description is not returned raw. StringUtils.isEmptyDesc decides the result, so
        // getDescription can differ from what setDescription stored.
        return StringUtils.isEmptyDesc(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIs_signed() {
        return is_signed;
    }

    public void setIs_signed(String is_signed) {
        this.is_signed = is_signed;
    }

    public String getIs_done() {
        return is_done;
    }

    public void setIs_done(String is_done) {
        this.is_done = is_done;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getBussiness_id() {
        return bussiness_id;
    }

    public void setBussiness_id(String bussiness_id) {
        this.bussiness_id = bussiness_id;
    }

    public String getAssess_way() {
        return assess_way;
    }

    public void setAssess_way(String assess_way) {
        this.assess_way = assess_way;
    }

    public String getAssessment_type() {
        return assessment_type;
    }

    public void setAssessment_type(String assessment_type) {
        this.assessment_type = assessment_type;
    }

    public String getAssessment_id() {
        return assessment_id;
    }

    public void setAssessment_id(String assessment_id) {
        this.assessment_id = assessment_id;
    }

    public List<TrainFileBean> getFile_list() {
        return file_list;
    }

    public void setFile_list(List<TrainFileBean> file_list) {
        this.file_list = file_list;
    }

    public String getTrain_classroom() {
        return train_classroom;
    }

    public void setTrain_classroom(String train_classroom) {
        this.train_classroom = train_classroom;
    }

    public String getGenseeid() {
        return genseeid;
    }

    public void setGenseeid(String genseeid) {
        this.genseeid = genseeid;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean isAll) {
        this.isAll = isAll;
    }

    public String getFinish_status() {
        return finish_status;
    }

    public void setFinish_status(String finish_status) {
        this.finish_status = finish_status;
    }

    public String getAssess_share_id() {
        return assess_share_id;
    }

    public void setAssess_share_id(String assess_share_id) {
        this.assess_share_id = assess_share_id;
    }
}
