/*
 * Shows topic items as a square picture, a name and a follow checkbox, and keeps each QTopicBean's
 * check_follow flag ("1" checked, "0" not) matched to the checkbox. The picture size is worked out
 * once in the constructor, and every item shares it. For each item, initEvent loads the cover and
 * wires a tap on the picture and a change of the checkbox, and both of these write the same flag.
 */
package com.pelvolix.mlds.business.question.adapter.recom;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.List;

public class QGuideTopicAdapter extends SimpleBaseAdapter {
    private final static float THREE_PHONE_SCALE = 4.032258f;
    private final static float THREE_IMAGE_SCALE = 1f;
    private RelativeLayout.LayoutParams layoutParams;

    public QGuideTopicAdapter(Context mContext, List<?> mList) {
        super(mContext, mList);
        // Dividing by 4.032258 fits about four pictures across the screen, so a 1080 px screen
        // gives a width of 267 px.
        int picWidth = (int) (PhoneUtils.getScreenWidth(mContext) / THREE_PHONE_SCALE);
        // With a scale of 1 the height equals the width, so the picture is 267 x 267 px.
        layoutParams = new RelativeLayout.LayoutParams(picWidth, (int) (picWidth / THREE_IMAGE_SCALE));
    }

    @Override
    public void initEvent(Object obj) {
        final QTopicBean bean = (QTopicBean) obj;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_topic, bean.getCover(), R.dimen.space_size_3);
        ImageView(R.id.more_survey_logo_Img).setLayoutParams(layoutParams);
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
        //选中
        final CheckBox topicCb = CheckBox(R.id.topicCb);
        // Tapping the picture toggles the flag and mirrors it on the checkbox, and the checkbox
        // listener then repeats the same write.
        ImageView(R.id.more_survey_logo_Img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bean.getCheck_follow().equals("1")) {
                    bean.setCheck_follow("0");
                    topicCb.setChecked(false);
                } else {
                    bean.setCheck_follow("1");
                    topicCb.setChecked(true);
                }
            }
        });
        topicCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bean.setCheck_follow("1");
                } else {
                    bean.setCheck_follow("0");
                }
            }
        });
        // The listener is set first, so syncing a reused checkbox to this bean never writes into
        // the bean it showed before.
        topicCb.setChecked(bean.getCheck_follow().equals("1"));
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_guide_topic_item_layout;
    }

}
