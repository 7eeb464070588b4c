/*
 * Hosts two tabs, class and public, in a pager built inside this fragment and driven by the child
 * fragment manager. The tab fragments are gathered into an array that is shared with a
 * CarchPagerListener attached as the page change listener. The adapter fills the array both when
 * it creates a fragment in getItem and when instantiateItem returns one. That way the listener
 * also sees a fragment that super.instantiateItem returns without calling getItem.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 我的社区界面
 * 包括班级，公开。
 */
public class MyCommunityFragment extends BaseFragment implements TabsPagerCallBack {

  /**@decrite 视图总成*/
  private View baseView;

  /**@decrite 标题*/
  private String[]  tabTitles;

  /**@decrite 班级*/
  private ClassPagerFragment classPagerFragment;

  /**@decrite 公开*/
  private OpenPagerFragment openPagerFragment;

  /**@decrite adapter*/
  private TabsFragmentAdapter adapter;

  /**@decrite 界面数组*/
  private RefreshCarchFragment[] fragments;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater,container,savedInstanceState);
    // Unlike the other tab screens here, super.onCreateView runs before this inflation, so the
    // base class does not get this layout through it.
    baseView = InflaterUtils.inflater(inflater,R.layout.common_pager_sliding_tab_trisp);
    initView();
    // The array must exist before the pager is built, because instantiateItem writes into it once
    // the pager starts adding tabs.
    fragments=new RefreshCarchFragment[2];
    BaseTabsPager pager=new BaseTabsPager(baseView,this);
    // The listener holds this same array. Its slots stay null until the pager instantiates the
    // fragment for that tab.
    pager.setOnPageChangeListener(new CarchPagerListener(fragments));
    return baseView;
  }

  /**
   * 初始化控件
   */
  private void initView(){
    tabTitles = ResourceUtils.getStringArray(R.array.community_my_pager_tabs);
    // Uses the child fragment manager because the tab fragments are nested inside this fragment.
    adapter=new TabsFragmentAdapter(getChildFragmentManager(),tabTitles);
  }

  @Override
  public BaseFragmentPagerAdapter setAdapter() {
    return adapter;
  }

  @Override
  public String setMobclickAgentName() {
    return "MainScreen";
  }

  public class TabsFragmentAdapter extends BaseFragmentPagerAdapter{

    public TabsFragmentAdapter(FragmentManager fm, String[] titles){
      super(fm,titles);
    }

    @Override
    public Fragment getItem(int position) {
      switch (position) {
        case 0:
          if (classPagerFragment == null) {
            classPagerFragment = new ClassPagerFragment();
            fragments[0]=classPagerFragment;
          }
          return classPagerFragment;
        case 1:
          if (openPagerFragment == null) {
            openPagerFragment = new OpenPagerFragment();
            fragments[1]=openPagerFragment;
          }
          return openPagerFragment;
      }
      return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Object item = super.instantiateItem(container, position);
      // Writes only RefreshCarchFragment items at positions the array can hold (0 and 1),
      // replacing whatever getItem stored with the instance the pager actually uses.
      if (item instanceof RefreshCarchFragment && position < fragments.length) {
        fragments[position] = (RefreshCarchFragment) item;
      }
      return item;
    }
  }

}
