/*
 * Shows order rows: order number, status label, product name, colored price, a quantity and point
 * total line, and the product image. getView reuses rows through a ViewHolder kept in the view
 * tag. displayData rebuilds all text from the row's MyOrderBean on every bind, and inflate
 * supplies the row layout.
 */
package com.pelvolix.mlds.business.maket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.bean.MyOrderBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public class OrderDetailsAdapter extends ListAdapter {

	public OrderDetailsAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			initView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		displayData(position, holder);
		return convertView;
	}

	private void displayData(int position, ViewHolder holder) {
		MyOrderBean bean = getBean(position);
		holder.myOrdeItemOderNum.setText(ResourceUtils
				.getString(R.string.my_order_no) + bean.getOrder_no());
		int state = bean.getStatus();
		// Statuses 1, 2 and 3 map to their tab labels; any other value leaves the text the
		// recycled row already showed.
		switch (state) {
		case 1:
			holder.myOrderItemOderState.setText(ResourceUtils
					.getString(R.string.my_order_wait_pager_tabs));
			break;
		case 2:
			holder.myOrderItemOderState.setText(ResourceUtils
					.getString(R.string.my_order_get_pager_tabs));
			break;
		case 3:
			holder.myOrderItemOderState.setText(ResourceUtils
					.getString(R.string.my_order_finish_pager_tabs));
			break;
		}

		holder.orderDetailsNameTv.setText(bean.getProduct_name());
		String tempPrice = ResourceUtils.getString(R.string.goods_details_price)
				+ bean.getPrice();

		// Colors everything after the first ':' in opaque (255, 96, 0). With no ':', indexOf gives
		// -1, so the span starts at 0 and the whole string is colored.
		SpannableString spanPrice = new SpannableString(tempPrice);
		spanPrice.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 96, 0)),
				tempPrice.indexOf(":")+1, tempPrice.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		
		holder.orderDetailsPriceTv.setText(spanPrice);

		// Builds the count and the point total into one string so the numbers can be colored by
		// their positions in it.
		String temp = ResourceUtils
				.getString(R.string.goods_details_total_num)
				+ bean.getCount()
				+ ResourceUtils
						.getString(R.string.goods_details_total_price)
				+ bean.getSum_point() + ResourceUtils.getString(R.string.goods_details_inte);

		SpannableString ss = new SpannableString(temp);
		// The first span runs from one character past the single_exc text up to where the
		// single_num text starts. Both texts come from resources and must appear in the built
		// string, in that order, for the span bounds to be valid.
		ss.setSpan(
				new ForegroundColorSpan(Color.argb(255, 255, 96, 0)),
				temp.indexOf(ResourceUtils
						.getString(R.string.goods_details_single_exc)) + 1,
				temp.indexOf(ResourceUtils
						.getString(R.string.goods_details_single_num)),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The second span starts after the first ':' and ends where the single_inte text begins,
		// which colors the point total.
		ss.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 96, 0)),
				temp.indexOf(":")+1, temp.indexOf(ResourceUtils
						.getString(R.string.goods_details_single_inte)),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.orderDetailsTatolPriceTv.setText(ss);
		
		ImageController.loadingCoverUrl(holder.orderDetailsImg, bean.getImage(), R.drawable.new_shop_nopic2x);

	}

	private void initView(View convertView, ViewHolder holder) {

		holder.myOrdeItemOderNum = (TextView) convertView
				.findViewById(R.id.myorder_item_odernum);
		holder.myOrderItemOderState = (TextView) convertView
				.findViewById(R.id.myorder_item_oderstate);

		holder.orderDetailsNameTv = (TextView) convertView
				.findViewById(R.id.orderdetails_name_tv);
		holder.orderDetailsPriceTv = (TextView) convertView
				.findViewById(R.id.orderdetails_price_tv);
		holder.orderDetailsStockTv = (TextView) convertView
				.findViewById(R.id.orderdetails_stock_tv);
		holder.orderDetailsImg = (ImageView) convertView
				.findViewById(R.id.orderdetails_img);
		holder.orderDetailsTatolPriceTv = (TextView) convertView
				.findViewById(R.id.orderdetails_tatol_price_tv);

	}

	/**
	 * Casts the raw item, so the list must hold MyOrderBean objects.
	 */
	private MyOrderBean getBean(int position) {
		return (MyOrderBean) list.get(position);
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ViewHolder {
		public TextView myOrdeItemOderNum;
		public TextView myOrderItemOderState;
		
		public TextView orderDetailsNameTv;
		public TextView orderDetailsPriceTv;
		public TextView orderDetailsStockTv;
		public TextView orderDetailsTatolPriceTv;

		public ImageView orderDetailsImg;
	}

	@Override
	public View inflate() {
		// Row layout used for each order item in this list.
		return InflaterUtils.inflater(context, R.layout.myorder_lv_item);
	}

}
