/*
 * Forms the base of home page sections: a white RelativeLayout holding a ModelViewPager that is
 * filled through a shared ModelBean. setView stores the list and, when the list is empty, shows
 * the empty view. Otherwise it fills the bean, picks a layout through showLayout, which calls the
 * subclass's setModelOther last so the subclass can override it, and hands the bean to the pager.
 * Subclasses supply setModelOther and the ModelListener item click.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

public abstract class ModelBaseLayout extends RelativeLayout implements ModelListener{
	/** 布局类型 */
	public static final int MODEL_TYPE_DEFAULT = 0, 
	MODEL_TYPE_HORI = 1, 
	MODEL_TYPE_LIST = 2,
	MODEL_TYPE_TWO = 3, 
	MODEL_TYPE_FOUR = 4; 
	/** 不使用ListView布局 */
	public static final int NOT_LIST_VIEW_LAYOUT = -1;
	protected Context mContext;
	protected ModelBean modelBean;
	protected ModelViewPager viewPager;
	/**
	 * Kept for subclasses to index on item click, and replaced by every setView call, even an
	 * empty one.
	 */
	protected List<?> dataLists;
	
	
	public ModelBaseLayout(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		setBackgroundColor(ResourceUtils.getColor(R.color.white));
		setPadding(0, 0, 0, DisplayUtils.dip2px(mContext, 0));
		modelBean = new ModelBean();
		viewPager = new ModelViewPager(mContext);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewPager.setLayoutParams(lp);
		addView(viewPager);
	}
	
	/**
	 * 修改标题
	 * @param titleName
	 */
	public void updateTitleName(String titleName){
		if(modelBean != null){
			modelBean.setTitleName(titleName);
			viewPager.updateTitleView(modelBean);
		}
	}
	
	/**
	 * 修改查看更多点击事件
	 * @param className
	 * @param title
	 * @param urlType
	 */
	public void setMoreClassName(String className,String title,String urlType){
		modelBean.setClassName(className);
		modelBean.setTitle(title);
		modelBean.setUrlType(urlType);
	}
	
	/**
	 * 隐藏标题的更多
	 * @param hide
	 */
	public void hideMoreView(int hideType){
		viewPager.hideMoreView(hideType);
	}

	/**
	 * 设置布局类型
	 * @param dataLists
	 * @param nextLine
	 */
	public void setView(List<?> dataLists,int nextLine){
		// When ListUtils reports the list empty, the pager content is hidden and modelBean keeps
		// its previous data.
		this.dataLists = dataLists;
		if(ListUtils.isEmpty(dataLists)){
			viewPager.getModelPagerLayout().setVisibility(View.GONE);
			viewPager.getModelEmptyView().setVisibility(View.VISIBLE);
		}else{
			viewPager.getModelPagerLayout().setVisibility(View.VISIBLE);
			viewPager.getModelEmptyView().setVisibility(View.GONE);
			modelBean.setDataLists(dataLists);
			// Registers this layout as the listener, so item clicks reach the subclass's
			// setItemClickListener.
			modelBean.setModelListener(this);
			// showLayout must run before setItemView so the pager sees the final layout, adapter
			// and page size.
			showLayout(nextLine);
			viewPager.setItemView(modelBean);
			if(null == dataLists){
				viewPager.isTitleHide(0);
			}else{
				viewPager.isTitleHide(dataLists.size());
			}
		}
	}
	
	
	/**
	 * Sets the items per page: HORI and default put the whole list in one page, LIST uses 3, and
	 * TWO and FOUR use 2 and 4 in a 2-column grid. For 7 items under HORI, the page item size is
	 * 7.
	 */
	private void showLayout(int showType){
		switch (showType) {
			case MODEL_TYPE_HORI://横版
				modelBean.setPageItemSize(dataLists.size());
				modelBean.setLayout(R.layout.home_model_horizontal_listview_course_layout);
				// setModelOther runs after the defaults in every branch, so the subclass's
				// settings win.
				setModelOther(showType);
				break;
			case MODEL_TYPE_LIST://列表
				modelBean.setPageItemSize(3);
				modelBean.setLayout(R.layout.home_model_viewpager_listview_layout);
				setModelOther(showType);
				break;
			case MODEL_TYPE_TWO://两排
				modelBean.setPageItemSize(2);
				modelBean.setLayout(R.layout.home_model_viewpager_gridview_layout);
				modelBean.setColumnsNumber(2);
				setModelOther(showType);
				break;
			case MODEL_TYPE_FOUR://四排
				modelBean.setPageItemSize(4);
				modelBean.setLayout(R.layout.home_model_viewpager_gridview_layout);
				modelBean.setColumnsNumber(2);
				setModelOther(showType);
				break;
			default:
				modelBean.setPageItemSize(dataLists.size());
				modelBean.setLayout(R.layout.home_model_horizontal_listview_course_layout);
				setModelOther(showType);
				break;
		}
	}

	/**
	 * 设置model其他内容
	 */
	protected abstract void setModelOther(int modelType);
	
}
