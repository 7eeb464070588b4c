/*
 * Fragment that shows only the common empty layout and attaches no event handlers.
 */
package com.pelvolix.mlds.business.doc.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

public class DirDocFragment extends SimpleFragment {

	@Override
	public int getLayout() {
		return R.layout.common_fragment_empty;
	}

	@Override
	protected void initEvent() {
	}

}
