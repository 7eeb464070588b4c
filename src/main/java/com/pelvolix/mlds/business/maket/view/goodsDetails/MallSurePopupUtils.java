/*
 * Shows a centered confirm dialog with a title, a message, and cancel and confirm buttons. Both
 * buttons dismiss it, and only confirm runs the caller's DelControllInter.afterControl. A null
 * callback is allowed and just skipped.
 */
package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.app.Activity;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public class MallSurePopupUtils {
    public static void sureDelQuestionPopup(Activity context, String content, final DelControllInter delControllInter){
        final CenterPopupWindow popupWindow = new CenterPopupWindow(context,true);
        // The popup is shown first, and its title, message and button labels are filled in on the
        // already visible views.
        popupWindow.showPopup(popupWindow.getContentView());

        popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        popupWindow.getContent().setText(content);
        popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
        popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));

        popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if(delControllInter != null){
                    delControllInter.afterControl();
                }
            }
        });
    }

    /**
     * The one action to run after the user confirms; it runs after the popup has been dismissed.
     */
    public static  interface DelControllInter {
        public void afterControl();
    }
}
