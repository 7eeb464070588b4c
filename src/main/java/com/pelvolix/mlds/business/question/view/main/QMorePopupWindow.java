/*
 * Shows a full-screen, animated action menu for one question-module item, and turns each tapped
 * row into a QHomeMoreController request, a toast, or a jump to the report screen. The constructor
 * stores the content view, then initView shows a different set of rows for each showType and wires
 * only those rows to onClick. Callers pass the item's id, type and Y/N flag through the setters
 * before the user taps, because onClick reads those fields to decide whether to send a request.
 * Every action except the admin row ends in dismiss, which first notifies an optional
 * DismissControll listener and then closes the window.
 */
package com.pelvolix.mlds.business.question.view.main;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.controller.home.QHomeMoreController;
import com.pelvolix.mlds.business.question.view.operate.QReportActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

/**
 * 本地的 Popup 弹出框
 */
public class QMorePopupWindow extends PopupWindow implements OnClickListener {

    /**
     * Values for showType, passed to the constructor. Both initView and the admin branch of
     * onClick switch on them to choose which rows are visible and clickable. Types 3 and 4 show
     * the same first screen and differ only after the admin row is tapped.
     */
    public static final int QUESTION_LIST_TYPE = 1;
    public static final int DISCUSS_LIST_TYPE = 2;
    public static final int ADMIN_TOPIC_QUESTION_TYPE = 3;
    public static final int ADMIN_TOPIC_DISCUSS_TYPE = 4;

    private int showType;

    /**
     * Optional listener told about each dismiss, including a tap on the background; when it is
     * null, no callback is made.
     */
    private DismissControll dismissControll;

    private View addLayout, delLayout, reportLayout, cancleLayout, shareLayout, creamLayout;

    private View closedLayout, topLayout,adminLayout;

    private View collectLayout;

    private View qzoneView, friendView, wechatView, sinaView;

    private Activity activity;
    private QHomeMoreController moreController;
    private QHomeAllBean allBean;

    /**
     * Item id, type and Y/N flag, filled in by the setters. onClick checks them with
     * StringUtils.isEmpty before sending a controller request, and ynType also picks the collect
     * and cream labels.
     */
    private String bussionId, bussionType, ynType;
    private View contentView;

    /**
     * Inflates question_activity_more_view with no parent, so the popup's own MATCH_PARENT size
     * decides the layout.
     */
    public QMorePopupWindow(Context context,int showType) {
        this(View.inflate(context, R.layout.question_activity_more_view, null), context,showType);
    }

