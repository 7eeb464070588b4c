/*
 * Binds one topic into a vertical list row: a cover with a placeholder chosen by position, the
 * title, the course count, the learner count from a string template, and a completion label whose
 * text and colour depend on progress.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseListAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.List;

public class TopicListAdapter extends HomeBaseListAdapter {

    public TopicListAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object obj) {
        final HomeTopicBean bean = (HomeTopicBean) obj;
        TextView titleTV = (TextView) View(R.id.title_tv);
        TextView completeTV = (TextView) View(R.id.complete_tv);
        TextView courseNumTV = (TextView) View(R.id.course_nums_tv);
        TextView studyNumTV = (TextView) View(R.id.study_nums_tv);
        // Cycles through three placeholders by row position: rows 0, 3 and 6 get the first, rows 1
        // and 4 the second, and rows 2 and 5 the third.
        int defaultIcon = position % 3 == 0 ? R.drawable.new_topic_list_one : (position % 3 == 1 ? R.drawable.new_topic_list_two : R.drawable.new_topic_list_three);
        ImageLoadDefault(R.id.topic_img, defaultIcon, bean.getCover());
        titleTV.setText(bean.getTitle());
        courseNumTV.setText(bean.getCourse_count() + "门课程");
        studyNumTV.setText(ResourceUtils.getString(R.string.new_home_model_study_num).
                replace("%s", StringUtils.displayNum(bean.getBrowse_count() + "")));
        // A finish count of zero shows as not yet started, in orange. Any other value, such as 40,
        // shows as 完成度：40% in grey.
        if (bean.getFinishCount() == 0) {
            completeTV.setText("待学习");
            completeTV.setTextColor(Color.parseColor("#FFA719"));
        } else {
            completeTV.setText("完成度：" + bean.getFinishCount() + "%");
            completeTV.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.news_topic_list_item;
    }
}
