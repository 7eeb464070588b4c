package com.pelvolix.mlds.business.active.view;

/**
 * 首页底部“活动”标签的 fragment：即活动页（轮播与“精彩活动 / 活动回顾”两个分类）。
 */
public class ActiveFragment extends ActiveTestFragment {
}
