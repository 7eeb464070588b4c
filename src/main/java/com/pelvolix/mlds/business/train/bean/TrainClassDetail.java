/*
 * Holds the full detail of one training class as shown to a user: introduction, notice, status
 * codes, the user's role and sign-in state, lecturer lists, attachments and sign-in ids. Most
 * fields are stored and returned exactly as set. Only name, introduction, help text and sign-in
 * state get fallbacks in their getters, so code reading the other fields must handle null itself.
 * The lecturer and file lists reuse LecturerBean and TrainFileBean, whose own getters add further
 * defaults.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class TrainClassDetail extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String my_id;
    private String train_introduction;//导言、描述、简介
    private String train_help; //培训资讯
    /**
     * user_status and class_status are distinct codes with separate value sets, both kept as
     * strings. Neither getter maps a missing value to a default.
     */
    private String user_status; // 0:未审核 1:审核未通过 2:报名审核中 3:报名审核通过 4:废弃
    private String name;//培训班名称
    private String class_status;//培训班状态：4：立即报班 5：报班结束 6：开课 7：结课 8：修改
    private String user_certificate;//培训证书
    private String identity;//用户身份0普通用户1项目负责人2培训管理员3讲师4班级管理员
    private List<LecturerBean> list;//讲师列表
    private String site_map_url;//地图url
    private String has_paper; //0没有试卷，1发起了试卷'
    private String has_community;//0没有发起话题组，1发起了话题组'
    private String is_signed;//0没有签到，1发起了签到，2无需签到,3 已签到
    private String community_id;
    private List<TrainFileBean> file_list;//培训班附件
    /**
     * A second LecturerBean list kept apart from list. The two are set and read independently, and
     * nothing here merges or deduplicates them.
     */
    private List<LecturerBean> head_list;
    /**
     * train_flag and attendnum are primitive ints, so an instance that never had them set reports
     * 0 rather than null.
     */
    private int train_flag;//是否允许讲师登录';签到成功后允许',
    private int attendnum;//出勤率
    private String track_point;// 培训班链图url
    private String notice;
    private String notice_url;// 培训班公告url
    private String notice_title;// 培训班公告是否有标题;
    private String end_time;//报名结束时间
    private String begin_time;//报名开始时间
    private String train_address;//具体培训地址
    private String cover;//课程封面
    /**
     * Holds sign-in ids as plain strings and stays null until set. It is separate from is_signed,
     * which carries the sign-in state code.
     */
    private List<String> signin_list; //签到id
    /**
     * A boxed Integer rather than an int, so unlike train_flag it stays null when never set.
     * Callers must check for null before unboxing it, because unboxing null throws a
     * NullPointerException.
     */
    private Integer type_again;// 是否实名认证

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getName() {
        // Returns "" whenever StringUtils.isEmpty accepts the name, so callers always get a
        // non-null string. Unlike getTrain_help, it does not go through a BaseBean helper.
        return StringUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TrainFileBean> getFile_list() {
        return file_list;
    }

    public void setFile_list(List<TrainFileBean> file_list) {
        this.file_list = file_list;
    }

    public String getTrain_introduction() {
        // Routed through StringUtils.isEmptyDesc, the same helper ScheduleBean uses for its
        // description, so both beans handle a missing description alike.
        return StringUtils.isEmptyDesc(train_introduction);
    }

    public void setTrain_introduction(String train_introduction) {
        this.train_introduction = train_introduction;
    }

    public String getTrain_help() {
        return showTemporaryIsEmpty(train_help);
    }

    public void setTrain_help(String train_help) {
        this.train_help = train_help;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getClass_status() {
        return class_status;
    }

    public void setClass_status(String class_status) {
        this.class_status = class_status;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public List<LecturerBean> getList() {
        return list;
    }

    public void setList(List<LecturerBean> list) {
        this.list = list;
    }

    public String getSite_map_url() {
        return site_map_url;
    }

    public void setSite_map_url(String site_map_url) {
        this.site_map_url = site_map_url;
    }

    public String getHas_paper() {
        return has_paper;
    }

    public void setHas_paper(String has_paper) {
        this.has_paper = has_paper;
    }

    public String getHas_community() {
        return has_community;
    }

    public void setHas_community(String has_community) {
        this.has_community = has_community;
    }

    public String getIs_signed() {
        // Treats both an empty value and the literal text "null" as "2". For example, is_signed
        // set to "null" or "" reads as "2", while "3" or any other non-empty text is returned as
        // stored.
        return (StringUtils.isEmpty(is_signed) || "null".equals(is_signed)) ? "2" : is_signed;
    }

    public void setIs_signed(String is_signed) {
        this.is_signed = is_signed;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTrain_address() {
        return train_address;
    }

    public void setTrain_address(String train_address) {
        this.train_address = train_address;
    }

    public List<String> getSignin_list() {
        return signin_list;
    }

    public void setSignin_list(List<String> signin_list) {
        this.signin_list = signin_list;
    }

    public List<LecturerBean> getHead_list() {
        return head_list;
    }

    public void setHead_list(List<LecturerBean> head_list) {
        this.head_list = head_list;
    }

    public int getTrain_flag() {
        return train_flag;
    }

    public void setTrain_flag(int train_flag) {
        this.train_flag = train_flag;
    }

    public int getAttendnum() {
        return attendnum;
    }

    public void setAttendnum(int attendnum) {
        this.attendnum = attendnum;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getUser_certificate() {
        return user_certificate;
    }

    public void setUser_certificate(String user_certificate) {
        this.user_certificate = user_certificate;
    }

    public String getTrack_point() {
        return track_point;
    }

    public void setTrack_point(String track_point) {
        this.track_point = track_point;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public Integer getType_again() {
        return type_again;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public void setType_again(Integer type_again) {
        this.type_again = type_again;
    }
}
