/*
 * Describes one questionnaire or assessment entry: its ids, entry address, open window, completion
 * flag and exam settings. Getters differ in how they treat missing data. Name goes through
 * showTemporaryIsEmpty, the address and both times go through showIsEmpty, and the completion flag
 * gets a literal default. The remaining fields are returned raw. Instances are Serializable, so
 * they can be passed whole between components.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;

public class QuestionnaireBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String business_id;
    private String my_id;
    private String name;
    private String url;
    private String is_done;
    private String begin_time;
    private String end_time;
    private String type;//类型
    private String assess_way;
    private String client_type;
    private String test_time;
    /**
     * Kept as text, like test_time. Any numeric use must parse it, and this class does no
     * conversion or validation.
     */
    private String pass_score;
    private String exam_type;

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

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

    public String getUrl() {
        return super.showIsEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIs_done() {
        // Defaults to "0" whenever StringUtils.isEmpty accepts the value, so callers never see a
        // missing flag. For example, an unset field reads as "0", while a stored "1" is returned
        // unchanged.
        return StringUtils.isEmpty(is_done) ? "0" : is_done;
    }

    public void setIs_done(String is_done) {
        this.is_done = is_done;
    }

    public String getBegin_time() {
        return super.showIsEmpty(begin_time);
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return super.showIsEmpty(end_time);
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAssess_way() {
        return assess_way;
    }

    public void setAssess_way(String assess_way) {
        this.assess_way = assess_way;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getTest_time() {
        return test_time;
    }

    public void setTest_time(String test_time) {
        this.test_time = test_time;
    }

    public String getPass_score() {
        return pass_score;
    }

    public void setPass_score(String pass_score) {
        this.pass_score = pass_score;
    }

    public String getExam_type() {
        return exam_type;
    }

    public void setExam_type(String exam_type) {
        this.exam_type = exam_type;
    }
}
