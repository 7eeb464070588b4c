package com.pelvolix.mlds.business.maket.view.firstpage;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可回到顶部的下拉刷新滚动视图（ToTopPtrScrollView）的刷新监听：下拉刷新与上拉加载。
 */
public interface FirstPageRefreshListener extends PullToRefreshBase.OnRefreshListener2<ToTopScrollView> {
}
