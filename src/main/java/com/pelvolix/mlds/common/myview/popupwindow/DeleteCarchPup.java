/*
 * Shows a one-off, full-screen, centered popup offering three choices: delete one item, delete
 * everything, or cancel. Each call inflates a new layout and a new PopupWindow and keeps no
 * reference to either. The buttons close the popup and then report the choice to the
 * DeleteFileImple callback.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

public class DeleteCarchPup {

    public void showDeltePup(Context context, CharSequence title, final DeleteFileImple imple) {

        View view = View.inflate(context, R.layout.offline_delete_pup, null);

        final PopupWindow deletePup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        deletePup.setAnimationStyle(android.R.style.Animation_Dialog);
        deletePup.setOutsideTouchable(true);
        deletePup.setTouchable(true);
        deletePup.setFocusable(true);

        Drawable drawable = context.getResources().getDrawable(R.drawable.pubic_bg_half);

        deletePup.setBackgroundDrawable(drawable);

        // The context must be an Activity, since its decor view is used as the anchor; any other
        // context fails the cast.
        deletePup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        Button deleteFile= (Button) view.findViewById(R.id.deleteFile);

        Button deleteAllFile= (Button) view.findViewById(R.id.deleteAllFile);

        Button cancle= (Button) view.findViewById(R.id.cancle);
        // The caller's title becomes the label of the single-delete button, not a heading.
        deleteFile.setText(title);
        deleteFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes first, so the popup is gone before the callback runs; with a null
                // callback the button only closes the popup.
                deletePup.dismiss();

                if(imple!=null){
                    imple.deleteSingleFile();
                }
            }
        });


        deleteAllFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePup.dismiss();

                if(imple!=null){
                    imple.deleteAllFile();
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePup.dismiss();
            }
        });


    }

    public interface  DeleteFileImple{

        void deleteSingleFile();

        void deleteAllFile();
    }


}
