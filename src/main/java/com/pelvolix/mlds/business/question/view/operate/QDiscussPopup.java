/*
 * A full-screen popup of actions for a discussion entry: collect or uncollect, report, and share
 * to four targets. The constructor reads a QPopupBean for the ids, types, share text and callback,
 * and decides which rows are visible. Clicks go through onClick: collect goes to the controller,
 * report opens QReportActivity, and each share target goes through ShareController. The controller
 * is built with this popup, and setSuccessUIControl passes a collect result on to the callback
 * when one is set.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.bean.QPopupBean;
import com.pelvolix.mlds.business.question.controller.operate.QDiscussPopupController;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class QDiscussPopup extends PopupWindow implements View.OnClickListener{

    /**
     * Read at click time for the id, report type and share text; the visibility rules and the
     * collect label are taken from it once, in the constructor.
     */
    private QPopupBean popupBean;

    private View contentView;
    private Activity activity;

    private View shareLayout;
    private View collectLayout;
    private TextView collectTxt;


    private View reportLayout;


    private CollectInteface collectInteface;
    private QDiscussPopupController moreController;

    private ShareController shareController;
    private View sinaView, wechatView, friendView, qzoneView;

    public QDiscussPopup(Context context, QPopupBean popupBean) {
        this(View.inflate(context,R.layout.question_discuss_normal_view,null),context,popupBean);
    }
    public QDiscussPopup(View contentView,
                         Context context,
                         QPopupBean popupBean) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.popupBean=popupBean;
        // The bean's callback must implement this class's CollectInteface or the cast fails; a
        // null callback passes the cast, and collect results are then dropped.
        this.collectInteface=(CollectInteface)popupBean.getCollectInteface();

        this.contentView = contentView;
        // The context must be an Activity; it starts the report screen and builds both
        // controllers.
        this.activity = (Activity) context;

        moreController=new QDiscussPopupController(activity,this);
        shareController=new ShareController(activity);

        this.setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pubic_bg_half));

        //实例化视图控件
        shareLayout=contentView.findViewById(R.id.shareLayout);
        collectLayout=contentView.findViewById(R.id.collectLayout);
        reportLayout=contentView.findViewById(R.id.reportLayout);
        collectTxt=(TextView)contentView.findViewById(R.id.collectTxt);


        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        collectLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        // Exactly "Y" shows the cancel-collect text and any other value shows the collect text; a
        // null flag throws here.
        if(popupBean.getYnType_collect().equals("Y")){
            collectTxt.setText(ResourceUtils.getString(R.string.question_activity_more_view_collect_cancle));
        }
        else{
            collectTxt.setText(ResourceUtils.getString(R.string.question_activity_more_view_collect));
        }

        /*举报类型为"2"时才显示收藏*/
        if(popupBean.getBussionType_report().equals("2")){
            collectLayout.setVisibility(View.VISIBLE);
        }else{
            collectLayout.setVisibility(View.GONE);
        }

        //添加分享图标
        qzoneView = contentView.findViewById(R.id.qzoneView);
        friendView = contentView.findViewById(R.id.friendView);
        wechatView = contentView.findViewById(R.id.wechatView);
        sinaView = contentView.findViewById(R.id.sinaView);
        qzoneView.setOnClickListener(this);
        friendView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        sinaView.setOnClickListener(this);

        // This check runs last, so it overrides the one above: with only-report set, the collect
        // row and the share block are hidden whatever the report type, and the report row is
        // forced visible.
        if(popupBean.isOnlyReporty()){
            reportLayout.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }
    }
    public void showPopup(View v){
        showAtLocation(v, Gravity.CENTER, 0, 0);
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.collectLayout:
                /*收藏*/
                if(!StringUtils.isEmpty(popupBean.getBussionId())){
                        moreController.requestionCollect(popupBean.getBussionId(),popupBean.getYnType_collect());
                    }
                dismiss();
                break;
            case R.id.reportLayout:
                // Without a network the toast is shown and the method returns before dismiss, so
                // the popup stays open.
                if (!PhoneUtils.isNetworkOk(activity)) {//判断网络
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                    return;
                }
                /*举报*/
                Intent intent = new Intent(activity, QReportActivity.class);
                // The report screen reads the report type under objectType and the entry id under
                // bussinessId.
                intent.putExtra("objectType",popupBean.getBussionType_report());
                intent.putExtra("bussinessId",popupBean.getBussionId());
                ActivityUtils.startActivity(activity, intent);
                dismiss();
                break;
            case R.id.sinaView: // 分享到微博
                // The four share cases differ only in tag and QQ flag: sinaView uses 1, friendView
                // 2, wechatView 3 and qzoneView 4, and the QQ flag is true only for qzoneView.
                // Each case builds the same share bean with type "11" and then closes the popup.
                shareController.setIsQShare(false);
                shareController.setMyTag(1);
                shareController.parasmBean(
                        shareController.getShareBean(
                                popupBean.getShareTitle(),//分享标题
                                popupBean.getShareContent(),//分享内容
                                popupBean.getBussionId(), //分享页内容id
                                ResourceUtils.getString(R.string.question_share_discuss), //分享页标题
                                popupBean.getShareImage(), //分享图标
                                "11" //分享类型
                        ));
                dismiss();
                break;
            case R.id.wechatView: // 分享到微信
                shareController.setIsQShare(false);
                shareController.setMyTag(3);
                shareController.parasmBean(
                        shareController.getShareBean(
                                popupBean.getShareTitle(),//分享标题
                                popupBean.getShareContent(),//分享内容
                                popupBean.getBussionId(), //分享页内容id
                                ResourceUtils.getString(R.string.question_share_discuss), //分享页标题
                                popupBean.getShareImage(), //分享图标
                                "11" //分享类型
                        ));
                dismiss();
                break;
            case R.id.friendView:// 分享到朋友圈
                shareController.setIsQShare(false);
                shareController.setMyTag(2);
                shareController.parasmBean(
                        shareController.getShareBean(
                                popupBean.getShareTitle(),//分享标题
                                popupBean.getShareContent(),//分享内容
                                popupBean.getBussionId(), //分享页内容id
                                ResourceUtils.getString(R.string.question_share_discuss), //分享页标题
                                popupBean.getShareImage(), //分享图标
                                "11" //分享类型
                        ));
                dismiss();
                break;
            case R.id.qzoneView:// 分享到QQ空间
                shareController.setIsQShare(true);
                shareController.setMyTag(4);
                shareController.parasmBean(
                        shareController.getShareBean(
                                popupBean.getShareTitle(),//分享标题
                                popupBean.getShareContent(),//分享内容
                                popupBean.getBussionId(), //分享页内容id
                                ResourceUtils.getString(R.string.question_share_discuss), //分享页标题
                                popupBean.getShareImage(), //分享图标
                                "11" //分享类型
                        ));
                dismiss();
                break;
            default://其他操作
                dismiss();
                break;
        }
    }

    /*处理回调结果给外部甄别做具体的布局操作*/
    public void setSuccessUIControl(String ynTo){
        // The ynTo value is passed on unchanged, so the caller can redraw its own collect state.
        if(collectInteface!=null){
            collectInteface.successCollect(ynTo);
        }
    }
    /**
     * Callers must implement this interface and not just the base one, because the constructor
     * casts the bean's callback to it.
     */
    public interface CollectInteface extends BaseCollectInteface{
        void successCollect(String ynTo);
    }
}
