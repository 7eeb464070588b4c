/*
 * Binds one topic into a horizontal home item: the cover with the topic placeholder, the title,
 * and a learner-count line whose number is coloured green, then runs the base class's initEvent.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseHoriAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class TopicHoriAdapter extends HomeBaseHoriAdapter {
    public TopicHoriAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object object) {
        final HomeTopicBean bean = (HomeTopicBean) object;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_spceial, bean.getCover());
        TextView(R.id.more_survey_titleTxt).setText(bean.getTitle());
        TextView(R.id.studyNumTxt).setText(StringUtils.displayNum(bean.getBrowse_count() + "人学习"));
        // The count goes through StringUtils.displayNum and replaces %s in the resource template,
        // and the spannable built from it replaces the plain text set on the same view just
        // before.
        String studyNum = ResourceUtils.getString(R.string.new_home_model_study_num).
                replace("%s", StringUtils.displayNum(bean.getBrowse_count() + ""));
        SpannableStringBuilder builder = new SpannableStringBuilder(studyNum);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.green_color));
        // The green span covers the text from the start up to, but not including, the first 人. The
        // template must contain 人, because indexOf otherwise returns -1.
        builder.setSpan(colorSpan, 0, studyNum.indexOf("人"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView(R.id.studyNumTxt).setText(builder);
        super.initEvent(object);
    }

    @Override
    public int getLayout() {
        return R.layout.main_model_topic_hori_item;
    }
}
