/*
 * Full-screen popup offering delete and report for a discussion item described by a QPopupBean.
 * Delete first shows a confirmation popup. Once the user confirms, QDiscussPopController sends the
 * request, and on success it calls setSuccessDelControl, which notifies the CollectInteface taken
 * from the bean. Report opens QReportActivity when the network is available. Tapping the
 * background dismisses the popup.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.view.operate.QReportActivity;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class QDiscussPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Cast from the bean's listener, so that listener must implement CollectInteface. When it is
     * null, successful deletes notify no one.
     */
    private CollectInteface collectInteface;
    private QDiscussPopController moreController;

    private SimpleActivity activity;
    private View contentView;
    private View delLayout;
    private View reportLayout;
    private QPopupBean popupBean;

    public QDiscussPopup(Context context, QPopupBean popupBean) {
        // Inflates the popup layout with no parent, then delegates to the main constructor.
        this(View.inflate(context, R.layout.common_discuss_popup_view, null), context, popupBean);
    }

    public QDiscussPopup(View contentView, Context context, QPopupBean popupBean) {

        // MATCH_PARENT in both directions plus focusable true makes the popup cover the window and
        // take input.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        activity = (SimpleActivity) context;
        this.popupBean = popupBean;
        // The controller gets this popup so it can call setSuccessDelControl after a successful
        // delete.
        moreController = new QDiscussPopController(activity, this);
        collectInteface = (CollectInteface) popupBean.getCollectInteface();
        this.contentView = contentView;
        this.activity = (SimpleActivity) context;

        setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pubic_bg_half));

        delLayout = contentView.findViewById(R.id.delLayout);
        reportLayout = contentView.findViewById(R.id.reportLayout);
        reportLayout.setOnClickListener(this);
        // Background taps dismiss; taps on the delete and report rows go to onClick instead.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        delLayout.setOnClickListener(this);

        // The delete row is visible only when isCannotDel() returns true.
        if (popupBean.isCannotDel()) {
            delLayout.setVisibility(View.VISIBLE);
        } else {
            delLayout.setVisibility(View.GONE);
        }

    }

    public void showPopup(View v) {
        // Always centered; v only supplies the window to attach to.
        super.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delLayout:
                // The delete request runs only inside afterControl. This popup dismisses right
                // after the confirmation is shown, without waiting for the answer.
                QQSurePopupUtils.sureDelQuestionPopup(activity, ResourceUtils.getString(R.string.question_detail_question_del_question_hint),
                        new QQSurePopupUtils.DelControllInter() {
                            @Override
                            public void afterControl() {
                                // A missing id or delete type means no request is sent and nothing
                                // is reported.
                                if (StringUtils.isEmpty(popupBean.getBussionId()) || StringUtils.isEmpty(popupBean.getBussionType_del()))
                                    return;

                                moreController.requestionDel(popupBean.getBussionId(), popupBean.getBussionType_del());
                            }
                        });
                dismiss();
                break;
            case R.id.reportLayout:
                // Without a network, a toast is shown and this popup stays open.
                if (!PhoneUtils.isNetworkOk(activity)) {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                } else {

                    Intent intent = new Intent(activity, QReportActivity.class);
                    // The report screen receives the report type and business id as extras.
                    intent.putExtra("objectType", popupBean.getBussionType_report());
                    intent.putExtra("businessId", popupBean.getBussionId());
                    ActivityUtils.startActivity(activity, intent);
                    dismiss();
                }
                break;
            default:
                dismiss();
                break;
        }

    }

    /**
     * 删除后的操作
     */
    public void setSuccessDelControl() {

        // Null check, because the bean may carry no listener.
        if (collectInteface != null) {
            collectInteface.successDel();
        }
    }

    //==============详情界面回调==============
    public interface CollectInteface extends BaseCollectInteface {

        /**
         * Called after the server confirms a delete, so the detail screen can update.
         */
        public void successDel();

    }


}
