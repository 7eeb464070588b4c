/*
 * Binds each product comment on a goods detail page to a row: author, text, formatted time, reply
 * count, pin and highlight badges, like count and avatar. Like clicks and the "more" menu send
 * requests through a SysDisController, and this adapter, as its IadapteData, receives the outcome
 * in adapteData. The click handlers store the clicked row's bean, position and view in the
 * current* fields. adapteData then updates those same objects, so a reply applies to whichever row
 * was clicked last. After a comment or reply is deleted, the whole page is reloaded rather than
 * patched.
 */
package com.pelvolix.mlds.business.maket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.business.maket.controller.GdNetRequestController;
import com.pelvolix.mlds.business.maket.view.goodsDetails.GoodsDetailsActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.IadapteData;
import com.pelvolix.mlds.common.base.model.dislayout.SysCommentOpretaPopup;
import com.pelvolix.mlds.common.base.model.dislayout.SysDisController;
import com.pelvolix.mlds.common.base.model.skin.view.SkinBaseAdapter;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品评价列表适配器
 */
public class CommentGridAdapter extends SkinBaseAdapter implements IadapteData {

	/**
	 * A new controller replaces this on every bind; the click listeners read the field at click
	 * time, so they use the most recent one.
	 */
	private SysDisController sysDisController;

	public CommentGridAdapter(Context context, List<DisBean> list) {
		super(context, list);
	}

	private DisBean bean;

	@Override
	public void initEvent(Object data) {
		// Called for each row bind; the bean is kept in a field so displayData can read it.
		bean = (DisBean) data;
		displayData();
		// Assigned after displayData, which works because the listeners only read the field when
		// clicked.
		sysDisController = new SysDisController(context, this);
	}