    /**
     * context must be an Activity, because it is cast and used for the controller, the toasts and
     * starting the report screen.
     */
    public QMorePopupWindow(View contentView,Context context,int showType) {
        // MATCH_PARENT in both directions together with focusable true makes the popup cover the
        // screen and take input.
        super(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        this.showType=showType;
        this.contentView = contentView;
        activity = (Activity)context;
        moreController = new QHomeMoreController(activity, this);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pubic_bg_half));
        // initView must run after contentView is stored, because it looks up every row inside it.
        initView();
        //在dialog 上点击 时 隐藏
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Rows not handled here keep the visibility set in the layout and, apart from cancel, get no
     * click listener yet. For example, DISCUSS_LIST_TYPE (2) shows only collect and report, so the
     * share icons stay unwired.
     */
    private void initView() {
        adminLayout=contentView.findViewById(R.id.adminLayout);
        shareLayout=contentView.findViewById(R.id.shareLayout);
        topLayout=contentView.findViewById(R.id.topLayout);
        creamLayout=contentView.findViewById(R.id.creamLayout);
        closedLayout=contentView.findViewById(R.id.closedLayout);
        addLayout=contentView.findViewById(R.id.addLayout);
        delLayout=contentView.findViewById(R.id.delLayout);
        reportLayout=contentView.findViewById(R.id.reportLayout);
        cancleLayout=contentView.findViewById(R.id.cancleLayout);
        collectLayout=contentView.findViewById(R.id.collectLayout);
        qzoneView=contentView.findViewById(R.id.qzoneView);
        friendView=contentView.findViewById(R.id.friendView);
        wechatView=contentView.findViewById(R.id.wechatView);
        sinaView=contentView.findViewById(R.id.sinaView);
        // Cancel is wired for every showType. An unknown showType matches no case below, which
        // leaves cancel as the only clickable row.
        cancleLayout.setOnClickListener(this);
        switch (showType){
            case QUESTION_LIST_TYPE:
                shareLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.VISIBLE);
                reportLayout.setOnClickListener(this);
                qzoneView.setOnClickListener(this);
                friendView.setOnClickListener(this);
                wechatView.setOnClickListener(this);
                sinaView.setOnClickListener(this);
                break;
            case DISCUSS_LIST_TYPE:
                collectLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.VISIBLE);
                reportLayout.setOnClickListener(this);
                collectLayout.setOnClickListener(this);
                break;
            case ADMIN_TOPIC_QUESTION_TYPE:
            // Admin types start with the share and report rows of the question list plus the admin
            // row; tapping that row swaps in the admin actions inside onClick.
            case ADMIN_TOPIC_DISCUSS_TYPE:
                adminLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.VISIBLE);
                adminLayout.setOnClickListener(this);
                reportLayout.setOnClickListener(this);
                qzoneView.setOnClickListener(this);
                friendView.setOnClickListener(this);
                wechatView.setOnClickListener(this);
                sinaView.setOnClickListener(this);
                break;
        }
    }

    public void setBussionId(String bussionId) {
        this.bussionId = bussionId;
    }

    public void setBussionType(String bussionType) {
        this.bussionType = bussionType;
    }

    public void setNYType(String ynType) {
        this.ynType = ynType;
    }

    public void setQHomeAllBean(QHomeAllBean allBean) {
        this.allBean = allBean;
    }

    /**
     * 设置收藏的状态UI
     *
     */
    public void setHasCollectUI() {
        // ynType must be set before this call because equals is invoked on it. Only the exact
        // string Y selects the cancel-collect label; any other value shows collect.
        if (ynType.equals("Y")) {
            ((TextView) collectLayout.findViewById(R.id.collectTxt)).setText(R.string.question_activity_more_view_collect_cancle);
        } else {
            ((TextView) collectLayout.findViewById(R.id.collectTxt)).setText(R.string.question_activity_more_view_collect);
        }
    }

    public void setSuccessUIControl() {
    }

    public void showPopup(View parentView) {
        // Centers the window in the parent's window with no offset; because of the MATCH_PARENT
        // size it fills the screen.
        showAtLocation(parentView, Gravity.CENTER, 0, 0);//设置显示 在本地的位置
    }


    public View getContentView() {
        return contentView;
    }

    @Override
    public void dismiss() {
        // The listener runs before the window actually closes, for any call to dismiss: cancel,
        // the background tap, or an action row.
        if (dismissControll != null)
            dismissControll.controllHandler();
        super.dismiss();
    }

    public void setDismissControll(DismissControll dismissControll) {
        this.dismissControll = dismissControll;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancleLayout:
                dismiss();
                break;
            case R.id.creamLayout:
                // A cream request is sent only when id, type and flag are all non-empty. The
                // window closes either way, so a missing field drops the action without any
                // message.
                if (!StringUtils.isEmpty(bussionId) && !StringUtils.isEmpty(bussionType)&&!StringUtils.isEmpty(ynType)) {
                    moreController.requestionJing(bussionId, bussionType, ynType);
                }
                dismiss();
                break;
            case R.id.closedLayout:
                // Closing needs only the id, while delete below needs the id and the type but not
                // the flag.
                if (!StringUtils.isEmpty(bussionId)) {
                    moreController.requestionClosed(bussionId);
                }
                dismiss();
                break;
            case R.id.delLayout:
                if (!StringUtils.isEmpty(bussionId) && !StringUtils.isEmpty(bussionType)) {
                    moreController.requestionDel(bussionId, bussionType);
                }
                dismiss();
                break;
            case R.id.qzoneView:
                // The four share rows only show a toast and close; no share request is made here.
                ToastUtils.show(activity, "分享到空间");
                dismiss();
                break;
            case R.id.friendView:
                ToastUtils.show(activity, "分享到朋友圈");
                dismiss();
                break;
            case R.id.wechatView:
                ToastUtils.show(activity, "分享到微信");
                dismiss();
                break;
            case R.id.sinaView:
                ToastUtils.show(activity, "分享到新浪");
                dismiss();
                break;
            case R.id.reportLayout:
                // Opens QReportActivity without passing the item's id or type.
                ActivityUtils.startActivity(activity, QReportActivity.class);
                dismiss();
                break;
            case R.id.collectLayout:
                if (!StringUtils.isEmpty(bussionId)) {
                    // Collect needs only a non-empty id; ynType is passed on without an emptiness
                    // check.
                    moreController.requestionCollect(bussionId,ynType);
                }
                dismiss();
                break;
            case R.id.adminLayout:
                // The admin row does not dismiss. It hides the share, report and admin rows in
                // place, shows the admin actions and wires them, so the next tap lands in the
                // cream, closed or del cases above.
                switch (showType){
                    case ADMIN_TOPIC_QUESTION_TYPE:
                        adminLayout.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.GONE);
                        reportLayout.setVisibility(View.GONE);
                        creamLayout.setVisibility(View.VISIBLE);
                        closedLayout.setVisibility(View.VISIBLE);
                        creamLayout.setOnClickListener(this);
                        closedLayout.setOnClickListener(this);
                        // As in setHasCollectUI, ynType must already be set; Y shows the
                        // cancel-cream label.
                        if (ynType.equals("Y")) {
                            ((TextView) creamLayout.findViewById(R.id.creamTxt)).setText(R.string.question_activity_more_view_cream_cancle);
                        } else {
                            ((TextView) creamLayout.findViewById(R.id.creamTxt)).setText(R.string.question_activity_more_view_cream);
                        }
                        break;
                    // Discussion admin shows delete instead of close and switches the delete label
                    // to its discussion text.
                    case ADMIN_TOPIC_DISCUSS_TYPE:
                        adminLayout.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.GONE);
                        reportLayout.setVisibility(View.GONE);
                        creamLayout.setVisibility(View.VISIBLE);
                        delLayout.setVisibility(View.VISIBLE);
                        creamLayout.setOnClickListener(this);
                        delLayout.setOnClickListener(this);
                        ((TextView) delLayout.findViewById(R.id.delTxt)).setText(R.string.question_activity_more_view_del_dis);
                        break;
                }
                break;
        }
    }

    /**
     * dismiss calls this with an empty argument list.
     */
    public interface DismissControll {
        public void controllHandler(Object... params);
    }

}
