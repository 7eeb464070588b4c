/*
 * Takes a phone number from the starting intent's extras, shows it, and runs two server calls
 * against it: requestCode posts it as phoneTmp to user/getInvalidInfo, and verifyCode posts the
 * typed code with the same number to user/involidCode. Both calls share loadDialog, which each
 * onStart shows and each outcome dismisses. A successful send starts handler, a loop that ticks
 * once a second and owns timeCount and the get-code button's look until the count reaches zero.
 * onDestroy stops that loop.
 */
package com.pelvolix.mlds.business.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.UnLeakHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to send a verification code to the phone number passed in, checks the 6-digit
 * code, then moves to ChangePasswordActivity. The get-code button is locked during a 120-second
 * resend countdown.
 */
public class FindPsdGetCodeActivity extends SimpleActivity {

    /**
     * Bound in initEvent. phoneNumber holds the displayed number, and both requests read it back
     * as the phoneTmp parameter.
     */
    TextView phoneNumber;
    TextView getCode;
    Button next;
    EditText code;
    /**
     * Callbacks for the send-code request from requestCode. This single field instance is reused
     * on every tap, and every outcome dismisses the dialog opened in onStart.
     */
    @SuppressLint("HandlerLeak")
    Handler sendCodeHandler = new UnLeakHandler() {
        @Override
        public void onStart() {
            loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
            loadDialog.loadDialogShow();
        }

        @Override
        public void onSuccess(Message msg) {
            loadDialog.loadDialogDismiss();
            Toast.makeText(FindPsdGetCodeActivity.this, "发送成功！", Toast.LENGTH_LONG).show();
            // Message 100 starts the countdown. The first tick runs at once, so the label reads
            // 119s right after the toast.
            handler.sendEmptyMessage(100);
        }

        @Override
        public void onServiceError() {
            loadDialog.loadDialogDismiss();
            ToastUtils.show(FindPsdGetCodeActivity.this, ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
        }

        @Override
        public void onFailure() {
            loadDialog.loadDialogDismiss();
            ToastUtils.show(FindPsdGetCodeActivity.this, ResourceUtils.getString(R.string.main_regist_ask_fail_hint));
        }

        @Override
        public void onTimeOut() {
            ToastUtils.show(FindPsdGetCodeActivity.this, ResourceUtils.getString(R.string.request_timeout_error));
            loadDialog.loadDialogDismiss();
        }
    };
    /**
     * Seconds left in the resend countdown. Each tick decrements it, and it is put back to 120
     * when it reaches 0, ready for the next send.
     */
    private int timeCount = 120;


    /**
     * Self-rescheduling countdown. Each what==100 message decrements timeCount, greys out and
     * disables getCode, and queues the next tick one second later; other message codes are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                timeCount--;
                getCode.setText("重新发送(" + timeCount + "s)");
                getCode.setBackground(AppCompatResources.getDrawable(FindPsdGetCodeActivity.this, R.drawable.get_code_bg_gray));
                getCode.setTextColor(ContextCompat.getColor(FindPsdGetCodeActivity.this, R.color.brief_color));
                getCode.setEnabled(false);
                handler.sendEmptyMessageDelayed(100, 1000);
                // Trace from 120: the tick that drops timeCount to 0 comes 119 seconds after the
                // first. It removes the tick it just queued, restores the button and resets the
                // count, so the loop stops.
                if (timeCount == 0) {
                    handler.removeMessages(100);
                    getCode.setText("重新获取");
                    getCode.setTextColor(ContextCompat.getColor(FindPsdGetCodeActivity.this, R.color.orgin_title_color));
                    getCode.setBackground(AppCompatResources.getDrawable(FindPsdGetCodeActivity.this, R.drawable.get_code_bg));
                    getCode.setEnabled(true);
                    timeCount = 120;
                }
            }
        }
    };

    /**
     * Requires the starting intent to carry extras with a phoneNumber string. The value is only
     * shown here; later requests read it back from the view.
     */
    private void fillDataToView() {
        Bundle bundle = getIntent().getExtras();
        String number = bundle.getString("phoneNumber");
        phoneNumber.setText(number);
    }

    private void initBackView() {
        TextView titleView = (TextView) findViewById(R.id.action_bar_title);
        titleView.setText("获取账号/密码");
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }


    //加载布局
    @Override
    public int getLayout() {
        return R.layout.activity_find_psd_get_code;
    }

    //事件处理
    @Override
    protected void initEvent() {
        // Views must be bound before fillDataToView runs, because it writes into phoneNumber.
        phoneNumber = findViewById(R.id.phoneNumber);
        getCode = findViewById(R.id.getCode);
        next = findViewById(R.id.nextBtn);
        code = findViewById(R.id.code);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCode is only disabled once a send succeeds, so every tap before then issues
                // another request.
                requestCode();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });
        initBackView();
        fillDataToView();
        code.performClick();

    }

    //验证码匹配
    @SuppressLint("HandlerLeak")
    private void verifyCode() {
        String code = this.code.getText().toString();
        // Only the length is checked locally. For example, "12345" is rejected with a toast and no
        // request, while any 6 characters go to the server for matching.
        if (code.length() != 6) {
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("codeNumber", code);
        params.put("phoneTmp", phoneNumber.getText().toString());
        RequestTask.task(RequestTask.getUrl("user/involidCode"), params, new UnLeakHandler() {
            @Override
            public void onStart() {
                loadDialog.loadHint(ResourceUtils.getString(R.string.main_login_loading_txt));
                loadDialog.loadDialogShow();
            }

            @Override
            public void onSuccess(Message msg) {
                loadDialog.loadDialogDismiss();
                // Reuses the incoming intent so its extras, including phoneNumber, carry over to
                // ChangePasswordActivity.
                Intent intent = getIntent();
                intent.setClass(FindPsdGetCodeActivity.this, ChangePasswordActivity.class);
                jumpActivity(intent, FindPsdGetCodeActivity.this);
            }

            // A service error and a failure both show the same verification-failed toast, and the
            // user stays on this screen to retry.
            @Override
            public void onServiceError() {
                loadDialog.loadDialogDismiss();
                ToastUtils.show(FindPsdGetCodeActivity.this, "验证失败");
            }

            @Override
            public void onFailure() {
                loadDialog.loadDialogDismiss();
                ToastUtils.show(FindPsdGetCodeActivity.this, "验证失败");
            }

            @Override
            public void onTimeOut() {
                loadDialog.loadDialogDismiss();
                ToastUtils.show(FindPsdGetCodeActivity.this, ResourceUtils.getString(R.string.request_timeout_error));
            }
        });
    }


    /**
     * Sends whatever the phoneNumber view currently shows; responses arrive in sendCodeHandler.
     */
    private void requestCode() {
        String phoneStr = phoneNumber.getText().toString();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneTmp", phoneStr);
        RequestTask.task(RequestTask.getUrl("user/getInvalidInfo"), params, sendCodeHandler);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so the countdown stops touching getCode once the activity is
        // destroyed.
        handler.removeMessages(100);
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }
}
