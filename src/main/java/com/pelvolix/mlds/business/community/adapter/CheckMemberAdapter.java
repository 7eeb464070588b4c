/*
 * Shows pending members in the shared member cell, with a checkbox bound to each bean's selected
 * flag. A click writes the checkbox state back into the bean. It then rescans the whole list to
 * reset the select-all button passed in from outside. After every click, that button's tag and
 * label therefore match whether all members are selected.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.SchoolmateBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 待审核成员网格：勾选要接受或拒绝的成员。全部勾选后右上角按钮变为“取消全选”（tag 2），否则为“全选”（tag 1）。
 */
public class CheckMemberAdapter extends ListAdapter {

	private BaseLoadRequestHandler requestHandle;
	/**
	 * Button owned by the caller; this adapter only rewrites its tag and text so the caller can
	 * read the tag to decide the action.
	 */
	private Button menuOpt;
	private CommunityBean communityBean;

	public CheckMemberAdapter(Context context, List<?> list, BaseLoadRequestHandler requestHandle,
			Button menuOpt, CommunityBean communityBean) {
		super(context, list);
		this.requestHandle = requestHandle;
		this.menuOpt = menuOpt;
		this.communityBean = communityBean;
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.community_member_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		final SchoolmateBean bean = (SchoolmateBean) list.get(position);
		ImageController.loadingCoverUrl((ImageView) convertView.findViewById(R.id.member_head),
				bean.getHead_photo(), R.drawable.default_user);
		((TextView) convertView.findViewById(R.id.member_name)).setText(bean.getName());
		convertView.findViewById(R.id.member_status).setVisibility(View.GONE);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.member_check);
		check.setVisibility(View.VISIBLE);
		// Removes any checked-change listener before setChecked, so restoring a recycled cell's
		// state fires no stale callback; selection changes come only through the click listener
		// below.
		check.setOnCheckedChangeListener(null);
		check.setChecked(bean.isSelected());
		// A click listener runs only on user taps, so programmatic setChecked during binding never
		// alters the bean or the button.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.setSelected(((CheckBox) v).isChecked());
				updateMenu();
			}
		});
		return convertView;
	}

	private void updateMenu() {
		// Starts true only for a non-empty list, so an empty list ends as select-all; the loop
		// stops at the first unselected member.
		boolean all = !list.isEmpty();
		for (Object o : list) {
			if (!((SchoolmateBean) o).isSelected()) {
				all = false;
				break;
			}
		}
		// Example: three members with two selected gives tag 1 and the select-all label; selecting
		// the third gives tag 2 and the cancel label.
		menuOpt.setTag(all ? 2 : 1);
		menuOpt.setText(ResourceUtils.getString(all ? R.string.cancel_check_all_community : R.string.check_all_community));
	}
}
