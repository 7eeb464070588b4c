/*
 * Android service that runs training-file downloads, keeping one downloader per org, user and file
 * key, and reports their progress as broadcasts. A start intent writes the "downing" state to the
 * database, then hands the bean to a new thread that creates or reuses the keyed downloader. The
 * Handler, passed to every downloader, turns message codes 69905 to 69908 into DOWNLOAD_RECEIVER
 * broadcasts that carry a state extra. Bound clients reach the map through the binder, and a
 * connectivity receiver sets pause styles on every downloader when the network drops or returns.
 */
package com.pelvolix.mlds.business.train.down;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadServiceIBinder;
import com.pelvolix.mlds.business.train.bean.TrainFileBean;
import com.pelvolix.mlds.component.download.back.MultiDownloadService;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class TrainDownService extends MultiDownloadService {
    public static final String DOWNLOAD_RECEIVER = "com.pelvolix.mlds.business.cach.TrainDownService.stopDownload";
    public static final String TAG = "TrainDownService";
    private NetState receiver;
    /**
     * Keys are orgName_userId_fileId. The map is synchronized because start threads, binder calls
     * and receivers all use it; iterating its values still needs a lock on the map itself, which
     * the loops below take.
     */
    private Map<String, TrainDownloader> downloaders = Collections.synchronizedMap(new HashMap<String, TrainDownloader>());

    private MyBinder mBinder = new MyBinder();
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = null;
            switch (msg.what) {
                case 69905:
                    intent = new Intent();
                    intent.setAction(DOWNLOAD_RECEIVER);
                    intent.putExtras(msg.getData());
                    intent.putExtra("state", "startdown");
                    Log.i("此处操作：","发送开始下载广播...");
                    toSendBroadcase(intent);
                    break;

                case 69906:
                    intent = new Intent();
                    intent.setAction(DOWNLOAD_RECEIVER);
                    intent.putExtras(msg.getData());
                    intent.putExtra("state", "downing");
                    toSendBroadcase(intent);
                    break;

                case 69907:
                    // Only this case reads the bundle itself: its course_id is passed to
                    // nextDownload together with the current login org and user.
                    Bundle data = msg.getData();
                    intent = new Intent();
                    intent.setAction(DOWNLOAD_RECEIVER);
                    intent.putExtras(data);
                    intent.putExtra("state", "finish");
                    Log.i("此处操作：","发送下载完毕广播...");
                    toSendBroadcase(intent);
                    if(data !=null){
                    	String course_id = data.getString("course_id");
                    	//开始下一个
                        nextDownload(ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),
                        		course_id);
                    }
                    break;

                case 69908:
                    intent = new Intent();
                    intent.setAction(DOWNLOAD_RECEIVER);
                    intent.putExtras(msg.getData());
                    intent.putExtra("state", "pause");
                    Log.i("此处操作：","发送暂停下载广播...");
                    toSendBroadcase(intent);
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate() executed");
        receiver = new NetState();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() executed");
        Log.d("CourseDownloadService地址", this.toString());
        // A null intent is ignored. Otherwise the stored state is set to downing on this thread
        // before the download starts on a new thread.
        if (intent != null) {
        	TrainFileBean serializableExtra = (TrainFileBean) intent.getSerializableExtra("downBean");
            changeDownloadState(serializableExtra.getFile_id(), "downing");
            Log.i(TAG,"即将下载的班级文件 id 是：------"+serializableExtra.getFile_id());
            new Thread(new StartDownload(serializableExtra)).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Synchronized so that two start threads for the same file cannot both miss the map and create
     * two downloaders. A repeat request reuses the keyed downloader and returns early while that
     * downloader is still downloading.
     */
    private synchronized void startDownload(TrainFileBean downBean) {
        String orgName = ZXYApplication.getLogin_Org();
        String userId = downBean.getUser_id();
        String fileId = downBean.getFile_id();
        String key = orgName + "_" + userId + "_" + fileId;
        TrainDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            downloader = new TrainDownloader(this,downBean, mHandler);
            downloaders.put(key, downloader);
        }
        if (downloader.isdownloading())
            return;
        downloader.getDownloaderInfors();// 获取信息
        downloader.download();// 下载
    }

    private void nextDownload(String orgName, String userId, String couserId){

    }
    
    /**
     * Writes the new state to the database first, even when no downloader exists for the key. It
     * then copies the state into the downloader's bean and pauses the downloader only if it is
     * running. The courseId serves both as the stored file_id and as the last part of the key.
     */
    private void stopDownload(String orgName, String userId, String courseId,
            String style) {
        changeDownloadState(courseId, style);
        String key = orgName + "_" + userId + "_" + courseId;
        TrainDownloader downloader = downloaders.get(key);
        if (downloader == null)
            return;
        // 更改下载器中下载状态
        downloader.getChildBean().setDown_state(style);
        if (downloader.isdownloading())
            downloader.pause();
    }
        private synchronized void toSendBroadcase(Intent intent){
            sendBroadcast(intent);
        }
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    @Override
    public IBinder onBind(Intent intent) {
    	return mBinder;
    }

    /**
     * Returned from onBind. Its methods build the same orgName_userId_id key as startDownload, so
     * callers must pass the values the download was started with to find it.
     */
    private class MyBinder extends Binder implements OfflineDownloadServiceIBinder {
        @Override
        public TrainDownloader getDownloader(String orgName, String userId, String courseId) {
            String key = orgName + "_" + userId + "_" + courseId;
            return downloaders.get(key);
        }

        @Override
        public void stopDownload(String orgName, String userId, String courseId, String downNetState) {
        	TrainDownService.this.stopDownload(orgName, userId, courseId, downNetState);
        }

        @Override
        public void deleteDownload(String orgName, String userId, String courseId) {
        	// Removes the map entry when present; a missing key changes nothing.
        	String key = orgName + "_" + userId + "_" + courseId;
            TrainDownloader downloader = downloaders.get(key);
            if (downloader != null) {
                 downloaders.remove(key);
            }
        }

        @Override
        public void nextDownload(String orgName, String userId, String couserId) {
        	TrainDownService.this.nextDownload(orgName,userId,couserId);
        }

    }
    /**
     * Registered for connectivity changes in onCreate. With no active network every downloader
     * gets pause style "2". With a network every downloader gets "0", and its train id goes into a
     * set so nextDownload runs once per distinct train, outside the map lock.
     */
    private class NetState extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null) {
            	 Log.i("网络状态：","断网");
                 synchronized (downloaders) {
                 for(TrainDownloader downloader : downloaders.values()){
					downloader.setPauseStyle("2");
                 }
                 }
            } else {
            	 Log.i("网络状态：","联网");
            	 Set<String> trainIds = new HashSet<String>();
                 synchronized (downloaders) {
                 for(TrainDownloader downloader : downloaders.values()){
                    downloader.setPauseStyle("0");
                    trainIds.add(downloader.getTrain_id());
                 }
                 }
                 Iterator<String> iterator = trainIds.iterator();
                 while(iterator.hasNext()){
                     nextDownload(ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),iterator.next());
                 }
            }
        }
    }

    /**
     * Carries a bean from onStartCommand to a worker thread, so startDownload, which may wait on
     * its lock, does not run on the main thread.
     */
    class StartDownload implements Runnable {
        private TrainFileBean downBean;
        public StartDownload(TrainFileBean downBean) {
            this.downBean = downBean;
        }
        @Override
        public void run() {
            startDownload(downBean);
        }
    }

    /**
     * Updates down_state on every stored TrainFileBean row matching the current login org, user
     * and file id; when no row matches, nothing changes.
     */
    private void changeDownloadState(String file_id, String style) {
        ContentValues values = new ContentValues();
        values.put("down_state", style);
        DataSupport.updateAll(TrainFileBean.class, values, "orgName = ? and user_id =  ? and file_id = ?", ZXYApplication.getLogin_Org() ,ZXYApplication.getUserId_2() ,file_id);
    }

	/**
	 * The receiver is unregistered first. Then only downloaders that are still downloading get
	 * pause style "1", and the others keep their current style.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// 销毁时为正在下载的下载器设置暂停类型
        synchronized (downloaders) {
        for(TrainDownloader downloader : downloaders.values()){
			if(downloader.isdownloading()){
				downloader.setPauseStyle("1");
			}
        }
        }
		Log.d(TAG, "onDestroy() executed");
	}

}
