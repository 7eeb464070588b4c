/*
 * Binds each tag bean to one grid cell, showing its name and styling the cell from its select
 * flag.
 */
package com.pelvolix.mlds.business.ask.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.bean.AskTagBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

/**
 * 发布问题:全部可选标签,已选中的标签高亮
 */
public class AskAllTagAdapter extends SimpleBaseAdapter {

	public AskAllTagAdapter(Context context, List<AskTagBean> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.ask_gridview_all_tag_item;
	}

	@Override
	public void initEvent(Object obj) {
		AskTagBean bean = (AskTagBean) obj;
		TextView(R.id.more_live_tv_name).setText(bean.getName());
		// Selected tags get the selected state and the primary colour, and the others get the
		// third-title colour. Rebinding after toggling select updates the look.
		TextView(R.id.more_live_tv_name).setSelected(bean.isSelect());
		TextView(R.id.more_live_tv_name).setTextColor(ResourceUtils.getColor(bean.isSelect() ? R.color.colorPrimary : R.color.third_title_color));
	}
}
