/*
 * Shows the schedule items of one training class as list rows. Each row has a type icon, name,
 * start and end times, description, a play icon, an optional sign-in button and a survey-completed
 * watermark. The class detail given to the constructor decides once whether the user may see
 * sign-in buttons, and getView combines that flag with each item's fields on every bind. Sign-in
 * clicks go to the callback with the row position and its bean, and refresh replaces the list
 * contents and redraws.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.SginedCallBackInterf;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @description:课程列表
 */
public class ScheduleAdapter extends ListAdapter {
    /**
     * Receives sign-in clicks, and must be non-null whenever a sign-in button can appear because
     * the click handler calls it directly.
     */
    private SginedCallBackInterf sginedCallBackInterf;
    /**
     * Class-level data read on every bind for the play icon and sign-in rules; it must be non-null
     * because the constructor reads it at once.
     */
    private TrainClassDetail classDetailBean;
    /**
     * Computed once in the constructor, so later changes to role or status in the class detail
     * have no effect until a new adapter is built.
     */
    private boolean is_display_sgined = false ;//是否显示签到
    public ScheduleAdapter(Context context, List<?> list, SginedCallBackInterf sginedCallBackInterf, TrainClassDetail classDetailBean) {
        super(context, list);
        this.classDetailBean = classDetailBean;
        is_display_sgined = isStudent() ; 
        this.sginedCallBackInterf = sginedCallBackInterf;
    }

    /**
     * True only when the identity counts as a student and the user status counts as passed; the
     * role managers decide both checks.
     */
    private boolean isStudent(){
        return CurrentUserRoleManage.isStudent(this.classDetailBean.getIdentity())
                && TrainClassRoleManage.isPass(this.classDetailBean.getUser_status()) ;
    }

