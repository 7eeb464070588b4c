/*
 * Shows expert items as a picture, a name and a follow checkbox, and keeps each item's QExpertBean
 * check_follow flag ("1" checked, "0" not) in step with that checkbox. The constructor works out
 * the picture size once from the screen width, and every bound item reuses it. initEvent binds one
 * item: it loads the cover, sizes the picture and title, and then wires two paths that both write
 * the flag, a tap on the picture and a change of the checkbox.
 */
package com.pelvolix.mlds.business.question.adapter.recom;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QExpertBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.PhoneUtils;

import java.util.List;

public class QGuideExpertAdapter extends SimpleBaseAdapter {
    private final static float THREE_PHONE_SCALE = 3.75f;
    private final static float THREE_IMAGE_SCALE = 0.71428573f;
    private RelativeLayout.LayoutParams layoutParams;
    private int picWidth;

    public QGuideExpertAdapter(Context mContext, List<?> mList) {
        super(mContext, mList);
        // The width is a fixed fraction of the screen: 1080 px / 3.75 gives 288 px, and the height
        // is 288 / 0.71428573, about 403 px, so each picture is taller than it is wide.
        picWidth = (int) (PhoneUtils.getScreenWidth(mContext) / THREE_PHONE_SCALE);
        // One LayoutParams instance is built here and shared by the picture view of every item.
        layoutParams = new RelativeLayout.LayoutParams(picWidth, (int) (picWidth / THREE_IMAGE_SCALE));
    }

    @Override
    public void initEvent(Object obj) {
        final QExpertBean bean = (QExpertBean) obj;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_expert, bean.getCover(), R.dimen.space_size_2);
        ImageView(R.id.more_survey_logo_Img).setLayoutParams(layoutParams);
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
        //选中
        ((RelativeLayout.LayoutParams) TextView(R.id.more_survey_titleTxt).getLayoutParams()).width = picWidth;
        final CheckBox expertCb = CheckBox(R.id.expertCb);
        // A tap on the picture flips the flag and sets the checkbox to match, so the checkbox
        // listener then writes the same value a second time.
        ImageView(R.id.more_survey_logo_Img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bean.getCheck_follow().equals("1")) {
                    bean.setCheck_follow("0");
                    expertCb.setChecked(false);
                } else {
                    bean.setCheck_follow("1");
                    expertCb.setChecked(true);
                }
            }
        });
        expertCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bean.setCheck_follow("1");
                } else {
                    bean.setCheck_follow("0");
                }
            }
        });
        // The listener is replaced before the state is set, so when a reused checkbox changes
        // state, only the current bean is written and not the one it showed before.
        expertCb.setChecked(bean.getCheck_follow().equals("1"));
    }

    @Override
    public int getLayout() {
        return R.layout.question_fragment_guide_expert_item_layout;
    }

}
