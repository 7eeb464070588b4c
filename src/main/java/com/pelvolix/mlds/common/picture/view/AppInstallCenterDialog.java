/*
 * Dialog that shows a fixed prompt asking the user to allow installing the app, using the same
 * layout as CenterActivity. It attaches no click handling itself, so callers must fetch both
 * buttons through the getters and wire them. The Back key is consumed and does not close it.
 */
package com.pelvolix.mlds.common.picture.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

public class AppInstallCenterDialog extends Dialog {

    private TextView content;
    private TextView rightBtn;
    private TextView leftBtn;

    public AppInstallCenterDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.center_activity_layout);
        content = (TextView) findViewById(R.id.content);
        leftBtn = (TextView) findViewById(R.id.leftBtn);
        rightBtn = (TextView) findViewById(R.id.rightBtn);

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        // 0xff000000 is opaque black.
        mainLayout.setBackgroundColor(0xff000000);

        content.setText("需要允许安装该应用,请前往\"示例应用平台\"允许安装");

    }

    /**
     * No listener is set on this button here; the caller supplies the behaviour, including
     * dismissing.
     */
    public TextView getRightBtn() {
        return rightBtn;
    }


    public TextView getLeftBtn() {
        return leftBtn;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default cancel never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 不能按back键退出
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
