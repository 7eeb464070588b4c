/*
 * Shows one day of a training schedule. The layout is inflated before super.onCreateView, so
 * getFatherView can return it. The inherited list is then taken from the activity's "list" extra
 * before setAdapter runs.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.base.BaseScheduleFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;

import java.util.List;

/**
 * 行程一天
 */
public class ScheduleFragment extends BaseScheduleFragment {

	private View baseView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = InflaterUtils.inflater(inflater, R.layout.trian_fragment_schedule);
		super.onCreateView(inflater, container, savedInstanceState);
		initView();
		setAdapter();
		return baseView;
	}
	
	private void initView(){
		// The whole day's list comes from the hosting activity's intent, not from a request.
		list = (List) getActivity().getIntent().getSerializableExtra("list");
	}
	
	@Override
	public View getFatherView() {
		return baseView;
	}

	@Override
	public void reStartRequest() {
		
	}


}
