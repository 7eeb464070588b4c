package com.pelvolix.mlds.business.maket.view.goodsDetails;

/**
 * 商品详情页通知其中的页（GoodsDetailsFragment）数据已更新。
 */
public interface FragmentControlCallBack {

	/** 商品介绍已更新 */
	void describeCallBack();

	/**
	 * 评论已更新
	 *
	 * @param args args[0] 为 Boolean：true 为重新加载第一页，false 为加载了下一页
	 */
	void commentCallBack(Object... args);
}
