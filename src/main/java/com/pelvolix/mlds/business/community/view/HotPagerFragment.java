/*
 * Shows the "hotest" community feed, reusing BaseAllCommunityFragment and supplying only the
 * layout, the list endpoint and the page type.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.community.base.BaseAllCommunityFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 最热界面
 */
public class HotPagerFragment extends BaseAllCommunityFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // baseView is set before super.onCreateView so that the base class finds the inflated list
    // layout when it sets up the list.
    baseView = InflaterUtils.inflater(inflater, R.layout.common_refresh_list);
    super.onCreateView(inflater,container,savedInstanceState);
    return baseView;
  }

  @Override
  public String requestTaskUrl() {
    return RequestTask.getUrl("community/hotestList");
  }

  @Override
  public String getPagerType() {
    // Page type the base fragment can use to tell this feed apart from the "newest" feed, which
    // shares the same base class.
    return "hotest";
  }

}
