/*
 * Static helpers for the praise strip of a discussion row and for toggling a like. init hides the
 * strip when there are no praises. Otherwise it joins the names into one TextView and adds an
 * expand/collapse toggle if the text is estimated to run past three lines; the toggle keeps its
 * state in its tag. praise flips the bean's local flag, count and list for the current user, then
 * posts to sys/praise without using the reply. The getPraiseType variants map praise state to the
 * flag strings that are sent.
 */
package com.pelvolix.mlds.business.course.dao;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.FriendReplyBean;
import com.pelvolix.mlds.business.community.bean.PraiseBean;
import com.pelvolix.mlds.business.course.adapter.DisHolder;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.List;

public class DisPraiseDao {

	public static void init(List<PraiseBean> praiseList,
			final DisHolder holder) {
		// A null or empty list hides the whole strip and skips the name and toggle setup.
		if (ListUtils.isEmpty(praiseList)) {
			holder.layout_xyq_praise_view.setVisibility(View.GONE);
			return;
		} else {
			holder.layout_xyq_praise_view.setVisibility(View.VISIBLE);
		}
		appendPraisesName(praiseList, holder.xyq_praise_view);
		openOrCloseText(holder);
	}

	/**
	 * 展开收起点赞列表
	 * 
	 * @param holder
	 */
	private static void openOrCloseText(final DisHolder holder) {
		// 判断该文本是否超过设定行数
		if (isOverMaxLine(holder.xyq_praise_view, 3)) {
			holder.tv_open.setVisibility(View.VISIBLE);
			// The tag holds the toggle state: "close" means collapsed to three lines and "open"
			// means fully expanded.
			holder.tv_open.setTag("close");
			holder.tv_open.setText("展开");
			Drawable openDrawable = ZXYApplication.mContext.getResources()
					.getDrawable(R.drawable.course_open);
			// setCompoundDrawables uses the drawable's existing bounds, so they are set from its
			// minimum size first.
			openDrawable.setBounds(0, 0, openDrawable.getMinimumWidth(),
					openDrawable.getMinimumHeight());
			holder.tv_open.setCompoundDrawables(null, null, openDrawable, null);
			// Every bind starts collapsed, whatever state the toggle had before.
			holder.xyq_praise_view.setMaxLines(3);
			holder.tv_open.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("close".equalsIgnoreCase((String) holder.tv_open
							.getTag())) {
						holder.tv_open.setTag("open");
						holder.tv_open.setText("收起");
						// 设置图标
						Drawable pressedDrawable = ZXYApplication.mContext
								.getResources()
								.getDrawable(R.drawable.course_expand);
						pressedDrawable.setBounds(0, 0, pressedDrawable
								.getMinimumWidth(), pressedDrawable
								.getMinimumHeight());
						holder.tv_open.setCompoundDrawables(null, null,
								pressedDrawable, null);
						// 设置最大行数
						holder.xyq_praise_view.setMaxLines(Integer.MAX_VALUE);
					} else {
						holder.tv_open.setTag("close");
						holder.tv_open.setText("展开");
						Drawable pressedDrawable = ZXYApplication.mContext
								.getResources()
								.getDrawable(R.drawable.course_open);
						pressedDrawable.setBounds(0, 0, pressedDrawable.getMinimumWidth(), pressedDrawable.getMinimumHeight());
						holder.tv_open.setCompoundDrawables(null, null,
								pressedDrawable, null);
						holder.xyq_praise_view.setMaxLines(3);
					}

				}
			});
		} else {
			// Text within three lines needs no toggle.
			holder.tv_open.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断文本内容是否超出设定的最大行数
	 * 
	 * @param textView
	 *            TextView
	 * @param maxLineCount
	 * @return 是否超出最大
	 */
	public static boolean isOverMaxLine(TextView textView, int maxLineCount) {
		// Estimates the line count as full text width over usable width. E.g. 2000px of text on a
		// 1080px screen, minus 85dp (255px at density 3), gives 2000/825 ≈ 2.4 lines,
		// which is not over 3.
		float textVieWidth = textView.getPaint().measureText(
				textView.getText().toString());
		textView.getMeasuredWidth();

		Integer screenWidth = PhoneUtils.getScreenWidth(ZXYApplication.mContext);
		float finalWidth = screenWidth.intValue() - DisplayUtils.dip2px(ZXYApplication.mContext, 85.0F);
		// The test is strictly greater, so a ratio of exactly 3.0 returns false.
		if (textVieWidth / finalWidth > maxLineCount) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 判断点赞是否为空
	 */
	public static boolean isEmptyPraise(CommunityTalkBean bean) {
		// A null bean counts as having no praises.
		if (bean == null) {
			return true;
		}
		if (ListUtils.isEmpty(bean.getPraiselist())) {
			return true;
		}
		return false;
	}

	/*
	 * 拼接点赞名字
	 */
	public static void appendPraisesName(List<PraiseBean> praiseList,
			TextView tv) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < praiseList.size(); i++) {
			String name = praiseList.get(i).getName();
			// ", " follows every name except the last, so three names give A, B, C.
			if (i == praiseList.size() - 1) {
				builder.append(name);
			} else {
				builder.append(name + ", ");
			}
		}
		tv.setText(builder.toString());
	}

	/*
	 * 点赞
	 */
	public static void praise(CommunityTalkBean bean, UserBean user,
			DisHolder holder) {
		// Currently praised: find the user's entry; if there is none, nothing changes and no
		// request is sent.
		if (!StringUtils.isEmpty(bean.getIs_praise())
				&& bean.getIs_praise().equals("1")) {
			int praiseIndex = -1;
			for (int i = 0; i < bean.getPraiselist().size(); i++) {
				if (getPraiseBean(bean, i).getUser_id()
						.equals(user.getMy_id())) {
					praiseIndex = i;
					break;
				}
			}
			if (praiseIndex == -1) {
				return;
			}
			bean.setIs_praise("0");
			// The count drops by one and the user's entry is removed, keeping count and list in
			// step.
			bean.setPraise_count(bean.getPraise_count() - 1);
			bean.getPraiselist().remove(praiseIndex);
		} else {
			// Not praised: if the user is in the list anyway, return without changing anything or
			// sending a request.
			boolean isPraised = false;
			for (int i = 0; i < bean.getPraiselist().size(); i++) {
				if (getPraiseBean(bean, i).getUser_id()
						.equals(user.getMy_id())) {
					isPraised = true;
					break;
				}
			}
			if (isPraised) {
				return;
			}
			bean.setIs_praise("1");
			bean.setPraise_count(bean.getPraise_count() + 1);
			// The new entry carries only the user id and name.
			PraiseBean newPraiseBean = new PraiseBean();
			newPraiseBean.setUser_id(user.getMy_id());
			newPraiseBean.setName(user.getName());
			bean.getPraiselist().add(newPraiseBean);
		}
		// The type is read after the flip, so a new praise sends N and an unpraise sends Y. The id
		// sent is the bean's my_id, with a fixed "1" as the second argument.
		RequestTask.task(RequestTask.getUrl("sys/praise"), RequestParams
				.getSysPraise(getPraiseType(bean), "1", bean.getMy_id()),
				new Handler());
	}

	/*
	 * 获取是否点赞属性
	 */
	private static String getPraiseType(CommunityTalkBean bean) {
		// Gives N only when is_praise is exactly "1"; null, empty or any other value gives Y.
		String praiseType = "Y";
		if (!StringUtils.isEmpty(bean.getIs_praise())
				&& bean.getIs_praise().equals("1")) {
			praiseType = "N";
		}
		return praiseType;
	}

	public static String getPraiseType(FriendReplyBean commentBean) {
		String praseType;
		// A praise_status of 0 gives N, and any other value gives Y.
		if (commentBean.getPraise_status() == 0) {
			praseType = "N";
		} else {
			praseType = "Y";
		}
		return praseType;
	}

	public static String getPraiseTypeForClassTalk(FriendReplyBean commentBean) {
		String praseType;
		// Same test with other strings: status 0 gives "1", and anything else gives "0".
		if (commentBean.getPraise_status() == 0) {
			praseType = "1";
		} else {
			praseType = "0";
		}
		return praseType;
	}

	/**
	 * Does no bounds check; the callers loop within the list size.
	 */
	private static PraiseBean getPraiseBean(CommunityTalkBean bean,
			int positon) {
		return bean.getPraiselist().get(positon);
	}

}
