/*
 * Binds QuestionnaireBean entries to list rows built from the questionnaire list item layout.
 * getView either builds a ViewHolder for a new row or takes the one stored in a reused row's tag.
 * displayData then fills the title, start and end times and a done marker from the bean at that
 * position. The title gets an extra string chosen by the bean's type.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.bean.QuestionnaireBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class AssessAdapter extends ListAdapter {

	public AssessAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	/**
	 * For a null convertView, the row comes from super.getView and its child views are looked up
	 * once and stored in a new ViewHolder set as the tag. A reused row gets that holder back from
	 * its tag, so any row passed back in must have been created here.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = super.getView(position, convertView, parent);
			initView(convertView, holder);
			convertView.setTag(holder);
		} else  {
			holder = (ViewHolder) convertView.getTag();
		}
		displayData(position, holder);
		return convertView;
	}

	/**
	 * Each visibility is set in both branches because a reused holder still shows the previous
	 * row's state.
	 */
	private void displayData(int position, ViewHolder holder) {
		// Type "0" appends the organizational-assessment string, "1" the course-assessment string,
		// and any other type shows the bare name. getType() must not be null, since equals is
		// called on it.
		if (getBean(position).getType().equals("0")) {
			holder.title.setText(getBean(position).getName()+ResourceUtils.getString(R.string.train_organizational_assessment));
		} else if (getBean(position).getType().equals("1")) {
			holder.title.setText(getBean(position).getName()+ResourceUtils.getString(R.string.train_course_assessment));
		} else {
			holder.title.setText(getBean(position).getName());
		}
		holder.startTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_start_time)
				+ getBean(position).getBegin_time());
		// An empty end time hides the end line instead of showing only its label.
		if (StringUtils.isEmpty(getBean(position).getEnd_time())) {
			holder.endTime.setVisibility(View.GONE);
		} else {
			holder.endTime.setVisibility(View.VISIBLE);
			holder.endTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_end_time)
					+ getBean(position).getEnd_time());
		}
		// The marker is hidden only when is_done is exactly "0"; null or any other value shows it.
		holder.suveys_over.setVisibility("0".equals(getBean(position).getIs_done()) ? View.GONE
				: View.VISIBLE);
	}

	private void initView(View convertView, ViewHolder holder) {
		holder.startTime = (TextView) convertView
				.findViewById(R.id.train_suveys_start_time);
		holder.endTime = (TextView) convertView
				.findViewById(R.id.train_suveys_end_time);
		holder.title = (TextView) convertView
				.findViewById(R.id.train_suveys_title);
		holder.suveys_over = (ImageView) convertView
				.findViewById(R.id.suveys_over);
	}
	
	/**
	 * The cast is unchecked, so the list must hold only QuestionnaireBean items.
	 */
	public QuestionnaireBean getBean(int position) {
		return (QuestionnaireBean) list.get(position);
	}
	
	public View inflate() {
		return InflaterUtils.inflater(context, R.layout.train_questionnaire_research_list_item);
	}
	
	/**
	 * Holds the row's child views so findViewById runs once per row view rather than on every
	 * bind.
	 */
	static class ViewHolder {
		public TextView startTime;
		public TextView endTime;
		public ImageView suveys_over;
		public TextView title;
	}


}
