/*
 * Shows the member list as two tabs: all members and members waiting for review. onCreate inflates
 * the layout, then builds the title array and adapter before creating the tab pager, because the
 * pager gets its adapter through setAdapter(). The last-created pager is also kept in a static
 * field, so code outside the instance can reach it. onDestroy clears that field only if it still
 * points to this instance's pager. Selecting a tab shows the action bar button only when the
 * review tab has entries.
 */
package com.pelvolix.mlds.business.community.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseActionbarActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 同学录
 */
public class MemberPagerActivity extends BaseActionbarActivity implements TabsPagerCallBack {

  /**@decrite 视图总成*/
  private View baseView;

  /**@decrite 标题*/
  private String[]  tabTitles;

  /**@decrite 全部成员*/
  private AllMemberPagerFragment allMemberPagerFragment;

  /**@decrite 待审核成员*/
   private CheckMemberPagerFragment checkMemberPagerFragment;

  /**@decrite adapter*/
  private TabsFragmentAdapter adapter;

   /**@decrite 切换tab*/
   static BaseTabsPager pager;

   /**@decrite 本实例创建的切换tab*/
   private BaseTabsPager ownPager;

   public Button getMenuOpt() {
     return menuOpt;
   }

  /**@decrite 操作按钮*/
   private Button menuOpt;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
     baseView = InflaterUtils.inflater(this,R.layout.community_activity_member);
     super.onCreate(savedInstanceState);
     setContentView(baseView);
     initView();
     // Runs after initView, so setAdapter() already returns the adapter when the pager asks for
     // it.
     pager=ownPager=new BaseTabsPager(baseView,this);

     // Opens on the review tab (index 1) when the caller passes has_new_members=true, otherwise on
     // the full member list (index 0).
     pager.setCurrentItem(getIntent().getBooleanExtra("has_new_members",false) ? 1 : 0);
     pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
       @Override
       public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

       }

       @Override
       public void onPageSelected(int position) {
         if(position ==0){
           getMenuOpt().setVisibility(View.INVISIBLE);
         }else{
           // Any page other than 0 is treated as the review tab; the button appears only when that
           // fragment's list has entries.
           if(ListUtils.isEmpty(checkMemberPagerFragment.getList())){
             getMenuOpt().setVisibility(View.INVISIBLE);
           }else{
             getMenuOpt().setVisibility(View.VISIBLE);
           }
         }
       }

       @Override
       public void onPageScrollStateChanged(int state) {

       }
     });

   }

   /**
    * 初始化控件
    */
   private void initView(){
     menuOpt=(Button)findViewById(R.id.send_btn);
     tabTitles = ResourceUtils.getStringArray(R.array.community_member_pager_tabs);
     adapter=new TabsFragmentAdapter(getSupportFragmentManager(), tabTitles);
   }

   @Override
   protected void onDestroy() {
     // If a newer instance has already replaced the static pager, it is left alone so that the
     // newer screen keeps its reference.
     if (pager == ownPager) {
       pager = null;
     }
     ownPager = null;
     super.onDestroy();
   }

   @Override
   public BaseFragmentPagerAdapter setAdapter() {
     return adapter;
   }

   @Override
   public View getBaseView() {
     return baseView;
   }

  public String setMobclickAgentName() {
    return "MainScreen";
  }

  public class TabsFragmentAdapter extends BaseFragmentPagerAdapter{

     public TabsFragmentAdapter(FragmentManager fm, String[] titles){
       super(fm,titles);
     }

     @Override
     public Fragment getItem(int position) {
       // Each tab's fragment is created on first request and then reused; positions other than 0
       // and 1 return null.
       switch (position) {
         case 0:
           if (allMemberPagerFragment == null) {
             allMemberPagerFragment = new AllMemberPagerFragment();
           }
           return allMemberPagerFragment;
         case 1:
           if (checkMemberPagerFragment == null) {
             checkMemberPagerFragment = new CheckMemberPagerFragment();
           }
           return checkMemberPagerFragment;
       }
       return null;
     }
   }

   @Override
   public String actionBarTitle() {
     return ResourceUtils.getString(R.string.xyq_classmete_list_title);
   }

}
