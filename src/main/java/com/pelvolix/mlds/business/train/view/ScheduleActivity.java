/*
 * Hosts a ScheduleFragment under an action bar titled with the schedule string. It also keeps the
 * TrainClassDetail passed in the intent under "train_class_detail", which is available through
 * getClassDetailBean and is null if the extra is missing.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class ScheduleActivity extends BaseActionbarActivity{

    private View baseView;

    private TrainClassDetail classDetailBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bean and the base view are set before super.onCreate, so getClassDetailBean and
        // getBaseView already return them during the base class setup.
        getIntentData();
        baseView = InflaterUtils.inflater(this, R.layout.train_activity_schedule_main);
        super.onCreate(savedInstanceState);
        setContentView(baseView);
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the risk of the change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.frg_schedule_main, new ScheduleFragment()).commitAllowingStateLoss();
    }
    private void getIntentData() {
        classDetailBean = (TrainClassDetail)getIntent().getSerializableExtra("train_class_detail");
    }
    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String actionBarTitle() {
        return ResourceUtils.getString(R.string.train_detail_schedule);
    }

    public TrainClassDetail getClassDetailBean() {
        return classDetailBean;
    }

    public void setClassDetailBean(TrainClassDetail classDetailBean) {
        this.classDetailBean = classDetailBean;
    }
}
