/*
 * Binds each chosen tag to a grid cell that always looks selected, whatever the bean's select flag
 * says.
 */
package com.pelvolix.mlds.business.ask.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.bean.AskTagBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 发布问题:已选中的标签,点击取消选中
 */
public class AskSelectTagAdapter extends SimpleBaseAdapter {

	public AskSelectTagAdapter(Context context, List<AskTagBean> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		// Uses the same cell layout as the all-tags grid, so both grids look alike.
		return R.layout.ask_gridview_all_tag_item;
	}

	@Override
	public void initEvent(Object obj) {
		AskTagBean bean = (AskTagBean) obj;
		TextView(R.id.more_live_tv_name).setText(bean.getName());
		TextView(R.id.more_live_tv_name).setSelected(true);
		TextView(R.id.more_live_tv_name).setTextColor(ResourceUtils.getColor(R.color.colorPrimary));
	}
}