	private void displayData() {
		TextView(R.id.maket_goods_details_comment_name)
				.setText(bean.getUser_name());
		TextView(R.id.maket_goods_details_comment_content).setText(
				bean.getContent());
		String time = bean.getCreate_time();
		time = TimeUtils.mallCommentTime(time);
		TextView(R.id.maket_goods_details_comment_time).setText(time);

		// A count of "0" shows the plain reply label; otherwise the count is appended in
		// parentheses, e.g. count "3" gives the label followed by "(3)".
		if ("0".equals(bean.getReply_count())) {
			TextView(R.id.maket_goods_details_comment_replay_tv).setText(
					ResourceUtils.getString(R.string.replay));
		} else {
			TextView(R.id.maket_goods_details_comment_replay_tv).setText(
					ResourceUtils.getString(R.string.replay) + "("
							+ bean.getReply_count() + ")");
		}

		String stickie = bean.getStickie();
		// Empty or "0" hides the pin badge and "1" shows it; any other value leaves the visibility
		// the row already had. The highlight badge below follows the same rule.
		if (TextUtils.isEmpty(stickie)) {
			ImageView(R.id.maket_goods_details_ding_img).setVisibility(View.GONE);
		} else {
			if ("0".equals(stickie)) {
				ImageView(R.id.maket_goods_details_ding_img).setVisibility(View.GONE);
			}
			if ("1".equals(stickie)) {
				ImageView(R.id.maket_goods_details_ding_img).setVisibility(
						View.VISIBLE);
			}
		}

		String essence = bean.getEssence();
		if (TextUtils.isEmpty(essence)) {
			ImageView(R.id.maket_goods_details_jing_img).setVisibility(View.GONE);
		} else {
			if ("0".equals(essence)) {
				ImageView(R.id.maket_goods_details_jing_img).setVisibility(View.GONE);
			}
			if ("1".equals(essence)) {
				ImageView(R.id.maket_goods_details_jing_img).setVisibility(
						View.VISIBLE);
			}
		}

		// The label's "%s" is replaced with the like count; status "1" picks the cancel text
		// because the user has already liked the comment.
		if ("1".equals(bean.getPraise_status())) {
			TextView(R.id.maket_goods_details_comment_good_tv)
					.setText(ResourceUtils
							.getString(R.string.question_tab_home_zan_cancle)
							.replace("%s", bean.getPraise_count()));
		} else {
			TextView(R.id.maket_goods_details_comment_good_tv)
					.setText(ResourceUtils
							.getString(R.string.question_tab_home_zan_add)
							.replace("%s", bean.getPraise_count()));
		}

		// The position goes on the tag so the listener finds the bean of the row this view is
		// bound to now, not the row it was created for.
		TextView(R.id.maket_goods_details_comment_good_tv).setTag(
				holder.getmPosition());
		TextView(R.id.maket_goods_details_comment_good_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentTv = (TextView) v;
						currentPos = ((Integer) currentTv.getTag()).intValue();
						currentBean = (DisBean) list.get(currentPos);
						// Status "1" sends "Y" and "0" sends "N"; any other status is sent
						// unchanged.
						String type = currentBean.getPraise_status();
						if ("1".equals(type)) {
							type = "Y";
						} else if ("0".equals(type)) {
							type = "N";
						}

						Map<String, Object> map = new HashMap<String, Object>();
						map.put("requestType", SysDisController.HEART);// 操作的请求类型
						map.put("type", type);// 点赞/取消赞
						map.put("objectId", currentBean.getMy_id());
						map.put("objectType", "1");// 点赞的是评论

						sysDisController.startRequest(map);
					}
				});

		ImageView(R.id.maket_goods_details_comment_more_img).setTag(
				holder.getmPosition());
		ImageView(R.id.maket_goods_details_comment_more_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentImg = (ImageView) v;
						currentPos = ((Integer) currentImg.getTag()).intValue();
						currentBean = (DisBean) list.get(currentPos);

						CommentOprateBean commentOprateBean = new CommentOprateBean();
						commentOprateBean.setDeleteCheckCreate(currentBean
								.getCheck_create());
						// Describes the comment to the popup, which offers its actions and sends
						// requests through the same controller.
						commentOprateBean.setObjectType("4");
						commentOprateBean.setObjectId(currentBean.getMy_id());
						commentOprateBean.setBusinessType("type_mall_goods");
						commentOprateBean
								.setBussionId(((GoodsDetailsActivity) context)
										.getGoodsId());

						SysCommentOpretaPopup commentOpreta = new SysCommentOpretaPopup(
								context, commentOprateBean, sysDisController);
						commentOpreta.showPopup(commentOpreta.getContentView());
					}
				});

		// 加载用户头部
		ZXYApplication.imageLoader.displayImage(bean.getHead_photo(),
				ImageView(R.id.maket_goods_details_potrait),
				ImageLoaderHelper.configDisplay(R.drawable.default_user,
						R.drawable.default_user, R.drawable.default_user,
						(int) ResourceUtils.getDimens(R.dimen.space_size_20)));

	}

	@Override
	public int getLayout() {
		return R.layout.goods_details_comment_item;
	}

	public void viewSkinChange() {
		this.notifyDataSetChanged();
	}

	/**
	 * These stay null until the first click, so adapteData depends on a click having come before
	 * the reply.
	 */
	private DisBean currentBean;
	private int currentPos;
	private TextView currentTv;
	private ImageView currentImg;

	@Override
	public void adapteData(Object... objects) {
		int type = ((Integer) objects[0]).intValue();
		String result = (String) objects[1];
		String msg = (String) objects[2];

		switch (type) {
		case SysDisController.HEART:
			// On success the like state flips locally without a reload: status "0" with count "4"
			// becomes "1" and "5", and status "1" with count "4" becomes "0" and "3".
			if ("success".equals(result)) {
				String praiseStatus = currentBean.getPraise_status();
				if ("0".equals(praiseStatus)) {
					currentBean.setPraise_status("1");
					currentBean.setPraise_count(""
							+ (Integer.parseInt(currentBean.getPraise_count()) + 1));
					currentTv.setText(ResourceUtils
							.getString(R.string.question_tab_home_zan_cancle)
							.replace("%s", currentBean.getPraise_count()));
				} else if ("1".equals(praiseStatus)) {
					currentBean.setPraise_status("0");
					int size = Integer.parseInt(currentBean.getPraise_count()) - 1;
					// Clamped so that a decrement from "0" shows 0, not -1.
					size = size <= 0 ? 0 : size;
					currentBean.setPraise_count("" + size);
					currentTv.setText(ResourceUtils
							.getString(R.string.question_tab_home_zan_add)
							.replace("%s", currentBean.getPraise_count()));
				}
			} else {
				// Only "error" shows the server message; other failures give no feedback.
				if ("error".equals(result)) {
					ToastUtils.show(context, msg);
				}
			}
			break;
		case SysDisController.DELETE_HEART:
			if ("success".equals(result)) {

				// Always ends in the unliked state, whatever the previous status was.
				currentBean.setPraise_status("0");
				int size = Integer.parseInt(currentBean.getPraise_count()) - 1;
				size = size <= 0 ? 0 : size;
				currentBean.setPraise_count("" + size);
				currentTv.setText(ResourceUtils
						.getString(R.string.question_tab_home_zan_add)
						.replace("%s", currentBean.getPraise_count()));

			} else {
				if ("error".equals(result)) {
					ToastUtils.show(context, msg);
				}
			}
			break;
		case SysDisController.DELETE_COMMENT:
		case SysDisController.DELETE_REPLAY:
			// Reloads the whole detail page, because the comment list and its counts change.
			if ("success".equals(result)) {
				// 重新刷新整个页面
				GdNetRequestController.singleInstance()
						.refreshNetRequest(context);
			} else {
				if ("error".equals(result)) {
					ToastUtils.show(context, msg);
				} else if ("already".equals(result)) {
					ToastUtils.show(context,
							ResourceUtils.getString(R.string.already_delete));
				}
			}

			break;
		}
	}
}
