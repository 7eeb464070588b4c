/*
 * Carries the LinearLayout that holds the tabs and the class name of each tab's page; both are set
 * only in the constructor.
 */
package com.pelvolix.mlds.common.base.model.tabpager;

import android.widget.LinearLayout;

/**
 * TabAdapter 的参数：放 tab 的父布局，以及每个 tab 对应页面的类名
 */
public class TabAdapterBean {
	private LinearLayout tabParent;
	private String[] tabClassNames;

	public TabAdapterBean(LinearLayout tabParent, String[] tabClassNames) {
		this.tabParent = tabParent;
		this.tabClassNames = tabClassNames;
	}

	public LinearLayout getTabParent() {
		return tabParent;
	}

	public String[] getTabClassNames() {
		return tabClassNames;
	}
}
