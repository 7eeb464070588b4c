/*
 * Renders the history rows of a simulation exam, each with a score, an answer time and a view
 * button. Rows 0 and 1 carry heading strings, and the button asks the owning
 * SimuExamDetailActivity's controller to load that attempt's result. Child views are cached in a
 * ViewHolder kept on the row's tag.
 */
package com.pelvolix.mlds.business.exam.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.exam.bean.SimuExamHistoryBean;
import com.pelvolix.mlds.business.exam.controller.SimuExamDetailController;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;

import java.util.List;

/**
 * 模拟考试历史
 */
public class SimuExamHistoryAdapter extends ListAdapter {
	/**
	 * Kept as the concrete activity so click handlers can reach its controller.
	 */
	private SimuExamDetailActivity activity;

	public SimuExamHistoryAdapter(SimuExamDetailActivity context, List<?> entity) {
		super(context, entity);
		activity = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SimuExamHistoryBean historyBean = (SimuExamHistoryBean) list.get(position);
		ViewHolder holder;
		// A new row comes from super.getView and its children are looked up once; a recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			holder.type_name = (TextView) convertView.findViewById(R.id.type_name);
			holder.simulation_exam_time = (TextView) convertView.findViewById(R.id.simulation_exam_time);
			holder.simulation_exam_score = (TextView) convertView.findViewById(R.id.simulation_exam_score);
			holder.simulation_exam_look = (TextView) convertView.findViewById(R.id.simulation_exam_look);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Headings go on positions 0 and 1 only. Later rows hide the heading explicitly, since a
		// recycled view may still show one.
		if (position == 0 || position == 1) {
			holder.type_name.setVisibility(View.VISIBLE);
			if (position == 1) {
				holder.type_name.setText(ResourceUtils
						.getString(R.string.exam_detail_tab_exam_history_last));
			} else if (position == 0) {
				holder.type_name.setText(ResourceUtils
						.getString(R.string.exam_detail_tab_exam_history_bast));
			}
		} else {
			holder.type_name.setVisibility(View.GONE);
		}

		// The %s in the score string is replaced by correct_num, e.g. 8 gives that string with 8
		// in its place.
		holder.simulation_exam_score.setText(ResourceUtils
						.getString(R.string.exam_detail_tab_exam_history_score)
						.replace("%s", String.valueOf(historyBean.getCorrect_num())));
		TimeUtil util = new TimeUtil();
		String examTime = util.switchExamTime(historyBean.getAnswer_time());
		holder.simulation_exam_time.setText(examTime);
		// 设置查看点击事件
		holder.simulation_exam_look.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SimuExamDetailController deController = (SimuExamDetailController) activity.getController();
				deController.getPagerController().requestViewExamResult(historyBean.getMy_id(), 4, false);
			}
		});
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View inflate() {
		return LayoutInflater.from(context).inflate(R.layout.simulation_exam_history_item, null);
	}

	private class ViewHolder {
		// 类型
		public TextView type_name;

		// 时间
		public TextView simulation_exam_time;

		// 分数
		public TextView simulation_exam_score;

		// 查看
		public TextView simulation_exam_look;
	}
}
