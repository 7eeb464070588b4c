/*
 * Feedback entry menu built on SimpleActivity's hooks: getLayout supplies the layout, and
 * initEvent binds the views and routes their taps to onClick. Two choices open FeedbackNewActivity
 * with a type extra. The robot choice opens CurrencyHtmlActivity on a chat page whose query
 * carries the current user's details, and the back area finishes the page.
 */
package com.pelvolix.mlds.business.setting.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;

public class FeedBackChoiceActivity extends SimpleActivity{

    private TextView action_bar_title;

    private TextView tv_question;
    private TextView tv_adjust;
    private TextView tv_robot;

    private FrameLayout back;
    private Button send_btn;

    @Override
    protected void initEvent() {

        action_bar_title = findViewById(R.id.action_bar_title);

        tv_question = findViewById(R.id.tv_question);
        tv_adjust = findViewById(R.id.tv_adjust);
        tv_robot = findViewById(R.id.tv_robot);

        back = findViewById(R.id.actionbar_home_layout);
        send_btn = findViewById(R.id.send_btn);
        // The shared action bar's send button has no use here; INVISIBLE hides it while keeping
        // its space in the layout.
        send_btn.setVisibility(View.INVISIBLE);

        action_bar_title.setText(getString(R.string.feedback_new_title));

        tv_question.setOnClickListener(this);
        tv_robot.setOnClickListener(this);
        tv_adjust.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks the action; ids not
        // listed do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_question:
                Intent it = new Intent(this, FeedbackNewActivity.class);
                // Type "1" marks the question entry and "2" the adjust entry; FeedbackNewActivity
                // receives it as a string extra.
                it.putExtra("type", "1");
                ActivityUtils.startActivity(this, it);
                break;
            case R.id.tv_adjust:
                Intent intent = new Intent(this, FeedbackNewActivity.class);
                intent.putExtra("type", "2");
                ActivityUtils.startActivity(this, intent);
                break;
            case R.id.tv_robot:
                contactUs();
                break;
            case R.id.actionbar_home_layout:
                finish();
                break;
        }
    }

    private void contactUs() {

        Intent intent = new Intent(this, CurrencyHtmlActivity.class);

        UserBean userBean = ZXYApplication.getUserBean();
        // getUserBean must return a bean here, since it is used without a check; its org name,
        // login id and name are URL-encoded into the query string.
        String url = "https://chat.example/media-client/robot.html?bot_number=BOT_NUMBER" +
                "&channelKey=edu" +
                "&x_businessUnit=" + Uri.encode(String.valueOf(userBean.getOrg_name())) +
                "&sessionId=" + Uri.encode(String.valueOf(userBean.getLogin_id())) +
                "&x_nameFormal=" + Uri.encode(String.valueOf(userBean.getName()));

        HTMLParamsBean htmlParamsBean = new HTMLParamsBean(url, "联系我们");
        htmlParamsBean.setFinishedLoad(true);
        // The target activity reads the bean back under the key serializeEntity, so the two keys
        // must match; the bean carries the URL and the page title.
        intent.putExtra("serializeEntity", htmlParamsBean);
        mContext.startActivity(intent);
    }

    @Override
    public SimpleControllerImpl getController() {
        // No controller; the page's logic lives entirely in its click handling.
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_feedback_choice;
    }
}
