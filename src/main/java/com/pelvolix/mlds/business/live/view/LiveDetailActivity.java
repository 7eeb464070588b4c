/*
 * Runs a live-session screen. onCreate reads a LiveBean from the intent into a static field,
 * builds four tab pages kept in step with a radio group, and joins the session through the Player
 * unless the bean's status is "1". Player callbacks are relayed by message code through mHandler,
 * which updates the loading dialog, the player area and the chat, Q&A and vote tabs. Two
 * containers hold the video and document views, and changeModule swaps them. Orientation follows
 * both a sensor listener and the full-screen button; onConfigurationChanged then resizes the
 * player and hides or restores the tabs and status bar. Leaving goes through a confirmation popup
 * that releases the player and finishes.
 */
package com.pelvolix.mlds.business.live.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import cn.com.crc.mlearning.R;

import com.gensee.common.GenseeConfig;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnChatListener;
import com.gensee.player.OnPlayListener;
import com.gensee.player.OnQaListener;
import com.gensee.player.Player;
import com.gensee.utils.GenseeLog;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;
import com.pelvolix.mlds.business.live.base.ChatBean;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.bean.QaBean;
import com.pelvolix.mlds.business.live.controller.ContentTabView;
import com.pelvolix.mlds.business.live.controller.DescTabView;
import com.pelvolix.mlds.business.live.controller.DiscussTabView;
import com.pelvolix.mlds.business.live.controller.PlayerManage;
import com.pelvolix.mlds.business.live.controller.SendInputView;
import com.pelvolix.mlds.business.live.controller.TeacherTabView;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StatusBarView;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

/**
 * @描述: 直播详情主页面
 */
