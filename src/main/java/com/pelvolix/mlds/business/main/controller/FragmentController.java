/*
 * Switches the fragment shown in the main activity's content area by tag. selectModel either
 * reveals a fragment already added under that tag or creates one by reflection from a class name
 * and adds it to R.id.content. In both cases it records the tag in
 * GlobalConstants.CURRENT_FRAGMENT_MANE, which getShowFragment later uses to find what to hide.
 * The registered SwitchFragmentImpl callback hears of each switch, receiving the fragment only
 * when one was just added and null otherwise. One shared instance keeps the activity and callback
 * from the first getInstance call.
 */
package com.pelvolix.mlds.business.main.controller;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.com.crc.mlearning.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.JavaReflectUtils;

public class FragmentController {
	public static FragmentController instance = null;
	private FragmentManager fragmentManager;
	private FragmentActivity activity;
	private Fragment newFragment;		
	public SwitchFragmentImpl SFImpl;
	
	public interface SwitchFragmentImpl{
		void switchFragment(Fragment fragment, String name, String param);
	}

	private FragmentController(FragmentActivity activity, SwitchFragmentImpl SFImpl) {
		this.activity=activity;
		this.SFImpl = SFImpl;
		fragmentManager = activity.getSupportFragmentManager();
	}

    /**
     * Double-checked lazy creation: only the first call's activity and callback are kept, and
     * later arguments are ignored while the instance exists.
     */
    public static FragmentController getInstance(FragmentActivity activity, SwitchFragmentImpl SFImpl) {
        if (FragmentController.instance == null) {
            synchronized (FragmentController.class) {
                if (FragmentController.instance == null) {
                	FragmentController.instance = new FragmentController(activity, SFImpl);
                }
            }
        }
        return FragmentController.instance;
    }
    
	
    /**
     * getShowFragment must run before the global tag is updated, because it looks up the previous
     * tag; switching from "home" to "mine" hides "home" and only then records "mine".
     */
    public void selectModel(String fragmentName, String tag, String param){
		//根据tag查找是否存在该fragment实例
		if (findFragment(tag)) {// 存在
			showFragment(newFragment, getShowFragment());
			GlobalConstants.CURRENT_FRAGMENT_MANE = tag;
			switchContent(tag, param);

		} else {// 如果该fragment原先不存在
			hideFragement(getShowFragment());// 隐藏原先显示的fragment
			// fragmentName is a class name resolved through JavaReflectUtils; the cast fails if
			// the created object is not a Fragment.
			newFragment = (Fragment) JavaReflectUtils.createInstance(fragmentName);
			switchFragment(newFragment, tag, param);
			GlobalConstants.CURRENT_FRAGMENT_MANE = tag;
		}
	}
    
    /**
	 * 根据tag查找Fragment，找到时保存到newFragment
	 * 
	 * @param name Fragment的tag
	 * @return 是否找到
	 */
	private boolean findFragment(String name) {
		// Caches the lookup in newFragment, which selectModel then passes to showFragment.
		newFragment = fragmentManager.findFragmentByTag(name);
		if (newFragment != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * 根据tag查找Fragment
	 * 
	 * @param name Fragment的tag
	 * @return 找到的Fragment，不存在时为null
	 */
	public Fragment findFragmentByName(String name) {
		return fragmentManager.findFragmentByTag(name);
	}
	
	/**
	 * 获取当前显示的Fragment
	 * 
	 * @return 当前显示的Fragment
	 */
	public Fragment getShowFragment() {
		return fragmentManager.findFragmentByTag(GlobalConstants.CURRENT_FRAGMENT_MANE);
	}
	
	/**
	 * 隐藏Fragment
	 * 
	 * @param fragment 要隐藏的Fragment
	 */
	private void hideFragement(Fragment fragment) {
		fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
	}
	
	/**
	 * 显示Fragment
	 * 
	 * @param newFragment 要显示的Fragment
	 * @param hideFragment 要隐藏的Fragment
	 */
	private void showFragment(Fragment newFragment, Fragment hideFragment) {
		if (activity == null) {
			return;
		}
		// Hide and show run in one transaction, and only when the host is MainActivity;
		// commitAllowingStateLoss lets it proceed even after the activity has saved its state.
		if (activity instanceof MainActivity) { // 如果当前Activity是主页
			fragmentManager.beginTransaction().hide(hideFragment).show(newFragment).commitAllowingStateLoss();
		}
	}

	
	/**
	 * 切换Fragment
	 * 
	 * @param fragment 新的Fragment
	 * @param name Fragment的tag
	 * @param param 参数
	 */
	private void switchFragment(Fragment fragment, String name, String param) {
		if (activity == null) {
			return;
		}
		if (activity instanceof MainActivity) {
			switchContent(fragment, name, param);
		}
	}

	/**
	 * 添加新的Fragment并通知回调
	 * 
	 * @param fragment 新的Fragment
	 * @param tag Fragment的tag
	 * @param param 参数
	 */
	private void switchContent(Fragment fragment, String tag, String param) {		
		// Adding under the tag is what lets a later findFragment call reuse this instance instead
		// of creating another.
		fragmentManager.beginTransaction().add(R.id.content, fragment, tag).commitAllowingStateLoss();		
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				if(activity instanceof MainActivity){
				}
			}
		}, 10);
		
		if(SFImpl != null){
			SFImpl.switchFragment(fragment, tag, param);
		}
	}
	
	private void switchContent(String tag, String param) {		
		new Handler().postDelayed(new Runnable() {			
			@Override
			public void run() {
				if(activity instanceof MainActivity){
				}
			}
		}, 10);
		
		if(SFImpl != null){
			SFImpl.switchFragment(null, tag, param);
		}
	}

}
