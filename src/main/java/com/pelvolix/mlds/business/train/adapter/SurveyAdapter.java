/*
 * Shows questionnaires as list rows, each with title, start time, an optional end time and a
 * completed watermark. getView creates or reuses a row with its cached views, then displayData
 * fills them from the bean at that position.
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

public class SurveyAdapter extends ListAdapter {
    public SurveyAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View inflate() {
        return InflaterUtils.inflater(context,R.layout.train_questionnaire_research_list_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row has its views looked up once through initView and stored as its tag; a reused
        // row takes them back from the tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = super.getView(position, convertView, parent);
            initView(convertView,holder);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        displayData(position,holder);
        return convertView;
    }

    private void displayData(int position, ViewHolder holder) {
        holder.title.setText(getBean(position).getName());
        holder.startTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_start_time) + getBean(position).getBegin_time());
        // An end time that StringUtils.isEmpty reports as empty hides the end line. Otherwise the
        // line is shown with its label prefix, so reused rows get the right visibility either way.
        if (StringUtils.isEmpty(getBean(position).getEnd_time())){
            holder.endTime.setVisibility(View.GONE);
        }else {
            holder.endTime.setVisibility(View.VISIBLE);
            holder.endTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_end_time) + getBean(position).getEnd_time());
        }

        // Any value other than "0" shows the watermark, so both "1" and a null is_done make it
        // visible.
        holder.suveys_over.setVisibility("0".equals(getBean(position).getIs_done()) ? View.GONE : View.VISIBLE);

    }

    private void initView(View convertView, ViewHolder holder) {
        holder.startTime = (TextView) convertView.findViewById(R.id.train_suveys_start_time);
        holder.endTime = (TextView) convertView.findViewById(R.id.train_suveys_end_time);
        holder.title = (TextView) convertView.findViewById(R.id.train_suveys_title);
        holder.suveys_over = (ImageView) convertView.findViewById(R.id.suveys_over);

    }

    static class ViewHolder{
        public TextView startTime;
        public TextView endTime;
        public TextView title;
        public ImageView suveys_over;//调研完成水印 0未完成 1已完成

    }

    /**
     * Casts the raw list element, so the list must hold only QuestionnaireBean objects or this
     * throws ClassCastException.
     */
    public QuestionnaireBean getBean(int postion){
        return (QuestionnaireBean) list.get(postion);
    }
}
