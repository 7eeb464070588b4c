/*
 * Renders one page of a paged home module as a list or grid inflated from the layout id the module
 * bean names. From its page number and page size it copies that page's slice of the shared data
 * list into a new list and hands it to the adapter from Util.getAdapter. Clicks are reported to
 * the module's listener with the position converted to an index in the full data list.
 */
package com.pelvolix.mlds.business.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.home.bean.ModelBean;
import com.pelvolix.mlds.business.home.bean.ModelPagerBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于View Pager Item 的展示
 */
public class ModelViewPagerItem extends RelativeLayout implements AdapterView.OnItemClickListener{
    private Context mContext;
    private ModelBean modelBean;
    private AdapterView listView;
    private SimpleBaseAdapter adapter;
    private ModelPagerBean typeBean;
    private int currentPage;

    public ModelViewPagerItem(Context context, ModelBean modelBean, ModelPagerBean typeBean,int currentPage) {
        super(context);
        mContext = context;
        this.modelBean = modelBean;
        this.typeBean = typeBean;
        this.currentPage=currentPage;
        // The inflated layout must contain a view with id modelViews that is an AdapterView, or
        // the cast in initView fails.
        LayoutInflater.from(mContext).inflate(modelBean.getLayout(), this, true);
        initView();
        setItemView();
    }
    /**
     * 初始化中间页
     */
    private void initView() {
        listView = (AdapterView)findViewById(R.id.modelViews);
        listView.setFocusable(false);
        // The column count applies only to a GridView and only when it is positive; otherwise the
        // layout's own setting stays.
        if(modelBean.getColumnsNumber() > 0 && listView instanceof GridView){
            ((GridView)listView).setNumColumns(modelBean.getColumnsNumber());
        }
    }

    /**
     * 设置 itemView
     */
    private void setItemView() {
        final List list = new ArrayList();
        adapter = Util.getAdapter(list,modelBean,mContext);
        // Slice bounds, for example page 3 at 4 per page over 10 items: start = 8, end = 12
        // clamped to 10, so items 8 and 9.
        int startPosition = (typeBean.getCurrentPage() - 1) * typeBean.getPageSizes();
        int endPosiont = startPosition + typeBean.getPageSizes();
        if (endPosiont > typeBean.getDatas().size()) {
            endPosiont = typeBean.getDatas().size();
        }
        for (int i = startPosition; i < endPosiont; i++) {
            list.add(typeBean.getDatas().get(i));
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        //定位到指定位置
        if(listView instanceof ListView){
            ((ListView)listView).setSelection(130);
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(modelBean.getModelListener()!=null){
            // Turns the in-page position into a full-list index: page 2 at 4 per page and position
            // 1 gives 5. This uses the bean's page size, which ModelViewPager also stores as the
            // pager bean's page size.
            modelBean.getModelListener().setItemClickListener(parent,view,position+(currentPage-1)*modelBean.getPageItemSize(),id);
        }

    }
}
