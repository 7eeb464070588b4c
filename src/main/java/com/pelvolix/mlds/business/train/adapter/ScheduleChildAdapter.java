/*
 * Binds one child row of the schedule tree: a type badge with icon, label and colors, the item
 * name, and its begin and end times. For some types a colored status tag replaces the plain name.
 * Code "3" shows learning progress from finish_status, codes "8", "9", "10", "13" and "14" show
 * evaluation progress from is_done, and every other code shows the plain name. Each branch sets
 * the visibility of both views, since the layout holds the plain name and the tag view side by
 * side.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.crc.mlearning.R;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.pelvolix.mlds.business.newhome.view.FilletTextView;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.ScheduleChildBean;
import com.pelvolix.mlds.common.utils.StringUtils;

/**
 * @description:课程列表
 */
public class ScheduleChildAdapter extends TreeItem<ScheduleChildBean> {


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        // Binds in a fixed order: the badge first, then the name area, then the times.
        setTitle(holder, data);
        TextView schedule_name = holder.getView(R.id.schedule_name);
        TextView startTime = holder.getView(R.id.more_class_tv_start_time);
        TextView endTime = holder.getView(R.id.more_class_tv_end_time);
        TextView schedule_address = holder.getView(R.id.schedule_address);
        schedule_name.setText(data.getName());

        String type = data.getType();

