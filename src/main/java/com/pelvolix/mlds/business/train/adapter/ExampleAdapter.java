/*
 * Binds a class's ScheduleBean entries to RecyclerView rows of the schedule list item layout.
 * onBindViewHolder shows a section header, chooses the type icon and coloured label in setTitle,
 * and adds a status tag for online courses and assessments. It then fills the times and decides
 * whether to offer a sign-in button. The TrainClassDetail passed in settles once, in the
 * constructor, whether the current user may sign in, and sign-in taps go to SginedCallBackInterf
 * with the row's position and bean. Row taps go to an optional OnItemClickListener, using the
 * position stored in the row's tag during binding.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.newhome.view.FilletTextView;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.SginedCallBackInterf;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class ExampleAdapter extends RecyclerView.Adapter<ExampleAdapter.ViewHolder> {
    private final Context context;
    private List<ScheduleBean> list;
    /**
     * Worked out once in the constructor from classDetailBean, so later changes to its identity or
     * user status do not change it.
     */
    private boolean is_display_sgined = false;
    private final LayoutInflater layoutInflater;
    private SginedCallBackInterf sginedCallBackInterf;// 签到接口

    /**
     * Must not be null: the constructor reads it, and so does every bind through showSginBtn and
     * the identity check.
     */
    private TrainClassDetail classDetailBean;

    /**
     * Stays null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener = null;


    public ExampleAdapter(Context context, List<ScheduleBean> list, SginedCallBackInterf sginedCallBackInterf,
                          TrainClassDetail classDetailBean) {
        // Assigned before isStudent() runs, because isStudent reads classDetailBean; with the two
        // lines swapped the call would hit a null field.
        this.classDetailBean = classDetailBean;
        this.sginedCallBackInterf = sginedCallBackInterf;
        is_display_sgined = isStudent();
        this.list = list;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return null == list ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.train_schedule_list_item, parent, false);
        // One listener per created view. It reads the position from the view tag set in
        // onBindViewHolder, so the reported position follows the row's latest bind, not the one at
        // creation.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemAdapterClick(v, (Integer) view.getTag());
                }

            }
        });
        return new ViewHolder(view);
    }

    /**
     * Returns null only for an empty list; otherwise List.get rejects an out-of-range position.
     */
    private ScheduleBean getBean(final int position) {
        if (ListUtils.isEmpty(list)) return null;
        return list.get(position);
    }

    private void setTextView(TextView tv, final String str) {
        tv.setText(str);
    }

    /**
     * 暴露接口
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Position 0 always gets the today header. Later rows get the all-schedule header only
        // when their bean is flagged isAll, and the rest hide it, which also clears a header left
        // on a reused row.
        if (position == 0) {
            holder.title.setText("今日日程");
            holder.title.setVisibility(View.VISIBLE);
        } else {
            if (getBean(position).isAll()) {
                holder.title.setText("全部日程");
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }
        }

        // Stored here for the click listener made in onCreateViewHolder, which reads it back as an
        // Integer.
        holder.itemView.setTag(position);

        setTitle(holder, getBean(position));

        setTextView(holder.schedule_name, getBean(position).getName());
        // Type "3" gets the learning-progress tag; types "8", "9", "10", "13" and "14" get the
        // assessment tag. Every other type hides the tag view and shows the plain name again,
        // undoing what a reused holder carried.
        String type = getBean(position).getType();
        if(StringUtils.isEquals(type, "3")){//在线课程
            onLineCourseStatus(holder, position);
        }else if(StringUtils.isEquals(type,"8") || StringUtils.isEquals(type,"13") || StringUtils.isEquals(type,"9")
                || StringUtils.isEquals(type,"10") || StringUtils.isEquals(type,"14")){//课程评估|班级评估
            assessStatus(holder, position);
        }else{
            hideStatusTag(holder);
        }
        holder.startTime.setText(getBean(position).getBegin_time());//开始时间
        holder.endTime.setText(" -  " + getBean(position).getEnd_time());//结束时间
        holder.schedule_address.setVisibility(View.GONE);
        if (StringUtils.isEquals(classDetailBean.getIdentity(), "0")) {
            if (StringUtils.isEquals("3", classDetailBean.getUser_status())) {
            }
        }
        doSgined(position, holder);
        showSuveysWatermark(position, holder);
    }

    /**
     * Sets a blank tag of three full-width spaces in white before hiding the view, so no stale
     * label remains if it is shown again.
     */
    private void hideStatusTag(ViewHolder holder) {
        holder.schedule_name_flt.setTag("　　　");
        holder.schedule_name_flt.setTagColor(Color.WHITE);
        holder.schedule_name_flt.setVisibility(View.GONE);
        holder.schedule_name.setVisibility(View.VISIBLE);
    }

    /**
     * For finish_status "0", "1" and "2" the tag reads to-learn, learning and finished, with
     * orange, amber and green tag colours. Any other value, null included, gets a blank white tag,
     * and in that case the message colour is left as it was.
     */
    private void onLineCourseStatus(ViewHolder holder, int position) {
        //排课列表中在线课程设置
        if (StringUtils.isEquals(getBean(position).getType(), "3")) {

            //在线课程的显示方式不一样，更换显示
            holder.schedule_name.setVisibility(View.GONE);
            holder.schedule_name_flt.setVisibility(View.VISIBLE);
            String finish_status = getBean(position).getFinish_status();
            holder.schedule_name_flt.setMsg(getBean(position).getName());
            //0待学习 1学习中 2已完成
            if ("0".equals(finish_status)) {
                holder.schedule_name_flt.setTag("待学习");
                holder.schedule_name_flt.setMsgColor(Color.parseColor("#333333"));
                holder.schedule_name_flt.setTagColor(Color.rgb(232, 84, 30));
            } else if ("1".equals(finish_status)) {
                holder.schedule_name_flt.setTag("学习中");
                holder.schedule_name_flt.setMsgColor(Color.parseColor("#333333"));
                holder.schedule_name_flt.setTagColor(Color.rgb(255, 167, 25));
            } else if ("2".equals(finish_status)) {

                holder.schedule_name_flt.setTag("已完成");
                holder.schedule_name_flt.setMsgColor(Color.parseColor("#333333"));
                holder.schedule_name_flt.setTagColor(Color.rgb(139, 210, 147));
            } else {
                holder.schedule_name_flt.setTag("　　　");
                holder.schedule_name_flt.setTagColor(Color.WHITE);
            }

        }
    }

    /**
     * is_done "0" gives a pending tag in orange and "1" an assessed tag in green; other values get
     * a blank white tag. The inner type check matches the one in onBindViewHolder, so for any
     * other type the row is left as it is.
     */
    private void assessStatus(ViewHolder holder, int position) {
        String type = getBean(position).getType();
        //排课列表中评估设置
        if (StringUtils.isEquals(type, "8") || StringUtils.isEquals(type,"13")
                || StringUtils.isEquals(type, "9") || StringUtils.isEquals(type, "10") || StringUtils.isEquals(type,"14")) {

            holder.schedule_name.setVisibility(View.GONE);
            holder.schedule_name_flt.setVisibility(View.VISIBLE);
            String is_done = getBean(position).getIs_done();
            holder.schedule_name_flt.setMsg(getBean(position).getName());
            //0待评估 1已评估
            if ("0".equals(is_done)) {
                holder.schedule_name_flt.setTag("待评估");
                holder.schedule_name_flt.setMsgColor(Color.parseColor("#333333"));
                holder.schedule_name_flt.setTagColor(Color.rgb(232, 84, 30));
            } else if ("1".equals(is_done)) {
                holder.schedule_name_flt.setTag("已评估");
                holder.schedule_name_flt.setMsgColor(Color.parseColor("#333333"));
                holder.schedule_name_flt.setTagColor(Color.rgb(139, 210, 147));
            } else {
                holder.schedule_name_flt.setTag("　　　");
                holder.schedule_name_flt.setTagColor(Color.WHITE);
            }

        }
    }

    /**
     * The icon is set visible first because types "1" and "12" hide it and the holder may be
     * reused. Those two types use a drawable background with an empty label. The others set an
     * icon plus a label with background and text colours. Types "8" and "13" share the
     * course-assessment look, "9" and "10" the class-assessment look, and "14" pairs the online
     * icon with the course-assessment label. Unknown types only clear the label text.
     */
    private void setTitle(ViewHolder holder, ScheduleBean kl) {
        holder.type.setVisibility(View.VISIBLE);
        if (StringUtils.isEquals(kl.getType(), "1")) {//面授课程
            holder.type.setVisibility(View.GONE);
            holder.iv_type_tv.setText("");
            holder.iv_type_layout.setBackgroundResource(R.drawable.face_to_face_course);
        } else if (StringUtils.isEquals(kl.getType(), "2")) {//其它
            setItemBg(holder.type, R.drawable.train_icon_other);
            setTypeTvColor(holder, "其它", "#FFF8EE", "#FDB139");
        } else if (StringUtils.isEquals(kl.getType(), "3")) {//在线课程
            setItemBg(holder.type, R.drawable.train_icon_online);
            setTypeTvColor(holder, "在线课程", "#E3FFF0", "#19D170");
        } else if (StringUtils.isEquals(kl.getType(), "4")) {//在线调研
            setItemBg(holder.type, R.drawable.train_icon_survey);
            setTypeTvColor(holder, "在线调研", "#ECF8FF", "#55BFF8");
        } else if (StringUtils.isEquals(kl.getType(), "5")) {//考试模块
            setItemBg(holder.type, R.drawable.train_icon_survey);
            setTypeTvColor(holder, "考试模块", "#ECF8FF", "#55BFF8");
        } else if (StringUtils.isEquals(kl.getType(), "6")) {//直播
            setItemBg(holder.type, R.drawable.train_icon_online);
            setTypeTvColor(holder, "直播", "#E3FFF0", "#19D170");
        } else if (StringUtils.isEquals(kl.getType(), "7")) {//摇一摇
            setItemBg(holder.type, R.drawable.train_icon_shake);
            setTypeTvColor(holder, "摇一摇", "#FFF2F2", "#FF5760");
        } else if (StringUtils.isEquals(kl.getType(), "8") || StringUtils.isEquals(kl.getType(), "13")) {//课程评估
            setItemBg(holder.type, R.drawable.train_icon_assessment);
            setTypeTvColor(holder, "课程评估", "#E3FFF0", "#19D170");
        } else if (StringUtils.isEquals(kl.getType(), "9") || StringUtils.isEquals(kl.getType(), "10")) {//班级评估
            setItemBg(holder.type, R.drawable.train_icon_class);
            setTypeTvColor(holder, "班级评估", "#FFF8EE", "#FDB139");
        } else if (StringUtils.isEquals(kl.getType(), "11")) {//直播课程
            setItemBg(holder.type, R.drawable.train_icon_online);
            setTypeTvColor(holder, "直播课程", "#E3FFF0", "#19D170");
        }else if (StringUtils.isEquals(kl.getType(), "12")) {//网课培训
            setItemBg(holder.type, R.drawable.train_icon_train_ke);
            holder.type.setVisibility(View.GONE);
            holder.iv_type_tv.setText("");
            holder.iv_type_layout.setBackgroundResource(R.drawable.not_face_to_face_course);

        }else if (StringUtils.isEquals(kl.getType(), "14")) {//在线课程评估
            setItemBg(holder.type, R.drawable.train_icon_online);
            setTypeTvColor(holder, "课程评估", "#E3FFF0", "#19D170");
        } else {
            holder.iv_type_tv.setText("");
        }

    }

    /**
     * title is the label, bgColor the background color and txtColor the text color. Both colors are "#RRGGBB"
     * strings, and Color.parseColor throws IllegalArgumentException on a malformed value.
     */
    private void setTypeTvColor(ViewHolder holder, String title, String bgColor, String txtColor) {
        holder.iv_type_tv.setText(title);
        holder.iv_type_tv.setTextColor(Color.parseColor(txtColor));
        holder.iv_type_layout.setBackgroundColor(Color.parseColor(bgColor));
    }

    private void setItemBg(ImageView type, int drawable) {
        type.setImageResource(drawable);
    }


    /**
     * Sets a new listener on every bind, bound to that bind's position. When the button should not
     * show it is hidden, so a reused row does not keep another row's button.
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
        } else {
            holder.sgined.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the user is a passed student, the entry is type "1", and both the class and
     * the entry have is_signed "0". For example, a passed student on a type "1" entry whose class
     * is_signed is "1" gets no button.
     */
    private boolean showSginBtn(int position) {
        return is_display_sgined && StringUtils.isEquals(getBean(position).getType(), "1")
                && StringUtils.isEquals(classDetailBean.getIs_signed(), "0") &&
                StringUtils.isEquals(getBean(position).getIs_signed(), "0");
    }

    private void showSuveysWatermark(int position, ViewHolder holder) {
        if (StringUtils.isEquals(getBean(position).getType(), "4")
                || StringUtils.isEquals(getBean(position).getType(), "8") ||
                StringUtils.isEquals(getBean(position).getType(), "9") ||
                StringUtils.isEquals(getBean(position).getType(), "10")) {
            holder.suveys_over.setVisibility(StringUtils.isEquals(getBean(position).getIs_done(), "1") ? View.VISIBLE : View.GONE);
        } else {
            holder.suveys_over.setVisibility(View.GONE);
        }
        holder.suveys_over.setVisibility(View.GONE);
    }

    /**
     * Needs both checks to hold: the identity must count as a student for CurrentUserRoleManage
     * and the user status as passed for TrainClassRoleManage.
     */
    private boolean isStudent() {
        return (CurrentUserRoleManage.isStudent(classDetailBean.getIdentity()) && TrainClassRoleManage.isPass(classDetailBean.getUser_status()));
    }

    /**
     * position is the value stored in the tapped row's tag at its last bind.
     */
    public interface OnItemClickListener {
        void onItemAdapterClick(View view, int position);
    }

    /**
     * schedule_name and schedule_name_flt take turns: the plain name shows for untagged rows, and
     * the tagged view shows for online-course and assessment rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView schedule_name;//课件名称
        TextView startTime;//开始时间
        TextView endTime;//结束时间
        TextView schedule_address;//班级地址
        TextView sgined;//签到
        ImageView suveys_over;//调查是否完成
        ImageView type;//课程类型
        LinearLayout iv_type_layout;//类型标签背景
        TextView iv_type_tv;//类型名称
        TextView title;
        FilletTextView schedule_name_flt;


        ViewHolder(View view) {
            super(view);
            schedule_name = view.findViewById(R.id.schedule_name);
            startTime = view.findViewById(R.id.more_class_tv_start_time);
            endTime = view.findViewById(R.id.more_class_tv_end_time);
            schedule_address = view.findViewById(R.id.schedule_address);
            sgined = view.findViewById(R.id.btn_sgined);
            suveys_over = view.findViewById(R.id.suveys_over);
            type = view.findViewById(R.id.iv_type);
            iv_type_layout = view.findViewById(R.id.iv_type_layout);
            iv_type_tv = view.findViewById(R.id.iv_type_tv);
            title = view.findViewById(cn.com.crc.mlearning.R.id.title);
            schedule_name_flt = view.findViewById(R.id.schedule_name_flt);
        }
    }
}
