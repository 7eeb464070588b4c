/*
 * Provides the class community list page. It inflates the shared refresh-list layout, lets the
 * base fragment set up on it, and gives the base the community/classList URL and the page type
 * "class".
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.base.BaseMyCommunityFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

public class ClassPagerFragment extends BaseMyCommunityFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // baseView is set before super.onCreateView so that the base fragment works on this
        // inflated layout.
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
        return "class";
    }

}
