/*
 * Application subclass that, when the process starts, sets up the app's libraries and keeps
 * app-wide static state. These libraries cover crash reporting, image loading, the LitePal
 * database, push, location, maps, file download, certificates, video playback and small-video
 * capture. Activity lifecycle callbacks track how many activities are started, which one was
 * resumed last and a class-name map of created activities, which finishAll uses to close them.
 * Static getters lazily read the last stored UserBean and cache its organisation, user id, referer
 * and sid, so they return null or empty until a user row exists.
 */
package com.pelvolix.mlds.business.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import cn.com.crc.emap.sdk.utils.CRAPIAgent;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.gensee.common.GenseeConfig;
import com.mabeijianxi.smallvideorecord2.DeviceUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.pelvolix.mlds.business.main.controller.UploadAPKActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.main.view.StartActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.CrashHandler;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.NetConfig;
import com.pelvolix.mlds.common.utils.SPUtil;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.third.baidu.LocationService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;

/**
 * @Description: 应用主程序
 */
public class ZXYApplication extends MultiDexApplication {

    public static final String FIRST_LAUNCH = "FIRST_LAUNCH";

    /**
     * Built once at class load from the external storage root; initFileDownload uses it as the
     * download directory.
     */
    public static final String PDF_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/ltzm/zxy" + "/pdfs";

    /**
     * Set to this Application as the first step of onCreate; getContext and getZXYApplication
     * return it, so they yield null before then.
     */
    public static Context mContext = null;
    public static ImageLoader imageLoader = null;
    public static DisplayImageOptions options = null;
    public static DisplayImageOptions circleOptions = null;
    /**
     * Resources used for skinned drawables; onCreate fills it with the app's own resources, and
     * PersonStudyAdapter loads images from it.
     */
    public static Resources skinResources = null;
    public static String skinPackageName;
    /**
     * Number of activities currently between onStart and onStop; reaching 1 on a start marks the
     * app coming to the foreground.
     */
    private int activityCount = 0;

    /**
     * Cached referer header line; stays empty until getReferer can read a user row.
     */
    private static String referer = "";
    private static String referer2 = "";

    public LocationService locationService;
    public Vibrator mVibrator;

    public static String org_name;
    public static String user_id;
    public static boolean isRefresh = false;
    public static HashMap<String, String> selectPathMap = new HashMap<String, String>();
    public static int selectPicCount = 3;

    public static boolean isUploadApp = false;

    /**
     * User bean consulted instead of the stored one when AppInfoConfigure.IS_A_OS is true.
     */
    public static UserBean S_A_USER_BEAN = null;
    public static UserBean mUserBean = null;

    /**
     * Updated on every onActivityResumed and never cleared, so it can point at an activity that
     * has since paused; the weak reference becomes null once that activity is collected.
     */
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Keyed by activity class name, so a second instance of the same class replaces the first
     * entry; entries are removed only by finishAll.
     */
    public static HashMap<String, WeakReference<Activity>> activitys = new HashMap<>();
    public String localVersionName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: getContext() below and initImageLoader read this static field.
        mContext = this;
        AppInfoConfigure.IS_A_OS = false;
        CRAPIAgent.getInstance(this).isLogRequestParams(true);

        // LitePal gets its context before Connector.getDatabase opens or creates the database
        // further down.
        LitePalApplication.setmContext(this);

        setCrashHandler();

        GenseeConfig.thirdCertificationAuth = false;

        skinResources = getContext().getResources();
        skinPackageName = getContext().getPackageName();
        initImageLoader();