        // The three branches are exclusive, and each one leaves exactly one of schedule_name and
        // schedule_name_flt visible.
        if (StringUtils.isEquals(type, "3")) {//在线课程：
            onLineCourseStatus(holder);
        }else
        if (StringUtils.isEquals(type, "8")||
            StringUtils.isEquals(type, "13")||
            StringUtils.isEquals(type, "9")||
            StringUtils.isEquals(type, "10")||
            StringUtils.isEquals(type, "14")) {//考评评估课程
            assessStatus(holder);
        }else {
            hideStatusTag(holder);
        }
        // The begin time stands alone and the end time gets a " -  " prefix, so begin "09:00" and
        // end "10:30" read as "09:00" then " -  10:30".
        startTime.setText(data.getBegin_time());
        endTime.setText(" -  " + data.getEnd_time());
        // The description view stays hidden for every item in this layout.
        schedule_address.setVisibility(View.GONE);
        showSuveysWatermark(holder);
    }

    /**
     * 在线课程学习状态
     *
     */
    private void onLineCourseStatus(ViewHolder holder) {
        TextView schedule_name;
        FilletTextView flt;//课程状态
        schedule_name = holder.getView(R.id.schedule_name);
        flt = (FilletTextView) holder.getView(R.id.schedule_name_flt);
        // onBindViewHolder reaches this method only for type "3". The check repeats that
        // condition, so a call for any other type leaves both views untouched.
        if (StringUtils.isEquals(data.getType(), "3")) {//在线课程：
            schedule_name.setVisibility(View.GONE);
            flt.setVisibility(View.VISIBLE);
            String finish_status = data.getFinish_status();
            flt.setMsg(data.getName());

            // finish_status "0", "1" and "2" give pending, in-progress and completed tags, each
            // with its own tag color; any other value, including null, gives a blank white tag.
            if ("0".equals(finish_status)) {
                flt.setTag("待学习");
                flt.setMsgColor(Color.parseColor("#333333"));
                flt.setTagColor(Color.rgb(232, 84, 30));
            } else if ("1".equals(finish_status)) {
                flt.setTag("学习中");
                flt.setMsgColor(Color.parseColor("#333333"));
                flt.setTagColor(Color.rgb(255, 167, 25));
            } else if ("2".equals(finish_status)) {
                flt.setTag("已完成");
                flt.setMsgColor(Color.parseColor("#333333"));
                flt.setTagColor(Color.rgb(139, 210, 147));
            }else {
                flt.setTag("　　　");
                flt.setTagColor(Color.WHITE);
            }

        }
    }

    /**
     * 考评评估状态
     *
     */
    private void assessStatus(ViewHolder holder) {
        TextView schedule_name;
        FilletTextView flt;//课程状态
        schedule_name = holder.getView(R.id.schedule_name);
        flt = (FilletTextView) holder.getView(R.id.schedule_name_flt);
        String type = data.getType();
        // Uses the same codes as the branch in onBindViewHolder that calls this method.
        if (StringUtils.isEquals(type, "8")||
                StringUtils.isEquals(type, "13")||
                StringUtils.isEquals(type, "9")||
                StringUtils.isEquals(type, "10")||
                StringUtils.isEquals(type, "14") ) {//考评评估课程
            schedule_name.setVisibility(View.GONE);
            flt.setVisibility(View.VISIBLE);
            String is_done = data.getIs_done();
            flt.setMsg(data.getName());

            // is_done "0" gives a pending-evaluation tag and "1" an evaluated tag; any other
            // value, including null, gives a blank white tag.
            if ("0".equals(is_done)) {
                flt.setTag("待评估");
                flt.setMsgColor(Color.parseColor("#333333"));
                flt.setTagColor(Color.rgb(232, 84, 30));
            } else if ("1".equals(is_done)) {
                flt.setTag("已评估");
                flt.setMsgColor(Color.parseColor("#333333"));
                flt.setTagColor(Color.rgb(139, 210, 147));
            }else {
                flt.setTag("　　　");
                flt.setTagColor(Color.WHITE);
            }

        }
    }

    /**
     * Used for every type that has no status tag. The plain name is shown and the tag view hidden,
     * with its label and color reset as well.
     */
    private void hideStatusTag(ViewHolder holder) {
        TextView schedule_name;
        FilletTextView flt;//课程状态
        schedule_name = holder.getView(R.id.schedule_name);
        flt = (FilletTextView) holder.getView(R.id.schedule_name_flt);
        flt.setTag("　　　");
        flt.setTagColor(Color.WHITE);
        flt.setVisibility(View.GONE);
        schedule_name.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.schedule_list_child_item;
    }

    /**
     * Each branch sets the icon, label and colors for one type code. Codes "1" and "12" instead
     * hide the icon and use a drawable background with an empty label.
     */
    private void setTitle(ViewHolder holder, ScheduleBean data) {
        ImageView type;//课程icon
        LinearLayout type_area;
        TextView type_txt;

        type = (ImageView) holder.getView(R.id.iv_type);
        type_area = (LinearLayout) holder.getView(R.id.iv_type_layout);
        type_txt = (TextView) holder.getView(R.id.iv_type_tv);
        type.setVisibility(View.VISIBLE);//先显示图片，不需要图片的类型再单独隐藏
        if (StringUtils.isEquals(data.getType(), "1")) {//面授课程
            type.setVisibility(View.GONE);
            type_txt.setText("");
            type_area.setBackgroundResource(R.drawable.face_class_without_profession);
        } else if (StringUtils.isEquals(data.getType(), "2")) {//其他
            setItemBg(type, R.drawable.train_icon_other);
            setTypeTvColor(type_txt, type_area, "其它", "#FFF8EE", "#FDB139");
        } else if (StringUtils.isEquals(data.getType(), "3")) {//在线课程：
            setItemBg(type, R.drawable.train_icon_online);
            setTypeTvColor(type_txt, type_area, "在线课程", "#E3FFF0", "#19D170");
        } else if (StringUtils.isEquals(data.getType(), "4")) {//在线调研
            setItemBg(type, R.drawable.train_icon_survey);
            setTypeTvColor(type_txt, type_area, "在线调研", "#ECF8FF", "#55BFF8");
        } else if (StringUtils.isEquals(data.getType(), "5")) {//考试模块
            setItemBg(type, R.drawable.train_icon_survey);
            setTypeTvColor(type_txt, type_area, "考试模块", "#ECF8FF", "#55BFF8");
        } else if (StringUtils.isEquals(data.getType(), "6")) {//直播
            setItemBg(type, R.drawable.train_icon_online);
            setTypeTvColor(type_txt, type_area, "直播", "#E3FFF0", "#19D170");
        } else if (StringUtils.isEquals(data.getType(), "7")) {//摇一摇
            setItemBg(type, R.drawable.train_icon_shake);
            setTypeTvColor(type_txt, type_area, "摇一摇", "#FFF2F2", "#FF5760");
        } else if (StringUtils.isEquals(data.getType(), "8") || StringUtils.isEquals(data.getType(), "13")) {//考核评估
            setItemBg(type, R.drawable.train_icon_assessment);
            setTypeTvColor(type_txt, type_area, "课程评估", "#E3FFF0", "#19D170");
        } else if (StringUtils.isEquals(data.getType(), "9") || StringUtils.isEquals(data.getType(), "10")) {//班级评估
            setItemBg(type, R.drawable.train_icon_class);
            setTypeTvColor(type_txt, type_area, "班级评估", "#FFF8EE", "#FDB139");
        } else if (StringUtils.isEquals(data.getType(), "11")) {//直播课程
            setItemBg(type, R.drawable.train_icon_online);
            setTypeTvColor(type_txt, type_area, "直播课程", "#E3FFF0", "#19D170");
        } else if (StringUtils.isEquals(data.getType(), "12")) {//课程模块
            setItemBg(type, R.drawable.train_icon_train_ke);
            type.setVisibility(View.GONE);
            type_txt.setText("");
            type_area.setBackgroundResource(R.drawable.face_class_without_profession);
        }else if (StringUtils.isEquals(data.getType(), "14")) {//课程评估
            setItemBg(type, R.drawable.train_icon_online);
            setTypeTvColor(type_txt, type_area, "课程评估", "#E3FFF0", "#19D170");
        }else {
            // Unknown codes clear only the label; the icon and the area background keep whatever
            // was set before.
            type_txt.setText("");
        }
    }

    /**
     * The colors are hex strings parsed by Color.parseColor, which throws IllegalArgumentException
     * for an unparseable value. The text color applies to the label and the background color to
     * the whole badge area.
     */
    private void setTypeTvColor(TextView type_txt, LinearLayout type_area, String title, String bgColor, String txtColor) {
        type_txt.setText(title);
        type_txt.setTextColor(Color.parseColor(txtColor));
        type_area.setBackgroundColor(Color.parseColor(bgColor));
    }

    private void setItemBg(ImageView imageView, int resource) {
        // Sets the image source, while the list adapter sets the background instead.
        imageView.setImageResource(resource);
    }

    private void showSuveysWatermark(ViewHolder holder) {
        ImageView suveys_over = holder.getView(R.id.suveys_over);

        if (StringUtils.isEquals(data.getType(), "4") //在线调研
        || StringUtils.isEquals(data.getType(), "8") //考核评估课程
        || StringUtils.isEquals(data.getType(), "9")
        || StringUtils.isEquals(data.getType(), "10")
        ) {

            suveys_over.setVisibility(StringUtils.isEquals(data.getIs_done(), "1") ? View.VISIBLE : View.GONE);
        } else {
            suveys_over.setVisibility(View.GONE);

        }
        suveys_over.setVisibility(View.GONE);
    }
}
