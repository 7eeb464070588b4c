/*
 * Carries one lecturer's profile for display and for passing whole between components through Java
 * serialization. Most text getters route the raw value through helpers inherited from BaseBean, so
 * callers receive that helper's result rather than the raw field. The photo address and my_id come
 * back untouched.
 */
package com.pelvolix.mlds.business.train.bean;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

public class LecturerBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String my_id;
    private String head_photo;
    private String name;//用户名称
    private String email;//邮箱
    private String brief;//简介
    private String title; // 职称
    private String level;
    private String phone;

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getLevel() {
        return showTemporaryIsEmpty(level);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPhone() {
        return showTemporaryIsEmpty(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return showTemporaryIsEmpty(email);
    }

    public void setEmail(String email) {
        // Email and name run through showTemporaryIsEmpty here on the way in and again in their
        // getters. Level, phone and title pass through it only when read.
        this.email = showTemporaryIsEmpty(email);
    }

    public String getName() {
        return showTemporaryIsEmpty(name);
    }

    public void setName(String name) {
        this.name = showTemporaryIsEmpty(name);
    }

    public String getTitle() {
        return showTemporaryIsEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHead_photo() {
        return head_photo;
    }

    public void setHead_photo(String head_photo) {
        this.head_photo = head_photo;
    }

    public String getBrief() {
        // Uses BaseBean's setEmptyTxt with the empty-introduction string resource, both here and
        // in setBrief. That resource is the fallback text handed to the helper.
        return setEmptyTxt(brief, R.string.train_lecturer_empty_introduction);
    }

    public void setBrief(String brief) {
        this.brief = setEmptyTxt(brief, R.string.train_lecturer_empty_introduction);
    }
}
