/*
 * Callback a topic chooser calls with the chosen topic so that topic's list can load.
 */
package com.pelvolix.mlds.business.question.base;

import com.pelvolix.mlds.business.question.bean.QTopicBean;

/**
 * 话题选择(侧滑话题列表 QTopicChooseView)的回调:选中一个话题后切换到该话题的列表
 */
public interface QChooseTopicInteface {
	void requestTopicList(QTopicBean topicBean);
}
