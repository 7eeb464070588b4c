/*
 * Lists the home menu entries, each paired with the string code returned by value(). For
 * studyClass the code is "class" and for learn_map it is "learnMap", so a constant's name() does
 * not match its code. Matching a code string must therefore compare against value().
 */
package com.pelvolix.mlds.business.newhome.common;

public enum MenuCode {

    /**
     * 资讯
     */
    news("news"),

    /**
     * 在线课程
     */
    course("course"),

    /**
     * 公开课
     */
    subject("subject"),

    /**
     * 培训项目 本地活动
     */
    train("train"),

    /**
     * 直播 线下沙龙
     */
    live("live"),

    /**
     * 知识库
     */
    knowledge("knowledge"),

    /**
     * 考试
     */
    exam("exam"),

    /**
     * 学习地图
     */
    path("path"),

    /**
     * 问卷调研
     */
    survey("survey"),

    /**
     * 福利
     */
    mall("mall"),

    /**
     * 学习班
     */
    studyClass("class"),

    /**
     * 摇一摇
     */
    shake("shake"),

    /**
     * 积分换好礼
     */
    credit("credit"),

    /**
     * 智学答题
     */
    runda("runda"),

    /**
     * web
     */
    webview("webview"),

    /**
     * 新课程详情
     */
    courseDetail("courseDetail"),

    /**
     * 投票
     */
    vote("vote"),

    /**
     * 喜马拉雅
     */
    xmly("xmly"),


    ask_bar("ask_bar"),

    learn_map("learnMap")

    ;

    /**
     * The code string set by the constructor; it is never reassigned.
     */
    private String value;

    MenuCode(String attr) {
        this.value = attr;
    }

    public String value() {
        return value;
    }
}
