/*
 * Groups a list of webcast entries with two int counts, each exposed through a plain getter and
 * setter.
 */
package com.pelvolix.mlds.business.live.bean;

import java.util.List;

public class VhallCastInfo {

    public void setBigVhallCastInfoDtos(List<BigVhallCastInfoDtos> bigVhallCastInfoDtos) {
        this.bigVhallCastInfoDtos = bigVhallCastInfoDtos;
    }

    public List<BigVhallCastInfoDtos> getBigVhallCastInfoDtos() {
        return bigVhallCastInfoDtos;
    }

    /**
     * Left null until set, so callers reading the list before a setter call get null; the counts
     * default to zero.
     */
    private List<BigVhallCastInfoDtos> bigVhallCastInfoDtos;

    private int vhallStudentNumber;

    private int vhallNumber;

    public void setVhallStudentNumber(int vhallStudentNumber){
        this.vhallStudentNumber = vhallStudentNumber;
    }
    public int getVhallStudentNumber(){
        return this.vhallStudentNumber;
    }
    public void setVhallNumber(int vhallNumber){
        this.vhallNumber = vhallNumber;
    }
    public int getVhallNumber(){
        return this.vhallNumber;
    }

}
