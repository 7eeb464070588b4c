/*
 * Binds one topic into a two-column home item: the cover with the topic placeholder, the title,
 * and the learner-count template text on a SkinTextView, then runs the base initEvent.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.maket.view.SkinTextView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class TopicTwoAdapter extends HomeBaseTwoAdapter {
    public TopicTwoAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object object) {
        final HomeTopicBean bean = (HomeTopicBean) object;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_spceial, bean.getCover());
        TextView(R.id.more_survey_titleTxt).setText(bean.getTitle());
        String studyNum = ResourceUtils.getString(R.string.new_home_model_study_num).
                replace("%s", StringUtils.displayNum(bean.getBrowse_count() + ""));
        SkinTextView studyNumTV = (SkinTextView) View(R.id.studyNumTxt);
        studyNumTV.setText(studyNum);
        // Passes setPartText the range from the start up to the first 人, so the template must
        // contain that character or the end index is -1.
        studyNumTV.setPartText(0, studyNum.indexOf("人"));
        super.initEvent(object);
    }

    @Override
    public int getLayout() {
        return R.layout.main_model_topic_two_item;
    }
}
