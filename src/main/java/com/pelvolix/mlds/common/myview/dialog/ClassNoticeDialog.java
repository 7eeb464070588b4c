/*
 * A notice dialog with no title bar that shows one text block. Its close icon dismisses it, and so
 * does a touch outside the dialog.
 */
package com.pelvolix.mlds.common.myview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.crc.mlearning.R;

/**
 * 公告弹出框
 */
public class ClassNoticeDialog extends Dialog {
    //关闭按钮
    private ImageView close;
    //内容
    private TextView content;
    //主布局
    private LinearLayout mainLayout;

    public ClassNoticeDialog(@NonNull Context context) {
        super(context);
        //没有title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载布局
        setContentView(R.layout.class_notice_dialog_layout);
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        // 设置是否可取消
        setCancelable(false);
        // An outside touch closes the notice, and so does the close icon below.
        setCanceledOnTouchOutside(true);
        //绑定布局
        close=(ImageView)findViewById(R.id.close);
        content=(TextView)findViewById(R.id.content);
        mainLayout=(LinearLayout)findViewById(R.id.main_layout);
        //点击关闭
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 设置内容
     */
    public void setContent(String content){
        // A null argument, or a layout without the content id, leaves the text unchanged.
        if(this.content!=null&&content!=null) {
            // Two full-width spaces are added in front as a first-line indent.
            this.content.setText("　　"+content);
        }
        
    }
}