public class LiveDetailActivity extends BaseActivity implements OnPlayListener
        , LoadRequesHandlerCallBack, OnClickListener, OnChatListener
        , OnVoteListener, OnQaListener {
    private RadioGroup mRgHost;
    public SendInputView sendInputView;
    /**
     * Pager adapter whose pages are the views passed to setViews. setViews must run before the
     * adapter is attached, because getCount reads the list without a null check.
     */
    public class MYViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;
        public void setViews(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        /**
         * Adds the page's view to the pager and returns that same view as its key.
         * isViewFromObject can therefore match pages by reference.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager )arg0).addView(views.get(arg1));
            return views.get(arg1);
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }
    }
    private ViewPager viewPager;
    private ArrayList<View> views;
    private MYViewPagerAdapter adapter;
    /**
     * Static, so the share listener in initView reaches it as LiveDetailActivity.bean. The
     * PlayerManage and tab views get it passed in. Every use dereferences it, so the launching
     * intent must carry a "bean" extra.
     */
    public static LiveBean bean;
    private static final String TAG = "LiveDetailActivity";
    private Player mPlayer;
    public BaseLoadDialog loadDialog;
    private LiveVideoLayout viedoView;
    private LiveDocLayout docView;
    private RelativeLayout bigLayout, smallLayout, liveLayout;
    public RelativeLayout playerOpt;
    /**
     * Time of the last click that isFastClick accepted, in milliseconds since the epoch.
     */
    private long lastClickTime;
    private RelativeLayout.LayoutParams params;
    private ImageButton full;
    PlayerManage playerManage;
    public DiscussTabView discussTabView;
    /**
     * 功能按钮
     */
    private Button change;
    private ListView survery_list;
    private RelativeLayout surveyLayout;
    public boolean isMute = false;
    public boolean isQaMute = false;
    /**
     * Message codes for public chat (LT) and Q&A (QA) posts to mHandler. The other codes are plain
     * literals in the switch.
     */
    public static final int LT = 1000;
    private boolean isLiving = false;
    public static final int QA = 1001;
    
    private View descView, lecturerView, discussView, contentView, baseView;
    private DescTabView descTabView;
    private TeacherTabView teacherTabView;
    private ContentTabView contentTabView;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 加入成功
                case 4:
                    loadDialog.loadDialogDismiss();
                    bean.setJoinSuccess(true);
                    playerOpt.setVisibility(View.VISIBLE);
                    liveSwitchTv.setVisibility(View.VISIBLE);
                    initModule();
                    break;
                // 缓冲中
                case 6:
                    loadDialog.loadHint(ResourceUtils.getString(R.string.live_detail_carching_hint));
                    loadDialog.loadDialogShow();
                    break;
                // 缓冲完成
                case 7:
                    loadDialog.loadDialogDismiss();
                    break;
                // 开始重连
                case 8:
                    if (PhoneUtils.isNetworkOk(LiveDetailActivity.this)) {
                        loadDialog.loadHint(ResourceUtils.getString(R.string.live_detail_reconnect_hint));
                        loadDialog.loadDialogShow();
                    } else {
                        bigLayout.getChildAt(0).setVisibility(View.GONE);
                        smallLayout.getChildAt(0).setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    break;
                // msg.obj carries the ChatBean built in onChatWithPublic, or the QaBean built in
                // onQa, for the QA case.
                case LT:
                    contentTabView.getChatWithPublic((ChatBean) msg.obj);
                    break;
                case QA:
                    discussTabView.onQa((QaBean) msg.obj);
                    break;
                // 被踢出
                case 5:
                    ToastUtils.show(LiveDetailActivity.this,ResourceUtils.getString(R.string.live_detail_leave_kickout_hint));
                    playerOpt.setVisibility(View.GONE);
                    liveSwitchTv.setVisibility(View.GONE);
                    break;
                // Posted by both onVotePublish and onVotePublishResult, so both reach the discuss
                // tab through the same call.
                case 10003:
                    discussTabView.onVotePublish((VotePlayerGroup) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    OrientationEventListener mOrientationListener;
    private TextView liveSwitchTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseView = InflaterUtils.inflater(this,R.layout.live_activity_detail);
        // 保持屏幕常亮
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(baseView);
        // Must come before initUi, which reads the bean's cover and passes the bean to the tab
        // views.
        bean = (LiveBean) this.getIntent().getSerializableExtra("bean");
        isVedioOrDoc = true;
        initUi();
        // Status "1" only shows a toast and skips join. isLiving then stays false, so the sensor
        // listener never turns the screen to landscape, and the switch label stays hidden.
        if(StringUtils.isEquals(bean.getStatus(),"1")){
            ToastUtils.show(this,"直播已结束");
        }
        else{
            join();
        }
        // Runs in both branches, so the sensor listener is enabled even when no join happens.
        initOrientationEvent();
    }
    // 加入直播间
    private void join() {
        GenseeConfig.isDocDataPng = false;
        // A bean that already reports a successful join is not joined again; the leave prompt is
        // shown instead. The join result arrives later through onJoin, which dismisses the dialog
        // shown here.
        if (!bean.isJoinSuccess()) {
            loadDialog.loadHint(ResourceUtils.getString(R.string.live_detail_join_hint));
            loadDialog.loadDialogShow();
            mPlayer.join(getApplicationContext(),
                    playerManage.initLiveParam(bean), this);
        } else {
            dialogLeave();
        }
    }
    /**
     * 方法作用 : 初始化UI
     */
    private void initUi() {
        // The dialog and PlayerManage are created first because setOrientationView, further down,
        // uses playerManage.
        loadDialog = new BaseLoadDialog();
        playerManage = new PlayerManage(this);
        loadDialog.createLoadDialog(this);
        /***** 播放器相关 *******/
        playerOpt = (RelativeLayout) baseView.findViewById(R.id.player_opt);
        liveLayout = (RelativeLayout) baseView.findViewById(R.id.live);
        smallLayout = (RelativeLayout) baseView.findViewById(R.id.fragement_small);
        smallLayout.setVisibility(View.VISIBLE);
        bigLayout = (RelativeLayout) baseView.findViewById(R.id.fragement_big);
        // With a cover URL, the big container gets a blurred copy and the small one a reduced
        // bitmap. loadImageSync loads the image synchronously. Any exception while loading falls
        // back to the default drawable for both containers, which is also what an empty URL gets.
        if(!StringUtils.isEmpty(bean.getCover())) {
            try {
                bigLayout.setBackgroundDrawable(ImageViewUtils.loadBlurredDrawable(bean.getCover()));
                smallLayout.setBackgroundDrawable(new BitmapDrawable(ImageViewUtils.small(ImageLoader.getInstance().loadImageSync(bean.getCover()))));
            }catch (Exception e){
                e.printStackTrace();
                bigLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_small_img));
                smallLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_small_img));
            }
        }
        else
        {
            bigLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_small_img));
            smallLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_small_img));
        }


        /***** 问卷相关 *******/
        surveyLayout = (RelativeLayout) baseView.findViewById(R.id.surveyLayout);
        survery_list = (ListView) baseView.findViewById(R.id.survery_list);
        // horizontal is still false here, so the first layout is the portrait one.
        setOrientationView();
        smallLayout.setOnClickListener(this);
        baseView.findViewById(R.id.imgBtn_back).setOnClickListener(this);
        full = (ImageButton) baseView.findViewById(R.id.full_screen);// 全屏按钮
        full.setOnClickListener(this);
        change = (Button) baseView.findViewById(R.id.btn_change);
        change.setOnClickListener(this);

        // The Player must exist before initView, which hands it the document and video views, and
        // before the listeners are set just below.
        mPlayer = new Player();
        // The page views must be inflated before initViewPager puts them in the pager's list.
        initSelectView();
        initViewPager();
        mPlayer.setOnChatListener(this);
        mPlayer.setOnQaListener(this);
        mPlayer.setOnVoteListener(this);
        mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
        // Radio buttons rb1 to rb4 map to pages 0 to 3. showViewFlag records the last tab so
        // videoNormalScreen can restore it after landscape. The discuss and content tabs also
        // scroll their lists to the last item when they have entries.
        mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb1:
                        displaytView(0);
                        showViewFlag = 0;
                        break;
                    case R.id.rb2:
                        displaytView(1);
                        showViewFlag = 1;
                        break;
                    case R.id.rb3:
                        displaytView(2);
                        if(discussTabView.list.size()>0){
                            discussTabView.lv.smoothScrollToPosition(discussTabView.lv.getCount() - 1);
                        }
                        showViewFlag = 2;
                        break;
                    case R.id.rb4:
                        displaytView(3);
                        showViewFlag = 3;
                        if(contentTabView.list.size()>0){
                            contentTabView.lv.smoothScrollToPosition(contentTabView.lv.getCount() - 1);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Selects the first tab through the listener above, which calls displaytView. That call
        // needs viewPager and sendInputView, so it must follow initSelectView and initViewPager.
        mRgHost.getChildAt(0).performClick();
        initView();
        // Shared MATCH_PARENT parameters used for every view added to the big and small
        // containers.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        liveSwitchTv = (TextView)findViewById(R.id.live_switch_tv);

        // The change button stays hidden. Its action is reached through liveSwitchTv, whose click
        // forwards to it and so to changeModule. Case 4 of mHandler makes the label visible after
        // a join.
        change.setVisibility(View.GONE);
        liveSwitchTv.setVisibility(View.GONE);
        liveSwitchTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change.performClick();
            }
        });
    }
    private void initViewPager() {
        // The page order (description, lecturer, discuss, content) matches the radio order, so a
        // page index is also a radio child index.
        viewPager=(ViewPager) findViewById(R.id.view_page);
        views=new ArrayList<View>();
        views.add(descView);
        views.add(lecturerView);
        views.add(discussView);
        views.add(contentView);
        adapter=new MYViewPagerAdapter();
        adapter.setViews(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
               // A swipe clicks the matching radio button, so the radio listener runs and
               // showViewFlag follows the swipe.
               mRgHost.getChildAt(position).performClick();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
    private void initSelectView(){
        sendInputView = new SendInputView(this,baseView);
        descView = InflaterUtils.inflater(this,R.layout.live_detail_desc_view);
        descTabView = new DescTabView(this,descView,bean);
        lecturerView = InflaterUtils.inflater(this,R.layout.live_detail_lecturer_view);
        teacherTabView = new TeacherTabView(this,lecturerView,bean);
        discussView = InflaterUtils.inflater(this,R.layout.live_detail_discuss_view);
        discussTabView = new DiscussTabView(this,discussView);
        contentView = InflaterUtils.inflater(this,R.layout.live_detail_content_view);
        contentTabView = new ContentTabView(this,contentView);
    }

    /**
     * Page 2 sets the input to mode 0 and page 3 to mode 1; every other index hides the input
     * layout. For example, videoFullScreen passes 10: ViewPager clamps it to the last page (3),
     * and because 10 is neither 2 nor 3 the input is hidden.
     */
    private void displaytView(int pos){
        viewPager.setCurrentItem(pos);
        if(pos==2){
            sendInputView.setExpression(0);
        }
        else if(pos==3){
            sendInputView.setExpression(1);
        }
        else{
            sendInputView.getSendInputLayout().setVisibility(View.GONE);
        }
    }
    /**
     * 查找播放界面
     */
    private void initView() {
        // The layouts are only created here. Their inner views are given to the player now, but
        // the layouts enter the containers only in initModule.
        viedoView = new LiveVideoLayout(this);
        docView = new LiveDocLayout(this);
        // 设置DocView触摸
        mPlayer.setGSDocViewGx(docView.getmGSDocViewGx());
        // 设置VideoView
        mPlayer.setGSVideoView(viedoView.getmGSViedoView());
        // The share button is made invisible, but its listener is still set.
        findViewById(R.id.common_activity_share).setVisibility(View.INVISIBLE);
        findViewById(R.id.common_activity_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local ShareBean hides the static field of the same name, which is why the
                // lines below qualify the static one with the class name.
                ShareBean bean=new ShareBean();
                bean.setTitle(LiveDetailActivity.bean.getName());
                bean.setBd_text(LiveDetailActivity.bean.getDescription());
                bean.setResource(R.drawable.default_live);
                // The URL is built from the same type "9" that is set as the share type, plus the
                // bean's id.
                bean.setUrl(ThirdContants.getUrl("9",LiveDetailActivity.bean.getMy_id()));
                bean.setShareType("9");
                bean.setBd_pic(LiveDetailActivity.bean.getCover());
                bean.setId(LiveDetailActivity.bean.getMy_id());
                bean.setTypeName(ResourceUtils.getString(R.string.main_menu_live));
                ShareDialog dialog=new ShareDialog(LiveDetailActivity.this,bean);
                if(!dialog.isShowing())
                    dialog.show();
            }
        });
    }

    /**
     * add播放界面
     */
    private void initModule() {
        try {
            // Adding only to an empty container keeps a repeated join success from adding a second
            // copy. The document view goes small and the video view goes big.
            if (smallLayout.getChildCount() == 0) {
                smallLayout.addView(docView, params);
            }
            if (bigLayout.getChildCount() == 0) {
                bigLayout.addView(viedoView, params);
            }
            // Making both children visible undoes the hiding done by the no-network branch of
            // mHandler case 8.
            bigLayout.getChildAt(0).setVisibility(View.VISIBLE);
            smallLayout.getChildAt(0).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void changeModule() {
        try {
            // Swaps the single child of each container. Before initModule has filled them, the
            // first removal throws and the catch leaves both containers unchanged. isVedioOrDoc
            // starts true: the first swap sets it false and calls forbidZoomGestrue(true), and the
            // next swap reverses both.
            View childView = bigLayout.getChildAt(0);
            View childView_ = smallLayout.getChildAt(0);
            bigLayout.removeViewAt(0);
            smallLayout.removeViewAt(0);
            smallLayout.addView(childView, params);
            bigLayout.addView(childView_, params);
            if(!isVedioOrDoc){
                isVedioOrDoc = true;
                docView.getmGSDocViewGx().forbidZoomGestrue(false);
            }
            else{
                isVedioOrDoc = false;
                docView.getmGSDocViewGx().forbidZoomGestrue(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化重力感监听
     */
    private void initOrientationEvent() {
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(
                    LiveDetailActivity.this) {
                @Override
                public void onOrientationChanged(int rotation) {
                    // 设置竖屏
                    if ((rotation >= 0 && rotation <= 30) || (rotation >= 330)) {
                        isclickToNoFull = false;
                        if(isclickToFull)
                            return;
                        if(!horizontal)
                            return;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        horizontal = false;
                        return;
                    }
                    // 设置横屏
                    if (((rotation >= 230) && (rotation <= 310))) {
                        isclickToFull = false;
                        if(isclickToNoFull)
                            return;
                        if(horizontal)
                            return;
                        if(isLiving){
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            horizontal = true;
                        }
                    }
                }
            };
            mOrientationListener.enable();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragement_small:
                break;

            case R.id.imgBtn_back:
                pressBack();
                break;
            case R.id.full_screen:
                // horizontal itself changes only when the new configuration reaches
                // onConfigurationChanged.
                if (!horizontal) {
                    isclickToFull=true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    isclickToNoFull=true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.btn_change:
                changeModule();
                break;

            default:
                break;
        }
    }
    /**
     * 快速点击判断
     *
     * @return
     */
    public synchronized boolean isFastClick() {
        // A click within 3000 ms of the last accepted one returns true and does not move
        // lastClickTime. For example, with an accepted click at 10000, a click at 12000 returns
        // true, and one at 13500 returns false and becomes the new reference.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 3000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    /**
     * Last selected tab index (0–3), restored when leaving landscape.
     */
    int showViewFlag = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to pressBack. super.onKeyDown is not called, and false is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressBack();
        }
        return false;
    }
    /**
     * 功能、作用：返回
     */
    private void pressBack() {
        // Back works in steps: landscape first returns to portrait (setting isclickToNoFull so the
        // sensor does not turn it back), then an open survey is closed, and only then is the
        // expression panel hidden, the keyboard closed and the leave prompt shown.
        if (horizontal) {
            isclickToNoFull = true;
            playerManage.setRequestedOrientation();
        } else if (surveyLayout.getVisibility() == View.VISIBLE) {
            surveyLayout.setVisibility(View.GONE);
        }
        else {
            //如果竖屏表情是显示的则隐藏表情布局
            if (sendInputView.getExpressionLayout().getVisibility() == View.VISIBLE) {
                sendInputView.getExpressionLayout().setVisibility(View.GONE);
            }
            //隐藏键盘
            InputMethodManagerUtils.hideSoftInput(LiveDetailActivity.this,baseView);
            dialogLeave();
        }
    }
    /**
     * 功能、作用：离开提示
     */
    private void dialogLeave() {
        // The right button releases the player with the current bean and finishes the activity.
        // The left button only closes the popup.
        final CenterPopupWindow pw=new CenterPopupWindow(this, true);
        pw.showPopup(pw.getContentView());
        pw.setContentLines(1);
        pw.getTitle().setText(ResourceUtils.getString(R.string.prompt));
        pw.getContent().setText(ResourceUtils.getString(R.string.exit_live));
        pw.getRightBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playerManage.releasePlayer(getmPlayer(), bean);
                pw.dismiss();
                finish();
            }
        });
        pw.getLeftBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }
    // 加载成功接口
    @Override
    public void onJoin(int code) {
        LogUtils.getLogger().i("------------>>>onJoin()");
        String msg = null;
        // The join flag is cleared on every call. Only code 6 posts message 4, which sets the flag
        // back to true on the UI thread. Code 6 also sets isLiving, which lets the sensor switch
        // to landscape. Other listed codes only pick a toast text; unlisted codes show no toast.
        // The loading dialog is dismissed in every case.
        bean.setJoinSuccess(false);
        switch (code) {
            case 6:
                msg = ResourceUtils.getString(R.string.live_detail_join_ok_hint);
                mHandler.sendEmptyMessage(4);
                isLiving = true;
                break;
            case 12:
                msg = ResourceUtils.getString(R.string.live_detail_join_license_hint);
                break;
            case 7:
                msg = ResourceUtils.getString(R.string.live_detail_join_connecting_hint);
                break;
            case 8:
                msg = ResourceUtils.getString(R.string.live_detail_join_connect_fail_hint);
                break;
            case 10:
                msg = ResourceUtils.getString(R.string.live_detail_join_remp_fail_hint);
                break;
            case 11:
                msg = ResourceUtils.getString(R.string.live_detail_join_to_early_hint);
                break;
            default:
                break;
        }
        loadDialog.loadDialogDismiss();
        if (msg != null) {
            toastMsg(msg);
        }
    }

    @Override
    public void onUserJoin(UserInfo arg0) {
        mHandler.sendMessage(mHandler.obtainMessage(1, arg0));
    }

    @Override
    public void onUserLeave(UserInfo arg0) {
        mHandler.sendMessage(mHandler.obtainMessage(2, arg0));
    }

    @Override
    public void onUserUpdate(UserInfo arg0) {
        mHandler.sendMessage(mHandler.obtainMessage(3, arg0));
    }

    @Override
    public void onReconnecting() {
        // Clears the join flag before posting message 8, so the bean reports not joined until a
        // later onJoin with code 6.
        bean.setJoinSuccess(false);
        mHandler.sendEmptyMessage(8);

    }

    // 用户被踢接口，退出连接成功之后的回调
    @Override
    public void onLeave(int code) {
        LogUtils.getLogger().i("------------>>>onLeave()");
        String msg = null;
        // Clears the join flag for every code. Only code 2 also posts message 5 to hide the player
        // controls. Unlisted codes show no toast.
        bean.setJoinSuccess(false);
        switch (code) {
            case 1:
                msg = ResourceUtils.getString(R.string.live_detail_leave_normal_hint);
                break;
            case 2:
                msg = ResourceUtils.getString(R.string.live_detail_leave_kickout_hint);
                mHandler.sendEmptyMessage(5);
                break;
            case 4:
                msg = ResourceUtils.getString(R.string.live_detail_leave_close_hint);
                break;
            case 3:
                msg = ResourceUtils.getString(R.string.live_detail_leave_timeout_hint);
                break;
            case 5:
                msg = ResourceUtils.getString(R.string.live_detail_leave_unknown_hint);
                break;
        }
        if (msg != null) {
            toastMsg(msg);
        }
    }

    @Override
    public void onFileShare(int arg0, String arg1, String arg2) {

    }

    @Override
    public void onFileShareDl(int arg0, String arg1, String arg2) {

    }

    @Override
    public void onCaching(boolean isCaching) {
        LogUtils.getLogger().i("------------>>>onCaching()");
        GenseeLog.d("LiveDetailActivity", "onCaching isCaching = " + isCaching);
        // The same flag picks both the handler message (6 or 7) and the toast text.
        mHandler.sendEmptyMessage(isCaching ? 6 : 7);
        toastMsg(isCaching ?ResourceUtils.getString(R.string.live_detail_carching_hint) : ResourceUtils.getString(R.string.live_detail_carched_hint));
    }

    @Override
    public void onDocSwitch(int arg0, String arg1) {
        LogUtils.getLogger().i("------------>>>onDocSwitch()");

    }

    @Override
    public void onLottery(int arg0, String arg1) {
    }

    @Override
    public void onPageSize(int arg0, int arg1, int arg2) {
    }

    @Override
    public void onVideoBegin() {
        LogUtils.getLogger().i("------------>>>onVideoBegin()");
    }

    @Override
    public void onVideoEnd() {
        // Clears the join flag and has the video view render its default content.
        bean.setJoinSuccess(false);
        viedoView.getmGSViedoView().renderDefault();
    }

    @Override
    public void onVideoSize(int arg0, int arg1, boolean arg2) {
    }

    @Override
    public void onAudioLevel(int arg0) {

    }

    @Override
    public void onErr(int errCode) {
        String msg = null;
        // Clears the join flag, maps the listed error codes to toast texts and always dismisses
        // the loading dialog. Unlisted codes show no toast.
        bean.setJoinSuccess(false);
        switch (errCode) {
            case -106:
                msg = ResourceUtils.getString(R.string.live_detail_err_service_hint);
                break;
            case -107:
                msg = ResourceUtils.getString(R.string.live_detail_err_param_hint);
                break;
            case -103:
                msg = ResourceUtils.getString(R.string.live_detail_err_site_unused_hint);
                break;
            case -101:
                msg = ResourceUtils.getString(R.string.live_detail_err_timeout_hint);
                break;
            case -100:
                msg = ResourceUtils.getString(R.string.live_detail_err_domain_hint);
                break;
            case 0:
                msg = ResourceUtils.getString(R.string.live_detail_err_number_hint);
                break;
            case 4:
                msg = ResourceUtils.getString(R.string.live_detail_err_token_hint);
                break;
            case 5:
                msg = ResourceUtils.getString(R.string.live_detail_err_login_hint);
                break;
            case -108:
                msg = ResourceUtils.getString(R.string.live_detail_err_third_hint);
                break;
            case -104:
                msg = ResourceUtils.getString(R.string.common_network_wrong);
                break;
        }
        loadDialog.loadDialogDismiss();
        if (msg != null) {
            toastMsg(msg);
        }
    }

    @Override
    public void onChatWithPerson(long arg0, String arg1, int arg2, String arg3,
                                 String arg4, int arg5) {
    }

    @Override
    public void onChatWithPublic(long arg0, String arg1, int arg2, String arg3,
                                 String arg4, int arg5) {
        // Only arg0, arg1, arg3 and arg4 go into the ChatBean, which is posted with LT so the
        // content tab is updated on the UI thread.
        ChatBean bean = contentTabView.toBean(arg0, arg1,arg3, arg4);
        mHandler.obtainMessage(LT, bean).sendToTarget();
    }

    @Override
    public void onMute(boolean isAllMute) {
        isMute = isAllMute;
    }

    @Override
    public void onQa(String arg0, String arg1, String arg2, String arg3,
                     String arg4, String arg5, int arg6, int arg7, long arg8, boolean arg9) {
        // Every argument is passed to the discuss tab's toBean, and the result is posted with QA.
        QaBean bean = discussTabView.toBean(arg0, arg1, arg2, arg3, arg4, arg5, arg6,
                arg7, arg8, arg9);
        mHandler.obtainMessage(QA, bean).sendToTarget();
    }

    @Override
    public void onQaMute(boolean isAllMute) {
        isQaMute = isAllMute;
    }

    @Override
    public void onVotePublish(VotePlayerGroup arg0) {
        mHandler.obtainMessage(10003, arg0).sendToTarget();
    }

    @Override
    public void onVotePublishResult(VotePlayerGroup arg0) {
        mHandler.obtainMessage(10003, arg0).sendToTarget();
    }

    @Override
    public void onVoteSubmitRet(int arg0) {
        // Uses runOnUiThread rather than mHandler to show the toast and remove the published vote
        // from the discuss tab.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(LiveDetailActivity.this,ResourceUtils.getString(R.string.live_detail_survey_finish_hint));
                discussTabView.onRemoveVotePublish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the input and the tabs (via videoFullScreen) and the status bar.
        // Portrait shows them again and restores the tab saved in showViewFlag.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            horizontal = true;
            sendInputView.getSendInputLayout().setVisibility(View.GONE);
            videoFullScreen();
            setStaBarChanged(false);
        } else {
            horizontal = false;
            sendInputView.getSendInputLayout().setVisibility(View.VISIBLE);
            videoNormalScreen();
            setStaBarChanged(true);
        }
    }
    /**
     * Shows or hides every StatusBarView that is a direct child of the decor view. It then sets
     * the system UI flags: View.INVISIBLE has the value 4, the same value as
     * SYSTEM_UI_FLAG_FULLSCREEN.
     */
    private void setStaBarChanged(boolean isShow){
        // 屏幕参数信息
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // 获取根节点child数量
        int childCount = decorView.getChildCount();
        View statusBarView = null;
        for (int i = 0; i < childCount; i++) {
            View childAt = decorView.getChildAt(i);
            // 当前为状态栏
            if (childAt instanceof StatusBarView) {
                statusBarView = childAt;
                if (isShow) {
                    statusBarView.setVisibility(View.VISIBLE);
                } else {
                    statusBarView.setVisibility(View.GONE);
                }
            }
        }
        if(isShow){
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        else{
            decorView.setSystemUiVisibility(View.INVISIBLE);
        }
    }
    private void videoFullScreen() {
        mRgHost.setVisibility(View.GONE);
        // Index 10 is clamped by ViewPager to the last page and, being neither 2 nor 3, hides the
        // input layout.
        displaytView(10);
        setOrientationView();
    }

    private void videoNormalScreen() {
        mRgHost.setVisibility(View.VISIBLE);
        displaytView(showViewFlag);
        setOrientationView();
    }

    public void setChatPerson() {
    }

    /**
     * 按当前横竖屏状态设置播放布局
     */
    public void setOrientationView() {
        // Delegates to PlayerManage, which arranges the live, big and small layouts for the
        // current value of horizontal.
        playerManage.setOrientationView(liveLayout, bigLayout, smallLayout,
                horizontal);
    }

    @Override
    protected void onDestroy() {
        // Disabling the listener stops sensor callbacks that would otherwise keep requesting
        // orientations after the activity is gone.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        loadDialog.loadDialogDismiss();
        playerManage.releasePlayer(getmPlayer(), bean);
        isVedioOrDoc = false;
        super.onDestroy();
    }

    public Player getmPlayer() {
        return mPlayer;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 减小文档图片
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            try {
                View view = smallLayout.getChildAt(0);
                smallLayout.removeViewAt(0);
                smallLayout.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by onConfigurationChanged and by the sensor listener. Read by the full-screen button,
     * pressBack and setOrientationView.
     */
    boolean horizontal = false;

    public ListView getSurvery_list() {
        return survery_list;
    }

    public RelativeLayout getSurveyLayout() {
        return surveyLayout;
    }

    /**
     * Static, so these flags are shared by all instances of the activity. The full-screen button
     * and pressBack set them, and the sensor listener clears them when the device reaches the
     * matching orientation band.
     */
    public static boolean isclickToFull =false;
    public static boolean  isclickToNoFull =false;
    /** 是否点击切换了文档和视频中的view */
    private boolean isVedioOrDoc = true;

    @Override
    public void onLiveText(String s, String s1) {
    }

    @Override
    public void onMicNotify(int i) {
    }

    @Override
    public void onPublicMsg(long l, String s) {

    }

    @Override
    public void onPublish(boolean b) {
    }

    @Override
    public void onReconnection() {
    }

    @Override
    public void onRollcall(int i) {
    }

    @Override
    public void onRoomMute(boolean b) {
    }

    @Override
    public void onRosterTotal(int i) {
    }

    @Override
    public void onSubject(String s) {
    }

    @Override
    public void onSuccess(Map<String, Object> map, String s) {
    }

    @Override
    public void onVotePostUrl(String s, long l) {
    }

    @Override
    public void onInvite(int i, boolean b) {
    }

    private void toastMsg(final String msg) {
        // Null texts are dropped. Others are posted to the UI thread and shown with the
        // application context.
        if (null != msg)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   Toast toast = Toast.makeText(getApplicationContext(),
                            msg, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
    }
}
