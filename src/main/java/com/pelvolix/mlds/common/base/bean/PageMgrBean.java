/*
 * Tracks paging for list requests. It starts at page 1 with 10 rows per page, and totalPage and
 * totalRow stay 0 until a response sets them. onePage marks a list that fits on one page, so no
 * further page is loaded.
 */
package com.pelvolix.mlds.common.base.bean;

/**
 * 分页信息：当前页、每页条数、总页数、总条数（与列表接口返回的同名字段对应）
 */
public class PageMgrBean {
	/**
	 * Pages count from 1, not 0.
	 */
	private int pageNumber = 1;
	/**
	 * With this default size, a totalRow of 25 spans 3 pages. totalPage itself is only stored
	 * here, never computed.
	 */
	private int pageSize = 10;
	private int totalPage;
	private int totalRow;
	/**
	 * 是否只有一页（不再上拉加载）
	 */
	private boolean onePage;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	public boolean isOnePage() {
		return onePage;
	}

	public void setOnePage(boolean onePage) {
		this.onePage = onePage;
	}

	@Override
	public String toString() {
		return "PageMgrBean [pageNumber=" + pageNumber + ", pageSize=" + pageSize + ", totalPage=" + totalPage
				+ ", totalRow=" + totalRow + ", onePage=" + onePage + "]";
	}
}
