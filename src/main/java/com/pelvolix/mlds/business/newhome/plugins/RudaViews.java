/*
 * Small entry view that stays hidden until bindData receives a TaskBean carrying a run-joined-user
 * count. It then shows that count followed by "人正在玩", and a tap opens gotoRunDa with the count's
 * URL.
 */
package com.pelvolix.mlds.business.newhome.plugins;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.newhome.beans.TaskBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;

//显示参与人数的入口小view
public class RudaViews extends FrameLayout {

    private Context ctx;
    private TextView numsTv;
    private TaskBean bean;


    public RudaViews(@NonNull Context context) {
        this(context, null);
    }

    public RudaViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;
        LayoutInflater.from(ctx).inflate(R.layout.runda_views_layout, this);
        numsTv = findViewById(R.id.nums);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a bean with a count has been stored do nothing.
                if (bean != null &&  bean.getRunJoinedUserCount() != null) {
                    ActivityUtils.gotoRunDa(ctx,bean.getRunJoinedUserCount().getUrl());
                }
            }
        });
        // Hidden from the start; only bindData makes it visible, and nothing here hides it again.
        setVisibility(GONE);
    }

    public void bindData(TaskBean bean) {

        // When IS_A_OS is set and S_A_USER_BEAN is non-null, the call returns before storing the
        // bean, so the view keeps its prior state and clicks keep using the previous bean.
        if (AppInfoConfigure.IS_A_OS) {
            if (ZXYApplication.S_A_USER_BEAN != null) {
                return;
            }
        }
        this.bean = bean;

        if (this.bean != null && bean.getRunJoinedUserCount()!=null) {
            setVisibility(VISIBLE);
            numsTv.setText(bean.getRunJoinedUserCount().getCount() + "人正在玩");
        }

    }
}
