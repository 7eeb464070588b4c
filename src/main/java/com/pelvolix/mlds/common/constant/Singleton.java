/*
 * Process-wide holder of the course being viewed, kept in one lazily created instance;
 * categoryBean is null until a caller sets it, and the value stays until it is replaced.
 */
package com.pelvolix.mlds.common.constant;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;

/**
 * 进入课程详情时正在查看的课程（ActivityUtils.startCourseActivity 放入，课程详情各处读取）
 */
public class Singleton {

    private static Singleton instance;
    private ScormCategoryBean categoryBean;

    private Singleton() {
    }

    /**
     * Synchronized so two threads calling at the same time still get the same single instance.
     */
    public static synchronized Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

    public ScormCategoryBean getCategoryBean() {
        return categoryBean;
    }

    public void setCategoryBean(ScormCategoryBean categoryBean) {
        this.categoryBean = categoryBean;
    }
}
