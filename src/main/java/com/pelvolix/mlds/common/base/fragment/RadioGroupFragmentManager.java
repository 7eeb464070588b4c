package com.pelvolix.mlds.common.base.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 底部 RadioGroup 切换 fragment：选中的 fragment 显示在容器中，同一容器里的其它 fragment 隐藏
 */
public class RadioGroupFragmentManager {
	private FragmentManager fragmentManager;
	private int containerId;

	/**
	 * @param fragmentManager 所在 activity 的 FragmentManager
	 * @param containerId 放置 fragment 的容器 id
	 */
	public RadioGroupFragmentManager(FragmentManager fragmentManager, int containerId) {
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}

	/**
	 * 切换到 to：第一次时加入容器，以后只是显示；容器中的其它 fragment 隐藏
	 */
	public void switchFragments(Fragment to) {
		if (to == null) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragmentManager.getFragments()) {
			if (fragment != null && fragment != to && fragment.getId() == containerId && !fragment.isHidden()) {
				transaction.hide(fragment);
			}
		}
		if (to.isAdded()) {
			transaction.show(to);
		} else {
			transaction.add(containerId, to);
		}
		// 立即执行，连续切换时不会把同一个 fragment 加入两次
		transaction.commitNowAllowingStateLoss();
	}
}