    /**
     * Replaces the contents in place instead of swapping the reference, so the base class keeps
     * the same list object; notifyDataSetChanged then rebinds the visible rows.
     */
    public void refresh(List list) {
        this.list.clear();
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }


    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.train_schedule_list_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = super.getView(position, convertView, parent);
            holder.schedule_name = (TextView) convertView.findViewById(R.id.schedule_name);
            holder.startTime = (TextView) convertView.findViewById(R.id.more_class_tv_start_time);
            holder.endTime = (TextView) convertView.findViewById(R.id.more_class_tv_end_time);
            holder.schedule_address = (TextView) convertView.findViewById(R.id.schedule_address);
            holder.sgined = (TextView) convertView.findViewById(R.id.btn_sgined);
            /**显示水印*/
            holder.suveys_over = (ImageView) convertView.findViewById(R.id.suveys_over);
            holder.type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.icon_play = (ImageView) convertView.findViewById(R.id.icon_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置图标
        setTitle(holder, getBean(position));

        //设置标题
        setTextView(holder.schedule_name, getBean(position).getName());
        holder.startTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_start_time) + getBean(position).getBegin_time());
        holder.endTime.setText(ResourceUtils.getString(R.string.trian_questionnaire_end_time) + getBean(position).getEnd_time());
        holder.schedule_address.setText(getBean(position).getDescription());
        //设置播放icon
        if (StringUtils.isEquals(classDetailBean.getIdentity(), "0") && !StringUtils.isEquals("3", classDetailBean.getUser_status()) )
            holder.icon_play.setVisibility(View.INVISIBLE);
        else
            holder.icon_play.setVisibility(View.VISIBLE);
        //设置是否显示签到按钮
        doSgined(position, holder);
        //是否显示水印
        showSuveysWatermark(position,holder);

        return convertView;
    }


    /**
     * The watermark appears only for type "4" items whose is_done is "1"; all other cases set GONE
     * so a recycled row does not keep it.
     */
    private void showSuveysWatermark(int position, ViewHolder holder) {

        if (StringUtils.isEquals(getBean(position).getType(), "4")) {//在线调研

            holder.suveys_over.setVisibility(StringUtils.isEquals(getBean(position).getIs_done(), "1")?View.VISIBLE:View.GONE);
        }else {
            holder.suveys_over.setVisibility(View.GONE);

        }
    }

    /**
     * The listener is attached again on each bind, so it uses the row's current position and reads
     * that position's bean when clicked.
     */
    private void doSgined(final int position, ViewHolder holder) {
        if (showSginBtn(position)) {
            holder.sgined.setVisibility(View.VISIBLE);

            holder.sgined.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sginedCallBackInterf.sgined(position, getBean(position));
                }
            });

        } else
            holder.sgined.setVisibility(View.GONE);
    }


    //是否显示签到按钮
    private boolean showSginBtn(int position) {
        //是否为面授课程
        boolean isTrain = StringUtils.isEquals(getBean(position).getType(), "1");
        boolean isGroupSgined = StringUtils.isEquals(this.classDetailBean.getIs_signed(), "0");//是否须签到

        // All four must hold: the user qualifies, the item is type "1", the class-level is_signed
        // is "0" and the item's own is_signed is "0". For example, a passed student looking at a
        // type "1" item whose is_signed is "1" gets no button.
        return is_display_sgined && isTrain && isGroupSgined && StringUtils.isEquals(getBean(position).getIs_signed(), "0");
    }

    /**
     * Maps type codes "1" to "9" and "10" to background drawables; any other code clears the
     * background so a recycled row does not show the previous icon.
     */
    private void setTitle(ViewHolder holder, ScheduleBean data) {

        if (StringUtils.isEquals(data.getType(), "1")) {//面授课程
            setItemBg(holder.type, R.drawable.train_icon_train);
        } else if (StringUtils.isEquals(data.getType(), "2")) {//其他
            setItemBg(holder.type, R.drawable.train_icon_other);
        } else if (StringUtils.isEquals(data.getType(), "3")) {//在线课程：
            setItemBg(holder.type, R.drawable.train_icon_online);
        } else if (StringUtils.isEquals(data.getType(), "4")) {//调研模块
            setItemBg(holder.type, R.drawable.train_icon_survey);
        } else if (StringUtils.isEquals(data.getType(), "5")) {//考试模块
            setItemBg(holder.type, R.drawable.train_icon_examination);
        } else if (StringUtils.isEquals(data.getType(), "6")) {//直播
            setItemBg(holder.type, R.drawable.train_icon_live);
        } else if (StringUtils.isEquals(data.getType(), "7")) {//摇一摇
            setItemBg(holder.type, R.drawable.train_icon_shake);
        } else if (StringUtils.isEquals(data.getType(), "8")) {//考核评估
            setItemBg(holder.type, R.drawable.train_icon_assessment);
        }else if (StringUtils.isEquals(data.getType(), "9")|| StringUtils.isEquals(data.getType(), "10")) {//班级评估
            setItemBg(holder.type, R.drawable.train_icon_class);
        } else {
            holder.type.setBackgroundDrawable(null);
        }
    }

    private void setTextView(TextView textView, String msg) {
        textView.setText(msg);
    }

    private void setItemBg(ImageView imageView, int resource) {
        imageView.setBackgroundDrawable(context.getResources().getDrawable(resource));
    }

    static class ViewHolder {
        TextView schedule_name;//标题
        TextView startTime ;
        TextView endTime ;
        TextView schedule_address ;
        TextView sgined ;
        ImageView type;
        ImageView suveys_over;//调研完成水印 0未完成 1已完成
        ImageView icon_play ;//播放icon
    }


    /**
     * Casts the raw list element, so the list must hold only ScheduleBean objects or this throws
     * ClassCastException.
     */
    public ScheduleBean getBean(int position) {
        return (ScheduleBean) list.get(position);
    }

    /**
     * 返回日期对应的星期名称
     */
    @SuppressLint("SimpleDateFormat")
    private String getWeek(Date date) {
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
        return dateFm.format(date);
    }
}
