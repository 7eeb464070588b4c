/*
 * Adapts the shared discussion list to the document detail screen. Item taps and new posts are
 * allowed only when the detail bean's permission flag equals 1. List scrolling shows or hides the
 * activity's bottom tab bar.
 */
package com.pelvolix.mlds.business.doc.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.utils.ToastUtils;

/***文件描述:文档讨论
 */
public class DetailDisView extends DisView {
    private DocDetailActivity activity;

    @Override
    public void initEvent() {
        // The activity is cached once, before the base setup runs, and only when the host is a
        // DocDetailActivity; otherwise it stays null.
        if (activity == null && mContext instanceof DocDetailActivity) {
            activity = (DocDetailActivity) mContext;
        }
        super.initEvent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
        // Without permission, the base item handling is skipped and a hint toast is shown instead.
        if (activity.getDetailBean().getHas_permission() == 1) {
            super.onItemClick(parent, view, positon, id);
        } else {
            ToastUtils.show(activity, activity.preStr(R.string.doc_detail_discuss_nopermisson_hint));
        }
    }

    @Override
    protected void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.getTabBottomView().setVisibility(View.GONE);
    }

    @Override
    protected void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.getTabBottomView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void addDiscuss() {
        if (activity.getDetailBean().getHas_permission() != 1) {
            ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_dis_cannot));
        } else {
            // With permission, opens the shared input panel in comment mode.
            activity.getInputContentView().showView(DetailInputContentView.COMMOND_CONTENT);
        }
    }
}
