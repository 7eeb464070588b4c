/*
 * Runs section downloads in the background and reports their progress by broadcast. Each start
 * request marks the section "downing" in the database and starts a thread. The thread reuses or
 * creates an OfflineDownloader in the shared downloaders map, keyed by organisation, user and
 * section id. Downloader messages reach mHandler, which rebroadcasts their data with a state
 * string. A finished download triggers nextDownload, which starts the first "waitting" media
 * section of the same course. A connectivity receiver pauses every downloader when the network
 * drops and resumes each course's queue when it returns. Bound clients reach stop, delete and next
 * through MyBinder.
 */
package com.pelvolix.mlds.business.offline.controller;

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
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.component.download.back.MultiDownloadService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.litepal.crud.DataSupport;

public class OfflineDownloadService extends MultiDownloadService {
	
    public static final String TAG = "CourseDownloadService";
    /**
     * Action used by every progress broadcast; receivers tell the events apart by the "state"
     * extra.
     */
    public static final String DOWNLOAD_RECEIVER = "com.pelvolix.mlds.business.cach.CourseDownloadService.stopDownload";
    /**
     * Static, so it is shared across instances; it is emptied in onCreate. Keys look like
     * "org_user_childId".
     */
    public static Map<String, OfflineDownloader> downloaders = new ConcurrentHashMap<String, OfflineDownloader>();
    private MyBinder mBinder = new MyBinder();
    
    @Override
    public void onCreate(){
        super.onCreate();
        Log.d(TAG, "onCreate() executed");
        
        //处理断网的监听 
        receiver = new NetState();
        // Listens for connectivity changes so NetState can pause or resume downloads.
        IntentFilter intfilter = new IntentFilter();
        intfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(receiver, intfilter);
        
        downloaders.clear();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() executed");
        Log.d(TAG + "地址", this.toString());
 
        // A null intent carries no section to download, so only the superclass handles it.
        if(intent == null ){
        	return super.onStartCommand(intent, flags, startId);
        }
        
        // The section is expected under the "downBean" extra; without it, the next call throws
        // NullPointerException.
        OfflineCourseSectionBean downBean = 
        		(OfflineCourseSectionBean) intent.getSerializableExtra("downBean");
        changeDownloadState(
        		downBean.getChild_id(), 
        		"downing");
        Log.i("即将下载的课程 id 和文件 id 是：", downBean.getCourse_id() + "------" + downBean.getChild_id());
        // The download runs off the main thread; startDownload is synchronized, so concurrent
        // starts run one at a time.
        new Thread(new StartDownload(downBean)).start();

        return super.onStartCommand(intent, flags, startId);
    }
    
    //真正的下载控制程序
    private synchronized void startDownload(OfflineCourseSectionBean downBean){
    	// The key uses the login organisation, while stop and delete build theirs from the
    	// caller's orgName. The two match only when those agree.
    	String key = ZXYApplication.getLogin_Org() + "_" + downBean.getUser_id() + "_" + downBean.getChild_id();
        OfflineDownloader downloader = downloaders.get(key);
        if (downloader == null) {
        	//传递父界面和下载handler
            downloader = new OfflineDownloader(this, downBean, mHandler);
            downloaders.put(key, downloader);
        }
        // A downloader that is already running is left alone, so repeated start requests do not
        // start it twice.
        if (downloader.isdownloading())
            return;
        //初始化数据库中的进度，最大值
        downloader.getDownloaderInfors();
        downloader.download();
    }
    
    class StartDownload implements Runnable{
    	private OfflineCourseSectionBean downBean;
    	public StartDownload(OfflineCourseSectionBean downBean){
    		this.downBean = downBean;
    	}
		@Override
		public void run() {
			startDownload(downBean);
		}
    }
    
    //断网监听 
    private NetState receiver;
    private class NetState extends BroadcastReceiver {    
        @Override    
        public void onReceive(Context context, Intent intent) {    
                    
            //获得网络连接服务    
            ConnectivityManager connManager = (ConnectivityManager)   
                    getSystemService(CONNECTIVITY_SERVICE);    
            // A null active network is treated as disconnected.
            NetworkInfo info = connManager.getActiveNetworkInfo();  
            //网络状态发生变化   
            if(info == null ){      	
            	//断网处理
            	Log.i("网络状态：", "断网");
            	// Every known downloader gets pause style "2" on disconnect, and "0" again on
            	// reconnect below.
            	for(OfflineDownloader download : downloaders.values())
            		download.setPauseStyle("2");	
            } else {
            	//连网处理
            	Log.i("网络状态：", "联网");
            		
            	// The set removes duplicate course ids, so each course gets one nextDownload call
            	// even with several downloaders in it.
            	Set<String> courseIds = new HashSet<String>();
            	for(OfflineDownloader download : downloaders.values()){
            		download.setPauseStyle("0");
            		courseIds.add(download.getCourse_id());
            	}
            	for(String course_id : courseIds)
            		nextDownload(ZXYApplication.getLogin_Org(), 
        					ZXYApplication.getUserId_2(), 
        					course_id);
            } 
        }    
    }
    
