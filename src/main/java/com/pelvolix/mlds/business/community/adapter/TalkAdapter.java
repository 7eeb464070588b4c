/*
 * Binds community posts to rows built around a TalkHolder, which is made once per row view and
 * kept in its tag. Each bind fills the header, photos, likes and comments, then wires the popup
 * actions and three server actions: favorite, delete and pin. CommunityTalkParamBean supplies what
 * decides which actions appear: the fragment, current user, tab tag and the viewer's identity.
 * Because rows are recycled, every widget state set for one post is reset on each bind.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityTalkBean;
import com.pelvolix.mlds.business.community.bean.CommunityTalkParamBean;
import com.pelvolix.mlds.business.community.controller.TalkBasicDataDao;
import com.pelvolix.mlds.business.community.controller.TalkCommentDao;
import com.pelvolix.mlds.business.community.controller.TalkHolder;
import com.pelvolix.mlds.business.community.controller.TalkPopuDao;
import com.pelvolix.mlds.business.community.controller.TalkPraiseDao;
import com.pelvolix.mlds.business.community.controller.UserRole;
import com.pelvolix.mlds.business.community.view.PhotoViewByViewPagerActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区动态列表。删除、收藏、置顶的结果回到 BaseCommunityTalkFragment.onSuccess（tag 1、7/8、9）。
 */
public class TalkAdapter extends ListAdapter {

	/**
	 * Shared handler that sends the favorite, delete and pin requests; its results come back with
	 * the callback tags set below.
	 */
	private BaseLoadRequestHandler requestHandle;
	/**
	 * Carries the fragment, current user, tab tag and identity that binding and the action checks
	 * read.
	 */
	private CommunityTalkParamBean paramBean;

	public TalkAdapter(List<?> list, BaseLoadRequestHandler requestHandle, CommunityTalkParamBean paramBean) {
		// The context is the fragment's activity, so the fragment must be attached when the
		// adapter is built.
		super(paramBean.getFragment().getActivity(), list);
		this.requestHandle = requestHandle;
		this.paramBean = paramBean;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.community_talk_list_item);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TalkHolder holder;
		// Only a fresh row creates a holder and runs initWidget with the tab tag; a recycled row
		// reuses the holder from its tag, so everything below must reset per-post state.
		if (convertView == null) {
			holder = new TalkHolder(context, paramBean.getUserBean());
			convertView = super.getView(position, convertView, parent);
			holder.initWidget(convertView, paramBean, paramBean.getTabTag());
			convertView.setTag(holder);
		} else {
			holder = (TalkHolder) convertView.getTag();
		}
		final CommunityTalkBean bean = (CommunityTalkBean) list.get(position);
		ImageController.loadingCoverUrl(holder.logo, bean.getHead_photo(), R.drawable.default_user);
		holder.name.setText(bean.getName());
		holder.time.setText(bean.getCreate_time());
		holder.content.setText(Html.fromHtml(StringUtils.isEmpty(bean.getContent()) ? "" : bean.getContent()));
		holder.top.setVisibility(StringUtils.isEquals("1", bean.getIs_top()) ? View.VISIBLE : View.GONE);
		holder.top2.setVisibility(View.GONE);
		holder.userType.setVisibility(StringUtils.isEquals("1", bean.getIs_talent()) ? View.VISIBLE : View.GONE);

		displayPhotos(bean, holder);

		TalkPraiseDao.initPraise(bean.getPraiselist(), holder);
		// The holder's comment adapter is told which post it now serves before its list is
		// rebound, so its callbacks carry this post's index.
		holder.replyAdapter.setTalkPosition(position);
		TalkCommentDao.setAdapter(bean.getReplylist(), holder);
		TalkBasicDataDao.praiseAndCommentOpt(bean, holder);

