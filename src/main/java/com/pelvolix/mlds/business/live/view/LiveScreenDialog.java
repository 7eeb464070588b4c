/*
 * Shows a dialog, sized by the caller, that lets the user close it or pick a horizontal or
 * vertical view for a live session. The constructor sets up the window, binds the three image
 * buttons to this class's click handler and builds the request handler, in that order. Picking
 * either orientation sends a getAccessToken request carrying the LiveBean id, stores the choice in
 * screenOri and dismisses the dialog. The close image only dismisses it, and the back key is
 * swallowed. When a response arrives without an accessToken, the server's "msg" is shown as a
 * toast.
 */
package com.pelvolix.mlds.business.live.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class LiveScreenDialog extends Dialog implements View.OnClickListener {
    private ImageView live_close_img = null;
    private ImageView live_horizontal_img = null;
    private ImageView live_vertical_img = null;
    private BaseLoadRequestHandler accessTokenHandler = null;

    private LiveBean liveBean = null;
    private Context ctx = null;

    /**
     * width and height go straight into the window's layout params, so they are pixel sizes or
     * LayoutParams constants such as MATCH_PARENT. The context must be an Activity, because
     * initRequestHandler casts it to one.
     */
    public LiveScreenDialog(@NonNull Context context, int width, int height, LiveBean liveBean) {
        super(context);
        this.liveBean = liveBean;
        this.ctx = context;

        // Android requires requestWindowFeature to run before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_screen_dialog_layout);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = height;
        lp.width = width;
        // Changing the attributes object has no effect until it is written back with
        // setAttributes.
        win.setAttributes(lp);

        // findViewById only finds the views after setContentView has run, so binding must come
        // after it.
        bindViews();

        initRequestHandler();
    }

    /**
     * Holds the last orientation picked: 0 for the horizontal button, 1 for the vertical one.
     */
    private int screenOri = 0;
    private void bindViews(){
        live_close_img = (ImageView) this.findViewById(R.id.live_close_img);
        live_vertical_img = (ImageView) this.findViewById(R.id.live_vertical_img);
        live_horizontal_img = (ImageView) this.findViewById(R.id.live_horizontal_img);
        live_close_img.setOnClickListener(this);
        live_vertical_img.setOnClickListener(this);
        live_horizontal_img.setOnClickListener(this);
    }

    private void initRequestHandler(){
        accessTokenHandler = new BaseLoadRequestHandler((Activity) ctx, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> cacheParams, String result) {
                // An empty response is ignored quietly, with no toast.
                if(TextUtils.isEmpty(result)){
                    return;
                }
                Log.d("huangjun", "result=" + result);

                String accessToken = JsonUtils.getKeyResult(result, "accessToken");
                // A response with no accessToken is treated as a failure, and its "msg" value is
                // shown to the user.
                if(TextUtils.isEmpty(accessToken)){
                    ToastUtils.show(LiveScreenDialog.this.getContext(), JsonUtils.getKeyResult(result, "msg"));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so the dialog can only be closed through its
            // image buttons.
            case KeyEvent.KEYCODE_BACK: {
                // 按下返回键是，不退出本应用，直接屏蔽
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by object identity against the views bound in bindViews.
        if(v == live_close_img){
            this.dismiss();
            return;
        }

        // Only the three bound images use this listener, so any click that gets here is one of the
        // two orientation buttons. Both send the same token request before the choice is recorded.
        Map<String, Object> accessTokenParams = BaseRequestParams.sidParams();
        accessTokenParams.put("id", liveBean.getMy_id());
        accessTokenHandler.sendRequest(RequestTask.getUrl("gensee/getAccessToken"), accessTokenParams);

        if(v == live_horizontal_img){
            // 横屏
            screenOri = 0;
        }else if(v == live_vertical_img){
            // 竖屏
            screenOri = 1;
        }

        // The dialog is dismissed straight after the request is sent. The callback still toasts
        // through this dialog's context.
        this.dismiss();
    }
}
