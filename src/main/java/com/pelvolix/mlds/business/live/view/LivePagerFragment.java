/*
 * Supplies a BaseLiveFragment with its list layout, the live-list URL, the request parameters, the
 * fixed menu type "private" and the pager type "live".
 */
package com.pelvolix.mlds.business.live.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.base.BaseLiveFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class LivePagerFragment extends BaseLiveFragment {
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // baseView is assigned before super.onCreateView runs and is returned as the fragment's
        // view.
        baseView= InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("gensee/getGenseeList");
    }

    @Override
    public Map<String, Object> requestTaskParams(Map<String, Object> params) {
        // Only uuseeFactory is added; unlike LiveListFragment, no status filter is sent.
        params.put("uuseeFactory",1);
        return params;
    }

    @Override
    public String getMenuType() {
        return "private";
    }

    @Override
    public String getPagerType() {
        return "live";
    }

}
