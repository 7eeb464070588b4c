/*
 * Abstract horizontal bottom bar. The constructor inflates the subclass's layout into itself,
 * showView makes the bar visible and asks the subclass for its adapter, and Hide makes it gone.
 * The inner adapter attaches a click listener to each child of a given layout, passes the child's
 * position to myClick, and keeps those children in bottomViews.
 */
package com.pelvolix.mlds.common.base.model.tabbottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏
 *
 */
public abstract class TabBottomView extends LinearLayout {

    protected Context mContext;
	
	public TabBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TabBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		// getLayout is called from the superclass constructor, so subclass field initializers have
		// not yet run when it executes.
		LayoutInflater.from(context).inflate(getLayout(), this, true);
	}
	
	protected abstract int getLayout();
	
	/**
	 * 显示导航栏
	 */
	public void showView() {
		setVisibility(View.VISIBLE);
		// The returned adapter is discarded; only the side effects of building it matter.
		getBottomAdapter();
	}
	
	protected abstract TabBottomAdapter getBottomAdapter();

	/**
	 * 隐藏导航栏
	 */
	public void Hide() {
		setVisibility(View.GONE);
	}
	
	public abstract class TabBottomAdapter{
		
		protected List<ViewGroup> bottomViews = new ArrayList<ViewGroup>();
		
		abstract class BottomOnClickListener implements OnClickListener{
			
			protected int item;
			
			public BottomOnClickListener(int item){
				this.item = item;
			}
		}
		
		public TabBottomAdapter(SimpleActivity mContext, ViewGroup baseLayout){
			for(int i = 0; i< baseLayout.getChildCount(); i++){
				baseLayout.getChildAt(i).setOnClickListener(new BottomOnClickListener(i){
					
					@Override
					public void onClick(View v) {
						myClick(item, v);
					}
					
				});
				bottomViews.add((ViewGroup)baseLayout.getChildAt(i));
			}
		}
		
		protected abstract void myClick(int item, View v);
		
	}

}
