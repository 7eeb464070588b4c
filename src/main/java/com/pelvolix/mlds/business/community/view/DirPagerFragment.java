/*
 * Gives a tab an empty page: it builds a bare FrameLayout before handing view creation to the base
 * fragment, exposes that layout through getBaseView, and does nothing on refresh.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;

/**
 * “分类”tab 的页面：本身不显示内容，选中时由 TagController 在上层打开标签目录
 */
public class DirPagerFragment extends RefreshCarchFragment {

    private View baseView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before calling super, so getBaseView already has a view to return from this
        // point on.
        baseView = new FrameLayout(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View getBaseView() {
        return baseView;
    }

    /**
     * Left empty because this page loads no data.
     */
    @Override
    public void refreshCarchData() {
    }

    @Override
    public String setMobclickAgentName() {
        return "MainScreen";
    }
}
