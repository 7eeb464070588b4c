/*
 * A full-screen popup offering one delete action for an item identified by an id and a type.
 * Tapping the delete row opens a confirmation dialog and closes this popup at once. The delete
 * request is sent only when the user confirms and both values are non-empty. The controller is
 * built with a reference to this popup, and setSuccessDelControl passes a finished delete on to
 * the caller's callback.
 */
package com.pelvolix.mlds.business.question.view.operate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.question.base.BaseCollectInteface;
import com.pelvolix.mlds.business.question.controller.operate.QDiscussDelPopupController;
import com.pelvolix.mlds.business.question.view.operate.show.QQSurePopupUtils;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

public class QDiscussDelPopup extends PopupWindow implements View.OnClickListener{

    private View contentView;
    private SimpleActivity activity;
    private View  delLayout;

    private CollectInteface collectInteface;
    private QDiscussDelPopupController moreController;

    private String bussionId; //删除传递的id
    private String bussionType;

    public QDiscussDelPopup(Context context, String bussionId,
                            String bussionType,
                            CollectInteface collectInteface) {
        // Inflates the delete-only layout with no parent and hands it to the main constructor,
        // which does all the setup.
        this(View.inflate(context,R.layout.question_question_only_del_view,null),context,bussionId,bussionType,collectInteface);
    }
    public QDiscussDelPopup(View contentView,
                            Context context,
                            String bussionId,
                            String bussionType,
                            CollectInteface collectInteface) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        this.contentView = contentView;
        this.bussionId=bussionId;
        this.bussionType=bussionType;

        this.collectInteface=collectInteface;
        // The context must be a SimpleActivity; any other context makes this cast fail.
        this.activity = (SimpleActivity) context;

        moreController=new QDiscussDelPopupController(activity,this);

        this.setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);

        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Because the popup matches its parent in both directions, this half-transparent
        // background covers the whole screen behind the delete row.
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pubic_bg_half));

        //实例化视图控件
        delLayout=contentView.findViewById(R.id.delLayout);

        // The content view fills the screen, so a tap anywhere outside the delete row lands here
        // and closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        delLayout.setOnClickListener(this);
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
            case R.id.delLayout:
                /*问题删除*/
                QQSurePopupUtils.sureDelQuestionPopup(activity,
                        ResourceUtils.getString(R.string.question_detail_question_del_question_hint),
                        new QQSurePopupUtils.DelControllInter() {
                            @Override
                            public void afterControl() {
                                // Runs only after the confirmation dialog accepts; an empty id or
                                // an empty type skips the request with no message.
                                if(!StringUtils.isEmpty(bussionId)&&!StringUtils.isEmpty(bussionType)){
                                    moreController.requestionDel(bussionId,bussionType);
                                }
                            }
                        });
                // The popup is dismissed right away, before the user answers the confirmation; the
                // later callback still uses the id, type and controller held by this object.
                dismiss();
                break;
            default://其他操作
                dismiss();
                break;
        }
    }

    /*处理删除成功后的回调给予外部操作*/
    public void setSuccessDelControl(){
    // With no callback set, a successful delete is not reported to anyone.
    if(collectInteface!=null){
            collectInteface.successDel();
        }
    }
    public interface CollectInteface extends BaseCollectInteface{
        void successDel();
    }
}