		// Popup, forward, comment and like listeners come from TalkPopuDao; the comment one takes
		// the fragment and position rather than the bean.
		TalkPopuDao.popuClickListener(context, bean, paramBean, holder);
		TalkPopuDao.popuForwardClickListener(context, bean, paramBean, holder);
		TalkPopuDao.popuCommentClickListener(paramBean.getFragment(), position, holder);
		TalkPopuDao.popuPraiseClickListener(context, bean, paramBean, holder);
		setCollect(bean, position, holder);
		setDelete(bean, position, holder);
		setTop(bean, position, convertView);
		return convertView;
	}

	private void displayPhotos(CommunityTalkBean bean, TalkHolder holder) {
		// Cleared first so a recycled row shows none of the previous post's photos; imgList backs
		// the holder's photo adapter, hence the notify below.
		holder.imgList.clear();
		if (!ListUtils.isEmpty(bean.getImglist())) {
			holder.imgList.addAll(bean.getImglist());
		}
		holder.gv.setVisibility(holder.imgList.isEmpty() ? View.GONE : View.VISIBLE);
		holder.photoAdapter.notifyDataSetChanged();
		// A snapshot, so a later bind of this recycled row, which refills imgList, cannot change
		// what this listener opens.
		final ArrayList images = new ArrayList(holder.imgList);
		holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The tapped index and the image list are passed to the viewer activity as extras.
				map.put("index", position);
				map.put("serializeEntity", images);
				ActivityUtils.startActivity(context, PhotoViewByViewPagerActivity.class, map);
			}
		});
	}

	/**
	 * 收藏 / 取消收藏。收藏列表（tab 3）中取消收藏后按对象移出列表（tag 7），其它列表按位置刷新状态（tag 8）
	 */
	private void setCollect(final CommunityTalkBean bean, final int position, final TalkHolder holder) {
		// Only the string "1" counts as favorited; the request sends the opposite state, "0" to
		// remove or "1" to add.
		final boolean favorite = StringUtils.isEquals("1", bean.getIs_favorite());
		holder.titlePopup.getCollect().setText(ResourceUtils.getString(favorite ? R.string.cancel_collect : R.string.collect));
		holder.titlePopup.getCollect_layout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the request is sent.
				holder.titlePopup.dismiss();
				Map<String, Object> callback = paramBean.getTabTag() == 3
						? MapParamsUtils.callbackTag(7, bean) : MapParamsUtils.callbackTag(8, position);
				requestHandle.sendRequest(RequestTask.getUrl("community/trends/collect"),
						CommunityRequestParams.collect(bean.getMy_id(), favorite ? "0" : "1"), callback);
			}
		});
	}

	/**
	 * 自己的动态或管理员可以删除
	 */
	private void setDelete(final CommunityTalkBean bean, final int position, TalkHolder holder) {
		// Delete shows for the post's author or for an admin; the listener is set either way, but
		// a hidden icon cannot be tapped.
		boolean canDelete = StringUtils.isEquals(bean.getUser_id(), paramBean.getUserBean().getMy_id()) || isAdmin();
		holder.delImg.setVisibility(canDelete ? View.VISIBLE : View.GONE);
		holder.delImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final BottomPopupWindow pw = new BottomPopupWindow(context, R.layout.community_talk_mgr_del_pup);
				pw.showPopup(v);
				pw.getContentView().findViewById(R.id.btn_reply).setVisibility(View.GONE);
				pw.getContentView().findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pw.dismiss();
						// Tag 1 carries the position captured when this row was bound.
						requestHandle.sendRequest(RequestTask.getUrl("community/trends/deleteTrends"),
								CommunityRequestParams.delTalk(bean.getMy_id()), MapParamsUtils.callbackTag(1, position));
					}
				});
				pw.getContentView().findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pw.dismiss();
					}
				});
			}
		});
	}

	/**
	 * 管理员长按动态置顶 / 取消置顶（tag 9）
	 */
	private void setTop(final CommunityTalkBean bean, final int position, View convertView) {
		if (!isAdmin()) {
			// A recycled row may still hold an admin listener from an earlier bind, so it is
			// cleared for non-admins.
			convertView.setOnLongClickListener(null);
			return;
		}
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Sends the opposite of the current pin flag: "1" becomes "0", any other value
				// becomes "1".
				requestHandle.sendRequest(RequestTask.getUrl("community/trends/top"),
						CommunityRequestParams.top(bean.getMy_id(), StringUtils.isEquals("1", bean.getIs_top()) ? "0" : "1"),
						MapParamsUtils.callbackTag(9, position));
				// Returning true consumes the long press so no click follows it.
				return true;
			}
		});
	}

	private boolean isAdmin() {
		// A missing identity bean means not admin; otherwise UserRole decides from the identity
		// value.
		return paramBean.getJudgeIdentityBean() != null && UserRole.isAdmin(paramBean.getJudgeIdentityBean().getIdentity());
	}
}
