/*
 * Enrollment button in the path detail header. It is shown with the current apply status, sends an
 * apply request on click and updates the screen from the reply. onClick checks the network, then
 * posts to path/apply with studyHandler. studyHandler shows or dismisses the activity's loading
 * dialog by message code and hands a success body to appleStudySuccess. That method parses the
 * status, records "1" in the detail bean, refreshes the directory tab and calls showView again.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.skin.view.SkinButton;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

/**
 * 自定义 头部 有计划 我的报名 按钮
 */

public class DetailStudyView extends SkinButton implements View.OnClickListener {
    private PathDetailActivity activity;

    public DetailStudyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With any other host the button gets no click listener and keeps its default visibility.
        if (context instanceof PathDetailActivity == false) {
            return;
        }
        activity = (PathDetailActivity) context;
        this.setOnClickListener(this);
        this.setVisibility(GONE);
    }

    /**
     * 0, 未报名
     * 1, 已报名
     *
     * @param studyStatus
     */
    public void showView(String studyStatus) {
        this.setVisibility(VISIBLE);
        // Integer.valueOf throws NumberFormatException for null or non-numeric text such as "".
        // Values other than 0 or 1 leave the button visible with its current text.
        int status = Integer.valueOf(studyStatus);
        switch (status) {
            case 0: //未报名
                this.setText(activity.preStr(R.string.course_detail_bottom_study_status_noapply));
                break;
            case 1://已报名
                // Status 1 hides the button right after it was made visible, since there is
                // nothing left to apply for.
                hideView();
                break;
        }

    }

    /**
     * 隐藏按钮
     */
    public void hideView() {
        this.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Checked before sending, so no loading dialog is shown when offline.
        if (!PhoneUtils.isNetworkOk(activity)) {
            ToastUtils.show(activity, ResourceUtils.getString(
                    R.string.common_network_wrong));
            return;
        }
        RequestTask.task(RequestTask.getUrl("path/apply")
                , RequestParams.getPathStudy(
                        activity.getDetailBean().getPath_id())
                , studyHandler);
    }

    /**
     * Status from the last apply reply, kept in a field so showView can use it after the try
     * block.
     */
    private String studyStatus;
    private Handler studyHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The codes are 0x01 for request start, 0x03 for success, 7 for a server error
            // carrying a BaseJson message and 4 for a generic failure. Every code that ends the
            // request dismisses the loading dialog.
            switch (msg.what) {
                case 0x01:
                    activity.loadDialog.loadDialogShow();
                    break;
                case 0x03: //请求成功
                    appleStudySuccess((String) msg.obj);
                    activity.loadDialog.loadDialogDismiss();
                    break;
                case 7://特殊错误返回
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                case 4://常规错误
                    activity.loadDialog.loadDialogDismiss();
                    ToastUtils.show(activity, ResourceUtils.getString(
                            R.string.course_detail_head_study_fail));
                    break;
            }
            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        }
    });


    /**
     * Parses a body such as {"status":"1"}. Bad JSON or a missing status key throws and returns
     * before showView, leaving the button unchanged.
     */
    private void appleStudySuccess(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            studyStatus = jsonObject.getString("status");
            // Only "1" counts as enrolled. Any other status, such as "0", gets the apply-failed
            // toast but still reaches showView, which sets the not-applied text again.
            if (studyStatus.equalsIgnoreCase("1")) {
                activity.getDetailBean().setApply_status(studyStatus);
                activity.getTabViewPager().updateTabView("com.pelvolix.mlds.business.path.view.DetailDirView");
                ToastUtils.show(activity, ResourceUtils.getString(
                        R.string.course_detail_head_study_success));
            } else {
                ToastUtils.show(activity,
                        activity.preStr(R.string.course_detail_bottom_study_status_applyfail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // This runs only when parsing succeeded. A status of 1
        // hides the button.
        showView(studyStatus);
    }

    private void afterStudyUpdateUI() {
    }

}
