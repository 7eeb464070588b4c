/*
 * Adapts the shared discussion list to the course detail screen. initEvent resolves the hosting
 * CourseDetailActivity from mContext, and every later callback uses that field without a null
 * check, so it must run first. upScroll hides the activity's bottom tab bar and exam view, and
 * downScroll shows them again. Adding a discussion or clicking an item depends on the course's
 * apply status, and only status 4 gets through.
 */
package com.pelvolix.mlds.business.course.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class DetailDisView extends DisView {
    /**
     * Cached host activity; it stays null when mContext is not a CourseDetailActivity.
     */
    private CourseDetailActivity activity;

    @Override
    public void initEvent() {
        // The cast happens only once and only for a matching context type, before the base class's
        // own setup runs.
        if(activity==null){
            if(mContext instanceof CourseDetailActivity){
                activity = (CourseDetailActivity) mContext;
            }
        }
        super.initEvent();
    }

    @Override
    protected void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.getTabBottomView().setVisibility(View.GONE);
        activity.getExamView().setVisibility(View.GONE);
    }

    @Override
    protected void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.getTabBottomView().setVisibility(View.VISIBLE);
        activity.getExamView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void addDiscuss() {
        // Status 0 shows the no-permission hint, any other value except 4 shows the not-started
        // hint, and 4 opens the input view in comment mode.
        if(activity.getDetailBean().getApply_status()==0){
            ToastUtils.show(activity,activity.preStr(R.string.course_detail_discuss_noauthor_hint));
        }else if(activity.getDetailBean().getApply_status()!=4){
            // The "%s" placeholder is swapped by plain text replacement with the second string,
            // not by format arguments.
            ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_nostart).replace("%s",ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint1)));
        }else{
            activity.getInputContentView().showView(DetailInputContentView.COMMOND_CONTENT);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This uses the same status checks as addDiscuss. Status 0 and other non-4 statuses show
        // their hints and return early.
        if(activity.getDetailBean().getApply_status()==0){
            ToastUtils.show(activity,activity.preStr(R.string.course_detail_discuss_noauthor_hint));
            return;
        }else if(activity.getDetailBean().getApply_status()!=4){
            ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_nostart).replace("%s",ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint1)));
            return;
        }
        super.onItemClick(parent,view,position,id);
    }
}
