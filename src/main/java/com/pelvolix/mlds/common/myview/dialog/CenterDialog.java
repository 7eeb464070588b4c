/*
 * A centered dialog built from an inflated layout. It exposes the title, content and two button
 * text views found by fixed ids. It cannot be closed with the back key or an outside touch, so it
 * closes only when code calls dismiss. Each dismissal clears the shared RequestTask.isNoLogin
 * flag.
 */
package com.pelvolix.mlds.common.myview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.component.http.RequestTask;

/**
 * 居中的对话框
 *
 */
public class CenterDialog extends Dialog {
    private TextView title, content, leftBtn, rightBtn;
    private View contentView;

    public CenterDialog(Context context, boolean isShowCancelbtn) {
        // Uses the two-button layout. isDismiss is always passed as true.
        this(context, R.layout.common_center_popup_view, true);
    }

    public CenterDialog(Context context, boolean isShowCancelbtn, boolean isShowSureBtn) {
        // Uses the single-button layout. isDismiss is always passed as true.
        this(context, R.layout.common_center_popup_single_view, true);
    }

    public CenterDialog(Context context, int layoutId,
                        boolean isDismiss) {
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the window fits its content.
        this(context, View.inflate(context, layoutId, null), -2, -2,
                true, isDismiss);
    }

    /**
     * 居中界面对话框
     *
     * @param context                   上下文
     * @param view                      填充的界面
     * @param width                     宽度
     * @param height                    高度
     * @param isCanceledOnTouchOutside  是否点击对话框消失
     * @param isDismiss                 是否手动控制消失
     */
    public CenterDialog(Context context, View view,
                        int width, int height, boolean isCanceledOnTouchOutside, final boolean isDismiss) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        this.contentView = view;
        // With these two calls and onKeyDown consuming the back key, the dialog can only be closed
        // by a dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        android.view.WindowManager.LayoutParams p = window.getAttributes();

        p.height = height;
        p.width = width;

        window.setAttributes(p);

        // findViewById returns null for any id missing from the layout, so these getters can
        // return null. setContentLines guards against that.
        title = (TextView) view.findViewById(R.id.title);
        content = (TextView) view.findViewById(R.id.content);
        leftBtn = (TextView) view.findViewById(R.id.leftBtn);
        rightBtn = (TextView) view.findViewById(R.id.rightBtn);
    }

    public void showPopup(View view) {
        // Shows the dialog.
        super.show();
    }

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

    public void setContentLines(int lines) {
        if (content != null) {
            content.setLines(lines);
        }
    }

    @Override
    public void dismiss() {
        // Every dismissal clears the shared flag first, including dismissals from button handlers.
        RequestTask.isNoLogin = false;
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键不关闭
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the dialog stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface DismissInter {
        void dissmissControll();
    }

}
