/*
 * Binds expert rows for a topic's detail screen, showing each expert's cover, name, and answer and
 * share counts.
 */
package com.pelvolix.mlds.business.question.adapter.topic;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class QTopicExpertAdapter extends SimpleBaseAdapter {

    public QTopicExpertAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object obj) {
        QExpertBean bean = (QExpertBean) obj;
        ImageLoadDefault(R.id.more_survey_logo_Img,
                R.drawable.default_expert, bean.getCover());
        TextView(R.id.userNameTxt).setText(bean.getName());
        // Both counts share one text view. With 3 answers and 5 shares it reads "3回答  5分享", with
        // two spaces between the parts.
        TextView(R.id.shareAndNumTxt).setText(bean.getAnswer_num()
                + "回答  " + bean.getShare_num() + "分享");
    }

    @Override
    public int getLayout() {
        return R.layout.question_activity_topic_detail_expert_item;
    }
}
