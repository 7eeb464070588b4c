/*
 * Host activity for the document section: a SimpleRadioGroup switches fragments, and the static
 * fragmentPosition chooses the starting one and the title. Position 2 always shows the
 * my-documents title. Any other position shows titleShowName, or the document menu title when that
 * is empty.
 */
package com.pelvolix.mlds.business.doc.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class DocActivity extends SimpleActivity {
	@Override
	protected void initView() {
		mRadioGroup = (SimpleRadioGroup) findViewById(R.id.rgDoc);
		if(fragmentPosition == 2){
			((TitleView) findViewById(R.id.title_bar_layout))
					.setTitleAndBackEvent(ResourceUtils.getString(R.string.new_my_doc_lab));
		}else{
			if (!StringUtils.isEmpty(titleShowName)) {
				((TitleView) findViewById(R.id.title_bar_layout))
						.setTitleAndBackEvent(titleShowName);
			} else {
				((TitleView) findViewById(R.id.title_bar_layout))
						.setTitleAndBackEvent(ResourceUtils
								.getString(R.string.main_menu_doc));
			}
		}

	}

	@Override
	protected void initEvent() {
		// The radio group's fragments are set up before the stored position is selected.
		// fragmentPosition is static, so it keeps the last value a caller assigned.
		mRadioGroup.setFragment();
		mRadioGroup.setCurrentItem(fragmentPosition);
	}

	@Override
	public int getLayout() {
		return R.layout.doc_fragment_mian;
	}

	private SimpleRadioGroup mRadioGroup;

	public static int fragmentPosition = 0;

	@Override
	public SimpleControllerImpl getController() {
		// Returns null, so this activity provides no controller.
		return null;
	}
}
