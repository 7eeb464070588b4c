/*
 * Hosts the "my class" tabs in a sliding tab pager. The adapter builds its fragments lazily and
 * stores each new one into a shared array that the page-change listener holds. The starting tab
 * comes from the optional "INDEX" argument.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.base.BaseTrainFragment;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 我的班级页面
 */
public class MyClassTabFragment extends BaseFragment implements TabsPagerCallBack {

	private String[] tabTitles;
	private TabsFragmentAdapter adapter;
	/**
	 * Filled lazily by TabsFragmentAdapter.getItem, and shared by reference with
	 * CarchPagerListener, so the listener sees each fragment once the adapter has created it.
	 */
	private RefreshCarchFragment[] fragments;

	private View baseView;
	private StartPagerFragment startPagerFragment;
	private EndPagerFragment endPagerFragment;
	private SignUpPagerFragment signUpPagerFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseView = InflaterUtils.inflater(inflater,
				R.layout.common_pager_sliding_tab_trisp);
		
		// Builds the adapter, which setAdapter returns; until initView runs that field is null.
		initView();
		
		// Must exist before the adapter creates any page, because getItem writes new fragments
		// into this array.
		fragments = new RefreshCarchFragment[3];
		BaseTabsPager pagers = new BaseTabsPager(baseView,this);
		pagers.setOnPageChangeListener(new CarchPagerListener(fragments));
		
        // Without arguments the first tab is shown; with arguments, a missing "INDEX" also
        // defaults to 0.
        Bundle bundle = getArguments();
        if(bundle == null){
        	pagers.setCurrentItem(0);
        } else {
        	pagers.setCurrentItem(bundle.getInt("INDEX",0));
        }
        baseView.findViewById(R.id.tabs).setVisibility(View.VISIBLE);
		return baseView;
	}	
	
	public class TabsFragmentAdapter extends BaseFragmentPagerAdapter{

		public TabsFragmentAdapter(FragmentManager fm,String[] titles) {
			super(fm,titles);
		}
		
		/**
		 * Each fragment is created once and cached in its field, so later calls return the same
		 * instance. Position 0 is the in-progress list, position 1 the finished list marked with
		 * CLASS_STATE_END, and any other position returns null.
		 */
		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				if(startPagerFragment==null){
					startPagerFragment=new StartPagerFragment();
					fragments[position] = startPagerFragment;
				}
				return startPagerFragment;
			case 1:
				if(endPagerFragment==null){
					endPagerFragment=new EndPagerFragment();
					endPagerFragment.setClassState(BaseTrainFragment.CLASS_STATE_END);
					fragments[position] = endPagerFragment;
				}
				return endPagerFragment;
			default:
				return null;
			}
		}
	}
	
	private void initView() {
		// Tab titles come from a string array resource, and the adapter is built on the child
		// fragment manager.
		tabTitles = ResourceUtils.getStringArray(R.array.new_train_my_class_pager_tabs);
		adapter = new TabsFragmentAdapter(getChildFragmentManager(),tabTitles);
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return adapter;
	}

	@Override
	public String setMobclickAgentName() {
		return "MainScreen";
	}

}
