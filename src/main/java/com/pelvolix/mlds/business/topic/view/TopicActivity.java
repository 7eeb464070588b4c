/*
 * Hosts the topic screen as two tabs, newest and hot, inside a BaseTabsPager that gets its
 * fragment adapter through setAdapter. Tab fragments are created lazily the first time the adapter
 * asks for them. Each one is recorded in an array that the page-change listener also holds.
 */
package com.pelvolix.mlds.business.topic.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class TopicActivity extends BaseActivity implements TabsPagerCallBack {

	private TopicNewPagerFragment topicNewPagerFragment;
	private TopicHotPagerFragment topicHotPagerFragment;
	private RefreshCarchFragment[] fragments;

	private View baseView;
	private String[] tabTitles;
	private TabsFragmentAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseView = InflaterUtils.inflater(this, R.layout.topic_activity_main);
		setContentView(baseView);
		initView();
		
		// The array must exist before the pager is built, because TabsFragmentAdapter.getItem
		// writes into it and would throw on a null array. CarchPagerListener gets the same array
		// object, so fragments stored into it later are visible to the listener.
		fragments = new RefreshCarchFragment[2];
		BaseTabsPager tabsPager = new BaseTabsPager(baseView,this);
		
		tabsPager.setOnPageChangeListener(new CarchPagerListener(fragments));
	}
	
	private void initView() {
		tabTitles =  ResourceUtils.getStringArray(R.array.topic_all_pager_tabs);
		adapter = new TabsFragmentAdapter(getSupportFragmentManager(), tabTitles);
		// A title passed in through the inherited titleShowName wins; when it is empty, the
		// default topic menu title is shown.
		if(!StringUtils.isEmpty(titleShowName)){
			((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(titleShowName);
		}else{
			((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.main_menu_topic));
			}
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter(){
		return adapter;
	}

	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter {

		public TabsFragmentAdapter(FragmentManager fm,String[] titles) {
			super(fm,titles);
		}
		@Override
		public Fragment getItem(int i) {
			switch (i) {
			case 0://最新
				// Each tab's fragment is created once and reused on later calls. Any index other
				// than 0 or 1 returns null.
				if(topicNewPagerFragment == null){
					topicNewPagerFragment = new TopicNewPagerFragment();
					fragments[0] = topicNewPagerFragment;
				}
				return topicNewPagerFragment;
			case 1://热门
				if(topicHotPagerFragment == null){
					topicHotPagerFragment = new TopicHotPagerFragment();
					fragments[1] = topicHotPagerFragment;
				}
				return topicHotPagerFragment;
			default:
                return null;
			}
		}
	}
}
