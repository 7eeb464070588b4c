/*
 * Main tab screen of the app. It hosts the home, course, find and mine fragments under a bottom
 * radio bar, and can run in one of two modes chosen by the global flag AppInfoConfigure.IS_A_OS.
 * onCreate builds the views, then initEvent calls setFragment, which installs the tab listener for
 * the current mode. The switch button starts a mode change: changeUserInfoByCompanyName sends a
 * request, loginHandler passes the reply to loginSuccess, loginSuccess flips IS_A_OS, and switchOS
 * rebuilds the tabs. The activity also drives the network banner, push intents, badge views, the
 * announcement popup, double-back exit and results from child screens, such as the scanned
 * sign-in.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;
import cn.jpush.android.api.JPushInterface;

import com.pelvolix.mlds.business.active.view.ActiveFragment;
import com.pelvolix.mlds.business.active.view.ActiveTestFragment;
import com.pelvolix.mlds.business.home.controller.HomeCarchController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.bean.LoginParams;
import com.pelvolix.mlds.business.main.controller.FragmentController;
import com.pelvolix.mlds.business.main.controller.MainActivityRecevierImpl;
import com.pelvolix.mlds.business.main.controller.MainController;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.newhome.dialogs.MessagePopWindow;
import com.pelvolix.mlds.business.newhome.fragments.NewCourseFragment;
import com.pelvolix.mlds.business.newhome.fragments.NewFindFragment;
import com.pelvolix.mlds.business.newhome.fragments.NewHomeFragment;
import com.pelvolix.mlds.business.newhome.fragments.NewMyFragment;
import com.pelvolix.mlds.business.newhome.plugins.FilterCourseViews;
import com.pelvolix.mlds.business.newhome.view.SeparateRadioGroup;
import com.pelvolix.mlds.business.newhome.view.ShadowImageView;
import com.pelvolix.mlds.business.news.bean.NoticeBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.business.question.view.main.QuestionFragment;
import com.pelvolix.mlds.business.search.view.SearchActivity;
import com.pelvolix.mlds.business.setting.view.SettingActivity;
import com.pelvolix.mlds.business.train.comms.Consts;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.fragment.RadioGroupFragmentManager;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.BugUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LocationUtils;
import com.pelvolix.mlds.common.utils.OperatorUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.PreferencesUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.receiver.NetStatusChangeReceiver;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;
import com.pelvolix.mlds.component.service.LearningRecordService;
import com.pelvolix.mlds.component.third.baidu.PushManager;
import com.pelvolix.mlds.component.third.jiguang.JPushManager;
import com.pelvolix.mlds.component.third.statistics.StatisticsClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.wlf.filedownloader.FileDownloader;

public class MainActivity extends AppCompatActivity implements NetWorkReceiverImpl, FragmentController.SwitchFragmentImpl, LoadRequesHandlerCallBack {
    /**
     * Static handle to the most recently created instance. It is assigned in onCreate only after
     * the task-root check passes, and many methods use it as the Context for toasts and
     * navigation.
     */
    public static Context mContext;
    /**
     * The bottom tab bar stays null until setFragment runs. In the party-member go-home path of
     * initEvent that happens later, either in the switch button's delayed runnable or in switchOS,
     * so early callers must check for null as isSwitchOs does.
     */
    private SeparateRadioGroup mRgHost;
    private View networkView;
    private MainController controller;
    private PushManager pushManager;
    private Intent receiveIntent;
    private MainActivityRecevierImpl recevierImpl;
    private BroadcastReceiver netChangeReceiver;
    /**
     * There are two separate home fragment instances, one per mode. checkMlearningHome and
     * checkPartBuildingHome each remove and null the other, so at most one of them is alive at a
     * time.
     */
    private NewHomeFragment homeFragment;
    private NewHomeFragment homePartyFragment;
    private NewCourseFragment courseFragment;
    private ActiveFragment activeFragment;
    private ActiveTestFragment activeTestFragment;
    private QuestionFragment questionFragment;
    private NewMyFragment myFragment;
    private NewFindFragment findFragment;

    /**
     * Recreated on every setFragment call and bound to the R.id.content container. Every tab
     * switch goes through it.
     */
    private RadioGroupFragmentManager manager;
    /**
     * Time of the last back press that showed the exit hint. It is zero until then, so the first
     * press always shows the hint.
     */
    private long mFirstExitTime;
    /**
     * Lets onWindowFocusChanged do its work only on the first focus change of this instance.
     */
    private boolean isAutoRequest = true;
    private JPushManager jpushManager;
    public BaseLoadDialog loadDialog;
    private LoginParams loginParams;
    private List<NetWorkReceiverImpl> childViewNetWorks;
    public final static String ACTION_RELOGIN =
            "ACTION_RELOGIN";
    public final static String ACTION_HIDE_SWITCH_OS =
            "ACTION_HIDE_SWITCH_OS";

    private FrameLayout switchOs;
    private ShadowImageView switch_os_icon;
    private BaseLoadRequestHandler baseLoadRequestHandler;
    private String permissionInfo;
    /**
     * Set by the first onResume, so the announcement is requested once per instance rather than on
     * every resume.
     */
    private boolean isRequestNotice = false;
    private ImageView iv_find_red;
    private ImageView iv_mine_red;
    private MessagePopWindow popWindow;
    private Handler handler = new Handler();
    /**
     * Receives the sys/checkStatus reply requested by getFindRed. Only what == 3 is read, with
     * msg.obj as the JSON string; every message is reported as handled by returning true.
     */
    private Handler redHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 3) {
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    // living is assigned before have_chance is read. If have_chance is absent,
                    // getBoolean throws and the catch logs it, so living keeps its new value while
                    // the badges and the live label stay as they were.
                    living = jsonObject.getBoolean("living");
                    boolean haveChance = jsonObject.getBoolean("have_chance");
                    // The tab badge iv_find_red is hidden in both branches. have_chance only
                    // decides whether the find fragment's shake badge is VISIBLE or INVISIBLE, and
                    // that part is skipped while findFragment has not been created yet.
                    if (haveChance) {
                        iv_find_red.setVisibility(View.GONE);
                        if (findFragment != null)
                            findFragment.getIv_find_shake_red().setVisibility(View.VISIBLE);
                    } else {
                        iv_find_red.setVisibility(View.GONE);
                        if (findFragment != null)
                            findFragment.getIv_find_shake_red().setVisibility(View.INVISIBLE);
                    }
                    if (findFragment != null) {
                        if (living) {
                            findFragment.getTv_live_status().setVisibility(View.VISIBLE);
                        } else {
                            findFragment.getTv_live_status().setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            return true;
        }
    });
    /**
     * Live flag from the last checkStatus reply. It is false until a reply arrives and is read
     * through isLiving.
     */
    boolean living;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ActivityUtils.isTaskRoot reports true, the activity closes before any field is set
        // up. onDestroy still runs afterwards, which is why it checks recevierImpl for null.
        if(ActivityUtils.isTaskRoot(this)){
            finish();
            return;
        }
        mContext = MainActivity.this;
        receiveIntent = getIntent();
        // The controller must exist before initEvent, because initEvent asks it isAppGoHome.
        controller = new MainController((MainActivity) mContext);
        initDefaultkin();
        // initView must run before initEvent, because initEvent clicks or hides switchOs, which
        // only initView looks up.
        initView();
        initEvent();
        Util.getAPPInfo(this);
        jpushManager = new JPushManager();
        jpushManager.bind(MainActivity.this);
        JPushInterface.resumePush(this);
        popWindow = new MessagePopWindow(this);
        Consts.initDownLoads();
        getLocation();
        uploadLogs();
        dismissAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isRequestNotice) {
            requestNotice();
            isRequestNotice = true;
        }
    }

    private void uploadLogs() {
        BugUtils.upload();
    }

    private void dismissAll() {
        // Three seconds after creation, this asks BaseLoadDialog to dismiss every loading dialog
        // it still tracks, whatever request opened it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseLoadDialog.dismissAll();
            }
        }, 3000);
    }

    private void initDefaultkin() {
        // The returned bean is not kept here.
        ZXYApplication.getUserBean();
    }

    private void getLocation() {
        Util.location(this);
    }

    private void initView() {

        setContentView(R.layout.main_activity_main_new);
        // The light-status-bar flag makes status bar icons dark. setSystemUiVisibility replaces
        // the decor view's previous UI flags rather than adding to them.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //重置isExitAPP为false
        PreferencesDB.getInstance().setIsExitAPP(false);
        networkView = findViewById(R.id.networkView);
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog(this);
        iv_find_red = (ImageView) findViewById(R.id.iv_find_red);
        iv_mine_red = (ImageView) findViewById(R.id.iv_mine_red);
        // Sends the checkStatus request as soon as the badge views exist, because redHandler
        // writes into iv_find_red.
        getFindRed();
        switch_os_icon = (ShadowImageView) findViewById(R.id.switch_os_icon);
        switchOs = (FrameLayout) findViewById(R.id.switch_os);
        // A tap on the switch button shows the loading dialog, clears HomeCarchController's data
        // and sends the mode-change request. The reply, handled in loginSuccess, performs the
        // actual switch.
        switchOs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDialog.loadDialogShow();
                HomeCarchController.deleteAll();
                changeUserInfoByCompanyName();
                // The button stays hidden for two seconds while the request is in flight, so it
                // cannot be tapped again during that time.
                switchOs.setVisibility(View.GONE);// 点击隐藏一会
                switchOs.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // In the party-member go-home path nothing has built the tab bar yet. This
                        // first delayed run creates it with setFragment(true) before the checked
                        // tab is read.
                        if (mRgHost == null) {
                            setFragment(true);
                        }
                        // 其它tab下隐藏
                        if (mRgHost.getCheckedRadioButtonId() == R.id.rb1) {
                            switchOs.setVisibility(View.VISIBLE);
                        } else {
                            switchOs.setVisibility(View.GONE);
                        }
                    }
                }, 2000);
            }
        });
        changSwitchStyle();
    }

    private void initEvent() {
        JPushInterface.init(this.getApplicationContext());
        JPushInterface.getRegistrationID(this.getApplicationContext());
        pushManager = PushManager.getInstance(mContext);
        // Any push payload carried by the launch intent is handed to the push manager here;
        // onNewIntent does the same for later intents.
        pushManager.recevierMessage(mContext, receiveIntent);

        if (controller.isAppGoHome()) {
            if ("1".equals(ZXYApplication.getUserBean().getParty_member())) {
                // Party members start with a mode change. The click sends the request, and its
                // reply in loginSuccess forces IS_A_OS to true and builds the tabs through
                // switchOS.
                switchOs.performClick();
            } else {
                switchOs.setVisibility(View.GONE);
                // Other users get the tabs at once and never see the switch button.
                setFragment(true);
            }

        } else {
            setFragment(true);
            // requestShare is called here only in the normal start. In the go-home case,
            // loginSuccess calls it after the switch completes.
            controller.requestShare();
        }
        // The list captures homeFragment and myFragment as they are at this moment. Either may be
        // null, and fragments created later are not added.
        setChildViewNetWorks();
        recevierImpl = new MainActivityRecevierImpl(this);
        recevierImpl.registerRecevier();
        GlobalConstants.CURRENT_FRAGMENT_MANE = ResourceUtils.getString(R.string.main_menu_fragment_tag_home);

        //统一处理网络请求
        baseLoadRequestHandler = new BaseLoadRequestHandler(this, this);
    }

    /**
     * Builds a fresh fragment manager and looks up the tab bar. It then installs the tab listener
     * matching IS_A_OS, optionally shows that mode's home fragment, and selects the first tab.
     */
    private void setFragment(boolean checkHome) {
        manager = new RadioGroupFragmentManager(MainActivity.this.getSupportFragmentManager(), R.id.content);
        mRgHost = (SeparateRadioGroup) findViewById(R.id.rgHost);
        isSwitchOs();
        // The part-building set hides the find tab rb7 and has no case for it; the learning set
        // shows rb7.
        if (AppInfoConfigure.IS_A_OS) {
            loadPartBuilding();
            if (checkHome) {
                checkPartBuildingHome();
            }
        } else {
            loadMlearning();
            if (checkHome) {
                checkMlearningHome();
            }

        }
        // The first child is the one setClickHome also uses for home. Clicking it selects it and
        // lets the listener installed above react.
        mRgHost.getChildAt(0).performClick();
    }

    public void loadMlearning() {
        findViewById(R.id.rb7).setVisibility(View.VISIBLE);

        // 给容器布局设置选中事件
        mRgHost.setOnCheckedChangeListener(new SeparateRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedId) {
                // Every tab change hides the switch button first. Only the rb1 branch can show it
                // again, through isSwitchOs.
                switchOs.setVisibility(View.GONE);
                switch (checkedId) {
                    // 首页
                    case R.id.rb1:
                        isSwitchOs();
                        checkMlearningHome();
                        break;
                    // 课程
                    case R.id.rb2:
                        // Fragments are created on first visit and reused afterwards. switchOS
                        // nulls the course and mine fragments so that they are rebuilt after a
                        // mode change.
                        if (courseFragment == null) {
                            courseFragment = new NewCourseFragment();
                        }
                        manager.switchFragments(courseFragment);
                        StatisticsClick.statisticsClick(2, null);
                        break;

                    // 发现
                    case R.id.rb7:
                        if (findFragment == null) {
                            findFragment = new NewFindFragment();
                        }
                        manager.switchFragments(findFragment);
                        StatisticsClick.statisticsClick(3, null);
                        break;

                    case R.id.rb5:
                        // 我的
                        if (myFragment == null) {
                            myFragment = new NewMyFragment();
                        }
                        manager.switchFragments(myFragment);
                        // change() runs on every visit to the mine tab, not only when the fragment
                        // is created.
                        myFragment.change();
                        break;
                }

            }
        });
    }

    private void changeStatusBarColor(@ColorRes int color) {
        // Window.setStatusBarColor exists only from API 21, so older versions keep their default
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    public void loadPartBuilding() {
        // Same as loadMlearning except that the find tab rb7 is hidden and has no case in the
        // listener.
        findViewById(R.id.rb7).setVisibility(View.GONE);

        // 给容器布局设置选中事件
        mRgHost.setOnCheckedChangeListener(new SeparateRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedId) {
                switchOs.setVisibility(View.GONE);
                switch (checkedId) {
                    // 首页
                    case R.id.rb1:
                        isSwitchOs();
                        checkPartBuildingHome();
                        break;
                    // 课程
                    case R.id.rb2:
                        if (courseFragment == null) {
                            courseFragment = new NewCourseFragment();
                        }
                        manager.switchFragments(courseFragment);
                        StatisticsClick.statisticsClick(2, null);
                        break;
                    case R.id.rb5:
                        // 我的
                        if (myFragment == null) {
                            myFragment = new NewMyFragment();
                        }
                        manager.switchFragments(myFragment);
                        myFragment.change();
                        break;

                }
            }
        });
    }


    /**
     * 监听各个页面的网络变化.
     */
    private void setChildViewNetWorks() {
        // A new list is built on every call, replacing the one getChildViewNetWorks handed out
        // before.
        childViewNetWorks = new ArrayList<NetWorkReceiverImpl>();
        childViewNetWorks.add(homeFragment);
        childViewNetWorks.add(myFragment);
    }

    public List<NetWorkReceiverImpl> getChildViewNetWorks() {
        return childViewNetWorks;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isAutoRequest) {
            isAutoRequest = false;
            // On the first focus change only, auto login is marked as enabled, and one second
            // later the whole window is redrawn.
            PreferencesDB.getInstance().setIsAutoLogin(true);
            Window window = getWindow();
            View view = window.getDecorView();
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().getDecorView().postInvalidate();
                }
            }, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // Double press to exit. For example, a press at 10000 ms with mFirstExitTime 0 differs by
        // more than 3000, so it shows the hint and stores 10000. A press at 11500 differs by 1500,
        // so it exits. A press at 14000 or later would show the hint again.
        if (System.currentTimeMillis() - mFirstExitTime > 3000) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_app_exit_hint));
            mFirstExitTime = System.currentTimeMillis();
        } else {
            // A separate controller instance runs the exit cleanup before the activity finishes.
            MainController mainController = new MainController(this);
            mainController.exitAppController();
            finish();
        }
    }

    public void toSerch(View v) {
        Intent intent = new Intent(this, SearchActivity.class);
        ActivityUtils.startActivity(mContext, intent);
    }

    public void toSet(View v) {
        Intent intent = new Intent(this, SettingActivity.class);
        // Request code 60003 is handled in onActivityResult, where RESULT_OK ends the whole
        // process.
        ActivityUtils.startActivityForResult(this, intent, 60003);
    }

    public void toMessage(View v) {
        Intent intent = new Intent(this, MessageActivity.class);
        ActivityUtils.startActivity(mContext, intent);
    }

    public NewHomeFragment getHomeFragment() {
        return homeFragment;
    }

    @Override
    protected void onDestroy() {
        // All file downloads are paused first, then the receivers are unregistered if initEvent
        // ever registered them.
        FileDownloader.pauseAll();
        if (recevierImpl != null) {
            recevierImpl.unRegisterRecevier();
        }
        // The global mode flag is reset, so the next instance starts in learning mode unless
        // loginSuccess sets the flag again.
        AppInfoConfigure.IS_A_OS = false;
        forTest();
        super.onDestroy();
    }

    private void forTest() {
        // Only on UAT builds running API 26 or higher, this broadcasts to the test log screen with
        // its finish extra set to true.
        if (AppInfoConfigure.isUAT() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(TEST_PrintLogActivity.getADD_LOG());
            intent.putExtra(TEST_PrintLogActivity.getFinishThis(), true);
            this.sendBroadcast(intent);
        }
    }

    private void stopDownFile() {
        if (OfflineDownloadService.downloaders.size() != 0) {
            for (String key : OfflineDownloadService.downloaders.keySet()) {
                String downFile_id = OfflineDownloadService.downloaders.get(key).getDownFile_id();
                Log.i("111111111", "已下载的文件id" + downFile_id);
                // Only entries whose child state equals "downing", ignoring case, are changed.
                // Their database rows matching the current org, user and file id get down_state
                // "pause".
                if (OfflineDownloadService.downloaders.get(key).getChildBean().getDown_state().equalsIgnoreCase("downing")) {
                    ContentValues values = new ContentValues();
                    values.put("down_state", "pause");
                    DataSupport.updateAll(OfflineCourseSectionBean.class, values,
                            "orgName = ? and user_id =  ? and child_id = ?", ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), downFile_id);
                }

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The newest intent replaces the stored one before it is passed to the push manager, so
        // getIntent-based state and receiveIntent can differ afterwards.
        receiveIntent = intent;
        pushManager.recevierMessage(mContext, receiveIntent);
    }

    @Override
    public void netWorkConnected() {
        Log.i("TTTTTTT", "网络变化啦。。。。。");
        // Connection restored: the no-network banner is hidden and the controller is asked for
        // offline updates.
        networkView.setVisibility(View.GONE);
        controller.requestOfflineUpdate();
    }


    @Override
    public void netWorkDisConnected() {
        networkView.setVisibility(View.VISIBLE);
        ToastUtils.show(mContext, R.string.common_network_wrong);
    }

    /**
     * 网络不可用时提示
     */
    public void isNetworkOk() {
        // Only shows a toast when the network is unavailable; the caller continues either way.
        if (!PhoneUtils.isNetworkOk(mContext)) {
            ToastUtils.show(mContext, ResourceUtils.getString(R.string.common_network_wrong));
        }
    }

    /**
     * 去设置网络
     *
     * @param view
     */
    public void setNetWork(View view) {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 60001 and 60002 return the user to the home tab by clicking rb1.
        if (requestCode == 60001 || requestCode == 60002) {
            findViewById(R.id.rb1).performClick();
        } else if (requestCode == 50009) {
            // The course fragment is looked up by its tag string through FragmentController. If
            // none is registered, the result is dropped.
            Fragment course = FragmentController.getInstance(this, this).findFragmentByName(ResourceUtils.getString(R.string.main_menu_fragment_tag_course));
            if (course != null) {
                course.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 50010) {
            Fragment survey = FragmentController.getInstance(this, this).findFragmentByName(ResourceUtils.getString(R.string.main_menu_fragment_tag_survey));
            if (survey != null) {
                survey.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 50011) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras() != null) {

                    data.getExtras().getString("updatePhotoResult");
                }
            }
        } else if (requestCode == 1) {
            // Code 1 carries a scan result. Three seconds later, if LocationUtils has an address,
            // the train/class/sign request is sent with the "result" extra, "0" and that address,
            // and the reply arrives in onSuccess. With no address, nothing is sent and no message
            // is shown.
            if (data != null && data.getExtras() != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(LocationUtils.getAddress())) {
                            baseLoadRequestHandler.sendRequest(RequestTask.getUrl("train/class/sign"),
                                    TrianRequestParams.sign(data.getExtras().getString("result"), "0", LocationUtils.getAddress()));
                        }
                    }
                },3000);

            }
        } else if (requestCode == 60003) {
            // When the settings screen returns RESULT_OK, every activity is finished through
            // ActivityUtils and the process exits. Any other result code leaves the app running.
            if (resultCode == RESULT_OK) {
                ActivityUtils.finishActivity(mContext);
                System.exit(0);
            }
        }
        // super.onActivityResult runs for every request code, after the branches above, except
        // when code 60003 has already exited the process.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示或隐藏最右下圈
     *
     * @param visibility
     */
    public void setHitImageGone(int visibility) {
        // The visibility is forwarded to whichever fragments exist. The tab's own iv_mine_red is
        // set INVISIBLE whatever the argument is.
        if (myFragment != null) {
            myFragment.setHitImageGone(visibility);
        }
        if (homeFragment != null) {
            homeFragment.setHitImageGone(visibility);
        }
        iv_mine_red.setVisibility(View.INVISIBLE);
    }

    @Override
    public void switchFragment(Fragment fragment, String transactionBackStackTag, String tag) {
    }

    /**
     * 返回主控制器
     *
     * @return
     */
    public MainController getController() {
        return controller;
    }


    @Override
    public void onSuccess(Map<String, Object> url, String result) {
        if (result.equals("[]")) {
            ToastUtils.show(MainActivity.this, ResourceUtils.getString(R.string.sign_error));
            return;
        }

        ToastUtils.show(MainActivity.this, JsonUtils.getKeyResult(result, "message"));
    }

    private void showSignFailure() {
        // The popup has a title, a text asking for a new scan and a confirm button whose only
        // action is to dismiss it.
        final CenterPopupWindow pw = new CenterPopupWindow(MainActivity.this, true, true);
        pw.showPopup(pw.getContentView());
        pw.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
        pw.getContent().setText(ResourceUtils.getString(R.string.sign_failed_please_re_scan));
        pw.getRightBtn().setText(ResourceUtils.getString(R.string.confirm));
        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    /**
     * 刷新底部导航信息
     *
     * @param isLocalArouse :true 从本地去
     */
    public void refreshMenu(boolean isLocalArouse) {
        // The unread count comes from the part-building user bean in that mode, staying 0 if that
        // bean is null, and from the main user bean otherwise.
        int unread_count = 0;
        if (AppInfoConfigure.IS_A_OS) {
            if (ZXYApplication.S_A_USER_BEAN != null) {
                unread_count = ZXYApplication.S_A_USER_BEAN.getUnread_count();
            }
        } else {
            unread_count = ZXYApplication.getUserBean().getUnread_count();
        }

        if (isLocalArouse) {

            // The local path only mirrors the stored count: any count above 0 shows the badges,
            // and 0 or less hides them.
            if (unread_count > 0) {
                setHitImageGone(View.VISIBLE);
            } else {
                setHitImageGone(View.INVISIBLE);
            }

        } else {
            // The non-local path counts one message as read. For example, 3 becomes 2 and the
            // badge stays visible, 1 becomes 0 and it hides, and 0 becomes -1, which also hides.
            unread_count = unread_count - 1;
            try {
                // The new count is saved only in learning mode. updateAll without conditions
                // writes it to every UserBean row, and the in-memory bean it was read from is not
                // changed.
                if (!AppInfoConfigure.IS_A_OS) {
                    ContentValues values = new ContentValues();
                    values.put("unread_count", unread_count);
                    DataSupport.updateAll(UserBean.class, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (unread_count > 0) {
                setHitImageGone(View.VISIBLE);
            } else {
                setHitImageGone(View.INVISIBLE);
            }
        }
    }

    public void updateImage() {
        if (myFragment != null) {
            myFragment.updateImage();
        }
    }

    public void remenber(String remenber) {
        // This and the next two forwarders do nothing while activeTestFragment is null.
        if (activeTestFragment != null) {
            activeTestFragment.remenber(remenber);
        }
    }

    public void showremenber(String remenber) {
        if (activeTestFragment != null) {
            activeTestFragment.showremenber(remenber);
        }
    }

    public void ActiveonRefreshComplete() {
        if (activeTestFragment != null) {
            activeTestFragment.onRefreshComplete();
        }
    }


    public QuestionFragment getQuestionFragment() {
        return questionFragment;
    }

    public void setClickCourse() {
        // Selects tabs by child position: index 1 here and index 3 in setClickQuestion. Reordering
        // the layout changes which tab these open.
        mRgHost.getChildAt(1).performClick();
    }

    public void setClickQuestion() {
        mRgHost.getChildAt(3).performClick();
    }

    /**
     * 切换至首页
     */
    public void setClickHome() {
        mRgHost.getChildAt(0).performClick();
    }

    /**
     * 请求发现接口时传入sid，然后获取还有几次机会
     */
    public void getFindRed() {
        // Without a user bean no request is sent, and the find badge keeps its layout default.
        UserBean userBean = ZXYApplication.getUserBean();
        if (userBean != null) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("sid", userBean.getSid());
            // The reply goes to redHandler, which updates living and the find badges.
            RequestTask.task(RequestTask.getUrl("sys/checkStatus"), paramsMap, redHandler);
        }
    }

    public boolean isShowRed() {
        // Reports the tab badge as it is now. redHandler sets it to GONE on every successful
        // reply.
        return iv_find_red.getVisibility() == View.VISIBLE;
    }

    public boolean isLiving() {
        return living;
    }
    public NewFindFragment getFindFragment(){
        return findFragment;
    }


    private void switchOS() {
        // setFragment(false) rebuilds the manager and tab listener for the IS_A_OS value that
        // loginSuccess has already changed, then clicks the first tab.
        setFragment(false);
        clearFlag();
        changSwitchStyle();        // 切换后删除课程的fragment
        // The course and mine fragments are removed and nulled, so their next visit builds fresh
        // fragments under the new mode.
        if (courseFragment != null) {
            removeFragment(courseFragment);
            courseFragment = null;
        }
        if (myFragment != null) {
            removeFragment(myFragment);
            myFragment = null;
        }
        // The matching home fragment is shown explicitly, and the other mode's home fragment is
        // removed.
        if (AppInfoConfigure.IS_A_OS) {
            checkPartBuildingHome();
        } else {
            checkMlearningHome();
        }
        // The mode now in effect is stored under CURRENT_SYS.
        PreferencesUtils.putBoolean("CURRENT_SYS", AppInfoConfigure.IS_A_OS);
    }

    private void checkMlearningHome() {
        // The part-building home is removed before the learning home is created or reused, so the
        // two never coexist. removeFragment accepts null.
        removeFragment(homePartyFragment);
        homePartyFragment = null;
        if (homeFragment == null) {
            homeFragment = new NewHomeFragment();
        }
        manager.switchFragments(homeFragment);
        StatisticsClick.statisticsClick(1, null);
    }

    private void checkPartBuildingHome() {
        // Mirror of checkMlearningHome: the learning home is removed and nulled before the
        // part-building home is shown.
        removeFragment(homeFragment);
        homeFragment = null;
        if (homePartyFragment == null) {
            homePartyFragment = new NewHomeFragment();
        }
        manager.switchFragments(homePartyFragment);
        StatisticsClick.statisticsClick(1, null);
    }

    /**
     * 首页下根据定位和党员身份显示切换按钮，香港地区在A建下需重新登录
     */
    public void isSwitchOs() {
        // Safe to call before setFragment has looked up the tab bar.
        if (mRgHost == null) return;
        // The button can appear only once LocationUtils has a location and the home tab is
        // checked; in every other case it is hidden.
        if (LocationUtils.isLocation && mRgHost.getCheckedRadioButtonId() == R.id.rb1) {
            if (isXiangGang()) {
                switchOs.setVisibility(View.GONE);
                // In part-building mode, a Hong Kong location turns off auto login and starts
                // LoginActivity in a new task with isReLogin set. It then ends the process with
                // System.exit(0). In learning mode the button is only hidden.
                if (AppInfoConfigure.IS_A_OS) {
                    PreferencesDB.getInstance().setIsAutoLogin(false);
                    Intent intent = new Intent(ZXYApplication.getContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isReLogin", true);
                    ZXYApplication.getContext().startActivity(intent);
                    System.exit(0);
                }
            } else {
                // Outside Hong Kong, the button is shown only to users whose party_member value is
                // "1".
                if ("1".equals(ZXYApplication.getUserBean().getParty_member())) {
                    switchOs.setVisibility(View.VISIBLE);
                } else {
                    switchOs.setVisibility(View.GONE);
                }
            }
        } else {
            switchOs.setVisibility(View.GONE);
        }
    }

    // 判断是否在香港地区
    private boolean isXiangGang() {
        // An empty address counts as Hong Kong. A located device with no address is therefore
        // treated like one in Hong Kong: the button hides and part-building mode forces a
        // re-login.
        if (TextUtils.isEmpty(LocationUtils.getAddress())) {
            return true;
        }
        // The address, province and city are each checked in turn for the Hong Kong marker text;
        // the first match returns true.
        if (!TextUtils.isEmpty(LocationUtils.getAddress()) && LocationUtils.getAddress().contains("香港")) {
            return true;
        }
        if (!TextUtils.isEmpty(LocationUtils.getProvince()) && LocationUtils.getProvince().contains("香港")) {
            return true;
        }
        if (!TextUtils.isEmpty(LocationUtils.getCity()) && LocationUtils.getCity().contains("香港")) {
            return true;
        }
        return false;
    }

    private void removeFragment(Fragment fragment) {
        if (fragment != null) {
            // commitAllowingStateLoss lets the removal happen even after the state has been saved,
            // without the IllegalStateException a plain commit would throw. The removal may then
            // be missing from restored state.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void clearFlag() {
        FilterCourseViews.clear();
    }

    private void changSwitchStyle() {
        // The icon shows the part-building mode's masses logo while in that mode, and the party
        // member logo while in learning mode.
        if (AppInfoConfigure.IS_A_OS) {
            // 当前是a建
            switch_os_icon.setImageResource(R.drawable.the_masses_logo);
        } else {
            // 现在是m学习
            switch_os_icon.setImageResource(R.drawable.party_member_logo);
        }
    }

    private void changeUserInfoByCompanyName() {
        String mode = "";
        String version = "";
        try {
            // Device model and OS release are read up front; if reading them throws, both stay as
            // empty strings.
            mode = Build.MODEL; // 设备型号
            version = Build.VERSION.RELEASE; // 系统版本
        } catch (Exception e) {
            e.printStackTrace();
        }

        String operatorCode = OperatorUtils.getOperatorCode(this);

        UserBean lastLogin_user = ZXYApplication.getUserBean();

        // The login parameters use a fixed organisation name, the last user's login name, an empty
        // password and the device model and OS release.
        loginParams = new LoginParams("华润集团总部", lastLogin_user.getLogin_name(),
                "", mode,
                version);

        Map<String, Object> map = RequestParams.get_LOGIN(loginParams.getOrg(),
                loginParams.getName(), loginParams.getPwd(), loginParams.getModel(), loginParams.getRelease(), operatorCode);
        // The company fields follow the mode in effect before the switch. Part-building sends
        // AppInfoConfigure's company with systemSource "1"; learning sends a fixed module name
        // with "2". IS_A_OS is flipped only later, in loginSuccess.
        if (AppInfoConfigure.IS_A_OS) {
            map.put("company_name", AppInfoConfigure.getCompany());
            map.put("systemSource", "1");
        } else {
            map.put("company_name", "A建学习模块");
            map.put("systemSource", "2");
        }
        map.put("staff_id", lastLogin_user.getStaff_id());
        map.put("registration_id", JPushInterface.getRegistrationID(this));
        map.put("type", "3");
        // The reply is delivered to loginHandler, which either completes the switch or closes the
        // loading dialog.
        RequestTask.task(RequestTask.getUrl("user/changeUserInfoByCompanyName"), map, loginHandler);
    }

    Handler loginHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // What 3 completes the switch with the reply string. What 7 shows the server message
            // from the BaseJson. What 4 and 8 only close the loading dialog. Any other value is
            // ignored.
            switch (msg.what) {
                case 3:
                   loginSuccess((String) msg.obj);
                    break;
                case 4:
                    loadDialog.loadDialogDismiss();
                    break;
                case 7:
                    BaseJson bj = (BaseJson) msg.obj;
                    Toast.makeText(getApplication(), bj.getMsg(), Toast.LENGTH_SHORT).show();
                    loadDialog.loadDialogDismiss();
                    break;
                case 8:
                    loadDialog.loadDialogDismiss();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * 登录成功后的返回数据。
     *
     * @param data 返回的json格式数据。
     */
    private void loginSuccess(String data) {
        loadDialog.loadDialogDismiss();
        // An empty reply leaves the mode and the tabs unchanged; only the dialog is closed.
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // In the go-home case the mode is forced to part-building whatever it was. Otherwise it is
        // toggled, for example from false (learning) to true.
        if (controller.isAppGoHome()) {
            AppInfoConfigure.IS_A_OS = true;
        } else {
            AppInfoConfigure.IS_A_OS = !AppInfoConfigure.IS_A_OS;
        }
        loadDialog.loadDialogDismiss();
        UserBean bean = JsonUtils.parseToObjectBean(data, UserBean.class);
        // In learning mode, the application's org, user id and sid are taken from the reply and
        // the part-building bean is cleared. In part-building mode the reply becomes
        // S_A_USER_BEAN, which refreshMenu then reads.
        if (!AppInfoConfigure.IS_A_OS) {
            ZXYApplication.org_name = bean.getLogin_org();
            ZXYApplication.user_id = bean.getMy_id();
            ZXYApplication.S_A_USER_BEAN = null;
            ZXYApplication.mUserBean.setSid(bean.getSid());
        } else {
            ZXYApplication.S_A_USER_BEAN = bean;
        }
        // Must run after IS_A_OS and the user beans are updated, because switchOS and refreshMenu
        // read both.
        switchOS();
        refreshMenu(true);
        // 禁止快速切换
        setRadioEnabled(false);
        // The tabs stay disabled and the dialog stays shown for one second, then both are
        // restored.
        loadDialog.loadDialogShow();
        mRgHost.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDialog.loadDialogDismiss();
                setRadioEnabled(true);
            }
        }, 1000);
        // The go-home start delays requestShare until the first switch has completed.
        if (controller.isAppGoHome()) {
            controller.requestShare();
        }
    }

    /**
     * 保持radio的可点击或不可点击
     *
     * @param isEnabled
     */
    private void setRadioEnabled(boolean isEnabled) {
        // Enables or disables every child of the tab bar, including hidden ones.
        for (int i = 0; i < mRgHost.getChildCount(); i++) {
            mRgHost.getChildAt(i).setEnabled(isEnabled);
        }

    }

    public void hide() {
        switchOs.setVisibility(View.GONE);
    }

    public int getRgHostHeight() {
        // Returns 0 until the tab bar has been laid out.
        return mRgHost.getHeight();
    }

    public boolean isShowFind() {
        // True only while the find tab rb7 is the checked button, which cannot happen in
        // part-building mode, where rb7 is hidden.
        return mRgHost.getCheckedRadioButtonId() == R.id.rb7;
    }

    /**
     * 判断POP是否需要显示
     */
    private void requestNotice() {
        // Builds its own request handler, separate from baseLoadRequestHandler, so the
        // announcement reply does not reach this activity's onSuccess.
        BaseLoadRequestHandler loadRequestHandler = new BaseLoadRequestHandler(MainActivity.this, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> url, String result) {
                NoticeBean bean = JsonUtils.parseToObjectBean(result, NoticeBean.class);
                // Only a parsed bean with a non-null my_id is shown. It is bound at once and
                // displayed one second later, unless the activity is finishing; any exception from
                // showing it is logged.
                if (bean != null && bean.getMy_id() != null) {
                    // 延时显示Pop弹窗
                    popWindow.bind(bean);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!MainActivity.this.isFinishing()) {
                                try {
                                    popWindow.showAtLocation(getWindow().getDecorView(),
                                            Gravity.NO_GRAVITY, 0, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }, 1000);
                }
            }

        });
        // No loading dialog appears for this background request.
        loadRequestHandler.setNoNeedLoading(true);// 去掉加载框
        // The request itself is sent one second after the first resume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRequestHandler.sendRequest(RequestTask.getUrl("/news/getsysAnnouncement"), BaseRequestParams.sidParams());
            }
        }, 1000);
    }

    /**
     * 启动学习记录
     */
    private void startLearningRecord() {
        Intent learningRecordIntent = new Intent(this, LearningRecordService.class);
        // The service is started with START_FLAG set to true.
        learningRecordIntent.putExtra("START_FLAG", true);
        startService(learningRecordIntent);
    }

    private void registerNetChangReceiver() {
            // Registers the network receiver only on API 24 and higher. From that level,
            // CONNECTIVITY_ACTION reaches apps targeting it only through receivers registered at
            // runtime.
            if (Build.VERSION.SDK_INT >= 24) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                netChangeReceiver = new NetStatusChangeReceiver();
                registerReceiver(netChangeReceiver, filter);
            }
    }
}
