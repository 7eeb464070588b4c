/*
 * Hosts the offline section as a tab pager. Tab titles, fragment class names and tags come from
 * three resource arrays, and the class names are resolved in this fragment's package. On each page
 * change the host, which is cast to OfflineActivity, learns the current page and updates its
 * delete state. The course and document fragments are fetched by fixed indexes, 0 and 1, so these
 * getters depend on the order of the class array.
 */
package com.pelvolix.mlds.business.offline.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPager;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;

public class OfflineFragment extends SimpleFragment implements
		TabsPagerCallBack {

	private SimpleFragmentPagerAdapter tabAdapter;

	@Override
	protected void initEvent() {
		tabAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(),
				new SimpleTabBean(getClass().getPackage().getName(),
						R.array.offline_fragment_tabs,
						R.array.offline_fragment_class,
						R.array.offline_fragment_tag));

		new BaseTabsPager(baseView, this)
				.setOnPageChangeListener(new SimplePagerChangelListener() {
					@Override
					public void onPageSelected(int position) {
						// The base listener runs first, then the activity is told the new page and
						// its delete controls are updated to match.
						super.onPageSelected(position);
						((OfflineActivity) getActivity())
								.setCurrentPage(position);
						((OfflineActivity) getActivity()).changeDelete();
					}
				});
	}

	@Override
	public int getLayout() {
		return R.layout.common_pager_sliding_tab_trisp;
	}

	@Override
	public BaseFragmentPagerAdapter setAdapter() {
		return tabAdapter;
	}

	public OfflineCourseFragment getCourseFragment() {
		// Index 0 must be the course tab in R.array.offline_fragment_class, or this cast fails.
		return (OfflineCourseFragment) tabAdapter.getFragments()[0];
	}

	public OfflineDocFragment getDocFragment() {
		return (OfflineDocFragment) tabAdapter.getFragments()[1];
	}

}
