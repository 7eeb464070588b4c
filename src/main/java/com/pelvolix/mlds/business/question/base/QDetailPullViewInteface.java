package com.pelvolix.mlds.business.question.base;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 详情页(问题/讨论/专家/话题)中的列表Tab。
 * 详情页的下拉刷新由宿主Activity的ScrollView触发,切换Tab时取当前Tab的刷新监听装到ScrollView上。
 */
public interface QDetailPullViewInteface {
	/**
	 * @return 当前Tab列表的刷新监听,列表未建立时返回null
	 */
	PullToRefreshBase.OnRefreshListener2 getOnRefreshListener2();
}
