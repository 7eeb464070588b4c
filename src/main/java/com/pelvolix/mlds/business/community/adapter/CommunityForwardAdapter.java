/*
 * Lists possible forward targets as single-choice radio rows. The choice is kept only as an index
 * into the list. Tapping a row or its radio button stores that position and redraws every row, so
 * a radio is checked exactly when its position equals the index. getChooseItemId turns the index
 * back into the chosen community's id.
 */
package com.pelvolix.mlds.business.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.bean.ClassInfoBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

/**
 * 转发时选择目标社区，单选
 */
public class CommunityForwardAdapter extends ListAdapter {

	/**
	 * -1 means nothing has been chosen yet.
	 */
	private int chooseIndex = -1;

	public CommunityForwardAdapter(Context context, List<?> list) {
		super(context, list);
	}

	/**
	 * @return 选中的社区id，没有选中时为 null
	 */
	public String getChooseItemId() {
		// Covers both no choice and an index left past the end after the list shrank, returning
		// null instead of throwing.
		if (chooseIndex < 0 || chooseIndex >= list.size()) {
			return null;
		}
		return ((ClassInfoBean) list.get(chooseIndex)).getMy_id();
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.community_forward_item);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		ClassInfoBean bean = (ClassInfoBean) list.get(position);
		((TextView) convertView.findViewById(R.id.forward_name)).setText(bean.getName());
		((RadioButton) convertView.findViewById(R.id.forward_check)).setChecked(position == chooseIndex);
		View.OnClickListener choose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseIndex = position;
				// A full redraw is what unchecks the previous row, since the radios are separate
				// widgets with no group linking them.
				notifyDataSetChanged();
			}
		};
		convertView.setOnClickListener(choose);
		convertView.findViewById(R.id.forward_check).setOnClickListener(choose);
		return convertView;
	}
}
