/*
 * Provides a full-screen dialog-style popup built from a layout, optionally wiring up a title,
 * content text, two buttons and a divider so callers can fill them in through the getters. All
 * constructors end in the five-argument one. When type is false the lookups are skipped and the
 * getters return null. showPopup centers the popup on an anchor's window, and closing goes through
 * one of two dismiss paths that differ in which side effects run.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.component.http.RequestTask;

public class CenterPopupWindow extends PopupWindow {
    private DismissControll dismissControll;
    private View contentView;
    private TextView title;
    private TextView content;
    private TextView leftBtn;
    private TextView rightBtn;
    private View line;

    public CenterPopupWindow(View view, int width, int height, boolean focusable, boolean type) {
        super(view, width, height, focusable);
        setContentView(view);
        contentView = view;
        setAnimationStyle(android.R.style.Animation_Dialog);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.common_pubic_bg_half));


        // Only layouts that contain these ids should pass true, because findViewById returns null
        // for a missing id and a later setText on that result would fail.
        if (type) {
            title = contentView.findViewById(R.id.title);
            content = contentView.findViewById(R.id.content);
            leftBtn = contentView.findViewById(R.id.leftBtn);
            rightBtn = contentView.findViewById(R.id.rightBtn);
            line = contentView.findViewById(R.id.view);
        }
    }

    public void showPopup(View view) {
        // Skips showing when the popup is already visible, and catches any exception from
        // showAtLocation, for example when the anchor's window is gone, so the caller does not
        // crash.
        if (!isShowing() && contentView.getContext() != null) {
            try {
                super.showAtLocation(view, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isClick = false;

    public CenterPopupWindow(Context context, int layout, boolean type) {
        this(View.inflate(context, layout, null), -1, -1, true, type);

    }

    public CenterPopupWindow(Context context, boolean type, boolean singleView) {
        this(context, R.layout.common_center_popup_single_view, true);
    }

    public CenterPopupWindow(Context context, boolean type) {
        this(context, R.layout.common_center_popup_view, true);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getContent() {
        return content;
    }

    public TextView getLeftBtn() {
        return leftBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    /**
     * Has no effect when type was false, because content is then null.
     */
    public void setContentLines(int num) {
        if (content != null) {
            content.setLines(num);
        }
    }


    public interface DismissControll {
        void controllHandler();
    }

    /**
     * Clears the shared static RequestTask.isNoLogin flag, then runs the registered hook before
     * the window closes.
     */
    @Override
    public void dismiss() {
        RequestTask.isNoLogin = false;
        if (dismissControll != null) {

            dismissControll.controllHandler();

        }
        super.dismiss();
    }

    public void setDismissControll(DismissControll dismissControll) {
        this.dismissControll = dismissControll;
    }

    public interface DismissInter {
        void dissmissControll();
    }

    /**
     * Runs only the given hook and then calls PopupWindow.dismiss directly, so unlike dismiss() it
     * neither resets RequestTask.isNoLogin nor runs the registered DismissControll.
     */
    public void dismiss(DismissInter dismissInter) {
        if (dismissInter != null) {
            dismissInter.dissmissControll();
        }
        super.dismiss();
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public View getLine() {
        return line;
    }
}
