/*
 * Shows a full-screen popup that plays a frame animation for 3 seconds and then closes, after
 * which an optional callback fires. showAtLocation picks one of two animation drawables by isNext,
 * starts it and starts a countdown. dismiss is reached either by that countdown or by tapping the
 * main layout. It cancels the timer, stops the animation and posts the callback 100 ms later on
 * the handler. The timer and animation fields are shared between these two paths.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.crc.mlearning.R;

/**
 * 显示GIF的动画
 */
public class GifPopupWindow extends PopupWindow {

    private ImageView gifImageView;
    private AnimationDrawable animationDrawable;
    private View baseView;
    private Context mContext;
    private DismissCallBack dismissCallBack;
    private boolean isNext;
    private CountDownTimer timer;

    public GifPopupWindow(Context context, boolean isNext) {
        super(context);
        this.mContext = context;
        this.isNext = isNext;
        init();
    }

    private void init() {
        baseView = LayoutInflater.from(mContext).inflate(R.layout.gif_popup_window_layou, null);
        setContentView(baseView);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setWidth(-1);
        setHeight(-1);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(baseView.getResources().getDrawable(R.drawable.common_pubic_bg_half));
        gifImageView = baseView.findViewById(R.id.gifView);
        baseView.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        try {
            super.showAtLocation(parent, gravity, x, y);
            // The chosen drawable must be an AnimationDrawable. If it is not, the cast throws, the
            // catch swallows the exception, and the popup stays open with no timer to close it.
            if (isNext) {
                gifImageView.setImageResource(R.drawable.finish_one_door_chapter);
            } else {
                gifImageView.setImageResource(R.drawable.finish_one_door_course);
            }
            animationDrawable = (AnimationDrawable) gifImageView.getDrawable();
            animationDrawable.start();
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void start() {
        // Counts 3000 ms in 1000 ms ticks; the ticks do nothing and only onFinish matters.
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        timer.start();
    }

    /**
     * Field initializers run during construction, so this handler is bound to the looper of the
     * thread that constructs the popup, and the callback is delivered there.
     */
    private Handler handler = new Handler(Looper.myLooper());

    @Override
    public void dismiss() {
        super.dismiss();
        // Both null checks cover dismiss being called before the popup was ever shown, when timer
        // and animationDrawable are still null.
        if (timer != null) {
            timer.cancel();
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dismissCallBack != null) {
                    dismissCallBack.callBack();
                }
            }
        }, 100);

    }

    public void setDismissCallBack(DismissCallBack dismissCallBack) {
        this.dismissCallBack = dismissCallBack;
    }

    public interface DismissCallBack {
        void callBack();
    }
}
