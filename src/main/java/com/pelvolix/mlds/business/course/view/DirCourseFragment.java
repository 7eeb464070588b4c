/*
 * A tab page with no content: it inflates the shared empty-fragment layout and registers no
 * events.
 */
package com.pelvolix.mlds.business.course.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

public class DirCourseFragment extends SimpleFragment {

	@Override
	protected void initEvent() {
	}

	@Override
	public int getLayout() {
		return R.layout.common_fragment_empty;
	}

}
