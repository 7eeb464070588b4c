/*
 * A team's row on the honour board: id, name, avatar, total study time as display text, rank and a
 * flag for showing a tip.
 */
package com.pelvolix.mlds.business.leaderboard.bean;

/**
 * 荣誉榜上的一个小组
 */
public class TeamBean {

    private String teamId;// 小组id
    private String name;// 小组名称
    private String headIconImage;// 小组头像
    /**
     * Display text, not a number, so it is shown as given.
     */
    private String time;// 学习总时长
    private int rankingNum;// 名次
    /**
     * Unlike PersonBean, a team row has no tip text of its own, only this flag.
     */
    private boolean showTip;// 是否显示提示

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean isShowTip() {
        return showTip;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }
}
