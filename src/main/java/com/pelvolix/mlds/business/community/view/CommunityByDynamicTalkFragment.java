/*
 * Sets up the base talk fragment for the main trend list from community/trends/trendsList, as tab
 * tag 0, and gives the pull-to-refresh list its own prompt logo. Whether new members are requested
 * depends on the identity bean's is_company value. setDatas must therefore supply a non-null
 * identity bean before isRequestNewMembers is called.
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
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;

public class CommunityByDynamicTalkFragment extends BaseCommunityTalkFragment {
    private View baseView;

    public void setDatas(CommunityBean bean, JudgeIdentityBean judgeIdentityBean, int entrance) {
        this.bean = bean;
        this.judgeIdentityBean = judgeIdentityBean;
        this.entrance = entrance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = InflaterUtils.inflater(inflater, R.layout.community_activity_talk);
        super.onCreateView(inflater, container, savedInstanceState);
        // The listener is attached to the inherited listView, so this call comes after
        // super.onCreateView.
        setPromptLogo();
        return baseView;
    }

    private void setPromptLogo() {
        listView.setPromptViewListener(new BasePullToRefreshListView.OnPromptViewListener() {
            @Override
            public void promptViewLogo() {
                // The drawable is set inside the callback each time the list calls it, not once at
                // setup.
                listView.getPromptView().setLogo(R.drawable.new_prompt_logo);
            }
        });
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    @Override
    public String requestTaskUrl() {
        return RequestTask.getUrl("community/trends/trendsList");
    }

    @Override
    public boolean isRequestNewMembers() {
        // An empty is_company, as StringUtils.isEmpty judges it, returns true. "0" returns false,
        // and any other value, for example "1", returns true.
        if (StringUtils.isEmpty(judgeIdentityBean.getIs_company())) {
            return true;
        } else {
            return !judgeIdentityBean.getIs_company().equals("0");
        }
    }

    @Override
    public int tabTag() {
        return 0;
    }

}
