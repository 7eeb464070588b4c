/*
 * Describes one page of a paged home-page template: which page it is, how many items a page holds,
 * how many pages there are, and the full data list.
 */
package com.pelvolix.mlds.business.home.bean;

import java.util.List;

/**
 * 首页翻页模板的一页：第几页、每页个数、总页数和全部数据
 */
public class ModelPagerBean {
	private int modelType;//ItemView类型（每页个数）
	private int pageNumber;//总页数
	private int pageSizes;//每页个数
	/**
	 * 1-based, so the first page is 1, not 0.
	 */
	private int currentPage;//当前第几页，从1开始
	/**
	 * Holds every item of the template, not only this page's, which is why click positions are
	 * mapped back to the whole list.
	 */
	private List<?> datas;//全部数据

	public int getModelType() {
		return modelType;
	}

	public void setModelType(int modelType) {
		this.modelType = modelType;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSizes() {
		return pageSizes;
	}

	public void setPageSizes(int pageSizes) {
		this.pageSizes = pageSizes;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<?> getDatas() {
		return datas;
	}

	public void setDatas(List<?> datas) {
		this.datas = datas;
	}

}
