/*
 * Shows three class counts on the home page and opens the training tabs when one of its blocks is
 * tapped. Inside an Activity it requests the counts at construction without a loading dialog, and
 * analysisJson writes them into the text views. update(), reached through
 * MyInfoViews.UpdateCallback, repeats the same request. A click sets the training screen's static
 * fragment position and a tab index, and starts that screen only when the network is available.
 */
package com.pelvolix.mlds.business.newhome.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyClassView extends FrameLayout implements View.OnClickListener, MyInfoViews.UpdateCallback {
    private LinearLayout mEnroll_layout;
    private LinearLayout mOpen_course_layout;
    private LinearLayout mEnd_layout;
    private LinearLayout mClass_img_layout;
    private TextView mEnroll_num_tv;
    private TextView mOpen_class_num_tv;
    private TextView mHas_ended_num_tv;
    private Context ctx;
    private BaseLoadRequestHandler classLoadRequestHandler;

    public MyClassView(@NonNull Context context) {
        this(context,null);
    }

    public MyClassView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ctx = context;
        LayoutInflater.from(ctx).inflate(R.layout.new_my_class_view_layout,this);
        bindViews();
        initRequestHandler();
        mEnroll_layout.setOnClickListener(this);
        mOpen_course_layout.setOnClickListener(this);
        mEnd_layout.setOnClickListener(this);
        mClass_img_layout.setOnClickListener(this);
    }

    private void bindViews() {
        mEnroll_layout = findViewById(R.id.enroll_layout);
        // The enrolled block is hidden from the start, though its count is still filled in.
        mEnroll_layout.setVisibility(View.GONE);
        mOpen_course_layout = findViewById(R.id.open_course_layout);
        mEnd_layout = findViewById(R.id.end_layout);
        mClass_img_layout = findViewById(R.id.class_img_layout);
        mEnroll_num_tv = findViewById(R.id.enroll_num_tv);
        mOpen_class_num_tv = findViewById(R.id.open_class_num_tv);
        mHas_ended_num_tv = findViewById(R.id.has_ended_num_tv);
    }

    /**
     * The handler is created only when the context is an Activity; update() does nothing while it
     * is unset.
     */
    private void initRequestHandler() {
        Activity act = null;
        if (ctx instanceof Activity) {
            act = (Activity) ctx;
            classLoadRequestHandler = new BaseLoadRequestHandler(act, new LoadRequesHandlerCallBack() {
                @Override
                public void onSuccess(Map<String, Object> parame, String rspResult) {
                    analysisJson(rspResult);
                }
            });
            // Counts refresh quietly with no loading dialog, and the first request is sent during
            // construction.
            classLoadRequestHandler.setNoNeedLoading(true);
            classLoadRequestHandler.sendRequest(RequestTask.getUrl("/train/class/myClassNum")
                    , BaseRequestParams.sidParams());
        }
    }

    /**
     * Each missing key counts as 0, so {"signNum":3} shows 3 enrolled, 0 open and 0 ended.
     * Malformed JSON, or a value that is not an integer, ends in the catch before any setText
     * runs, so all three texts keep their old values.
     */
    private void analysisJson(String rspResult) {
        try {
            JSONObject jsonObject = new JSONObject(rspResult);
            int finshNum;
            int signNum;
            int startIngNum;
            if (jsonObject.has("finshNum")) {
                finshNum = jsonObject.getInt("finshNum");
            } else {
                finshNum = 0;
            }

            if (jsonObject.has("signNum")) {
                signNum = jsonObject.getInt("signNum");
            } else {
                signNum = 0;
            }

            if (jsonObject.has("startIngNum")) {
                startIngNum = jsonObject.getInt("startIngNum");
            } else {
                startIngNum = 0;
            }


            // signNum fills the enrolled count, startIngNum the open count and finshNum the ended
            // count.
            mEnroll_num_tv.setText("" + signNum);
            mOpen_class_num_tv.setText("" + startIngNum);
            mHas_ended_num_tv.setText("" + finshNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The default of 0 also covers the class image block, which has no branch of its own.
        int index = 0;
        // Set on every tap, before the network check, so it changes even when no screen opens.
        TrainTabActivity.fragmentPosition = 1;
        if (v == mEnroll_layout) {
            index = 0;
        } else if (v == mOpen_course_layout) {
            index = 0;
        } else if (v == mEnd_layout) {
            index = 1;
        }
        // 判断是否有网络

        if (PhoneUtils.isNetworkOk(ctx)) {
            Intent intent = new Intent(ctx, TrainTabActivity.class);
            intent.putExtra("INDEX", index);
            ActivityUtils.startActivity(ctx, intent);
        }else {
            ToastUtils.show(ctx, ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    @Override
    public void update() {
        // With no handler, as when the context is not an Activity, the refresh is skipped;
        // otherwise the same count request is sent again and its reply goes through analysisJson.
        if (classLoadRequestHandler == null) {
            return;
        }
        classLoadRequestHandler.sendRequest(RequestTask.getUrl("/train/class/myClassNum")
                , BaseRequestParams.sidParams());
    }
}
