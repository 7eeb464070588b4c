/*
 * Binds a list of TrainClassBean items to list rows. getView caches one ViewHolder per row view,
 * displayData fills in the name, the begin and end dates and the cover, and displaySignUpStatus
 * picks which count and label to show. Both cateType and trainStatus are fixed at construction:
 * cateType picks the row layout in inflate, and trainStatus picks the count branch. So every row
 * follows the same branch, except under "doing", where each bean's own status decides.
 */
package com.pelvolix.mlds.business.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.bean.TrainClassBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class TrainAdapter extends ListAdapter {
    /**
     * Compared case-insensitively in inflate, but only as exact lowercase "public" or "private" in
     * the two helper predicates.
     */
    private String cateType;
    /**
     * Expected to be "begin", "open", "done", "doing" or "back"; for null or any other value,
     * displaySignUpStatus sets none of the count, label or tag views.
     */
    private String trainStatus;

    public TrainAdapter(Context context, List<?> list, String cateType, String trainStatus) {
        super(context, list);
        this.cateType = cateType;
        this.trainStatus = trainStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row view gets its holder filled by findViewById once and stored as the view's tag;
        // a recycled view reads the same holder back from the tag, so the lookups are not
        // repeated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = super.getView(position, convertView, parent);
            initView(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both display steps run for new and recycled views alike, so the fields they write always
        // reflect this position and not the view's previous row.
        displayData(position, holder);
        displaySignUpStatus(position, holder);

        return convertView;
    }

    private void initView(View convertView, ViewHolder holder) {
        holder.name = (TextView) convertView
                .findViewById(R.id.more_live_tv_name);
        holder.startTime = (TextView) convertView
                .findViewById(R.id.more_class_tv_start_time);
        holder.endTime = (TextView) convertView
                .findViewById(R.id.more_class_tv_end_time);
        holder.memberNum = (TextView) convertView
                .findViewById(R.id.more_class_tv_member_num);
        holder.tv_sgin_up_num = (TextView) convertView
                .findViewById(R.id.tv_sgin_up_num);
        holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        holder.status = (TextView) convertView.findViewById(R.id.tv_status);
    }

    static class ViewHolder {
        public TextView name;
        public TextView startTime;
        public TextView endTime;
        public TextView memberNum;
        public TextView tv_sgin_up_num;
        public ImageView cover;
        public TextView status;
    }

    /**
     * The cast assumes every list element is a TrainClassBean; any other element type throws
     * ClassCastException here.
     */
    public TrainClassBean getBean(int position) {
        return (TrainClassBean) list.get(position);
    }

    @Override
    public View inflate() {
        // Only "private" (any case) selects the my_item layout; "public", null and any other value
        // all fall back to train_class_listview_item.
        if ("public".equalsIgnoreCase(cateType)) {
            return InflaterUtils.inflater(context,
                    R.layout.train_class_listview_item);
        } else if ("private".equalsIgnoreCase(cateType)) {
            return InflaterUtils.inflater(context,
                    R.layout.train_class_listview_my_item);
        } else {
            return InflaterUtils.inflater(context,
                    R.layout.train_class_listview_item);
        }

    }

    private void displayData(int position, ViewHolder holder) {
        holder.name.setText(getBean(position).getName());
        // An empty begin time shows the bare label. Otherwise subSequence(0, 10) keeps the first
        // ten characters, so a value shaped like yyyy-MM-dd HH:mm:ss shows only yyyy-MM-dd. A
        // non-empty value shorter than ten characters throws StringIndexOutOfBoundsException.
        if (StringUtils.isEmpty(getBean(position).getBegin_time()))
            holder.startTime.setText(""
                    + ResourceUtils.getString(R.string.train_begin_time));
        else
            holder.startTime.setText(ResourceUtils
                    .getString(R.string.train_begin_time)
                    + getBean(position).getBegin_time().subSequence(0, 10));

        // Same rule as the begin time: label only when empty, otherwise the label plus the first
        // ten characters.
        if (StringUtils.isEmpty(getBean(position).getEnd_time()))
            holder.endTime.setText(""
                    + ResourceUtils.getString(R.string.train_end_time));
        else
            holder.endTime.setText(ResourceUtils
                    .getString(R.string.train_end_time)
                    + getBean(position).getEnd_time().subSequence(0, 10));
        // class_default_img is passed alongside the bean's cover URL as the image's default
        // drawable.
        ImageController.loadingCoverUrl(holder.cover, getBean(position)
                .getCover(), R.drawable.class_default_img);
    }

    /**
     * 公共培训班?
     *
     * @return
     */
    private boolean isPublicClassMeun() {
        // True only for exactly "public"; unlike inflate, "PUBLIC" gives false here.
        return !StringUtils.isEmpty(cateType)
                && cateType.equals("public");
    }

    /**
     * 专属培训班中的报名培训班
     *
     * @return
     */
    private boolean isMyClassSignUp() {
        // Both checks are case-sensitive, so this holds only for cateType "private" together with
        // trainStatus "begin".
        return !StringUtils.isEmpty(cateType)
                && cateType.equals("private") && !StringUtils.isEmpty(trainStatus)
                && trainStatus.equals("begin");
    }

    /**
     * @param holder
     * @Comments 根据培训状态控制人数与状态标签的显示
     */
    private void displaySignUpStatus(int position, ViewHolder holder) {
        // "begin" hides the tag and shows the applied count under the enjoy-person label. The
        // count is turned into a string via "" + before displayNum, so an applied_count of 12 is
        // passed as "12".
        if (!StringUtils.isEmpty(trainStatus) && trainStatus.equals("begin")) {
            holder.status.setVisibility(View.GONE);
            holder.memberNum.setText(StringUtils.displayNum(""
                    + getBean(position).getApplied_count()));      //此处报名人数
            holder.tv_sgin_up_num.setText(ResourceUtils
                    .getString(R.string.train_enjoy_person_number));
        } else if (!StringUtils.isEmpty(trainStatus) && trainStatus.equals("open")) {
            // "open" switches to training_count and the train-person label.
            holder.status.setVisibility(View.GONE);
            holder.memberNum.setText(StringUtils.displayNum(""
                    + getBean(position).getTraining_count()));   //此处培训中人数
            holder.tv_sgin_up_num.setText(ResourceUtils
                    .getString(R.string.train_train_person_number));
        } else if (!StringUtils.isEmpty(trainStatus) && trainStatus.equals("done")) {
            // "done" renders exactly like "open": training_count with the train-person label and
            // the tag hidden.
            holder.status.setVisibility(View.GONE);
            holder.memberNum.setText(StringUtils.displayNum(""
                    + getBean(position).getTraining_count()));     //此处培训人数
            holder.tv_sgin_up_num.setText(ResourceUtils
                    .getString(R.string.train_train_person_number));
        } else if (!StringUtils.isEmpty(trainStatus) && trainStatus.equals("doing")) {
            // In "doing", the row depends on the bean's own status, which must be non-null or
            // equals throws. Status "1" hides the tag and shows the applied count. "2" to "4" show
            // a tag and the applied count. Any other value changes nothing.
            if (getBean(position).getStatus().equals("1")) {
                holder.status.setVisibility(View.GONE);
                holder.memberNum.setText(StringUtils.displayNum(""
                        + getBean(position).getApplied_count()));
                holder.tv_sgin_up_num.setText(ResourceUtils
                        .getString(R.string.train_enjoy_person_number));
            } else if (getBean(position).getStatus().equals("2")) {    //报名中model内容写死了
                displayStatus(holder, R.drawable.common_lab_blue, "报名中", View.VISIBLE);
                holder.memberNum.setText(StringUtils.displayNum(""
                        + getBean(position).getApplied_count()));          //此处为报名人数

                holder.tv_sgin_up_num.setText(ResourceUtils
                        .getString(R.string.train_enjoy_person_number));
            } else if (getBean(position).getStatus().equals("3")) {     //开班中model内容写死了
                // Status "3" still counts applied members but labels them with the train-person
                // string instead of the enjoy-person string.
                displayStatus(holder, R.drawable.common_lab_green, "开班中", View.VISIBLE);
                holder.memberNum.setText(StringUtils.displayNum(""
                        + getBean(position).getApplied_count()));  //此处为已报名人数

                holder.tv_sgin_up_num.setText(ResourceUtils
                        .getString(R.string.train_train_person_number));
            } else if (getBean(position).getStatus().equals("4")) {     //已结束model内容写死了
                // Status "4" sets the count and the grey tag but does not touch tv_sgin_up_num, so
                // that label keeps whatever text the view last had.
                holder.memberNum.setText(StringUtils.displayNum(""
                        + getBean(position).getApplied_count()));   //此处为已报名人数

                displayStatus(holder, R.drawable.common_lab_grey, "已结束", View.VISIBLE);
            }
        } else if (!StringUtils.isEmpty(trainStatus) && trainStatus.equals("back")) {
            // "back" shows the applied count, but under the train-person label rather than the
            // enjoy-person one.
            holder.status.setVisibility(View.GONE);
            holder.memberNum.setText(StringUtils.displayNum(""
                    + getBean(position).getApplied_count()));
            holder.tv_sgin_up_num.setText(ResourceUtils
                    .getString(R.string.train_train_person_number));
        }
    }

    /**
     * Sets the tag's background and text and leaves the tag visible; every caller passes
     * View.VISIBLE.
     */
    private void displayStatus(ViewHolder holder, int drawableId, String text,
                               int visibility) {
        holder.status.setVisibility(visibility);
        holder.status.setBackgroundDrawable(ResourceUtils
                .getDrawable(drawableId));
        holder.status.setText(text);
        holder.status.setVisibility(View.VISIBLE);
    }

}
