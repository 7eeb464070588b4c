/*
 * Shows two live-session counts from the server, one for sessions not yet started and one for
 * finished sessions, and opens the live list when tapped. Construction inflates the layout,
 * registers three tap areas and finds the two text views. For an Activity context it then sends
 * the count request, and analysisJson writes the reply into the text views. update resends the
 * same request so MyInfoViews can refresh the counts, and onClick picks which list tab to open
 * from the tapped area.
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

import com.pelvolix.mlds.business.live.view.LiveListActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 我的直播view
 */
public class MyLiveView extends FrameLayout implements MyInfoViews.UpdateCallback, View.OnClickListener {

    private LinearLayout liveLayout;
    private LinearLayout mUn_start_layout;
    private LinearLayout mFinish_layout;
    private TextView mUn_start_tv;
    private TextView mFinish_tv;
    /**
     * Exists only when the view is built with an Activity context; both the first load and update
     * use it.
     */
    private BaseLoadRequestHandler liveRequestHandler;
    private Context ctx;

    public MyLiveView(@NonNull Context context) {
        this(context, null);
    }

    public MyLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ctx = context;
        LayoutInflater.from(context).inflate(R.layout.new_my_live_view_layout, this);
        liveLayout = findViewById(R.id.liveLayout);
        mUn_start_layout = findViewById(R.id.un_start_layout);
        mFinish_layout = findViewById(R.id.finish_layout);
        initEvents();
        // The text views are found before initRequestHandler sends the request, so the reply has
        // somewhere to go.
        bindViews();
        initRequestHandler();
    }

    private void initEvents() {
        liveLayout.setOnClickListener(this);
        mUn_start_layout.setOnClickListener(this);
        mFinish_layout.setOnClickListener(this);
    }

    private void bindViews() {
        mUn_start_tv = findViewById(R.id.un_start_tv);
        mFinish_tv = findViewById(R.id.finish_tv);
    }

    private void initRequestHandler() {
        // With a non-Activity context no handler is made, and the counts stay as the layout set
        // them.
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            liveRequestHandler = new BaseLoadRequestHandler(activity, new LoadRequesHandlerCallBack() {
                @Override
                public void onSuccess(Map<String, Object> params, String result) {
                    analysisJson(result);

                }
            });

            liveRequestHandler.setNoNeedLoading(true);

            String url = RequestTask.getUrl("/gensee/MyVhallNum");
            liveRequestHandler.sendRequest(url, BaseRequestParams.sidParams());
        }
    }

    private void analysisJson(String result) {
        try {

            JSONObject jobj = new JSONObject(result);

            // Missing keys count as 0. The key "finshNum" must match the server's key exactly as
            // written.
            int startNum = jobj.has("startNum") ? jobj.getInt("startNum") : 0;
            int finshNum = jobj.has("finshNum") ? jobj.getInt("finshNum") : 0;

            // The startNum value goes to the not-started box. For example, startNum 2 and finshNum
            // 5 show "2" and "5".
            mUn_start_tv.setText("" + startNum);
            mFinish_tv.setText("" + finshNum);

        } catch (JSONException e) {
            // A body that is not JSON, or a count that is not numeric, leaves both boxes
            // unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void update() {
        // Uses the same URL and parameters as the first load, and the result goes through the
        // callback set in initRequestHandler.
        liveRequestHandler.sendRequest(RequestTask.getUrl("/gensee/MyVhallNum"), BaseRequestParams.sidParams());
    }

    @Override
    public void onClick(View v) {
        int num;
        // The finished area opens tab 1. The live area and the not-started area both open tab 0.
        if (mFinish_layout==v){
            num = 1;
        }else {
            num = 0;
        }
        Intent intent = new Intent(getContext(), LiveListActivity.class);
        intent.putExtra("INDEX", num);
        getContext().startActivity(intent);
    }
}
