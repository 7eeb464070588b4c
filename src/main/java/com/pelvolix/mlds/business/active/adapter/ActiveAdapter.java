/*
 * Binds one activity row of the active_fragment_view_item layout from an ActiveListBean, using
 * view lookup and image helpers inherited from SimpleListAdapter. The bean's type string picks a
 * branch that sets the time lines, a count hint, a cover image with a type-specific drawable, and
 * a type icon. On every bind, the tagName given at construction is compared with one resource
 * string to choose between two hint templates. As a result, one adapter instance renders all its
 * rows with the same choice of template.
 */
package com.pelvolix.mlds.business.active.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.active.bean.ActiveListBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.TimeUtils;

import java.util.List;

public class ActiveAdapter extends SimpleListAdapter {

    /**
     * Compared by equals with the active_fragment_wonderful_in_str resource on each bind, so it
     * must be non-null or initEvent throws.
     */
    private String     tagName;

    public ActiveAdapter(Context mContext, List<?> list , String tagName) {
        super(mContext, list);
        this.tagName = tagName;
    }

    @Override
    public void initEvent(Object object) {
        ActiveListBean bean = (ActiveListBean) object;
        TextView(R.id.titleTxt).setText(bean.getName());

        // The type is switched as a String, so a null type throws NullPointerException. Any value
        // other than "1" to "5" leaves only the title set by this call.
        switch (bean.getType()){
            // Type "1" alone uses the train/class hint pair; types "2" to "5" use the live/review
            // pair.
            case "1":  //班级
                // Set visible in every branch except "4", so a row view reused after a type "4"
                // item shows its end time again.
                TextView(R.id.active_end_time).setVisibility(View.VISIBLE);
                TextView(R.id.active_begin_time).setText(ResourceUtils.getString(R.string.train_begin_time)+ TimeUtil.strToDate(bean.getBegin_time()));
                TextView(R.id.active_end_time).setText(ResourceUtils.getString(R.string.train_end_time)+ TimeUtil.strToDate(bean.getEnd_time()));
                // Every "%s" in the chosen template is replaced with the person count, so a count
                // of 12 turns "%s" into "12". That same "12" is also passed separately, with a
                // color resource, to showPartCharColor.
                StringUtils.showPartCharColor(TextView(R.id.active_show_hint), tagName.equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str))?ResourceUtils.getString(R.string.active_list_adapter_item_train_hint).replace("%s",(bean.getPerson_count() + "")):ResourceUtils.getString(R.string.active_list_adapter_item_class_hint).replace("%s", (bean.getPerson_count() + "")), String.valueOf(bean.getPerson_count()), R.color.new_my_model_info_num);

                // Passes the cover URL together with default_class as the drawable for this type.
                ImageLoadDefault(R.id.logoImg,R.drawable.default_class,bean.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_train);
                break;
            case "2": //调研
                TextView(R.id.active_end_time).setVisibility(View.VISIBLE);
                TextView(R.id.active_begin_time).setText(ResourceUtils.getString(R.string.train_begin_time)+ TimeUtil.strToDate(bean.getBegin_time()));
                TextView(R.id.active_end_time).setText(ResourceUtils.getString(R.string.train_end_time)+ TimeUtil.strToDate(bean.getEnd_time()));
                StringUtils.showPartCharColor(TextView(R.id.active_show_hint), tagName.equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str))?ResourceUtils.getString(R.string.active_list_adapter_item_live_hint).replace("%s",(bean.getPerson_count() + "")):ResourceUtils.getString(R.string.active_list_adapter_item_review_hint).replace("%s", (bean.getPerson_count() + "")), String.valueOf(bean.getPerson_count()), R.color.new_my_model_info_num);
                ImageLoadDefault(R.id.logoImg,R.drawable.default_survey,bean.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_survey);
                break;
            // Types "3" and "5" share the test icon but pass different drawables: default_exam_new
            // here and default_exam below.
            case "3": //考试
                TextView(R.id.active_end_time).setVisibility(View.VISIBLE);
                TextView(R.id.active_begin_time).setText(ResourceUtils.getString(R.string.train_begin_time)+ TimeUtil.strToDate(bean.getBegin_time()));
                TextView(R.id.active_end_time).setText(ResourceUtils.getString(R.string.train_end_time)+ TimeUtil.strToDate(bean.getEnd_time()));
                StringUtils.showPartCharColor(TextView(R.id.active_show_hint), tagName.equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str))?ResourceUtils.getString(R.string.active_list_adapter_item_live_hint).replace("%s",(bean.getPerson_count() + "")):ResourceUtils.getString(R.string.active_list_adapter_item_review_hint).replace("%s", (bean.getPerson_count() + "")), String.valueOf(bean.getPerson_count()), R.color.new_my_model_info_num);
                ImageLoadDefault(R.id.logoImg,R.drawable.default_exam_new,bean.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_test);
                break;
            case "4": //直播
                // Live items show only a start value, formatted by TimeUtils.getTimeHour instead
                // of TimeUtil.strToDate, and the end-time view is hidden.
                TextView(R.id.active_begin_time).setText(TimeUtils.getTimeHour(bean.getBegin_time()));
                TextView(R.id.active_end_time).setVisibility(View.GONE);
                StringUtils.showPartCharColor(TextView(R.id.active_show_hint), tagName.equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str))?ResourceUtils.getString(R.string.active_list_adapter_item_live_hint).replace("%s",(bean.getPerson_count() + "")):ResourceUtils.getString(R.string.active_list_adapter_item_review_hint).replace("%s", (bean.getPerson_count() + "")), String.valueOf(bean.getPerson_count()), R.color.new_my_model_info_num);
                ImageLoadDefault(R.id.logoImg,R.drawable.default_live,bean.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_live);
                break;
            // Identical to the "3" branch apart from the default drawable passed to
            // ImageLoadDefault.
            case "5":
                TextView(R.id.active_end_time).setVisibility(View.VISIBLE);
                TextView(R.id.active_begin_time).setText(ResourceUtils.getString(R.string.train_begin_time)+ TimeUtil.strToDate(bean.getBegin_time()));
                TextView(R.id.active_end_time).setText(ResourceUtils.getString(R.string.train_end_time)+ TimeUtil.strToDate(bean.getEnd_time()));
                StringUtils.showPartCharColor(TextView(R.id.active_show_hint), tagName.equals(ResourceUtils.getString(R.string.active_fragment_wonderful_in_str))?ResourceUtils.getString(R.string.active_list_adapter_item_live_hint).replace("%s",(bean.getPerson_count() + "")):ResourceUtils.getString(R.string.active_list_adapter_item_review_hint).replace("%s", (bean.getPerson_count() + "")), String.valueOf(bean.getPerson_count()), R.color.new_my_model_info_num);
                ImageLoadDefault(R.id.logoImg,R.drawable.default_exam,bean.getCover());
                ImageView(R.id.ivType).setImageResource(R.drawable.new_active_type_test);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.active_fragment_view_item;
    }
}
