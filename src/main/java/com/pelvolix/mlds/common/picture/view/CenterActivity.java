/*
 * Full-screen version of the same prompt, driven by the intent extras "MESSAGE", "SERVICE" and
 * "TYPE". Both buttons finish without a transition and broadcast "MIPCA_BACK_ACTION". The right
 * button adds FLAG true, or in service mode first opens the system location source settings and
 * adds FLAG false. onNewIntent refreshes the message and mode when an existing instance receives a
 * new intent.
 */
package com.pelvolix.mlds.common.picture.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

public class CenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_activity_layout);
        String message = getIntent().getStringExtra("MESSAGE");
        content = (TextView) findViewById(R.id.content);
        leftBtn = (TextView) findViewById(R.id.leftBtn);
        rightBtn = (TextView) findViewById(R.id.rightBtn);

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        mainLayout.setBackgroundColor(0xff000000);

        content.setText(message);
        // A missing extra defaults to false, which means normal mode.
        isService = getIntent().getBooleanExtra("SERVICE", false);

        // This broadcast carries no FLAG extra, so receivers get whatever default they read with.
        leftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);

                Intent intent = new Intent("MIPCA_BACK_ACTION");
                sendBroadcast(intent);
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent("MIPCA_BACK_ACTION");
                // In service mode, the settings screen is started before the broadcast and before
                // finish.
                if (isService) {
                    gotoLocationSource();
                    intent.putExtra("FLAG", false);
                } else {
                    intent.putExtra("FLAG", true);
                }

                sendBroadcast(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // Only TYPE 1 stretches the main layout to fill the screen; any other value, including the
        // default 0, keeps the layout's own size.
        int type = getIntent().getIntExtra("TYPE", 0);
        if (type == 1) {
            LinearLayout main = (LinearLayout) findViewById(R.id.main_layout);
            ViewGroup.LayoutParams lp = main.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            main.setLayoutParams(lp);
        }

    }

    private TextView content;
    private TextView rightBtn;
    private TextView leftBtn;

    private boolean isService = false;

    /**
     * Standard Android settings action for choosing location sources.
     */
    private void gotoLocationSource() {
        startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 不能按back键退出
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the message and the service flag are refreshed; the TYPE sizing from onCreate stays.
     * setIntent is not called, so getIntent still returns the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String message = intent.getStringExtra("MESSAGE");
        content.setText(message);
        isService = intent.getBooleanExtra("SERVICE", false);
    }


}
