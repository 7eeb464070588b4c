/*
 * Binds each schoolmate bean to a grid cell that shows avatar and name. A sign-in status label
 * appears only while manage mode is on. The inherited getView supplies or reuses the cell. The
 * cell layout is shared with the review grid, so its checkbox is hidden here.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.SchoolmateBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

/**
 * 全部成员网格：头像、姓名；班级管理时另显示签到情况
 */
public class AllMemberAdapter extends ListAdapter {

	private CommunityBean communityBean;
	/**
	 * When true, getView shows the sign-in status label; the change only takes effect on cells
	 * bound after it is set.
	 */
	private boolean manage;

	public AllMemberAdapter(Context context, List<?> list, CommunityBean communityBean) {
		super(context, list);
		this.communityBean = communityBean;
	}

	public void setManage(boolean manage) {
		this.manage = manage;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.community_member_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		SchoolmateBean bean = (SchoolmateBean) list.get(position);
		ImageController.loadingCoverUrl((ImageView) convertView.findViewById(R.id.member_head),
				bean.getHead_photo(), R.drawable.default_user);
		((TextView) convertView.findViewById(R.id.member_name)).setText(bean.getName());
		TextView status = (TextView) convertView.findViewById(R.id.member_status);
		status.setVisibility(manage ? View.VISIBLE : View.GONE);
		// Only the exact string "1" counts as signed; any other value shows the unsigned text.
		status.setText(ResourceUtils.getString(StringUtils.isEquals("1", bean.getIs_signed())
				? R.string.community_member_signed : R.string.community_member_unsigned));
		// The shared member layout also holds a checkbox, which must stay hidden here or a cell
		// could show a box that does nothing.
		convertView.findViewById(R.id.member_check).setVisibility(View.GONE);
		return convertView;
	}
}
