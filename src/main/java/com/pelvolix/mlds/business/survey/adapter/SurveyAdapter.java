/*
 * Binds each survey in the list to a row that shows its logo, name, goal, start and end times, and
 * creator.
 */
package com.pelvolix.mlds.business.survey.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.survey.bean.SurveyBean;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;

import java.util.List;

public class SurveyAdapter extends SimpleListAdapter {

    public SurveyAdapter(Context context, List<?> datalist) {
        super(context, datalist);
    }

    @Override
    public int getLayout() {
        return R.layout.survey_item_base_survey;
    }

    @Override
    public void initEvent(Object obj) {
        // The list must hold only SurveyBean items; any other type fails this cast.
        SurveyBean item = (SurveyBean) obj;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_survey, item.getImage_path());
        TitleTest(item.getName());
        ContentTest(item.getPaper_goal());
        // Each time string from the bean is converted with TimeUtil.strToDate and appended after
        // its localized label.
        TextView(R.id.survey_begin_time).setText(ResourceUtils.getString(R.string.trian_questionnaire_start_time) + TimeUtil.strToDate(item.getBegin_time()));
        TextView(R.id.survey_end_time).setText(ResourceUtils.getString(R.string.trian_questionnaire_end_time) + TimeUtil.strToDate(item.getEnd_time()));
        TextView(R.id.survey_show_name).setText(item.getCreate_user_name());
    }
}
