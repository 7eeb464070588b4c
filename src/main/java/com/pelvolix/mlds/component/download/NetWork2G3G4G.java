/*
 * Shows a confirmation popup before a request continues, using text about the current network
 * type. The user's choice is passed to the activity's cancleRequest or continuRequest, which are
 * the same two callbacks the nested interface declares.
 */
package com.pelvolix.mlds.component.download;

import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;

public class NetWork2G3G4G {

    private SimpleActivity activity;

    public NetWork2G3G4G(SimpleActivity activity){
        this.activity = activity;
    }

    /**
     * The popup is shown first and then filled in. Each button dismisses the popup before calling
     * the activity, so the window is already gone when the activity acts on the choice.
     */
    public void show2G3G4G(){
        final CenterPopupWindow popupwindow = new CenterPopupWindow(activity,true);

        // 显示窗口
        popupwindow.showPopup(popupwindow.getContentView());
        popupwindow.getTitle().setText(activity.preStr(R.string.common_center_popup_title_txt));
        popupwindow.getContent().setText(activity.preStr(R.string.doc_detail_head_look_network_type));
        popupwindow.getLeftBtn().setText(activity.preStr(R.string.common_center_popup_cancle_txt));
        popupwindow.getRightBtn().setText(activity.preStr(R.string.doc_detail_head_look_continu));
        popupwindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupwindow.dismiss();
                activity.cancleRequest();
            }
        });

        popupwindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupwindow.dismiss();
                activity.continuRequest();
            }
        });
    }

    public interface NetWork2G3G4GImpl{
        void cancleRequest();
        void continuRequest();
    }

}
