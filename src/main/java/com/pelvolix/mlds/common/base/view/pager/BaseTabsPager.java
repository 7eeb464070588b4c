/*
 * Binds a ViewPager and a PagerSlidingTabStrip found in a supplied layout. The constructor looks
 * both up, takes the adapter from the callback and links the strip to the pager. It also swallows
 * every touch on the pager, so pages change only through the strip or setCurrentItem. Page-change
 * listeners are handed to the strip rather than the pager.
 */
package com.pelvolix.mlds.common.base.view.pager;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.myview.viewpager.PagerSlidingTabStrip;

/**
 * 自定义ViewPager
 */
@SuppressLint("ClickableViewAccessibility")
public class BaseTabsPager {
	
	private ViewPager pager; 
	private PagerSlidingTabStrip tabStrip ;
	private TabsPagerCallBack callBack;
	private View baseView ;
	
	/**
	 * <p>Constructor. </p>
	 * @param view 布局的试图
	 * @param callBack 回调参数
	 */
	public BaseTabsPager (View view , TabsPagerCallBack callBack){
		this.baseView = view ;
		this.callBack = callBack ;
		initView() ; 
	}
	
	/**
	 * <p>初始化 ViewPager 控件 </p>
	 */
	public void initView(){
		pager = (ViewPager) baseView.findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip)baseView.findViewById(R.id.tabs);
		// Keeps up to four pages on each side of the current one alive, so nearby tabs are not
		// rebuilt when switching.
		pager.setOffscreenPageLimit(4);
		pager.setAdapter(callBack.setAdapter()) ; //让子类设置适配器
		tabStrip.setViewPager(pager);
		/**防止压力滑动屏幕切换*/
		 pager.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            // Returning true consumes every touch, so a swipe on the pager never changes
		            // the page.
		            return true;
		        }
		    });
	}
	
	/**
	 * <p>设置当前的页面 </p>
	 * @param position
	 */
	public  void setCurrentItem(int position){
		try {
			pager.setCurrentItem(position);
		} catch (Exception ex) {
			pager.setCurrentItem(0);
		}
	}
	
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
		// Registered on the strip, which initView has attached to the pager, not on the pager
		// itself.
		tabStrip.setOnPageChangeListener(listener);
	}
	
	
	public ViewPager getPager(){
		return pager ;
	}
	
	public PagerSlidingTabStrip getTabStrip(){
		return tabStrip ;
	}
	
	
	
}
