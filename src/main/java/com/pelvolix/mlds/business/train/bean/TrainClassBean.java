/*
 * Represents one training class in the class lists, and, through LitePal's DataSupport, it is also
 * a row in the local cache. The first eight fields come from the server. The last four are set
 * locally to record which cache category and tab a row belongs to and which user and organization
 * saved it, so rows for different tabs and accounts can share one table. Every value, including
 * times, counts and status, is kept as the string the server delivered, so any arithmetic or
 * comparison needs parsing first.
 */
package com.pelvolix.mlds.business.train.bean;

import org.litepal.crud.DataSupport;

/**
 * 培训班列表实体类，列表数据同时作为本地缓存入库（按 cate_type + indicate_status 区分各个 tab）
 */
public class TrainClassBean extends DataSupport {

    private String my_id;// 培训班id
    private String name;// 培训班名称
    private String cover;// 封面
    private String begin_time;// 开始时间
    private String end_time;// 结束时间
    private String status;// 培训班状态 1 未开始 2 报名中 3 开班中 4 已结束
    /**
     * The signing-up list (pager type "begin") shows this count. The studying list (pager type
     * "open") shows training_count instead.
     */
    private String applied_count;// 报名人数
    private String training_count;// 培训人数
    /**
     * Set locally before saving, not by the server. A cached read selects rows by this value
     * together with indicate_status, which keeps one tab's rows apart from another's.
     */
    private String cate_type;// 缓存类型
    private String indicate_status;// 缓存所属tab
    /**
     * With save_cache_org, this forms the owner key of a cached row, so a different account never
     * reads this user's cache.
     */
    private String save_cache_user_id;// 缓存用户user_id
    private String save_cache_org;// 缓存用户所在机构

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStatus() {
        // Raw status code. Only "1" to "4" have a meaning, and any other value, including null,
        // matches none of the states.
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApplied_count() {
        return applied_count;
    }

    public void setApplied_count(String applied_count) {
        this.applied_count = applied_count;
    }

    public String getTraining_count() {
        return training_count;
    }

    public void setTraining_count(String training_count) {
        this.training_count = training_count;
    }

    public String getCate_type() {
        return cate_type;
    }

    public void setCate_type(String cate_type) {
        this.cate_type = cate_type;
    }

    public String getIndicate_status() {
        return indicate_status;
    }

    public void setIndicate_status(String indicate_status) {
        this.indicate_status = indicate_status;
    }

    public String getSave_cache_user_id() {
        return save_cache_user_id;
    }

    public void setSave_cache_user_id(String save_cache_user_id) {
        this.save_cache_user_id = save_cache_user_id;
    }

    public String getSave_cache_org() {
        return save_cache_org;
    }

    public void setSave_cache_org(String save_cache_org) {
        this.save_cache_org = save_cache_org;
    }
}
