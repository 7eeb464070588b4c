/*
 * Builds the more-actions popups for discussion items. Each entry point fills a QPopupBean with
 * the business id, delete and report type codes, the current collect state as Y/N, and share text
 * and image. It then picks the popup class for the viewer's role and passes callbacks. These copy
 * successful operations back onto the bean and, where a list and adapter are given, onto the shown
 * list. Most entry points start from getDiscussPopupBean; allListNormalDiscuss builds its bean
 * from a feed item instead.
 */
package com.pelvolix.mlds.business.question.view.operate.show;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.view.operate.QDiscussMyselfPopup;
import com.pelvolix.mlds.business.question.view.operate.QDiscussPopup;
import com.pelvolix.mlds.business.question.view.operate.QDiscussTopicPopup;

import java.util.List;

/**
 * 讨论条目的更多操作弹窗:按身份(管理员/作者/普通用户)配置QPopupBean并弹出对应的窗口。
 * 业务类型:删除 2=讨论 3=回复;举报 2=讨论 3=回复;收藏状态 Y=已收藏 N=未收藏。
 */
public class QShowQDiscussAdminPop {

	/**
	 * 自己发表的讨论:收藏、删除、分享
	 */
	public static void discussListlMySelfDiscuss(Context context, final QDiscussBean bean, final List<?> list, final BaseAdapter adapter) {
		QPopupBean popupBean = getDiscussPopupBean(bean);
		popupBean.setCollectInteface(new QDiscussMyselfPopup.CollectInteface() {
			@Override
			public void successCollect(String ynTo) {
				// Collect state is set from the popup's report: "N" becomes collected ("1") and
				// anything else becomes "0". Example: an item with check_collect "0" opens as "N",
				// and if the popup reports "N" on success the item is stored as "1".
				bean.setCheck_collect("N".equals(ynTo) ? "1" : "0");
				adapter.notifyDataSetChanged();
			}

			@Override
			public void successDel() {
				// Removal depends on the list holding this same bean, since remove matches with
				// equals.
				list.remove(bean);
				adapter.notifyDataSetChanged();
			}
		});
		QDiscussMyselfPopup popup = new QDiscussMyselfPopup(context, popupBean);
		popup.showPopup(popup.getContentView());
	}

	/**
	 * 我的收藏列表中的讨论:取消收藏后从列表移除;自己发表的还可删除
	 */
	public static void collectMyNormalDiscuss(Context context, final QDiscussBean bean, final List<?> list, final BaseAdapter adapter) {
		QPopupBean popupBean = getDiscussPopupBean(bean);
		// Forced to "Y" because items in the collection list are treated as collected, whatever
		// the bean's own flag says.
		popupBean.setYnType_collect("Y");
		// Only the author ("1") gets the popup with delete; everyone else gets the collect, report
		// and share popup. check_create must be non-null here.
		if (bean.getCheck_create().equals("1")) {
			popupBean.setCollectInteface(new QDiscussMyselfPopup.CollectInteface() {
				@Override
				public void successCollect(String ynTo) {
					// On a "Y" report the item is removed from the list; the adapter is refreshed
					// in both cases.
					if ("Y".equals(ynTo)) {
						list.remove(bean);
					}
					adapter.notifyDataSetChanged();
				}

				@Override
				public void successDel() {
					list.remove(bean);
					adapter.notifyDataSetChanged();
				}
			});
			QDiscussMyselfPopup popup = new QDiscussMyselfPopup(context, popupBean);
			popup.showPopup(popup.getContentView());
		} else {
			popupBean.setCollectInteface(new QDiscussPopup.CollectInteface() {
				@Override
				public void successCollect(String ynTo) {
					if ("Y".equals(ynTo)) {
						list.remove(bean);
					}
					adapter.notifyDataSetChanged();
				}
			});
			QDiscussPopup popup = new QDiscussPopup(context, popupBean);
			popup.showPopup(popup.getContentView());
		}
	}

	/**
	 * 普通用户看到的讨论:收藏、举报、分享
	 */
	public static void listNormalDiscuss(Context context, final QDiscussBean bean) {
		QPopupBean popupBean = getDiscussPopupBean(bean);
		popupBean.setCollectInteface(new QDiscussPopup.CollectInteface() {
			@Override
			public void successCollect(String ynTo) {
				// Only the bean is updated; no adapter is given, so the list redraws only when
				// something else refreshes it.
				bean.setCheck_collect("N".equals(ynTo) ? "1" : "0");
			}
		});
		QDiscussPopup popup = new QDiscussPopup(context, popupBean);
		popup.showPopup(popup.getContentView());
	}

