/*
 * Started service that, when the start intent has START_FLAG set to true, posts a task to run 5000
 * ms later. It offers no binding.
 */
package com.pelvolix.mlds.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class LearningRecordService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null){
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing extra defaults to false, so nothing is scheduled; a null intent returns before
        // the extra is read.
        boolean start = intent.getBooleanExtra("START_FLAG", false);
        if (start){
           uploadLearningRecord();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadLearningRecord(){
        // A Handler built without arguments uses the current thread's looper, which is the main
        // thread inside onStartCommand.
        Handler handler =new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5*1000);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
