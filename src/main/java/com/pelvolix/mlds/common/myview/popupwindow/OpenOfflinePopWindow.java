/*
 * Shows a centred warning dialog with a caller-supplied message and two buttons. The left button
 * only closes it, and the right button closes it and then runs the caller's continueControl
 * callback.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;

/**
 * 打开或缓存课程警告弹窗
 *
 */
public class OpenOfflinePopWindow extends CenterPopupWindow{

    public OpenOfflinePopWindow(Context context,String content,OpenOfflineImpl openOfflineImpl) {
        super(context, true);
        // The dialog is shown before its texts are filled in, and the title and button labels come
        // from string resources.
        showPopup(getContentView());
        getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        getContent().setText(content);
        getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
        getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_continue_txt));
        getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null callback is accepted, and continuing then just closes the dialog.
                if(openOfflineImpl != null ){
                    openOfflineImpl.continueControl();
                }
            }
        });
    }
    /**
     * Callback that runs after the dialog has already closed, when the user chooses to continue.
     */
    public interface OpenOfflineImpl{
        void continueControl();
    }
}
