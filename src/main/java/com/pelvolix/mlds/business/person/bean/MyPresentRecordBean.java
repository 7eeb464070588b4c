/*
 * Groups one month's records: the month label, that month's score text, and the PresentRecord list
 * that MyPresentRecordAdapter passes to its nested list.
 */
package com.pelvolix.mlds.business.person.bean;

import java.util.List;

public class MyPresentRecordBean  {

    private String monthDate;
    private String monthScore;
    /**
     * Stays null until setReults is called; the list is stored and returned as given.
     */
    private List<PresentRecord> reults;

    public String getMonthDate() {
        return monthDate;
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    public String getMonthScore() {
        return monthScore;
    }

    public void setMonthScore(String monthScore) {
        this.monthScore = monthScore;
    }

    public List<PresentRecord> getReults() {
        return reults;
    }

    public void setReults(List<PresentRecord> reults) {
        this.reults = reults;
    }

}
