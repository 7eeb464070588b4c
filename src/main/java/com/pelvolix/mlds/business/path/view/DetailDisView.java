/*
 * Discussion tab of the learning-path detail screen. It hides the exam entry while the list
 * scrolls up and shows it again on scroll down. It also stops both commenting and opening a
 * discussion while the apply status is "0". The host activity is captured once in initEvent,
 * before the parent's event setup runs, and every other method reaches it through that field.
 */
package com.pelvolix.mlds.business.path.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 学习路径详情-讨论
 */
public class DetailDisView extends DisView {
	private PathDetailActivity activity;

	@Override
	public void initEvent() {
		// The activity is stored before super.initEvent() so it is already set when the parent's
		// event setup runs. The null check keeps later calls from assigning it again.
		if (activity == null && mContext instanceof PathDetailActivity) {
			activity = (PathDetailActivity) mContext;
		}
		super.initEvent();
	}

	@Override
	protected void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.getExamView().setVisibility(View.GONE);
	}

	@Override
	protected void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.getExamView().setVisibility(View.VISIBLE);
	}

	@Override
	protected void addDiscuss() {
		// 未报名时不能评论
		if (activity.getDetailBean().getApply_status().equalsIgnoreCase("0")) {
			// The "%s" in the hint is replaced by a second string resource with plain text
			// replacement, not String.format.
			ToastUtils.show(activity, ResourceUtils.getString(R.string.path_detail_head_study_nostart)
					.replace("%s", ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint1)));
		} else {
			activity.getInputContentView().showView(DetailInputContentView.COMMOND_CONTENT);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This is the same apply-status check as addDiscuss. Returning early keeps the parent from
		// handling the tap.
		if (activity.getDetailBean().getApply_status().equalsIgnoreCase("0")) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.path_detail_head_study_nostart)
					.replace("%s", ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint1)));
			return;
		}
		super.onItemClick(parent, view, position, id);
	}
}
