/*
 * One learner's row on the honour board: identity, department, avatar, total study time as display
 * text, rank, whether the row is the signed-in user, and an optional tip.
 */
package com.pelvolix.mlds.business.leaderboard.bean;

/**
 * 荣誉榜上的一名学员
 */
public class PersonBean {

    private String id;// 学员id
    private String name;// 姓名
    private String bumen;// 部门
    private String headIconImage;// 头像
    /**
     * Kept as a string, so it is displayed as given rather than computed from a number.
     */
    private String time;// 学习总时长
    /**
     * Rank as an int, so comparisons on it are numeric, unlike time.
     */
    private int rankingNum;// 名次
    /**
     * True marks the signed-in user's own row on the board.
     */
    private boolean currentUser;// 是否当前用户
    /**
     * tipText is read together with this flag, which decides whether the tip is shown.
     */
    private boolean showTip;// 是否显示提示
    private String tipText;// 提示文字

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBumen() {
        return bumen;
    }

    public void setBumen(String bumen) {
        this.bumen = bumen;
    }

    public String getHeadIconImage() {
        return headIconImage;
    }

    public void setHeadIconImage(String headIconImage) {
        this.headIconImage = headIconImage;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getRankingNum() {
        return rankingNum;
    }

    public void setRankingNum(int rankingNum) {
        this.rankingNum = rankingNum;
    }

    public boolean isCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        this.currentUser = currentUser;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }
}
