/*
 * Shows a sliding tab pager of child fragments whose titles, classes and tags come from
 * string-array resources, with the class names resolved against a package-name string. initEvent
 * must build tabAdapter before creating BaseTabsPager, because the pager obtains its adapter by
 * calling back setAdapter on this fragment.
 */
package com.pelvolix.mlds.business.path.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

public class MyPathFragment extends SimpleFragment implements TabsPagerCallBack{
	
	private SimpleFragmentPagerAdapter tabAdapter;
	
	@Override
	protected void initEvent() {
		tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), 
				new SimpleTabBean(
						preStr(R.string.path_fragment_class_packname), 
						R.array.path_my_fragment_tabs,
						R.array.path_my_fragment_class,
						R.array.path_my_fragment_tag));
		
		BaseTabsPager baseTabsPager = new BaseTabsPager(baseView, this);
		// The listener gets the adapter's fragment list so that page changes can be passed to
		// those fragments.
		baseTabsPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()));
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	@Override
	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}

}
