/*
 * Hosts one fragment chosen by class name. initEvent reads the name from the intent, creates the
 * fragment by reflection, attaches the optional "DATA" bundle as its arguments and puts it into
 * context_layout; it then shows or hides the action bar and makes the back button finish. The
 * layout and baseView come from SimpleActivity.
 */
package com.pelvolix.mlds.common.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.crc.mlearning.R;

/**
 * <p/>
 * Description：  用于包装单个Fragment的Activity
 * 用法：
 * 启动这个Activity</br>
 * Intent intent = new Intent(activity,PackingFragmentActivity.class);
 * intent.putExtra(FRAGMENT_CLASS_NAME,"要开启的Fragment类全名");
 * activity.startActivity(intent);
 * 当然前提是这个Activity已经注册了
 */
public class PackingFragmentActivity extends SimpleActivity {
    public static final String FRAGMENT_CLASS_NAME = "FRAGMENT_CLASS_NAME";

    @Override
    public int getLayout() {
        return R.layout.activity_packing_fragment_layout;
    }

    @Override
    protected void initEvent() {
        //将传过来的Fragment的类名取出
        String name = getIntent().getStringExtra(FRAGMENT_CLASS_NAME);
        // A missing or empty class name closes the screen; Fragment.instantiate throws for a name
        // that cannot be loaded or constructed rather than returning null.
        if (TextUtils.isEmpty(name)) {
            finish();
            return;
        }
        //使用反射直接创建Fragment
        Fragment fragment = Fragment.instantiate(this, name);
        //取出参数绑定给Fragment
        Bundle data = getIntent().getBundleExtra("DATA");
        if (null == fragment) {
            finish();
            return;
        }
        if (data != null) {
            fragment.setArguments(data);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.context_layout, fragment);
        transaction.commit();
        TextView titleBar = baseView.findViewById(R.id.action_bar_title);
        // The bar is hidden unless SHOW_TITLE is true; the title is read from the key
        // "TITLE_NAME", not from BaseActivity.TITLE_NAME, whose value is "titleShowName".
        if (!getIntent().getBooleanExtra("SHOW_TITLE", false)) {
            baseView.findViewById(R.id.acitivity_action_bar).setVisibility(View.GONE);
        } else {
            titleBar.setText(getIntent().getStringExtra("TITLE_NAME"));
        }
        baseView.findViewById(R.id.common_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

}