	/**
	 * 问答广场(全部动态)中的讨论:收藏、举报、分享
	 */
	public static void allListNormalDiscuss(Activity activity, final QHomeAllBean bean) {
		QPopupBean popupBean = new QPopupBean();
		popupBean.setBussionId(bean.getDiscuss_id());
		// Feed items get no delete type, only the discussion report type.
		popupBean.setBussionType_report("2");
		// The null-safe comparison treats a missing check_collect as not collected ("N"), unlike
		// getDiscussPopupBean, which would throw on null.
		popupBean.setYnType_collect("1".equals(bean.getCheck_collect()) ? "Y" : "N");
		popupBean.setShareTitle(bean.getTitle());
		popupBean.setShareContent(bean.getContent());
		popupBean.setShareImage(bean.getThumbnail_url());
		popupBean.setCollectInteface(new QDiscussPopup.CollectInteface() {
			@Override
			public void successCollect(String ynTo) {
				bean.setCheck_collect("N".equals(ynTo) ? "1" : "0");
			}
		});
		QDiscussPopup popup = new QDiscussPopup(activity, popupBean);
		popup.showPopup(popup.getContentView());
	}

	/**
	 * 回复条目(消息列表中):只能举报
	 */
	public static void listNormalDiscussOnReporty(Context context, QDiscussBean bean) {
		QPopupBean popupBean = getDiscussPopupBean(bean);
		// Overrides the shared discussion report type with 3 (reply) and limits the popup to
		// reporting.
		popupBean.setBussionType_report("3");
		popupBean.setOnlyReporty(true);
		QDiscussPopup popup = new QDiscussPopup(context, popupBean);
		popup.showPopup(popup.getContentView());
	}

	/**
	 * 问题详情页中,话题管理员对讨论的操作:加精、置顶、收藏、删除、举报、分享
	 */
	public static void questionDetailAdminDiscuss(Activity activity, final QDiscussBean bean, final List<?> list, final BaseAdapter adapter) {
		QPopupBean popupBean = getDiscussPopupBean(bean);
		popupBean.setQuestionId(bean.getQuestion_id());
		popupBean.setBussionType_jing("2");
		popupBean.setBussionType_ding("2");
		// essence_status and top_status must be non-null; "1" maps to "Y" and anything else to
		// "N". The top and essence callbacks below invert in the same way as collect.
		popupBean.setYnType_jing(bean.getEssence_status().equals("1") ? "Y" : "N");
		popupBean.setYnType_ding(bean.getTop_status().equals("1") ? "Y" : "N");
		popupBean.setAdmin(true);
		popupBean.setCollectInteface(new QDiscussTopicPopup.CollectInteface() {
			@Override
			public void successDing(String ynType_ding) {
				bean.setTop_status("N".equals(ynType_ding) ? "1" : "0");
				adapter.notifyDataSetChanged();
			}

			@Override
			public void successJing(String ynType_jing) {
				bean.setEssence_status("N".equals(ynType_jing) ? "1" : "0");
				adapter.notifyDataSetChanged();
			}

			@Override
			public void successCollect(String ynType_collect) {
				bean.setCheck_collect("N".equals(ynType_collect) ? "1" : "0");
				adapter.notifyDataSetChanged();
			}

			@Override
			public void successDel() {
				list.remove(bean);
				adapter.notifyDataSetChanged();
			}
		});
		QDiscussTopicPopup popup = new QDiscussTopicPopup(activity, popupBean);
		popup.showPopup(popup.getContentView());
	}

	/**
	 * 讨论的公共配置:ID、删除/举报类型、收藏状态、分享内容
	 */
	private static QPopupBean getDiscussPopupBean(QDiscussBean bean) {
		QPopupBean popupBean = new QPopupBean();
		popupBean.setBussionId(bean.getMy_id());
		popupBean.setBussionType_del("2");
		popupBean.setBussionType_report("2");
		// check_collect must be non-null here; "1" maps to "Y" and any other value to "N".
		popupBean.setYnType_collect(bean.getCheck_collect().equals("1") ? "Y" : "N");
		popupBean.setShareTitle(bean.getTitle());
		popupBean.setShareContent(bean.getContent());
		popupBean.setShareImage(bean.getThumbnail_url());
		return popupBean;
	}
}
