/*
 * Bottom-anchored, full-width share sheet: onCreate inflates the layout, builds a ShareController
 * (around the share callback when one was given), hides the platform buttons the ShareBean does
 * not list, and wires every button to onClick. Each platform click sets a tag and a QShare flag on
 * the controller, hands it the ShareBean, and reports the same number to the optional
 * IGetShareTypeCall; dismissing, including through cancel, also notifies that listener. The Ask
 * button opens a question activity with the ShareBean instead of sharing.
 */
package com.pelvolix.mlds.common.base.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.view.search.QShareIntoQuetionActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.controller.ShareController;
import com.pelvolix.mlds.common.utils.ActivityUtils;

/**
 * <p>Title: ShareDialog.java</p>
 * <p>Description: 下方弹出分享dialog </p>
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private ShareBean shareData;
    private ShareController shareController;
    private ShareController.OnShareBack mOnShareBack;
    private IGetShareTypeCall shareTypeCall;
    
    /**
     * Optional listener: getShareType receives the number of the clicked platform, and dismissCall
     * runs after each dismiss.
     */
    public interface IGetShareTypeCall{
        /**设置分享类型 */
        void getShareType(int shareType);
        
        void dismissCall();
    }
    
    /**
     * Leaves activity and shareData null while onCreate reads both, so callers need one of the
     * Activity constructors.
     */
    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public ShareDialog(Activity activity, ShareBean data){
        this(activity, R.style.shareDialog);
        this.shareData = data;
        this.activity = activity;
    }
    
    /**
     * With a callback, the controller is built around it and unregistered from the activity on
     * dismiss.
     */
    public ShareDialog(Activity activity, ShareBean data, ShareController.OnShareBack mOnShareBack ){
        this(activity, R.style.shareDialog);
        this.shareData = data;
        this.activity = activity;
        this.mOnShareBack = mOnShareBack;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
          
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_share_view);
        if(mOnShareBack != null){
            shareController = new ShareController(activity, mOnShareBack);
        }else{
            shareController = new ShareController(activity);
        }
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.gravity = Gravity.BOTTOM;
        // Width is the display's full pixel width, read through the activity's WindowManager.
        lp.width = getScreenWidth(activity);
        window.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        
        findViewById(R.id.tvAsk).setOnClickListener(this);
        
        findViewById(R.id.tv_Friends).setOnClickListener(this);
        findViewById(R.id.tvSina).setOnClickListener(this);
        findViewById(R.id.tvWechat).setOnClickListener(this);
        findViewById(R.id.tvZone).setOnClickListener(this);
        findViewById(R.id.tvQQ).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);

        // Visibility is fixed here from shareData as it was at creation; setShareData afterwards
        // affects only later clicks.
        hidePlatforms();
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only the controller built with a callback is unregistered.
                if(mOnShareBack != null){
                    shareController.unRegister(activity);
                }
            }
        });

    }


    /**
     * Sina, Ask and Cancel are not touched here, so they keep the visibility the layout gives
     * them.
     */
    private void hidePlatforms() {
        hideState(R.id.tvWechat, "1");  //微信
        hideState(R.id.tv_Friends, "2");  //微信朋友圈
        hideState(R.id.tvQQ, "3"); //QQ好友
        hideState(R.id.tvZone, "4"); //QQ空间
    }

    /**
     * Shows the view when the platforms value contains the code, else removes it from layout; e.g.
     * platforms holding "1" and "3" keep WeChat and QQ and hide moments and QQ zone.
     */
    private void hideState(int tvid, String platform) {
        if (shareData.getPlatforms().indexOf(platform) >= 0)
            findViewById(tvid).setVisibility(View.VISIBLE);
        else
            findViewById(tvid).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Tag and share type match for each button: Sina 1, moments 2, WeChat 3, QQ zone 4, QQ 5;
        // only the two QQ buttons set the QShare flag to true.
        switch (v.getId()) {
            case R.id.tvZone:
            	shareController.setIsQShare(true);
            	shareController.setMyTag(4);
                shareController.parasmBean(shareData);
                setShareType(4);
                break;
            case R.id.tvSina:
            	shareController.setIsQShare(false);
            	shareController.setMyTag(1);
                shareController.parasmBean(shareData);
                setShareType(1);
                break;
            case R.id.tv_Friends:
            	shareController.setMyTag(2);
            	shareController.setIsQShare(false);
            	shareController.parasmBean(shareData);
            	setShareType(2);

                break;
            case R.id.tvWechat:
            	shareController.setIsQShare(false);
            	shareController.setMyTag(3);
                shareController.parasmBean(shareData);
                setShareType(3);

                break;
            case R.id.tvCancel:
                // cancel ends in dismiss, so the listener's dismissCall still fires.
                this.cancel();

                break;
            case R.id.tvQQ:
            	shareController.setIsQShare(true);
            	shareController.setMyTag(5);
                shareController.parasmBean(shareData);
                setShareType(5);

                break;
            case R.id.tvAsk:
                // Opens the question activity with the ShareBean but leaves the dialog open.
                ActivityUtils.startActivity(activity,QShareIntoQuetionActivity.class,shareData);
                break;
        }
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the platform dismiss, so the listener sees the dialog already closed.
        if(shareTypeCall != null){
            shareTypeCall.dismissCall();
        }
    }
    
    /**设置分享类型*/
    private void setShareType(int shareType){
        if(shareTypeCall != null){
            shareTypeCall.getShareType(shareType);
        }
    }
    
    public void setGetShareType(IGetShareTypeCall call){
        this.shareTypeCall = call;
    }
    
    public void setShareData(ShareBean shareData) {
        this.shareData = shareData;
    }
}
