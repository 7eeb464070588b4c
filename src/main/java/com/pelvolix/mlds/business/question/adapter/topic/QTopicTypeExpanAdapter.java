/*
 * Binds topic name rows and marks the topic flagged as currently selected by setting the title
 * view's selected state.
 */
package com.pelvolix.mlds.business.question.adapter.topic;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.List;

public class QTopicTypeExpanAdapter extends SimpleBaseAdapter {

    public QTopicTypeExpanAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object obj) {
        QTopicBean bean = (QTopicBean) obj;
        // The selected state is set in both branches because a row view may be reused. A row bound
        // to an unselected bean must clear a state left over from a selected one.
        if (bean.isCurrentSelect()) {
            TextView(R.id.more_survey_titleTxt).setSelected(true);
        } else {
            TextView(R.id.more_survey_titleTxt).setSelected(false);
        }
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_qexpert_topic_expan_list_item_layout;
    }

}
