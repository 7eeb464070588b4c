/*
 * Shows exam entries, held as QuestionnaireBean, in rows of the same questionnaire list item
 * layout. It fills the same name, time and done fields and also shows the exam block with pass
 * score and test time. getView keeps the child views in a ViewHolder stored as the row's tag, and
 * displayData refreshes the row from the bean at the given position.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.bean.QuestionnaireBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class ExamAdapter extends ListAdapter {

    public ExamAdapter(Context context, List<?> list) {
        super(context, list);
    }

    /**
     * A new row is taken from super.getView and its views are looked up once. A reused row returns
     * its holder from the tag, so every view handed back must come from this method.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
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

    /**
     * Unlike the assessment list, the title here is the bare name with no type suffix.
     */
    private void displayData(int position, ViewHolder holder) {
        holder.title.setText(getBean(position).getName());
        holder.startTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_start_time)
                + getBean(position).getBegin_time());
        // An empty end time hides the whole end line; otherwise the label and time are shown
        // together.
        if (StringUtils.isEmpty(getBean(position).getEnd_time())) {
            holder.endTime.setVisibility(View.GONE);
        } else {
            holder.endTime.setVisibility(View.VISIBLE);
            holder.endTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_end_time)
                    + getBean(position).getEnd_time());
        }
        // Made visible on every bind, and this adapter never hides it.
        holder.exam_own_layout.setVisibility(View.VISIBLE);
        // Keeps the text before the last '.' of pass_score, so "60.00" becomes "60" before
        // displayNum. pass_score must be non-null and contain a '.', because lastIndexOf returns
        // -1 otherwise and substring(0, -1) throws.
        holder.tv_pass_score.setText(StringUtils.displayNum(getBean(position).getPass_score()
                .substring(0, getBean(position).getPass_score().lastIndexOf(".")) + ""));
        // Appending "" turns the value into text. If the test time is numeric, this keeps
        // setText(int) from reading it as a string resource id.
        holder.test_time.setText(getBean(position).getTest_time() + "");
        // The done marker shows for any is_done other than exactly "0", including null.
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
        holder.exam_own_layout = (LinearLayout) convertView
                .findViewById(R.id.exam_own_layout);
        holder.tv_pass_score = (TextView) convertView
                .findViewById(R.id.tv_pass_score);
        holder.test_time = (TextView) convertView
                .findViewById(R.id.test_time);
    }

    /**
     * The cast is unchecked; the list must contain only QuestionnaireBean items.
     */
    public QuestionnaireBean getBean(int position) {
        return (QuestionnaireBean) list.get(position);
    }

    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.train_questionnaire_research_list_item);
    }

    /**
     * Adds the exam block and its two text views to the usual title, time and marker views.
     */
    static class ViewHolder {
        public TextView startTime;
        public TextView endTime;
        public ImageView suveys_over;
        public TextView title;
        public LinearLayout exam_own_layout;
        public TextView tv_pass_score;
        public TextView test_time;
    }


}
