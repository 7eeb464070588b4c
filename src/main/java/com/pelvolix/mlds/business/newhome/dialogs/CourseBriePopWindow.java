/*
 * Shows a full-screen bottom popup with a text block in brief_introduction_tv. It closes from the
 * close icon or from a tap on gap_view, the transparent band above the content.
 */
package com.pelvolix.mlds.business.newhome.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.myview.popupwindow.BottomPopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;

/**
 * 简介弹窗
 */
public class CourseBriePopWindow extends BottomPopupWindow {

    private Activity activity;

    /**
     * The delegated constructor runs first, and init is called only after activity is assigned,
     * because init reads activity for the screen width.
     */
    public CourseBriePopWindow(Activity activity,String text) {
        this(activity, R.layout.course_brie_popwindow_layout);
        this.activity = activity;
        init(text);
    }

    /**
     * Used on its own, this constructor skips init, leaving the text unset and no close listeners
     * attached.
     */
    public CourseBriePopWindow(Context context, int resource) {
        super(context, resource, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void init(String text) {

        getContentView().findViewById(R.id.exam_record_close_img)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        ((TextView)getContentView().findViewById(R.id.brief_introduction_tv)).setText(text);

        //设置popupWindow的背景为空，这个在实现点击空白区域关闭对话框无法回调dismiss()方法时需要，
       // 也是解决错误提示： "requires an explicit declaration of an implementation for ‘dimiss‘"
        this.setBackgroundDrawable(null);
        View gap_view = getContentView().findViewById(R.id.gap_view);
        // The gap is 9/16 of the screen width, truncated; for example, 1080 px gives 607.5 and
        // then 607 px.
        int gap_height = (int) (PhoneUtils.getScreenWidth(activity)*9/16F);
        ViewGroup.LayoutParams layoutParams = gap_view.getLayoutParams();
        layoutParams.height = gap_height;
        gap_view.setLayoutParams(layoutParams);

        gap_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
