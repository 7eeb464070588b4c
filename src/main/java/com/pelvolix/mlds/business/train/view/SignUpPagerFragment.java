/*
 * The "signing up" tab of the user's own classes. BaseTrainFragment does the list work. This
 * subclass inflates the shared refresh-list layout into baseView before calling super, then
 * supplies the applying-list endpoint, passes the parameters through unchanged, and returns the
 * "private" menu type and the "begin" pager type.
 */
package com.pelvolix.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.base.BaseTrainFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 我的班级报名中页面
 */
public class SignUpPagerFragment extends BaseTrainFragment {

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
        // baseView is a base-class field, so it is assigned before super.onCreateView runs and the
        // base class works on the inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }

    @Override
    public String requestTaskUrl() {
        // Server list of classes the user has applied to and is still signing up for.
        return RequestTask.getUrl("train/class/myApplyingList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        return params;
    }

    @Override
    public String getMenuType() {
        return "private";
    }

    @Override
    public String getPagerType() {
        // "begin" 报名中，列表显示报名人数
        return "begin";
    }
}
