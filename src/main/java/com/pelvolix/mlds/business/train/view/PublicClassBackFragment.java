/*
 * Lists public classes that have already ended. It uses the same "publicList" endpoint as the
 * in-progress public list, tells the two apart with the "type" parameter, and labels the page
 * "back" under the "public" menu type.
 */
package com.pelvolix.mlds.business.train.view;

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
 * 公开班已经结束页面
 */
public class PublicClassBackFragment extends BaseTrainFragment {
    public PublicClassBackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated list layout is assigned before the base onCreateView runs.
        baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("train/class/publicList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // "2" selects the ended classes on the shared endpoint; the in-progress list sends "1" to
        // the same URL.
        params.put("type", "2");
        return params;
    }

    @Override
    public String getMenuType() {
        return "public";
    }

    @Override
    public String getPagerType() {
        return "back";
    }
}
