/*
 * Binds one training class into a two-column home item with its image, using the class
 * placeholder, and its name, then runs the base initEvent.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseTwoAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;

import java.util.List;

public class TrainTwoAdapter extends HomeBaseTwoAdapter {
    public TrainTwoAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object object) {
        // Every entry must be a HomeTrainBean, because the cast throws ClassCastException for any
        // other type.
        HomeTrainBean bean = (HomeTrainBean) object;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_class, bean.getImage_path());
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
        super.initEvent(object);
    }

    @Override
    public int getLayout() {
        return R.layout.main_model_train_two_item;
    }
}
