/*
 * Binds report-type choices to rows, showing each name and a check icon.
 */
package com.pelvolix.mlds.business.question.adapter.operate;

import android.content.Context;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QReportTypeBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class ReportAdapter extends SimpleBaseAdapter {

	public ReportAdapter(Context context, List<?> list) {
		super(context, list);
	}

	@Override
	public int getLayout() {
		return R.layout.question_activity_report_item_layout;
	}

	@Override
	public void initEvent(Object obj) {
		QReportTypeBean report = (QReportTypeBean) obj;
		TextView(R.id.reportItemTxt).setText(report.getName());
		// The icon is visible only for items whose isCheck is true. For the rest, GONE removes it
		// from the layout, so a reused row never keeps an icon from a previous item.
		if (report.isCheck()) {
			View(R.id.reportItemIcon).setVisibility(View.VISIBLE);
		} else {
			View(R.id.reportItemIcon).setVisibility(View.GONE);
		}
	}

}
