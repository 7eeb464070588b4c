/*
 * Screen that returns a typed-in code to its caller. The result is preset to RESULT_CANCELED, so
 * leaving by the back button or system back reports a cancel. Confirming a non-empty, trimmed code
 * sets RESULT_OK with the code and the address from LocationUtils, then finishes.
 */
package com.pelvolix.mlds.component.qr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.common.utils.LocationUtils;

/**
 * 扫一扫（签到、扫码登录）。摄像头是设备能力，这里不做识别：没有扫到结果时返回 RESULT_CANCELED；
 * 在输入框中给出二维码内容并确定后，以 RESULT_OK 返回 extra "result"（二维码内容）和 "location"（最近定位的地址）。
 */
public class MipcaActivityCapture extends Activity implements View.OnClickListener {

    public static final String RESULT = "result";
    public static final String LOCATION = "location";

    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_qr_capture);
        codeInput = (EditText) findViewById(R.id.qr_code_input);
        findViewById(R.id.qr_back_btn).setOnClickListener(this);
        findViewById(R.id.qr_confirm_btn).setOnClickListener(this);
        // Set before any click, so every exit other than a valid confirm reports a cancel.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.qr_back_btn) {
            finish();
        } else if (id == R.id.qr_confirm_btn) {
            // Surrounding spaces are trimmed, so input made only of spaces counts as empty.
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                // The error shows on the field and the screen stays open.
                codeInput.setError("请输入二维码内容");
                return;
            }
            Intent data = new Intent();
            data.putExtra(RESULT, code);
            data.putExtra(LOCATION, LocationUtils.getAddress());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
