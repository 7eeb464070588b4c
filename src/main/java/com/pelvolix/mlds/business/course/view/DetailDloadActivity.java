/*
 * Shows a course's chapter and section catalogue for offline download, with download actions per
 * item and for the whole course. The catalogue comes either from the static
 * CourseDetailActivity.downloadParentBeans cache or from tabBottomController.requestScormDir,
 * whose replies arrive as messages on dirHandler. Worker threads merge local LitePal records into
 * the beans and post REFRESHDATA, so the adapter is always built on the main thread. Download
 * progress broadcasts are forwarded to the adapter, and the bound OfflineDownloadService binder
 * handles next and stop requests. Leaving the screen broadcasts the course's study progress to the
 * offline list.
 */
package com.pelvolix.mlds.business.course.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.adapter.DetailDloadAdapter;
import com.pelvolix.mlds.business.course.bean.ScormCategoryOfflineBean;
import com.pelvolix.mlds.business.course.controller.CourseDownloadController;
import com.pelvolix.mlds.business.course.controller.LoadScromLengthNewRun;
import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadServiceIBinder;
import com.pelvolix.mlds.business.train.comms.Consts;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.view.prompt.BasePromptView;
import com.pelvolix.mlds.common.base.view.prompt.PromptOnclickCallBack;
import com.pelvolix.mlds.common.utils.AESUtils;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.download.NetWork2G3G4G;
import com.pelvolix.mlds.component.service.FileDownloadService;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 目录
 */
public class DetailDloadActivity extends SimpleActivity implements PromptOnclickCallBack, ExpandableListView.OnChildClickListener{
	private ExpandableListView dir_expandableListView;
    private BasePromptView promptView;
    private RelativeLayout layout_course_hint;
    private DetailDloadAdapter adapter;
	private String course_id = "";
	private String registerId = "";
	private String cover_url = "";
	private String course_name = "";

	/**
	 * Lazily filled from course_name by the refresh threads, with "/" replaced by "$", then passed
	 * to the adapter and to the download controllers.
	 */
	private String course_encriptName = "";
	private String description = "";

	private String course_type = "";

	private ScormCategoryOfflineBean scromCategoryOffline;
	/**
	 * Chapter list shared by the adapter, the worker threads and the progress calculation; it is
	 * null until a load succeeds or the cache is taken.
	 */
	private List<OfflineCourseChapterBean> scormitemBeans;

	private ImageView back_btn;//返回

	private TextView allDownloadBtn;//全部下载

	/**
	 * Set only in setLoadedData; download-all is refused with a hint until then, which also
	 * guarantees adapter is non-null inside startDownload.
	 */
	private boolean hasInitData;//是否初始化过数据
	/**
	 * Set as soon as download-all starts, so a second tap shows the all-downloaded hint without
	 * rescanning the sections.
	 */
	private boolean hasAllDownloaded;//是否全部下载过
	/**
	 * Read by continuRequest to decide whether a confirmed mobile-network prompt resumes
	 * download-all or the adapter's own single download.
	 */
	public boolean isAllLoad2G3G4G;//全部下载时使用移动网络
	
	private TabBottomController tabBottomController;
	/**
	 * Message codes posted by the worker threads (REFRESHDATA) and by other classes (DOWNLOADDATA)
	 * to move UI work onto the main thread.
	 */
	public static final int REFRESHDATA = 100;
	public static final int DOWNLOADDATA = 101;
	
