/*
 * Binds one training class into a vertical list row with its image, using the class placeholder,
 * its name and its description, then runs the base initEvent.
 */
package com.pelvolix.mlds.business.home.adapter;

import android.content.Context;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.base.HomeBaseListAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTrainBean;

import java.util.List;

public class TrainListAdapter extends HomeBaseListAdapter {
    public TrainListAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public void initEvent(Object object) {
        HomeTrainBean bean = (HomeTrainBean) object;
        ImageLoadDefault(R.id.more_survey_logo_Img, R.drawable.default_class, bean.getImage_path());
        TextView(R.id.more_survey_titleTxt).setText(bean.getName());
        // Only this list row shows the class description; the horizontal and two-column variants
        // show just the image and name.
        TextView(R.id.contentTxt).setText(bean.getDescription());
        super.initEvent(object);
    }

    @Override
    public int getLayout() {
        return R.layout.main_model_train_list_item;
    }
}
