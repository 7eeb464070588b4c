/*
 * Screen with a title bar and a bottom radio group that switches between fragments. The title uses
 * titleShowName when it is not empty and the path menu string otherwise, and the static
 * fragmentPosition picks which tab opens first.
 */
package com.pelvolix.mlds.business.path.view;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class PathActivity extends SimpleActivity{

	/**
	 * Static, so whatever value it holds when the activity starts selects the initial tab; nothing
	 * in this class changes it.
	 */
	public static int fragmentPosition=0;
	private SimpleRadioGroup mRadioGroup;

	@Override
	protected void initView() {
		mRadioGroup = (SimpleRadioGroup) findViewById(R.id.rgPath);
		if (!StringUtils.isEmpty(titleShowName)){
			((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(titleShowName);
		}else{
			((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(
					ResourceUtils.getString(R.string.main_menu_path));
		}	
	}

	@Override
	protected void initEvent() {
		mRadioGroup.setFragment();
		// setFragment runs first so the fragments exist before one is selected.
		mRadioGroup.setCurrentItem(fragmentPosition);
	}

	@Override
	public int getLayout() {
		return R.layout.path_fragment_mian;
	}

	@Override
	public SimpleControllerImpl getController() {
		// This screen uses no controller.
		return null;
	}
	
}