        Connector.getDatabase();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // 获取应用版本号
        try {
            localVersionName = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            localVersionName = "1.0";
            e.printStackTrace();
        }

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);


        // Registered during Application.onCreate, before any activity starts, so the first
        // onActivityStarted is counted.
        activityLifecycleCallback();
        /***
         * 初始化定位sdk，建议在Application中创建
         */
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        /***
         * 初始化地图sdk
         */
        SDKInitializer.initialize(getApplicationContext());

        //初始化文件下载
        initFileDownload();

        detectFileUriExposure();

        readCer();

        // SPUtil must be initialised before initKey reads and writes preferences through it.
        SPUtil.getInstance().init(this);
        initKey();

        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(true)
                .setPlayerFactory(IjkPlayerFactory.create())
                .build());

        //9.0修复进程路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above one WebView data directory cannot be shared between processes,
            // so each secondary process gets a suffix named after it; the main process, whose name
            // equals the package name, keeps the default.
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
        initSmallVideo();

    }

    /**
     * Chooses the small-video cache directory under the app's external DCIM files directory, then
     * initialises the recorder. On ZTE devices, if that directory does not exist, /sdcard/ is
     * rewritten to /sdcard-ext/: /sdcard/Android/data/<package>/files/DCIM becomes
     * /sdcard-ext/Android/data/<package>/files/DCIM/mabeijianxi/.
     */
    public void initSmallVideo(){
        File filesDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);//获取视频缓存路径
        if(DeviceUtils.isZte()){//中兴
            if(filesDir.exists()){
                JianXiCamera.setVideoCachePath(filesDir + "/mabeijianxi/");
            }else{
                JianXiCamera.setVideoCachePath(filesDir.getPath().replace("/sdcard/","/sdcard-ext/") + "/mabeijianxi/");
            }
        }else{
            JianXiCamera.setVideoCachePath(filesDir + "/mabeijianxi/");
        }
        //初始化拍摄，遇到问题可选择开启此标记，以方便生成日志
        JianXiCamera.initialize(false,null);
    }


    /**
     * 获取当前进程名
     */
    private String getProcessName(Context context) {
        // Returns null for a null context and an empty string when the process list is unavailable
        // or no entry matches; otherwise the name of the process whose pid equals the current one.
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() == null) return "";
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return "";
    }

    /**
     * Stores a key under "safeKey" only when none is saved yet, so an existing value survives
     * restarts; slash characters are removed before saving.
     */
    private void initKey() {
        if (TextUtils.isEmpty(SPUtil.getInstance().getString("safeKey", ""))){
            String k = "YOUR_SAFE_KEY".replace("/", "");
            SPUtil.getInstance().putString("safeKey", k);
        }
    }

    private void detectFileUriExposure() {
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * 监听App运行状态
     */
    private void activityLifecycleCallback() {//生命周期的回调（监测所有的Actiity）
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {

                Log.d("huangjun","name="+activity.getClass().getName());
                ZXYApplication.activitys.put(activity.getClass().getName(), new WeakReference<>(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // When the first activity starts from an all-stopped state the count goes from 0
                // to 1. Switching from activity A to B starts B before A stops, so the count
                // passes through 2 and the block below does not run again.
                activityCount++;
                if (activityCount == 1) {
                    // On that foreground transition, the start screen, an app upload in progress
                    // and the APK upload screen skip the app-info and URL refresh; only
                    // MainActivity also triggers location.
                    if (activity instanceof StartActivity) return;
                    if (isUploadApp) return;

                    if (activity instanceof UploadAPKActivity) return;

                    Util.getAPPInfo(ZXYApplication.mContext);
                    Util.getAppURL();
                    if (activity instanceof MainActivity) {
                        Util.location(activity);
                    }

                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Paired with the increment in onActivityStarted; pausing alone does not change
                // the count.
                activityCount--;

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static Context getContext() {
        return mContext;
    }

    public static ZXYApplication getZXYApplication() {
        // Casts the stored context; valid only after onCreate has run, since mContext is null
        // before.
        return (ZXYApplication) mContext;
    }

    /**
     * @Description: 初始化图片加载器
     */
    protected void initImageLoader() {
        // Must run after mContext is set, because the loader configuration is built from it; the
        // shared display options end up in the static options field.
        imageLoader = ImageLoader.getInstance();
        // 初始化图片加载器
        imageLoader.init(ImageLoaderHelper.configImageLoader(mContext));
        options = ImageLoaderHelper.configDisplay();

    }

    /**
     * @Description: 错误日志处理
     */
    private void setCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
    }

    public static String getLogin_Org() {

        // Fills org_name and user_id together from the stored user whenever either is empty. If no
        // user row exists, getUserBean returns null, the resulting exception is caught and null is
        // returned.
        if (StringUtils.isEmpty(org_name)
                || StringUtils.isEmpty(user_id)) {

            try {
                UserBean userBean = getUserBean();
                org_name = userBean.getLogin_org();
                user_id = userBean.getMy_id();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return org_name;
    }

    public static String getUserId_2() {

        // The IS_A_OS branch returns the alternate bean's id. If that bean is null, control falls
        // through to the stored-user lookup below, which shares its cache with getLogin_Org.
        if (AppInfoConfigure.IS_A_OS) {
            if (S_A_USER_BEAN != null)
                return S_A_USER_BEAN.getMy_id();
        }
        if (StringUtils.isEmpty(org_name)
                || StringUtils.isEmpty(user_id)) {

            try {

                UserBean userBean = getUserBean();
                org_name = userBean.getLogin_org();
                user_id = userBean.getMy_id();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return user_id;
    }

    public static String getReferer() {

        // Builds a raw header line: a stored referer of x gives "Referer:x\r\n". The line is
        // cached once set and stays empty while no user row can be read.
        if (StringUtils.isEmpty(referer)) {
            try {
                UserBean userBean = getUserBean();
                referer = "Referer:" + userBean.getReferer() + "\r\n";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return referer;
    }

    /**
     * Configures the downloader to save into PDF_PATH, run one task at a time, retry a failed
     * download once and time out connections after 25000 ms.
     */
    public void initFileDownload() {
        // 初始化FileDownloader
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
        // 配置下载文件缓存保存的文件夹
        builder.configFileDownloadDir(PDF_PATH);
        // 配置同时允许的下载任务最大数量
        builder.configDownloadTaskSize(1);
        // 配置失败时尝试重试的次数
        builder.configRetryDownloadTimes(1);
        // 关闭调试模式
        builder.configDebugMode(false);
        // 配置连接网络超时时间
        builder.configConnectTimeout(25000);// 25秒
        // 使用配置文件初始化FileDownloader
        FileDownloadConfiguration configuration = builder.build();
        FileDownloader.init(configuration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static void finishAll() {
        // Finishes each tracked activity that is still alive and not already finishing, then
        // clears the map so collected or finished entries are dropped too.
        for (String key : activitys.keySet()) {
            WeakReference<Activity> activityWeakReference = activitys.get(key);
            if (activityWeakReference == null
                    || activityWeakReference.get() == null
                    || activityWeakReference.get().isFinishing()) continue;
            activityWeakReference.get().finish();
        }
        activitys.clear();
    }

    private void readCer() {
        try {
            // Loads the bundled server.cer asset into NetConfig; if the asset cannot be opened,
            // the error is only printed and startup continues.
            InputStream inputStream = getAssets().open("server.cer");
            NetConfig.addCertificate(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getActivityCount() {
        return activityCount;
    }

    //点赞视频列表
    private List<String> shortVideoLikeList = new ArrayList<>();

    /**
     * Returns the live list held by this Application, so a change made by one caller is seen by
     * every other caller for the life of the process.
     */
    public List<String> getShortVideoLikeList() {
        return shortVideoLikeList;
    }

    //在需要获取sid的地方获取app_sid,主动或被动安全直接获取sid即可
    public static String getSid() {
        String sid;
        // On the non-IS_A_OS path a null sid is returned when no user row exists, because
        // getUserBean then leaves mUserBean null.
        if (AppInfoConfigure.IS_A_OS) {
            sid = S_A_USER_BEAN.getSid();
        } else {
            if (mUserBean == null) {
                try {
                    mUserBean = getUserBean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sid = mUserBean != null ? mUserBean.getSid() : null;
        }

        return sid;
    }

    public static UserBean getUserBean() {

        // Reads the last UserBean row from LitePal once and caches it in mUserBean; while no row
        // exists the cache stays null and each call queries the database again.
        if (mUserBean == null) {
            try {
                mUserBean = DataSupport.findLast(UserBean.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mUserBean;

    }


}
