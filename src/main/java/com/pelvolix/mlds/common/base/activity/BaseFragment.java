package com.pelvolix.mlds.common.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * fragment 基类：子类在 onCreateView 中创建自己的视图，由 getBaseView() 交回
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * @return 统计用的页面名称
	 */
	public abstract String setMobclickAgentName();

	/**
	 * @return 本 fragment 的视图，子类重写
	 */
	public View getBaseView() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 子类先建好视图再调用本方法时，返回该视图
		return getBaseView();
	}
}
