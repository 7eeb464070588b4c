/*
 * Background service that, on each start, asks the server to bind the lecturer to the live session
 * whose id arrives in the Intent; it offers no binding.
 */
package com.pelvolix.mlds.business.live.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

public class BindLiveService extends Service {
    private Handler handler = new Handler();
    public BindLiveService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing "id" extra gives null, which is still logged and sent.
        String id = intent.getStringExtra("id");
        Log.d("devlog","bind Live id = "+id);
        Map<String, Object> params = BaseRequestParams.sidParams();
        params.put("id",id);
        // The request carries the session parameters plus the id; results are posted to a
        // main-thread handler.
        RequestTask.task(RequestTask.getUrl("gensee/bingLecturer"),params,handler);
        // If the process is killed, the service is not restarted to repeat the request.
        return START_NOT_STICKY;
    }
}
