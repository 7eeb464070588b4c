/*
 * Hosts a single AdapterView, inflated from modelBean's layout, inside the modelPager
 * LinearLayout. Its adapter is built by reflection from modelBean's adapter class. listBean is
 * this view's own copy of the data, and setItemView refreshes it in place so the same adapter
 * keeps working.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModelHorizonList extends RelativeLayout  {

	/**
	 * 承载布局
	 */
	private LinearLayout modelPager;
	private ModelBean modelBean;
	private Context mContext;
	private SimpleBaseAdapter adapter;
	private AdapterView adpterView;
	private List listBean;
	
	public ModelHorizonList(Context mContext,ModelBean modelBean) {
		super(mContext);
		this.mContext = mContext;
		this.modelBean = modelBean;
		
		LayoutInflater.from(mContext).inflate(R.layout.home_model_horizontal_layout, this, true);
		// Inflated with no parent, so the layout's root must be an AdapterView; initView adds it
		// to modelPager.
		adpterView = (AdapterView) LayoutInflater.from(mContext).inflate(modelBean.getLayout(), null);
		initView();
	}
	

	private void initView() {
		modelPager = (LinearLayout) findViewById(R.id.modelPager);
		listBean = new ArrayList();
		// Copied into a new list, so later changes reach the adapter only through setItemView.
		listBean.addAll(modelBean.getDataLists());
		adapter = getAdapter(listBean);
		adpterView.setAdapter(adapter);
		modelPager.addView(adpterView);
	}
	
	/**
	 * Only the data is taken from the new bean; the adapter class and layout stay as they were at
	 * construction.
	 */
	public void setItemView(ModelBean modelBean){
		listBean.clear();
		listBean.addAll(modelBean.getDataLists());
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The adapter class needs a public (Context, List) constructor; any reflection failure prints
	 * the stack trace and returns null.
	 */
	protected SimpleBaseAdapter getAdapter(List list) {
		try {
			Class[] parameterTypes = new Class[] { Context.class, List.class };
			return (SimpleBaseAdapter) modelBean.getAdapterClass().getConstructor(parameterTypes).newInstance(mContext,list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


}
