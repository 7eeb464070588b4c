/*
 * Confirmation popup for starting a delete. It reuses the two-button centered layout of
 * CenterPopupWindow with type true, so every getter used here returns a view. showPopup displays
 * the popup, then fills the title and button texts from resources and the message from its
 * argument.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.ResourceUtils;

public class DeleteFilePupWindow extends CenterPopupWindow {
    private DeleFilePupImpl deleFilePupImpl;
    public DeleteFilePupWindow(Context context, DeleFilePupImpl del) {
        super(context, R.layout.common_center_popup_view, true);
        deleFilePupImpl = del;
    }

    public void showPopup(String content){
        super.showPopup(getContentView());
        getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        getContent().setText(content);
        getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
        getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));

        // Listeners are set again on every show, replacing the earlier ones. Both buttons go
        // through the overridden dismiss, which also resets RequestTask.isNoLogin.
        getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(deleFilePupImpl!=null){
                    deleFilePupImpl.startDelete();
                }

            }
        });

    }


    public  interface DeleFilePupImpl{
        void startDelete();
    }


}
