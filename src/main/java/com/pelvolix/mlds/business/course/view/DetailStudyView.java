/*
 * Bottom button on the course detail screen that starts or re-applies for study of a course,
 * hidden until showView gives it a status. A click in status 1, 3 or 5 sends a study request
 * through the tab bottom controller when the network is up. studyHandler drives a loading dialog
 * and, on success, appleStudySuccess parses the reply, updates the shared detail bean and runs
 * showView again with the new status. For status 4, afterStudyUpdateUI hides the button, shows the
 * bottom tab bar and sets up the exam view from the bean's exam fields.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * @Description 课程详情底部开始学习按钮
 */
public class DetailStudyView extends AppCompatButton implements View.OnClickListener {

	private int studyStatus;// 学习状态
	private TabBottomController tabBottomController;
	private CourseDetailActivity activity;

	public DetailStudyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Outside CourseDetailActivity the button gets no controller and no click listener.
		if (!(context instanceof CourseDetailActivity)) {
			return;
		}
		this.activity = (CourseDetailActivity) context;
		tabBottomController = this.activity.getController()
				.getTabBottomController();
		setOnClickListener(this);
		// Starts hidden; only showView makes it visible.
		setVisibility(View.GONE);
	}

	/**
	 * 显示按钮控件
	 * 
	 * @param status
	 *            学习状态
	 */
	public void showView(int status) {
		setVisibility(View.VISIBLE);
		this.studyStatus = status;
		// Status 1 hides the play logo and bottom tab bar, 4 hands off to afterStudyUpdateUI,
		// which hides this button again, and any other status just leaves the button visible.
		switch (studyStatus) {
		case 1://待学习
			activity.setPlayLogoStutas(View.GONE);
			activity.getTabBottomView().showView();
			activity.getTabBottomView().setVisibility(View.GONE);
			break;
		case 2:
		case 3:
			break;

		case 4://学习中
			afterStudyUpdateUI();
			activity.setPlayLogoStutas(View.VISIBLE);
			break;

		}
	}

	/**
	 * 隐藏按钮控件
	 */
	public void hideView() {
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only 1, 3 and 5 react, each with the same study request; any other status ignores the
		// click.
		switch (studyStatus) {
		case 1://待学习
			// 可学 直接进行学习
			if (PhoneUtils.isNetworkOk(activity))
				tabBottomController.requestStudy(activity.getDetailBean()
						.getCourse_id(), studyHandler);
			else
				ToastUtils.show(activity,
						ResourceUtils.getString(R.string.common_network_wrong));
			break;

		// 重新申请学习，5为审核拒绝
		case 3:
		case 5:
			if (PhoneUtils.isNetworkOk(activity))
				tabBottomController.requestStudy(activity.getDetailBean()
						.getCourse_id(), studyHandler);
			else
				ToastUtils.show(activity,
						ResourceUtils.getString(R.string.common_network_wrong));
			break;
		}
	}

	private Handler studyHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Codes from requestStudy: 1 shows the loading dialog, 3 passes the reply string on, 7
			// shows the server's BaseJson message, 4 shows a generic failure; every case but 1
			// dismisses the dialog.
			case 1:
				activity.loadDialog.loadDialogShow();
				break;
			case 3:
				appleStudySuccess((String) msg.obj);
				activity.loadDialog.loadDialogDismiss();
				break;
			case 7:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			case 4:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity,
						ResourceUtils.getString(R.string.course_detail_head_study_fail));
				break;
			}

			return true;
		}
	});

	private void appleStudySuccess(String data) {
		// The parsed status replaces studyStatus, so the closing showView and any later click use
		// it.
		studyStatus = tabBottomController.parseApplyStatus(data);
		String can_abandon = tabBottomController.parseCan_abandon(data);
		String exam_status = tabBottomController.parseExamStatus(data);
		String register_id = tabBottomController.parseRegister_id(data);
		// 申请成功
		if (studyStatus == 4) {
		    // Writing 4 and the exam, abandon and register fields into the shared detail bean lets
		    // the other views' status-4 checks pass from now on.
		    activity.getDetailBean().setApply_status(4);
			activity.getDetailBean().setExam_status(exam_status);
			activity.getDetailBean().setCan_abandon(can_abandon);
			activity.getDetailBean().setRegister_id(register_id);
			activity.refrashBrief();
			activity.setProgressLayout(0);
			ToastUtils.show(activity,
					ResourceUtils.getString(R.string.course_detail_head_study_success));
		} else if (studyStatus == 5) {//审核拒绝
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_bottom_study_status_applyfail));
		}
		// Runs for every parsed status; for example 4 leads to afterStudyUpdateUI, while 5 leaves
		// the button visible so a click retries.
		showView(studyStatus);
	}


	/**
	 * 开始学习后刷新UI及数据
	 */
	private void afterStudyUpdateUI() {
		hideView();
		activity.getTabBottomView().showView();
		String exam_id = activity.getDetailBean().getExam_id();
		String exam_status = activity.getDetailBean().getExam_status();
		// The static DetailExamView.hasCourseExam is false only when there is no exam id; exam
		// status 3 or any unlisted value uses the exam drawable, and 0 to 2 use the result
		// drawable.
		if (StringUtils.isEmpty(exam_id)) {// 无考试
			DetailExamView.hasCourseExam = false;
		} else {// 有考试
			if (exam_status.equals("3")) {
				DetailExamView.hasCourseExam = true;
				activity.getExamView().setBackgroundDrawable(
						ResourceUtils.getDrawable(R.drawable.new_course_btn_exam));
				activity.getExamView().showView();
			} else if (exam_status.equals("0") || exam_status.equals("1")
					|| exam_status.equals("2")) {
				DetailExamView.hasCourseExam = true;
				activity.getExamView().setBackgroundDrawable(
						ResourceUtils.getDrawable(R.drawable.new_course_btn_result));
				activity.getExamView().showView();
			} else {// 其他状态
				DetailExamView.hasCourseExam = true;
				activity.getExamView().setBackgroundDrawable(
						ResourceUtils.getDrawable(R.drawable.new_course_btn_exam));
				activity.getExamView().showView();
			}
		}
	}

}
