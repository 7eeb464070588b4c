/*
 * Lazily loading fragment base: it inflates getLayout once, caches the result in baseView and
 * returns that same view on later onCreateView calls, running initView then initEvent only on the
 * first inflation. loadData is posted 100 ms later the first time the fragment is both created and
 * visible to the user, whichever of onCreateView and setUserVisibleHint happens last. The isLoad
 * flag ensures this trigger fires at most once. Helpers look up views in the cached layout or in
 * the host activity and read resources.
 */
package com.pelvolix.mlds.common.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * 简单的fragment
 *
 */
public abstract class SimpleFragment extends RefreshCarchFragment{
	private String fragTag; //tag 标识
	private boolean isFragmentVisible = false; //判断fragment视图是否加载完毕
	/**
	 * Flipped from false to true by compareAndSet, so only one of the two trigger paths schedules
	 * loadData.
	 */
	private AtomicBoolean isLoad = new AtomicBoolean(false);
	protected View baseView = null;
	private boolean isVisibleToUser = false;
	
	/**
	 * 
	 * @return 获取布局文件
	 */
	public abstract int getLayout();
	
	/**
	 * 初始化视图
	 */
	protected void initView(){};
	/**
	 * 初始化数据
	 */
	protected abstract void initEvent();
	
	/**
	 * fragment 可见性变化 回调
	 */
	protected void onFragmentVisibleToUser(){}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Guarded so a re-created view reuses the cached layout and setup is not repeated.
		if (baseView == null) {
			baseView = LayoutInflater.from(getActivity()).inflate(getLayout(), container, false);
			initView();
			initEvent();
			isFragmentVisible = true;
			
			//视图创建前已设为可见时，在此补做首次加载
			if (isVisibleToUser && isLoad.compareAndSet(false, true)) {
				baseView.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData();
					}
				}, 100);
			}
		}
		return baseView;
	}
	 
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;

		// Before inflation only the flag is stored; onCreateView later checks it to start the
		// first load.
		if (baseView == null) {
			return;
		}
		// Called on every hint change after inflation, both when the fragment becomes visible and
		// when it is hidden.
		onFragmentVisibleToUser();
		
		if (isFragmentVisible && isVisibleToUser && isLoad.compareAndSet(false, true)) {
			baseView.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadData();
				}
			}, 100);
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void refreshCarchData() {}

	public String getFragTag() {
		// Never returns null, so callers can call equals on the result directly.
		return fragTag==null?"":fragTag;
	}

	public void setFragTag(String fragTag) {
		this.fragTag = fragTag;
	}
	
	public TextView getTextView(int id){
		// Searches the host activity's views, not baseView, unlike findViewById below.
		return ((TextView) getActivity().findViewById(id));
	}
	@Override
	public String setMobclickAgentName(){
		return "MainScreen";
	}
	public String preStr(int id){
		return ResourceUtils.getString(id);
	}
	public void setText(int id, String value){
		getTextView(id).setText(value);
	}
	public void setText(int id, int preStr, String value){
		// Every literal %s in the resource string is replaced; for example "Score: %s" with "90"
		// gives "Score: 90".
		getTextView(id).setText(preStr(preStr).replace("%s", value));
	}
	public void loadData() {
		// Subclasses that override this and call super mark the fragment as loaded, which stops a
		// later visibility change from posting another load.
		isLoad.compareAndSet(false, true);
	}
	
	public boolean getIsLoad(){
		return isLoad.get();
	}
	public void toast(Context context, String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	protected <T extends View> T findViewById(@IdRes int id) {
		if (baseView != null){
			return baseView.findViewById(id);
		}
		// Returns null until onCreateView has inflated the layout.
		return null;
	}

	protected void jumpActivity(Intent intent, Activity activity) {
		// The left-slide transition is set before startActivity is called.
		activity.overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
		activity.startActivity(intent);
	}

	protected int getColor2(@ColorRes int color) {
		int int_color;

		// On API 24 and above the theme-aware overload is used with no theme; lower levels fall
		// back to the single-argument call.
		if (Build.VERSION.SDK_INT > 23) {
			int_color = getResources().getColor(color, null);
		}else {
			int_color = getResources().getColor(color);
		}

		return int_color;
	}
}