    //执行停止命令的方法
    private void stopDownload(String orgName, String userId, String downFile_id, String state) {
    	
    	//更新数据库状态
    	changeDownloadState(downFile_id, state);
    	
    	//更新下载线程状态
    	String key = orgName + "_" + userId + "_" + downFile_id;
        // With no downloader in memory, only the database state is changed.
        OfflineDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            return;
        }
        // The in-memory bean gets the same state as the database, so the running downloader sees
        // it.
        downloader.getChildBean().setDown_state(state);
        if (downloader.isdownloading())
            downloader.pause();
    }
    
    //发送广播
    private synchronized void toSendBroadcase(Intent intent){
    	// Synchronized so broadcasts from different callers are sent one at a time.
    	sendBroadcast(intent);
	}
    
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Each case copies the message's data bundle into the broadcast and adds a "state" of
            // "startdown", "downing", "pause" or "finish".
            switch (msg.what) {
	        	case 69905:	//下载开始
	        		Intent startIntent = new Intent();
	            	startIntent.setAction(DOWNLOAD_RECEIVER);
	            	//将多线程中的progress,max,downFile_id传递到主线程
	            	startIntent.putExtras(msg.getData());
	            	startIntent.putExtra("state", "startdown");
	            	Log.i("此处操作：", "发送开始下载广播...");
	            	toSendBroadcase(startIntent);
	            	break;
                case 69906:	//下载中
                	Intent intent = new Intent();
                	intent.setAction(DOWNLOAD_RECEIVER);
                	//将多线程中的progress,max,downFile_id传递到主线程
                	intent.putExtras(msg.getData());
                	intent.putExtra("state", "downing");
                	toSendBroadcase(intent);
                    break;
                case 69908:	//暂停
                	Intent pauseIntent = new Intent();
                	pauseIntent.setAction(DOWNLOAD_RECEIVER);
                	//将多线程中的progress,max,downFile_id传递到主线程
                	pauseIntent.putExtras(msg.getData());
                	pauseIntent.putExtra("state", "pause");
                	Log.i("此处操作：", "发送暂停下载广播...");
                	toSendBroadcase(pauseIntent);
                	break;
                case 69907:	//下载完毕
                	Bundle data = msg.getData();
                	Intent finishIntent = new Intent();
                	finishIntent.setAction(DOWNLOAD_RECEIVER);
                	//将多线程中的progress,max,downFile_id传递到主线程
                	finishIntent.putExtras(data);
                	finishIntent.putExtra("state", "finish");
                	Log.i("此处操作：", "发送下载完毕广播...");
                	toSendBroadcase(finishIntent);
                	
                	//自动下载新的视频或文件
                	if(data != null){
                		String course_id = data.getString("course_id");
                    	nextDownload(ZXYApplication.getLogin_Org(), 
            					ZXYApplication.getUserId_2(), 
            					course_id);
                	}
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding gets the same MyBinder instance.
        return mBinder;
    }
    
    private class MyBinder extends Binder implements OfflineDownloadServiceIBinder{

		@Override
		public OfflineDownloader getDownloader(String orgName, String userId, String downFile_id) {
	    	String key = orgName + "_" + userId + "_" + downFile_id;
	        return downloaders.get(key);
		}

		@Override
		public void stopDownload(String orgName, String userId, String downFile_id, String state) {
			OfflineDownloadService.this.stopDownload(orgName, userId, downFile_id, state);
		}

		@Override
		public void deleteDownload(String orgName, String userId, String downFile_id) {
			String key = orgName + "_" + userId + "_" + downFile_id;
			OfflineDownloader downloader = downloaders.get(key);
			// Only forgets the downloader; it does not pause it or touch the database.
			if(downloader != null)
				downloaders.remove(key);
		}
		
		@Override
		public void nextDownload(String orgName, String userId, String course_id) {
			OfflineDownloadService.this.nextDownload(orgName, userId, course_id);
		}
    }
    
    //下载下一个视频/文档
    private void nextDownload(String orgName, String userId, String course_id) {
    	Log.i("正在查询课程是否有文件需要下载…… 课程id是：", course_id );
		
		// Finds sections of this course whose type is mp4, mp3, p or epub and whose state is
		// "waitting".
		List<OfflineCourseSectionBean> waittingTasks = DataSupport.where(
				"orgName = ? and user_id = ? and course_id = ? and "
				+ "(type = ? or type = ? or type = ? or type = ?) and down_state = ? ", 
            orgName, 
            userId, 
            course_id,
            "mp4",
            "mp3",
            "p",
            "epub",
            "waitting")
            .find(OfflineCourseSectionBean.class);
		
		if(waittingTasks != null && waittingTasks.size() > 0){
			// Only the first match starts; each finish or reconnect pulls the next one. With no
			// order clause, which one comes first depends on the database.
			OfflineCourseSectionBean waittingBean = waittingTasks.get(0); 
			// The state is marked "downing" before the thread starts, so a later query does not
			// pick the same section again.
			changeDownloadState(
					waittingBean.getChild_id(), 
					"downing");
			Log.i("即将下载的课程 id 和文件 id 是：", course_id + "------" + waittingBean.getChild_id());
			new Thread(new StartDownload(waittingBean)).start();
			Log.i("下载结果：", "已添加下载，请到离线缓存查看！");
		}else
			Log.i("下载结果：", "没有视频或文档可下载");		
	}
    
    //修改数据库中记录的下载状态
    private void changeDownloadState(String child_id, String state){
    	ContentValues values = new ContentValues();
    	values.put("down_state", state);
    	DataSupport.updateAll(OfflineCourseSectionBean.class, 
  			values, 
  			"orgName = ? and user_id =  ? and child_id = ?", 
  			ZXYApplication.getLogin_Org(),
  			ZXYApplication.getUserId_2(),
  			child_id);
    }

    @Override
    public void onDestroy(){
    	super.onDestroy();
    	Log.d(TAG, "onDestroy() executed");
    	// The receiver is unregistered only if onCreate registered it.
    	if(receiver != null)
    		unregisterReceiver(receiver);
    }
}
