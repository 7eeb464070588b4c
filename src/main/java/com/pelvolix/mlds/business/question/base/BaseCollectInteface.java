package com.pelvolix.mlds.business.question.base;

/**
 * 问答操作弹窗回调的公共父接口。
 * 每个弹窗(QDiscussPopup、QQuestionTopicPopup...)都有自己的 CollectInteface 继承此接口,
 * 通过 QPopupBean 传给弹窗后再转回各自的类型。
 */
public interface BaseCollectInteface {
}
