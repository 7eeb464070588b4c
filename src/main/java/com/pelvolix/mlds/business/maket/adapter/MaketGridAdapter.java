/*
 * Fills a grid of goods with a square cover image, a title and a point score. The base class calls
 * initEvent with each item's bean for the cell being bound.
 */
package com.pelvolix.mlds.business.maket.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.bean.FirstPageGoodsBean;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.base.model.skin.view.SkinBaseAdapter;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.List;

public class MaketGridAdapter extends SkinBaseAdapter {
	
	/**
	 * Only swaps the list reference; nothing here redraws the grid.
	 */
	public void setData(List<FirstPageGoodsBean> list) {
		this.list = list;
	}

	public MaketGridAdapter(Context context, List<FirstPageGoodsBean> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.maket_gridview_item;
	}
	@Override
	public void initEvent(Object datas) {
		FirstPageGoodsBean bean = (FirstPageGoodsBean) datas;
		ViewGroup.LayoutParams params = ImageView(
				R.id.maket_firstpage_goods_img).getLayoutParams();
		// Makes the image square at 30% of the screen width; a 1080 px screen gives 324 x 324.
		params.width = (int) (PhoneUtils.getScreenWidth(context) * 0.3);
		params.height = params.width;
		ImageView(R.id.maket_firstpage_goods_img).setLayoutParams(params);
		displayData(bean);
	}

	private void displayData(FirstPageGoodsBean bean) {
		TextView(R.id.maket_firstpage_goods_name).setText(bean.getTitle());
		// The concatenation turns the point value into text before setText.
		TextView(R.id.maket_firstpage_goods_score).setText( bean.getPoint()+"" );
		
		ImageController.loadingCoverUrl(ImageView(R.id.maket_firstpage_goods_img), bean.getCover(), R.drawable.new_shop_nopic2x);
		
	}

	public void viewSkinChange() {
		this.notifyDataSetChanged();
	}

}
