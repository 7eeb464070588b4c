/*
 * Binds topic rows for the admin list, showing each topic's cover, name and its follower, expert
 * and question counts.
 */
package com.pelvolix.mlds.business.question.adapter.topic;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class QTopicAdminAdapter extends SimpleBaseAdapter {


    public QTopicAdminAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object obj) {
        QTopicBean bean = (QTopicBean) obj;
        ImageLoadDefault(R.id.more_survey_logo_Img,
                R.drawable.default_topic, bean.getCover(), R.dimen.space_size_3);
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
        // Each count is joined with a fixed Chinese label written in the code, not read from
        // string resources. For example, a count of 12 shows as "12 关注".
        TextView(R.id.attentionNumTxt).setText(bean.getCare_num() + " 关注");
        TextView(R.id.expertNumTxt).setText(bean.getExpert_num() + " 专家");
        TextView(R.id.questionNumTxt).setText(bean.getQuestion_num() + " 问题");
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_qmore_admin_topic_item_layout;
    }
}
