/*
 * Fragment that finds a SimpleRadioGroup in person_collect_fragment during initView, then calls
 * its setFragment and selects item 0 in initEvent, so initView must run first.
 */
package com.pelvolix.mlds.business.person.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;

public class PersonCollectFragment extends SimpleFragment {

	private SimpleRadioGroup mRadioGroup;

	@Override
	protected void initView() {
		mRadioGroup = (SimpleRadioGroup) baseView.findViewById(R.id.rgPersonCollect);
	}

	@Override
	protected void initEvent() {
		mRadioGroup.setFragment();
		mRadioGroup.setCurrentItem(0);
	}

	@Override
	public int getLayout() {
		return R.layout.person_collect_fragment;
	}

}
