/*
 * Binds rows that show only a topic's name. Each item must be a QTopicBean, or the cast in
 * initEvent throws ClassCastException.
 */
package com.pelvolix.mlds.business.question.adapter.topic;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class QTopicTypeAdapter extends SimpleBaseAdapter {

    public QTopicTypeAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object obj) {
        QTopicBean bean = (QTopicBean) obj;
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_qexpert_topic_list_item_layout;
    }

}
