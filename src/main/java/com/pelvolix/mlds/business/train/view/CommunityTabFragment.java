/*
 * Shows the "my community" list as a refreshable list page, reusing the shared community fragment
 * base with its own endpoint and a "train_community" page type.
 */
package com.pelvolix.mlds.business.train.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.base.BaseMyCommunityFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 *我的社群页面
 */
public class CommunityTabFragment extends BaseMyCommunityFragment {

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // baseView is assigned before super.onCreateView, so the inherited field already holds the
        // list layout when the base method runs.
        baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("community/classList");
    }

    @Override
    public String getPagerType() {
        return "train_community";
    }
}
