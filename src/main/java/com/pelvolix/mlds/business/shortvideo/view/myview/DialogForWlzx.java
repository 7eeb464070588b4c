/*
 * Loading dialog that loops a Lottie animation from assets, ignores outside touches and closes on
 * the back key, which also calls an optional dismiss listener.
 */
package com.pelvolix.mlds.business.shortvideo.view.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.com.crc.mlearning.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * 短视频加载对话框
 */
public class DialogForWlzx extends Dialog {

    private static int default_width = 1080; // 默认宽度
    private static int default_height = 1920;// 默认高度

    public DialogForWlzx(Context context) {
        this(context, default_width, default_height, R.layout.dialog_loading_wlzx, R.style.Theme_dialog);
    }

    public DialogForWlzx(Context context, int width, int height, int layout, int style) {
        super(context, style);
        setContentView(layout);
        // The layout must contain a LottieAnimationView with id refresh_wlzx; its JSON and images
        // are read from the assets anim folder and repeat indefinitely.
        LottieAnimationView refresh_wlzx = findViewById(R.id.refresh_wlzx);
        refresh_wlzx.setImageAssetsFolder("anim");
        refresh_wlzx.setAnimation("anim/refresh_wlzx.json");
        refresh_wlzx.setRepeatCount(LottieDrawable.INFINITE);
        refresh_wlzx.playAnimation();
    }

    private DialogDismissImpl dismissImpl;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed because the method returns true. Back also runs the listener once,
        // clears it so it cannot fire twice, then dismisses.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            if (null != dismissImpl) {
                dismissImpl.dismissControll();
                dismissImpl = null;
            }
            dismiss();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false skips Dialog's default handling, so touching outside does not cancel the
        // dialog.
        return false;
    }

    public interface DialogDismissImpl {
        void dismissControll();
    }
}
