/*
 * Binds each suggested question title into a row. Row taps are reported to the listener with the
 * flag "selectTitle" and the row position, and the listener does the actual opening.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QAsktitleBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;

import java.util.List;

/**
 * 提问时标题联想的下拉列表:显示已有问题的标题,点击后交给监听者打开该问题
 */
public class QaskTitleFilterAdapter extends SimpleBaseAdapter {
	private RecyclerViewOnclickInterface listener;

	public QaskTitleFilterAdapter(Context context, List<QAsktitleBean> list, RecyclerViewOnclickInterface listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public int getLayout() {
		return R.layout.question_ask_title_filter_item;
	}

	@Override
	public void initEvent(Object obj) {
		QAsktitleBean bean = (QAsktitleBean) obj;
		// The position is copied into a final local at bind time. This makes the click report the
		// row it was bound for, even after the shared holder moves on to another row.
		final int itemPosition = holder.getmPosition();
		TextView(R.id.titleTxt).setText(bean.getTitle());
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener, taps do nothing.
				if (listener != null) {
					listener.Click(v, "selectTitle", itemPosition);
				}
			}
		});
	}
}
