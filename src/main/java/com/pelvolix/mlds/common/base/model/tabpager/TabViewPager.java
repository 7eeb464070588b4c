/*
 * Abstract vertical layout that inflates a tab strip (R.id.layTab) and a ViewPager
 * (R.id.layViewPager), then inflates the subclass's tab-row layout into the strip. Pages are only
 * created when showView is called, which builds a TabAdapter from layTab's children and the class
 * names from getTabFlags. As the adapter's TabAdapterImpl, a tab click routes to setViewPagerItem,
 * which moves the pager and hides the soft keyboard. updateTabView and getTabView do nothing
 * useful until showView has run.
 */
package com.pelvolix.mlds.common.base.model.tabpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.view.layout.BaseTabImpl;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class TabViewPager extends LinearLayout implements TabAdapter.TabAdapterImpl {
	protected Context mContext;
	protected LayoutInflater inflater;
	protected LinearLayout layTab;
	protected ViewPager layViewPager;
	protected List<View> tabChildViews;
	protected TabAdapter tabAdapter;

	public TabViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(context);
		// getLayout is called from the constructor, before subclass fields are initialized; the
		// layout it returns must contain layTab and layViewPager.
		inflater.inflate(getLayout(), this, true);
		layTab = (LinearLayout) findViewById(R.id.layTab);//类型的父窗口
		layViewPager = (ViewPager) findViewById(R.id.layViewPager);//滑动的父窗口
		tabChildViews = new ArrayList<View>();
		// With attachToRoot true, inflate returns layTab itself, so tabChildViews ends up holding
		// the strip's children, the same views TabAdapter later reads.
		LinearLayout layItem = (LinearLayout) inflater.inflate(getTabChildLayout(), layTab, true);
		//上面返回父窗口

		if (layItem != null && layItem.getChildCount() > 0) {
			for (int i = 0; i < layItem.getChildCount(); i++) {//将内容赋值给tab
				View tab = layItem.getChildAt(i);
				tabChildViews.add(tab);
			}
		}
		// Hook runs at the end of the superclass constructor, so a subclass override cannot yet
		// see its own initialized fields.
		initEvent();
	}

	protected void initEvent() {
	}

	public void showView() {
		// The TabAdapter constructor clicks the first tab, which calls back into
		// setViewPagerItem(0) on this view.
		tabAdapter = new TabAdapter(mContext, this, new TabAdapterBean(layTab, getTabFlags()));//创建自己的adapter，并且传参
		//layTab是一个LinearLayout
		//tabflags是个String数组
		//但是最好控制好要一个String值里面只填一个类
		layViewPager.setAdapter(tabAdapter);

		layViewPager.setOnPageChangeListener(getOnPageChangeListener());
	}

	/**
	 * layout 加载着该viewPager的布局返回
	 */
	protected int getLayout() {
		return R.layout.common_tab_with_viewpager;
	}

	protected abstract int getTabChildLayout();

	protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new SimplePagerChangelListener();
	}

	protected abstract String[] getTabFlags();//返回各tab对应的类名

	/**
	 * 更新tab对应的视图
	 *
	 */
	public void updateTabView(int index) {
		// Before showView, tabAdapter is null and the call is ignored.
		if (tabAdapter != null) {
			tabAdapter.updateTabImpls(index);
		}
	}

	@Override
	public void setViewPagerItem(int item) {
		if (layViewPager != null) {
			layViewPager.setCurrentItem(item);
		}
		// The keyboard is hidden on every tab switch, even when layViewPager is null.
		InputMethodManagerUtils.hideSoftInput(mContext, layViewPager);
	}

	protected BaseTabImpl getTabView(int index) {
		if (tabAdapter != null) {
			// index must be below the tab count, or List.get throws IndexOutOfBoundsException.
			return tabAdapter.getBaseTabImpl().get(index);
		}
		return null;
	}
}
