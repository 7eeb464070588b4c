/*
 * Fills the emoji panel from ExpressionBean items, one icon per cell.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

/**
 * 表情面板：每格一个表情图标
 */
public class ExpressionAdapter extends ListAdapter {

	public ExpressionAdapter(Context context, List<ExpressionBean> list) {
		super(context, list);
	}

	@Override
	public View inflate() {
		// Gives the base ListAdapter the cell layout for this panel.
		return InflaterUtils.inflater(context, R.layout.live_expression_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Let the base adapter supply the cell view first, then bind this position's icon onto it.
		convertView = super.getView(position, convertView, parent);
		// The bean holds a drawable resource id, which is set directly as the cell image.
		ExpressionBean bean = (ExpressionBean) list.get(position);
		((ImageView) convertView.findViewById(R.id.expression_img)).setImageResource(bean.getImgInt());
		return convertView;
	}
}
