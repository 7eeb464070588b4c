/*
 * Adds a shared action bar on top of BaseActivity. After the base setup runs, it finds the back
 * button and the title inside the subclass's root view, makes the back button finish the activity
 * and shows the subclass's title there.
 */
package com.pelvolix.mlds.common.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.crc.mlearning.R;
import com.pelvolix.mlds.common.utils.ActionBarUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

public abstract class BaseActionbarActivity extends BaseActivity {
    protected TextView titleBar;

    public abstract View getBaseView();

    public abstract String actionBarTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBaseView() and actionBarTitle() are called here, so a subclass must have its root
        // view and title data ready before it calls super.onCreate.
        ininView();
    }

    private void ininView() {
        getBaseView().findViewById(R.id.common_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(BaseActionbarActivity.this);
            }
        });
        titleBar = getBaseView().findViewById(R.id.action_bar_title);
        titleBar.setText(actionBarTitle()); //设置默认头信息
    }

    protected void displaySendBtn(int sendtId) {
        ActionBarUtils.displaySend(getBaseView());
        TextView sendBtn = ActionBarUtils.getSendView(getBaseView());
        sendBtn.setText(ResourceUtils.getString(sendtId));
    }

}
