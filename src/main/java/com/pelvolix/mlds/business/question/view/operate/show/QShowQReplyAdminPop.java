/*
 * Builds the more-actions popup for a reply in a discussion detail. Each method fills a QPopupBean
 * with the reply's my_id and business type "3" and shows it through QReplyTopicPopup. The
 * admin-or-author variant sets both the delete and report types, and on a successful delete it
 * removes the reply from the caller's list and refreshes the adapter. The plain-user variant sets
 * only the report type and hides the delete row.
 */
package com.pelvolix.mlds.business.question.view.operate.show;

import android.content.Context;
import android.widget.BaseAdapter;

import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.view.operate.QReplyTopicPopup;

import java.util.List;

/**
 * 讨论详情页中"回复"条目的更多操作弹窗
 */
public class QShowQReplyAdminPop {

	/**
	 * 管理员或回复作者:删除、举报
	 */
	public static void discussDetailAdminReply(Context context, final QDiscussBean bean, final List<?> list, final BaseAdapter adapter) {
		QPopupBean popupBean = new QPopupBean();
		popupBean.setBussionId(bean.getMy_id());
		popupBean.setBussionType_del("3");
		popupBean.setBussionType_report("3");
		popupBean.setCollectInteface(new QReplyTopicPopup.CollectInteface() {
			@Override
			public void successDel() {
				// The list must be the one backing the adapter, and bean must be the element
				// stored in it (List.remove matches by equals), or the row stays on screen.
				list.remove(bean);
				adapter.notifyDataSetChanged();
			}
		});
		QReplyTopicPopup popup = new QReplyTopicPopup(context, popupBean);
		popup.showPopup(popup.getContentView());
	}

	/**
	 * 普通用户:只能举报
	 */
	public static void normalReply(Context context, QDiscussBean bean) {
		QPopupBean popupBean = new QPopupBean();
		popupBean.setBussionId(bean.getMy_id());
		popupBean.setBussionType_report("3");
		// Report-only mode; the delete row is also hidden by hand below, so the popup shows no
		// delete entry.
		popupBean.setOnlyReporty(true);
		QReplyTopicPopup popup = new QReplyTopicPopup(context, popupBean);
		popup.getContentView().findViewById(cn.com.crc.mlearning.R.id.delLayout).setVisibility(android.view.View.GONE);
		popup.showPopup(popup.getContentView());
	}
}
