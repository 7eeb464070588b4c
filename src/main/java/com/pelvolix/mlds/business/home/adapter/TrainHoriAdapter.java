/*
 * Binds one training class into a horizontal home item, showing its image path with the class
 * placeholder and its name, then hands the item to the base initEvent.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseHoriAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;

import java.util.List;

public class TrainHoriAdapter extends HomeBaseHoriAdapter {
    public TrainHoriAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object object) {
        // The cast expects every entry to be a HomeTrainBean and throws ClassCastException for any
        // other type.
        HomeTrainBean bean = (HomeTrainBean) object;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_class, bean.getImage_path());
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
        super.initEvent(object);
    }

    @Override
    public int getLayout() {
        return R.layout.main_model_train_hori_item;
    }

}
