/*
 * Base for one page of a tab pager: loadView stores the context and inflates the layout from
 * getLayout, and subclasses look up views in baseView. A click on a prompt view reaches refresh,
 * which calls updateView whatever the prompt type, and isLoadData lets a subclass skip work it has
 * already done.
 */
package com.pelvolix.mlds.common.base.view.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;

/**
 * TabViewPager 中一页的基类：loadView 时加载 getLayout() 布局，
 * 子类在 initEvent 中用 isLoadData 保证只初始化一次；页内的提示视图（如网络错误）被点击时刷新本页
 */
public abstract class BaseTabView implements BaseTabImpl, PromptOnclickCallBack {
	protected Context mContext;
	protected View baseView;
	/**
	 * 是否已加载过数据
	 */
	protected boolean isLoadData;
	private String tag;

	/**
	 * @return 本页布局
	 */
	public abstract int getLayout();

	@Override
	public abstract void initEvent();

	@Override
	public abstract void updateView();

	@Override
	public View loadView(Context context) {
		mContext = context;
		// Inflated with a null parent, so layout_ attributes on the layout's root element are not
		// applied; getTextView works only after this call.
		baseView = LayoutInflater.from(context).inflate(getLayout(), null);
		return baseView;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 点击提示视图后刷新本页
	 */
	@Override
	public void refresh(int promptType) {
		updateView();
	}

	protected TextView getTextView(int id) {
		return (TextView) baseView.findViewById(id);
	}
}
