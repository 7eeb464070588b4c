/*
 * Drop-down list of QAsktitleBean items shown through QaskTitleFilterAdapter, sized to a width
 * given by the caller and to the height of its content. The popup passes itself to the adapter as
 * the click handler. An item click therefore reaches Click here, is forwarded to the caller's
 * listener, and then closes the popup.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.adapter.search.QaskTitleFilterAdapter;
import com.pelvolix.mlds.business.question.bean.QAsktitleBean;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;

import java.util.List;

public class ListPopupWindow extends PopupWindow implements RecyclerViewOnclickInterface {
    private View contentView;
    private ListView lvResults;
    private QaskTitleFilterAdapter qaskTitleFilterAdapter;
    private RecyclerViewOnclickInterface listener;

    public ListPopupWindow(Context mContext, LayoutInflater mInflater, List<QAsktitleBean> data, int width, RecyclerViewOnclickInterface listener) {
        super(mContext);
        this.listener = listener;
        contentView = mInflater.inflate(R.layout.common_pop_list, null);
        lvResults = (ListView) contentView.findViewById(R.id.pop_layout);
        qaskTitleFilterAdapter = new QaskTitleFilterAdapter(mContext, data, this);
        lvResults.setAdapter(qaskTitleFilterAdapter);
        setContentView(contentView);
        setWidth(width);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.anim.common_push_top_in);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setOutsideTouchable(true);
    }

    @Override
    public void Click(View v, String name, int position) {
        if (listener != null)
            listener.Click(v, "selectTitle", position);
        dismiss();
    }
}
