/*
 * Holds three int totals (this year, surplus and history total) with setters that store any value
 * unchecked; a total that is never set reads as 0.
 */
package com.pelvolix.mlds.business.person.bean;

public class IntegralBean {
	private int thisYearInteger;
	private int surplusInteger;
	private int historyTotalInteger;
	
	public int getThisYearInteger() {
		return thisYearInteger;
	}
	public void setThisYearInteger(int thisYearInteger) {
		this.thisYearInteger = thisYearInteger;
	}
	public int getSurplusInteger() {
		return surplusInteger;
	}
	public void setSurplusInteger(int surplusInteger) {
		this.surplusInteger = surplusInteger;
	}
	public int getHistoryTotalInteger() {
		return historyTotalInteger;
	}
	public void setHistoryTotalInteger(int historyTotalInteger) {
		this.historyTotalInteger = historyTotalInteger;
	}
	
	
	
	
}
