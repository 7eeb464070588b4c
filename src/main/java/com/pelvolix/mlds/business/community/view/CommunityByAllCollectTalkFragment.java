/*
 * Sets up the base talk fragment to list the user's favourited trends from user/myTrendsFavorite,
 * as tab tag 5, without requesting new members.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

public class CommunityByAllCollectTalkFragment extends BaseCommunityTalkFragment {
    private View baseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // entrance is fixed at 2 and set before super.onCreateView, so it already holds that value
        // when the base runs. Unlike the other talk fragments here, this one has no setDatas.
        entrance = 2;
        baseView = InflaterUtils.inflater(inflater, R.layout.community_activity_talk);
        super.onCreateView(inflater, container, savedInstanceState);
        return baseView;
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("user/myTrendsFavorite");
    }

    @Override
    public boolean isRequestNewMembers() {
        return false;
    }

    @Override
    public int tabTag() {
        // Tag 5 keeps this tab distinct from the other talk fragments, which use 0, 1, 2 and 3.
        return 5;
    }

}
