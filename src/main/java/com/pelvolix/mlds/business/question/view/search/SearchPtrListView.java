/*
 * Pull-to-refresh list for question search results. It adds no behaviour of its own and passes the
 * context, list callback and pull mode straight to BasePullToRefreshListView.
 */
package com.pelvolix.mlds.business.question.view.search;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;

/**
 * 问答搜索结果列表:每次按关键字重新请求,不读本地缓存
 */
public class SearchPtrListView extends BasePullToRefreshListView {

	public SearchPtrListView(Context context, ListCallBack callback, PullToRefreshBase.Mode types) {
		super(context, callback, types);
	}
}
