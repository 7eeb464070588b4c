/*
 * Points the base talk fragment at community/trends/myFavoriteList, as tab tag 3 with no
 * new-member request. The caller hands in the community, the identity and the entrance through
 * setDatas. That call must come before the view is created, because onCreateView goes straight to
 * the base class with whatever those fields hold at that point.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.base.BaseCommunityTalkFragment;
import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

public class CommunityByCollectTalkFragment extends BaseCommunityTalkFragment {
    private View baseView;

    /**
     * Stores the given references directly in the inherited fields and does not check any of them
     * for null.
     */
    public void setDatas(CommunityBean bean, JudgeIdentityBean judgeIdentityBean, int entrance) {
        this.bean = bean;
        this.judgeIdentityBean = judgeIdentityBean;
        this.entrance = entrance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before super.onCreateView so that getBaseView returns this layout during the
        // base setup.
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
        return RequestTask.getUrl("community/trends/myFavoriteList");
    }

    @Override
    public boolean isRequestNewMembers() {
        return false;
    }

    @Override
    public int tabTag() {
        // Tag 3; the other talk fragments here use 0, 1, 2 and 5.
        return 3;
    }

}