	/**
	 * Built on the activity's main thread, so every case runs on the UI thread even when the
	 * message comes from a worker thread or the request callback.
	 */
	private Handler dirHandler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 1, 3, 4 and 7 come from the directory request: 1 shows loading, 3 carries the
			// response body, and 4 and 7 both show the service error state.
			case 1:
			    promptView.getLayoutPrompt().setBackgroundColor(ResourceUtils.getColor(R.color.white));
                promptView.displayLoad();
				break;
			case 3:
				requestSuccess((String) msg.obj);
				break;
			case 4:
			    promptView.displayServiceError();
				break;
			case 7:
			    promptView.displayServiceError();
				break;
			case 69911:
				//加载目录完成后，下载状态刷新
				refreshData();
				break;
			case 69912:
				showLoadError();
				break;
			case REFRESHDATA:
				setLoadedData();
				break;
			// After a download change elsewhere, redraws the rows, tells the offline list that a
			// course was added, and dismisses the loading dialog.
			case DOWNLOADDATA:
				adapter.notifyDataSetChanged();
				//发送广播
				Intent refreshIntent = new Intent("com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
				refreshIntent.putExtra("add", "add");
				sendBroadcast(refreshIntent);
				loadDialog.loadDialogDismiss();
				break;
			}
			return true;
		}
	});
	@Override
	public int getLayout() {
		return R.layout.course_activity_detail_dload_new;
	}

	@Override
	public void refresh(int promptType) {
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

	@Override
	protected void initView() {
        back_btn = (ImageView) findViewById(R.id.common_activity_backImage);
        dir_expandableListView = (ExpandableListView) findViewById(R.id.dir_expandableListView);
        allDownloadBtn = (TextView) findViewById(R.id.txt_course_check_download);

        promptView = new BasePromptView(this,this);
        layout_course_hint = ((RelativeLayout) findViewById(R.id.layout_course_hint));
        // -1 is MATCH_PARENT, so the prompt view fills the hint layout in both directions.
        layout_course_hint.addView(promptView.getPromptView(), -1, -1);
	}
	
	@Override
	protected void initEvent() {
		Intent intent = getIntent();
		course_id = intent.getStringExtra("course_id");
		registerId = intent.getStringExtra("registerId");
		cover_url = intent.getStringExtra("cover_url");
		course_name = intent.getStringExtra("name");
		description= intent.getStringExtra("description");
		course_type= intent.getStringExtra("course_type");
		// The controller comes from the superclass; if it is null, the method returns before
		// loading data, registering the receiver, binding the service or attaching the child and
		// download-all listeners.
		tabBottomController = (TabBottomController) super.controllerImpl;
		
		back_btn.setOnClickListener(this);
		promptView.getLayoutPrompt().setOnClickListener(this);
		dir_expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,	int groupPosition, long id) {
				// Consuming the group click stops groups from collapsing, so the fully expanded
				// layout set in setLoadedData stays as it is.
				return true;
			}
		});
		if(tabBottomController==null)return ;
		// With cached chapters the network request is skipped: the loading state is shown and only
		// local download states are merged in.
		if (CourseDetailActivity.downloadParentBeans == null) {
		    //request scorm
		    tabBottomController.requestScormDir(course_id, dirHandler);
		} else {
		    scormitemBeans = CourseDetailActivity.downloadParentBeans;
		    promptView.getLayoutPrompt().setBackgroundColor(ResourceUtils.getColor(R.color.white));
		    promptView.displayLoad();
		    refreshCarchData();
		}

		registerReceiver(this.downloadReceiver,new IntentFilter("com.pelvolix.mlds.business.cach.TrainDownService.stopDownload"));
		// BIND_AUTO_CREATE starts the service if needed; myBinder becomes usable only once
		// onServiceConnected fires.
		bindService(new Intent(DetailDloadActivity.this, OfflineDownloadService.class), this.connection,	Context.BIND_AUTO_CREATE);
		dir_expandableListView.setOnChildClickListener(this);
		allDownloadBtn.setOnClickListener(this);
	}

	/**
	 * 更新数据
	 */
	private void refreshData() {
		// Runs the database queries off the main thread. For each chapter it looks up local rows
		// for the same org, user and course whose parent_id equals the chapter's my_id, and if any
		// exist it passes the first by sortId to refreshBean. It then posts REFRESHDATA.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(StringUtils.isEmpty(course_encriptName)) {
					course_encriptName = AESUtils.encryptStr(course_name, "YOUR_AES_KEY").replace("/", "$");
				}
				CourseDownloadController courseDownloadController=new CourseDownloadController(DetailDloadActivity.this,course_id,registerId);
				//章节
				for(OfflineCourseChapterBean mainBean:scormitemBeans){
					List<OfflineCourseChapterBean> mainBeans = DataSupport
							.where("orgName = ? and user_id = ? and course_id = ? and parent_id = ? ",
									ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, mainBean.getMy_id())
							.order("sortId").find(OfflineCourseChapterBean.class);
					if(mainBeans!=null&&mainBeans.size()>0){
						//本地有记录，更新下载状态
						courseDownloadController.refreshBean(mainBean,mainBeans.get(0));
					}
				}

				dirHandler.sendEmptyMessage(REFRESHDATA);
			}
		}).start();
	}

    /**
     * 更新数据
     */
    private void refreshCarchData() {
        // Same merge as refreshData, but through refreshCarchBean; it is used when the chapters
        // came from the static cache instead of a fresh request.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	if(StringUtils.isEmpty(course_encriptName)) {
					course_encriptName = AESUtils.encryptStr(course_name, "YOUR_AES_KEY").replace("/", "$");
				}
                CourseDownloadController courseDownloadController=new CourseDownloadController(DetailDloadActivity.this,course_id,registerId);
                for(OfflineCourseChapterBean mainBean:scormitemBeans){
                    List<OfflineCourseChapterBean> mainBeans = DataSupport
                            .where("orgName = ? and user_id = ? and course_id = ? and parent_id = ? ",
                                    ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, mainBean.getMy_id())
                            .order("sortId").find(OfflineCourseChapterBean.class);
                    if(mainBeans!=null&&mainBeans.size()>0){
                        //本地有记录，更新下载状态
                        courseDownloadController.refreshCarchBean(mainBean,mainBeans.get(0));
                    }
                }

                dirHandler.sendEmptyMessage(REFRESHDATA);
            }
        }).start();
    }

    /**
     * 返回
     */
    private void returnBack() {
        // The progress sent is computed from the current chapter list, so the offline list
        // reflects what was studied here without reloading.
        Intent refreshIntent = new Intent("com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
        refreshIntent.putExtra("study", "study");
        refreshIntent.putExtra("course_id", course_id);
        refreshIntent.putExtra("progress", tabBottomController.calStudyProgress(scormitemBeans));
        sendBroadcast(refreshIntent);

        // The result is set before finishing so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        ActivityUtils.finishActivity(mContext);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.layout_prompt:
                // Retrying the directory request is blocked without a network, and a toast
                // explains why.
                if(!PhoneUtils.isNetworkOk(this)){ //网络异常
                    ToastUtils.show(this,preStr(R.string.common_network_wrong));
                    return;
                }
                tabBottomController.requestScormDir(course_id, dirHandler);
                break;
            case R.id.txt_course_check_download:
                //全部下载
                if(hasInitData){
                    if(hasAllDownloaded||hasAllDownload()){
                        ToastUtils.show(mContext,preStr(R.string.offline_downloaded_all_course_hint));
                    }else{
                        //有网络才能下载,或者选择网络
                        if(PhoneUtils.isNetworkOk(mContext)) {
                            //判断是否是wifi连接
                            if(PhoneUtils.getNetworkType(mContext).equals("WIFI")){
                                ToastUtils.show(mContext,preStr(R.string.offline_downloaded_insert_course_hint));
                                startDownload();
                            }else{
                                isAllLoad2G3G4G=true;
                                NetWork2G3G4G work2g3g4g = new NetWork2G3G4G((SimpleActivity)mContext);
                                work2g3g4g.show2G3G4G();//弹出流量提示框
                            }
                        }else{
                            ToastUtils.show(mContext, preStr(R.string.common_network_wrong));
                        }
                    }
                }else{
                    ToastUtils.show(mContext,preStr(R.string.offline_downloaded_load_course_hint));
                }
                break;
            case R.id.common_activity_backImage:
                returnBack();
                break;
        }
    }

    private void startDownload(){
        // Set on the main thread before the worker starts, so a quick second tap already sees it.
        hasAllDownloaded=true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //主目录
                for(OfflineCourseChapterBean mainBean : scormitemBeans){
                    //子目录
                    for(OfflineCourseSectionBean childBean:mainBean.getItemlist()){
                        // Only sections still in the "nodownload" state are queued; those already
                        // downloaded or in progress are left alone.
                        if(Consts.getState(childBean).equals("nodownload")){
                            if(!childBean.isHasDownload()) {
                                childBean.setChecked(true);
                            }
                            String type = childBean.getType();
                            // Only mp4, mp3, "p" and epub sections with a positive size wait for a
                            // real transfer. Any other type, or a zero size (for example an mp4
                            // with size 0), is marked "finish" at once.
                            if (type.equals("mp4") || type.equals("mp3") || type.equals("p")
                                    || type.equals("epub")) {
                                if (childBean.getSize() > 0) {
                                    childBean.setDown_state("waitting");
                                } else {
                                    childBean.setDown_state("finish");
                                }
                            } else {
                                childBean.setDown_state("finish");
                            }

                            //入库
                            CourseDownloadController courseDownloadController = new CourseDownloadController(
                                    DetailDloadActivity.this,
                                    course_id,
                                    registerId,
                                    cover_url,
                                    course_name,
                                    course_encriptName,
                                    description,
                                    course_type,
                                    mainBean
                            );
                            // Saves the course and chapter record once for each queued section, so
                            // a chapter with several pending sections is saved several times.
                            courseDownloadController.saveData();

                            Consts.statrtFile(childBean.getDown_url());
                            //唤醒 service
                            Intent intentBinder = new Intent(mContext, FileDownloadService.class);
                            intentBinder.putExtra("downBean", childBean);
                            // Each queued section is handed to FileDownloadService as its own
                            // start request, carrying the bean as an extra.
                            mContext.startService(intentBinder);
                        }
                    }
                }
                //开始的3个任务
                int counts = adapter.searchDowningCounts();
                for(int i=0;i<3-counts;i++){
                    CourseDownloadController courseDownloadController = new CourseDownloadController(
                            DetailDloadActivity.this,
                            course_id,
                            registerId
                    );
                    courseDownloadController.startDownload();//开始下载
                }
            }
        }).start();
    }

	protected void requestSuccess(String data) {
		// The parsed list replaces scormitemBeans. Section lengths are loaded on a worker thread
		// that reports back through dirHandler.
		scromCategoryOffline = tabBottomController.parseScormOfflineDir(data);
		scormitemBeans = scromCategoryOffline.getList();
		new Thread(new LoadScromLengthNewRun(course_id, scormitemBeans, dirHandler)).start();

	}
	
	@Override
	public SimpleControllerImpl getController() {
		return tabBottomController;
	}
	
	protected void showLoadError() {
		promptView.displayEmpty();
	    layout_course_hint.setVisibility(View.VISIBLE);
	    dir_expandableListView.setVisibility(View.GONE);
	}
	//设置适配器数据
	private void setLoadedData() {
		// Writes the list back to the static cache, so the next visit to this screen skips the
		// network request.
		CourseDetailActivity.downloadParentBeans = scormitemBeans;
		adapter = new DetailDloadAdapter(this, scormitemBeans, course_id,
				registerId, cover_url,course_name,course_encriptName,description,course_type);
		dir_expandableListView.setAdapter(adapter);
		// Right after setAdapter every group is collapsed, so the row count equals the number of
		// groups to expand.
		int groupCount = dir_expandableListView.getCount();
		dir_expandableListView.setGroupIndicator(null);
		for (int i = 0; i < groupCount; i++) {
			dir_expandableListView.expandGroup(i);
		}
		layout_course_hint.setVisibility(View.GONE);
	    dir_expandableListView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		//请求到数据
		hasInitData=true;
		promptView.getLayoutPrompt().setVisibility(View.GONE);
	}

    @Override
    public void continuRequest() {
        // Runs after the mobile-network confirmation. The flag picks between resuming download-all
        // and the adapter's pending single download.
        super.continuRequest();
        if(isAllLoad2G3G4G){
            ToastUtils.show(mContext,preStr(R.string.offline_downloaded_insert_course_hint));
            startDownload();
        }else {
            adapter.startDownload();
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs returnBack so the progress broadcast is sent before finishing. The method
		// reports every key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
			returnBack();
		}
		return true;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finish is requested first, but the rest of the result handling still runs during this
        // call.
        this.finish();
        // Only results for request 50009 that return RESULT_OK with data are processed, and the
        // delete and study extras are handled independently.
        if(requestCode==50009&&resultCode==Activity.RESULT_OK&&data!=null){
            String isdelete = data.getStringExtra("delete");
            if(!TextUtils.isEmpty(isdelete)){
                if(isdelete.equals("delete")){
                    //删除主表
                    DataSupport.deleteAll(OfflineCourseInfoBean.class,"course_id = ?",course_id);
                    //发送广播
                    Intent intent = new Intent("com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
                    sendBroadcast(intent);
                }
            }

            //课程学习进度
            String isstudy = data.getStringExtra("study");
            if(!TextUtils.isEmpty(isstudy)) {
                if (isstudy.equals("study")){
                    // A missing progress extra counts as 0; the value is written to this org, user
                    // and course's info row.
                    int progress = data.getIntExtra("progress", 0);
                    //更新课程表
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("progress",progress);
                    DataSupport.updateAll(OfflineCourseInfoBean.class,contentValues
                            ,"orgName = ? and user_id = ? and course_id = ?",ZXYApplication.getLogin_Org(),ZXYApplication.getUserId_2(),course_id);

                    Intent intent = new Intent("com.pelvolix.mlds.business.offline.view.OfflineDocFragment.refreshReceiver");
                    sendBroadcast(intent);
                }
            }
        }
    }

    BroadcastReceiver downloadReceiver = new BroadcastReceiver(){

		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive before the adapter exists are dropped, since there are no
			// rows to update.
			if(adapter==null) {
				return;
			}
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				String broadcastCourseId = bundle.getString("course_id");
				// Only broadcasts for this screen's course are forwarded to the adapter; others
				// are ignored.
				if(broadcastCourseId.equals(course_id)){
					String state = intent.getStringExtra("state");
					adapter.download_Broadcast(state, intent);
					adapter.notifyDataSetChanged();
				}
			}
		}
    };

	private OfflineDownloadServiceIBinder myBinder;
    private ServiceConnection connection = new ServiceConnection()
    {
      public void onServiceConnected(ComponentName name, IBinder service)
      {
        // Stored for nextDownload and stopDownload; both dereference it, so they may only be
        // called after the service has connected.
        myBinder = ((OfflineDownloadServiceIBinder)service);
      }
      
      public void onServiceDisconnected(ComponentName name)
      {
      }
    };

  public void nextDownload(String courseId, String id, String path){
    myBinder.nextDownload(courseId, id, path);
  }

  public void stopDownload(String courseId, String id, String path, String dirMD5){
    myBinder.stopDownload(courseId, id, path, dirMD5);
  }

  protected void onDestroy()
  {
    // Reverses the receiver registration and service binding made in initEvent.
    unregisterReceiver(this.downloadReceiver);
    unbindService(this.connection);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
      // Every pause sets result code 60003 for the caller.
      setResult(60003);
  }

    public DetailDloadAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        OfflineCourseSectionBean bean = scormitemBeans.get(groupPosition).getItemlist().get(childPosition);
        String state = bean.getDown_state();
        // A finished section opens for study, and any other state is passed to the adapter's pause
        // handling. Returning false leaves the click unconsumed.
        if (state.equals("finish")){
            adapter.openStudyPerClick(groupPosition,childPosition);
        }else {
            adapter.pausePerClick(groupPosition,childPosition);
        }
        return false;
    }

    /**
     * Returns false at the first section still in "nodownload"; an empty chapter list counts as
     * fully downloaded.
     */
    public boolean hasAllDownload(){
	    for(OfflineCourseChapterBean chapterBean:scormitemBeans){
	        for(OfflineCourseSectionBean sectionBean:chapterBean.getItemlist()){
	            if(Consts.getState(sectionBean).equals("nodownload")){
	                return false;
                }
            }
        }
	    return true;
    }
}
