package com.pelvolix.mlds.business.question.view.operate.show;

import com.pelvolix.mlds.business.maket.view.goodsDetails.MallSurePopupUtils;

/**
 * 问答的确认弹窗(删除、关闭等操作前确认)。
 * 与商城的确认弹窗是同一个:sureDelQuestionPopup(Activity, String, DelControllInter) 由 MallSurePopupUtils 实现。
 */
public class QQSurePopupUtils extends MallSurePopupUtils {

	/**
	 * 确认后的回调
	 */
	public static interface DelControllInter extends MallSurePopupUtils.DelControllInter {
	}
}
