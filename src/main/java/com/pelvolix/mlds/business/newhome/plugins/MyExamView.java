/*
 * Shows three exam counts loaded from the server and, when one is tapped, opens the exam list on
 * the matching tab. Building the view inflates its layout and finds the text views and tap areas.
 * When the context is an Activity, it also sends the count request at once, and analysisJson
 * writes the reply into the three numbers. update repeats the same request through the same
 * handler, so MyInfoViews.updateAll can refresh the numbers later. onClick turns the tapped area
 * into a tab index and sends it as the "INDEX" extra.
 */
package com.pelvolix.mlds.business.newhome.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.exam.view.ExamActivity;
import com.pelvolix.mlds.business.newhome.activitys.NewExamActivity;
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

/**
 * @description: 我的考试view
 */
public class MyExamView extends FrameLayout implements View.OnClickListener, MyInfoViews.UpdateCallback {

    private TextView mExamination_num_tv;
    private TextView mExamination_over_tv;
    private TextView mExpire_tv;
    /**
     * Created only when the view is built with an Activity context. Both the first load and update
     * send through it, and its callback feeds analysisJson.
     */
    private BaseLoadRequestHandler examRequestHandler;
    private LinearLayout mExamination_layout;
    private LinearLayout mOver_layout;
    private LinearLayout mExam_img_layout;
    private LinearLayout mExpire_layout;
    private Context ctx;

    public MyExamView(@NonNull Context context) {
        this(context,null);
    }

    public MyExamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Width fills the parent and height wraps the content. MyInfoViews creates this view in
        // code, so no XML attributes supply these values.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;
        LayoutInflater.from(context).inflate(R.layout.new_my_exam_view_layout,this);
        bindViews();
        // The request is sent during construction, after bindViews, so the text views that
        // analysisJson writes to are already found.
        initRequestHandler();
        mExamination_layout.setOnClickListener(this);
        mOver_layout.setOnClickListener(this);
        mExam_img_layout.setOnClickListener(this);
        mExpire_layout.setOnClickListener(this);
    }

    private void bindViews() {
        mExamination_num_tv = findViewById(R.id.examination_num_tv);
        mExamination_over_tv =  findViewById(R.id.examination_over_tv);
        mExpire_tv =  findViewById(R.id.expire_tv);

        mExamination_layout =  findViewById(R.id.examination_layout);
        mOver_layout =  findViewById(R.id.over_layout);
        mExam_img_layout =  findViewById(R.id.exam_img_layout);
        mExpire_layout =  findViewById(R.id.expire_layout);
    }


    private void initRequestHandler() {

        // BaseLoadRequestHandler takes an Activity. With any other context no handler is made and
        // no counts are loaded.
        if (ctx instanceof Activity){
            Activity activity = (Activity) ctx;
            examRequestHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
                @Override
                public void onSuccess(Map<String, Object> params, String result) {
                    analysisJson(result);

                }
            });

            examRequestHandler.setNoNeedLoading(true);

            String url = RequestTask.getUrl("/exam/myExamNum");
            examRequestHandler.sendRequest(url, BaseRequestParams.sidParams());

        }
    }

    private void analysisJson(String result) {

        try {
            Log.d("examdebug","json="+result);
            JSONObject jobj = new JSONObject(result);

            // A missing key counts as 0. A key whose value is not numeric makes getInt throw
            // JSONException, which skips all three updates.
            int expireNum = jobj.has("expireNum")?jobj.getInt("expireNum"):0; //过期
            int finishedNum = jobj.has("finishedNum")?jobj.getInt("finishedNum"):0;//已完成
            int unStartNum = jobj.has("unStartNum")?jobj.getInt("unStartNum"):0;//未开始

            // The not-started count goes to the first box, finished to the second and expired to
            // the third. "" + int gives the decimal text, so 3 becomes "3".
            mExamination_num_tv.setText(""+unStartNum);
            mExamination_over_tv.setText(""+finishedNum);
            mExpire_tv.setText(""+expireNum);

        } catch (JSONException e) {
            // On a parse failure the stack trace is printed and the boxes keep their previous
            // text.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // ExamActivity.fragmentPosition always receives 2 here, before the tapped area is checked.
        int position = 2;
        ExamActivity.fragmentPosition = position;
        // The first box maps to 0, the finished box to 1 and the expired box to 2. The image area
        // falls into the else branch and maps to 0.
        if (mExamination_layout==v){
            position = 0;
        } else if (mOver_layout==v){
            position = 1;
        }else if (mExpire_layout==v){
            position = 2;
        }else {
            position = 0;
        }
        // Without a network connection no screen opens, and a toast shows the common network error
        // string instead.
        if (PhoneUtils.isNetworkOk(ctx)) {
            Intent intent = new Intent(ctx, NewExamActivity.class);
            intent.putExtra("INDEX", position);
            ActivityUtils.startActivity(ctx, intent);
        } else {
            ToastUtils.show(ctx, ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    @Override
    public void update() {
        // Uses the same URL and parameters as the first load, and the reply arrives in the
        // callback set in initRequestHandler. It relies on examRequestHandler, which exists only
        // for an Activity context.
        examRequestHandler.sendRequest(RequestTask.getUrl("/exam/myExamNum"), BaseRequestParams.sidParams());
    }
}
