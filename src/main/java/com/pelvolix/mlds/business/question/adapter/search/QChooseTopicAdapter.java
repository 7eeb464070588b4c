/*
 * Shows topic items with a cover, a name and a check mark drawn from a selection map owned by the
 * caller. The adapter only reads that map, keyed by each topic's my_id, so a change the caller
 * makes shows up when items are rebound.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.HashMap;
import java.util.List;

public class QChooseTopicAdapter extends SimpleBaseAdapter {
    /**
     * Keys are topic my_id values, and membership alone picks the drawable, so the mapped
     * QTopicBean values are never read here.
     */
    private HashMap<String, QTopicBean> selectList;

    public QChooseTopicAdapter(Context mContext, List<?> mList, HashMap<String, QTopicBean> selectList) {
        super(mContext, mList);
        this.selectList = selectList;
    }

    @Override
    public void initEvent(Object obj) {
        final QTopicBean bean = (QTopicBean) obj;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_topic, bean.getCover());
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
        //判断是否选中
        if (selectList.containsKey(bean.getMy_id())) {
            ImageView(R.id.chooseImg).setBackgroundResource(R.drawable.new_topic_check_pre);
        } else {
            ImageView(R.id.chooseImg).setBackgroundResource(R.drawable.new_topic_check);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_choose_topic_item_layout;
    }

}
