/*
 * Abstract activity base that inflates the layout returned by getLayout, sets it as the content
 * view, then calls initView and initEvent in that order, so views are found before listeners are
 * attached. The rest are small helpers for finding TextViews, filling text from string resources,
 * starting activities with a slide animation and reading colours, plus empty defaults for the
 * network-change callbacks.
 */
package com.pelvolix.mlds.common.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.component.download.NetWork2G3G4G;

/**
 * 简化后的BaseActivity3
 */
public abstract class SimpleActivity extends BaseActivity implements View.OnClickListener,NetWork2G3G4G.NetWork2G3G4GImpl {
	/**
	 * Static, so it is shared by every SimpleActivity instance.
	 */
	public static SimpleControllerImpl controllerImpl;
	protected Context mContext = null;
	
	/**
	 * 布局i,
	 * @return
	 */
	public abstract int getLayout();
	
	public View baseView;//基类布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// baseView stays available to subclasses for the setText and getTextView overloads that
		// take a View.
		baseView = InflaterUtils.inflater(this, getLayout());//获取布局
		setContentView(baseView);//用base布局填充当前页面
		initView();//需要获取的控件就在这里
		initEvent();//监听事件的地方
	}
	/**
	 * 第一步initView
	 * 
	 */
	protected void initView(){
	};
	
	
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public  SimpleControllerImpl getController(){
		return null;
	}
	
	public TextView getTextView(View view,int id){
		return (TextView) view.findViewById(id);
	}
	public TextView getTextView(int id){
		return (TextView) findViewById(id);
	}

	public View getView(int id) {
		return findViewById(id);
	}


	public String preStr(@StringRes int stringRes) {
		return ResourceUtils.getString(stringRes);
	}

	public SimpleActivity() {
		super();
	}

	public void setText(int id, String text){
		getTextView(id).setText(text);
	}
	public void setText(View view,int id, String text){
		getTextView(view,id).setText(text);
	}
	public void setText(int id, @StringRes  int stringRes, String text){
		// The resource text is a template: "Score: %s" with text "90" becomes "Score: 90", and
		// every "%s" is replaced.
		getTextView(id).setText(preStr(stringRes).replace("%s",text));
	}
	
	/**
	 * 事件监听的地方
	 * 注意和Activity生命周期的onPause区分
	 */
	protected abstract void initEvent();

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * activity跳转
	 * @param intent 
	 * @param activity
	 */
	protected void jumpActivity(Intent intent, Activity activity) {
		// The slide transition is set before startActivity is called.
		activity.overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
		activity.startActivity(intent);
	}

	protected int getColor2(@ColorRes int id) {
		// Only API levels above M use the theme-aware overload; M itself and lower take the
		// single-argument call.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return getResources().getColor(id, null);
        }else {
            return getResources().getColor(id);
        }
	}
	
	/**
	 * Empty marker type; SubDisControllerImpl extends it to expose a DisControllerImpl.
	 */
	public interface SimpleControllerImpl {
		
	}
	public interface SubDisControllerImpl extends SimpleControllerImpl {
		public DisControllerImpl getDisControllerImpl();
	}

	/**
	 * 权限--2G转3G4G--继续监听网络转换事件
	 */
	@Override
	public void continuRequest() {

	}

	/**
	 * 权限--2G转3G4G--取消监听网络转换事件
	 */
	@Override
	public void cancleRequest() {

	}
}
