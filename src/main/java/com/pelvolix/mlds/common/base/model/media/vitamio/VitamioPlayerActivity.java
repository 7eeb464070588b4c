/*
 * Plays one audio or video item from a MediaPlayBean passed in the launching intent, using a
 * QNVideoView with a popup control bar at the bottom and a title bar at the top. onCreate merges
 * the intent bean with the stored record and converts the saved suspend time into a resume
 * position, then sets the source and registers player callbacks. Player start and stop callbacks
 * start and stop a one-second myHandler loop that updates the seek bar and time text and counts
 * distinct played seconds in sTotalBackTime. The back key, the back button and completion all exit
 * through playBack, and saveMediaInfo persists position and played seconds. Screen sizes, playList
 * and the isPlay and click-orientation flags are static, so every instance shares them.
 */
package com.pelvolix.mlds.common.base.model.media.vitamio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.ant.liao.GifView;
import com.talviria.QNVideoView;
import com.pelvolix.mlds.business.newhome.PlaybackMediaPlayBeanUtil;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.VideoActivity;
import com.pelvolix.mlds.common.base.model.media.VideoImpl;
import com.pelvolix.mlds.common.myview.dialog.CenterDialog;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * vitamio播放器
 */
public class VitamioPlayerActivity extends VideoActivity implements View.OnClickListener,
        PLOnErrorListener, PLOnPreparedListener, PLOnCompletionListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Message codes for myHandler. PROGRESS_CHANGED (0) and HIDE_CONTROLER (1) differ, so
     * removeMessages can cancel the progress loop and the pending auto-hide separately.
     */
    private static final int PROGRESS_CHANGED = 0;// 隐藏
    public static final int CONNECT_NET = 1;
    public static final int DISCONNECT_NET = 0;
    private static final int HIDE_CONTROLER = 1;
    /**
     * Values passed to setVideoScale, which picks its branch from isChangeScreen rather than from
     * this argument.
     */
    private static final int SCREEN_FULL = 0;// 全屏
    private static final int SCREEN_DEFAULT = 1;// 默认
    // 视频播放器
    private MediaPlayBean mediaPlayBean = null;
    /**
     * Saved resume position formatted by TimeUtil.switchTime; it is compared with the total-time
     * text and put into the resume toast.
     */
    private String mediaPlayTime;
    private GifView playLogo, playLogoStop;
    private TextView play_time;
    /**
     * Intent extra "isCarchLoad". When true, the loading dialog is neither shown in onCreate nor
     * dismissed in onPrepared.
     */
    private boolean isCarchLoad;//true 全屏home 直接播放

    public class MovieInfo {
        String displayName;
        String path;
    }

    /**
     * Static list shared by all instances of this activity; onDestroy clears it.
     */
    public static LinkedList<MovieInfo> playList = new LinkedList<MovieInfo>();

    // 视频尺寸
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int controlWidth = 0;
    private static int controlHeight;
    // 播放地址
    private Uri uri;
    // 已播放时间
    private int playedTime;
    // 暂停
    public static boolean isPlay = true;
    // 屏幕切换标志
    public static boolean isclickToFull = false;
    public static boolean isclickToNoFull = false;

    // 网络标志
    private boolean isOnline = false;
    // 横竖屏切换标志
    private boolean isChangedVideo = false;
    // 视频
    private QNVideoView videoView = null;
    // 进度条
    private SeekBar seekbar = null;
    // 视频时长
    private TextView total_time = null;
    // .mp3播放对应的视图
    private RelativeLayout mp3View;
    // 手势
    private GestureDetector mGestureDetector = null;
    // 控制栏.包括重播,全屏/窗口
    private View controlView = null;
    /**
     * Holds controlView (play/pause, seek bar, time labels and fullscreen button) and is anchored
     * at the bottom of videoView.
     */
    private PopupWindow controler = null;

    // 导航栏
    private View mediaBackView = null;
    /**
     * Top bar with the back button and title; it is shown and dismissed together with controler.
     */
    private PopupWindow mediaBackWindow = null;


    /**
     * Static hook. When non-null, playBack hands the exit to it instead of finishing the activity.
     */
    public static VideoImpl videoImpl;
    // 控制栏是否显示?
    private boolean isControllerShow = true;
    /**
     * Toggled only by the play/pause button. playBack reads it to decide whether to pause before
     * leaving, and onResume resets it.
     */
    private boolean isPaused = false;
    /**
     * Toggled by a double tap and reset to false in onPrepared.
     */
    private boolean isFullScreen = false;
    /**
     * Once set, onPrepared stops right after dismissing the loading dialog, so a late prepare does
     * not redraw the bars or persist data.
     */
    private boolean isExitActivity;//退出当前页面

    /**
     * Resume position in milliseconds parsed from the saved suspend data. seekPlay consumes it and
     * then zeroes it, so the resume seek happens at most once.
     */
    private int playTime = 0;
    private ImageButton video_start_btn;
    private View openFullScreenBtn;

    /**
     * Wall-clock seconds at the moment the player was set up.
     */
    private long inTime = 0;
    /**
     * Total length in seconds, refreshed on each playing tick and in onPrepared. It is the value
     * reported once playback has completed.
     */
    private int duration = 0;
    /**
     * Count of distinct whole-second positions seen while playing. It is reported as the study
     * time and saved as the total time.
     */
    private long sTotalBackTime = 0;

    /**
     * Delay in milliseconds before the control bars hide themselves.
     */
    private static final int TIME = 6868;
    /**
     * Last whole second that was counted. It starts at -1 so the tick at 0 ms counts: 0 differs
     * from -1, giving a count of 1; a tick at about 1020 ms gives second 1, giving a count of 2.
     */
    private int otherDuration = -1;// 其他时间

    TimerTask task;

    //更新进度
    private AtomicBoolean isTiming = new AtomicBoolean(false);
    /** 是否是横屏状态 */
    private boolean isChangeScreen = false;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.media_activity_mp4_new);

        // 得到播放地址
        Intent intent = getIntent();

        // Showing a PopupWindow needs the anchor attached to a window. Deferring to the first idle
        // moment lets the layout finish first, and returning false removes the handler after one
        // run.
        Looper.myQueue().addIdleHandler(
                new MessageQueue.IdleHandler() {
                    @SuppressLint({"NewApi", "InlinedApi"})
                    @Override
                    public boolean queueIdle() {
                        if (null != controler && videoView.isShown()) {
                            // 显示控制条
                            controler.showAtLocation(videoView,
                                    Gravity.BOTTOM, 0, 0);
                        }
                        if (null != mediaBackWindow && videoView.isShown()) {
                            mediaBackWindow.showAtLocation(videoView,
                                    Gravity.TOP, 0, 0);
                            mediaBackWindow.update(0, 0, screenWidth, controlHeight);

                        }

                        return false;
                    }
                });
        // 取控件焦点
        videoView = (QNVideoView) findViewById(R.id.video_view);
        mp3View = (RelativeLayout) findViewById(R.id.mp3View);
        playLogo = (GifView) findViewById(R.id.playLogo);
        playLogoStop = (GifView) findViewById(R.id.playLogoStop);
        // Inflated without a parent because it is hosted in a PopupWindow rather than in the
        // activity layout.
        controlView = getLayoutInflater().inflate(
                R.layout.video_view_page, null);


        openFullScreenBtn = controlView.findViewById(R.id.video_fullscreen_btn);
        openFullScreenBtn.setVisibility(View.VISIBLE);
        openFullScreenBtn.setOnClickListener(this);

        controler = new PopupWindow(controlView);

        // A PopupWindow built from only a content view has zero size, so width and height are set
        // explicitly.
        controler.setWidth(LayoutParams.MATCH_PARENT);
        controler.setHeight(LayoutParams.WRAP_CONTENT);

        mediaBackView = getLayoutInflater().inflate(R.layout.media_play_back_page, null);
        mediaBackWindow = new PopupWindow(mediaBackView);
        ImageButton media_back = (ImageButton) mediaBackView.findViewById(R.id.media_back);
        TextView media_title = (TextView) mediaBackView.findViewById(R.id.media_title);

        media_back.setOnClickListener(this);
        // 视频总长度
        total_time = (TextView) controlView.findViewById(R.id.total_time);
        // 视频当前进度
        play_time = (TextView) controlView.findViewById(R.id.play_time);
        // 播放/暂停按钮
        video_start_btn = (ImageButton) controlView
                .findViewById(R.id.video_start_btn);

        seekbar = (SeekBar) controlView.findViewById(R.id.seekbar);

        // 添加监听器
        video_start_btn.setOnClickListener(this);
        videoView.setOnErrorListener(this);


        // The intent must carry "serializeEntity"; each later step reads this bean.
        mediaPlayBean = (MediaPlayBean) intent.getSerializableExtra("serializeEntity");
        // The URL is taken from the intent bean before setMediaPlayBean swaps in the stored
        // record, then written back, so the stored record plays the intent's URL.
        String mideaUrl = mediaPlayBean.getMideaUrl();
        setMediaPlayBean();
        mediaPlayBean.setMideaUrl(mideaUrl);
        media_title.setText(mediaPlayBean.getMediaTitle());
        // Suspend data comes from the stored record and is in seconds; "12.5" becomes "12500"
        // milliseconds.
        String time = mediaPlayBean.getSuspenddata();

        //秒转毫秒
        try {
            time = (long) (Double.parseDouble(time) * 1000) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        mediaPlayTime = TimeUtil.switchTime(time);
        // If the conversion above fails, time keeps its original text and playTime stays 0.
        try {
            playTime = (int) Double.parseDouble(time);
        } catch (Exception e) {
            playTime = 0;
        }
        // Audio shows the animated logo view instead of video and locks the screen to portrait.
        if (mediaPlayBean.getUrlType().equals("mp3")) {
            mp3View.setVisibility(View.VISIBLE);
            playLogo.setVisibility(View.VISIBLE);
            playLogoStop.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mp3View.setVisibility(View.GONE);
        }
        uri = Uri.parse(mediaPlayBean.getMideaUrl());

        if (uri != null) {
            Map<String, String> headers = new HashMap<String, String>();
            // http and https sources are opened with an empty Referer header.
            headers.put("Referer", "");
            // http(s) URLs go through setVideoURI and are started by onResume's start call. Any
            // other string is treated as a local path and started explicitly after 200 ms.
            if (mediaPlayBean.getMideaUrl().indexOf("http://") == 0
                    || mediaPlayBean.getMideaUrl().indexOf("https://") == 0) {
                videoView.setVideoURI(uri, headers);
            } else {
                Log.d("devlog", "mediaPlayBean.getMideaUrl()=" + mediaPlayBean.getMideaUrl());
                videoView.setVideoPath(
                        mediaPlayBean.getMideaUrl()
                );
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoView.start();
                    }
                },200);
            }
            isOnline = true;
            // player_off is the icon shown while playing; player_play is shown while paused.
            video_start_btn.setImageResource(R.drawable.player_off);
        } else {
            video_start_btn.setImageResource(R.drawable.player_play);

        }
        isCarchLoad = intent.getBooleanExtra("isCarchLoad", false);
        if (!isCarchLoad) {
            // loadDialog is supplied by VideoActivity and is dismissed in onPrepared.
            loadDialog.loadDialogShow();
        }

        AVOptions options = new AVOptions();

        options.setInteger("log-level", 10);
        videoView.setAVOptions(options);
        videoView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int w, int h) {
                videoView.setDisplayAspectRatio(
                        1
                );
            }
        });
        videoView.setOnInfoListener(
                new PLOnInfoListener() {
                    @Override
                    public void onInfo(int what, int i1) {
                        // Only code 10002 acts; the other listed codes do nothing.
                        switch (what) {
                            case 701:
                                break;
                            case 702:


                                break;
                            case 565:
                                break;
                            // Resume check: only when playTime is at least 1 ms and the saved time
                            // text differs from the total-length text. A saved position equal to
                            // the whole length therefore gets no toast or seek.
                            case 10002:


                                //检查是否可以续播
                                if (playTime >= 1) {
                                    //检查时间是否相同
                                    if (!total_time.getText().toString()
                                            .equals(mediaPlayTime)) {
                                        showMediaPlayTime();
                                    }
                                }
                                break;
                        }
                    }
                });
        // 为播放/暂停按钮添加监听器
        video_start_btn.setOnClickListener(this);
        // 为SeekBar添加监听器
        seekbar.setOnSeekBarChangeListener(this);

        // 取得屏幕大小
        getScreenSize();


        // Touches reach this detector only through the activity's onTouchEvent.
        mGestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent event) {
                        // A double tap rescales, flips isFullScreen and also toggles play/pause
                        // through performClick.
                        if (isFullScreen) {
                            setVideoScale(SCREEN_DEFAULT);
                        } else {
                            setVideoScale(SCREEN_FULL);
                        }

                        isFullScreen = !isFullScreen;
                        if (isControllerShow)
                            showController();
                        video_start_btn.performClick();
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent event) {
                        // Showing the bars schedules an auto-hide after TIME ms. Hiding them first
                        // removes any pending hide message.
                        if (!isControllerShow) {// 到时间隐藏控制栏
                            showController();
                            hideControllerDelay();
                        } else {
                            cancelDelayHide();
                            hideController();
                        }

                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent event) {

                    }

                });

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        inTime = System.currentTimeMillis() / 1000;

        videoView.setStartCallback(new QNVideoView.StartCallback() {

            @Override
            public void callBack() {
                if (isTiming.compareAndSet(false, true)) {
                    myHandler.sendEmptyMessage(PROGRESS_CHANGED);
                }

            }
        });

        videoView.setStopCallback(new QNVideoView.StopCallback() {

            @Override
            public void callBack() {
                if (isTiming.compareAndSet(true, false)) {
                    myHandler.removeMessages(PROGRESS_CHANGED);
                    myHandler.removeMessages(HIDE_CONTROLER);
                }

            }
        });

        initOrientationEvent();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //OnGestureListener//
        boolean result = mGestureDetector.onTouchEvent(event);

        // Events the detector did not consume fall back to the default activity handling.
        if (!result) {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * 设置配置更改屏幕方向
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // isChangeScreen must be updated before getScreenSize, which reads it to decide whether to
        // swap dimensions.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 设置竖屏显示
            isChangeScreen = false;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 选择横屏显示
            isChangeScreen = true;
        }
        getScreenSize();
        if (isFullScreen) {
            setVideoScale(SCREEN_FULL);
        } else {
            setVideoScale(SCREEN_DEFAULT);
        }
        // The bars are hidden and shown again so the popups are placed with the new sizes, and the
        // auto-hide timer restarts from zero.
        cancelDelayHide();
        hideController();
        showController();
        hideControllerDelay();
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onPause() {
        // 保存当前播放时间
        playedTime = (int) videoView.getCurrentPosition();
        videoView.pause();
        video_start_btn.setImageResource(R.drawable.player_play);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!isChangedVideo) {
            videoView.seekTo(playedTime);
            videoView.start();
            setMP3ViewStart();
            isPaused = false;
        } else {
            isChangedVideo = false;
        }
        // The auto-hide is scheduled only if playback really started.
        if (videoView.isPlaying()) {
            video_start_btn.setImageResource(R.drawable.player_off);
            hideControllerDelay();
        }
        super.onResume();
    }


    OrientationEventListener mOrientationListener;

    private void initOrientationEvent() {
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(this) {

                @Override
                public void onOrientationChanged(int orientation) {
                    // Degrees 0–30 or 330 and above count as portrait, 230–310 as landscape, and
                    // anything else is ignored, including -1 when the device lies flat. For
                    // example, after the fullscreen button sets isclickToFull, holding the phone
                    // upright does not rotate back; once the phone reaches 230–310 that flag
                    // clears, and the next upright reading restores portrait.
                    if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {

                        isclickToNoFull = false;

                        // 点击切换到横屏后不随传感器恢复竖屏
                        if (!isclickToFull) {
                            if (!isChangeScreen) {
                                return;
                            }
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            isChangeScreen = false;
                        }
                    } else if (orientation >= 230 && orientation <= 310) {

                        isclickToFull = false;

                        // 点击切换到竖屏后不随传感器切换横屏
                        if (!isclickToNoFull) {
                            if (isChangeScreen) {
                                return;
                            }

                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            isChangeScreen = true;
                        }
                    }
                }

            };
            // Started only once, guarded by the null check; onDestroy disables it.
            mOrientationListener.enable();
        }
    }

    @Nullable
    @Override
    public View getCurrentFocus() {
        return super.getCurrentFocus();
    }

    @Override
    protected void onDestroy() {

        // isPlay is static, so it is reset here for the next instance.
        isExitActivity = true;
        isPlay = true;
        // Progress is saved before the popups are dismissed and playback is stopped.
        saveMediaInfo();
        if (controler.isShowing()) {
            controler.dismiss();
            mediaBackWindow.dismiss();
        }
        // Both pending message kinds are removed so no tick or hide runs against a stopped player
        // or a destroyed window.
        myHandler.removeMessages(PROGRESS_CHANGED);
        myHandler.removeMessages(HIDE_CONTROLER);
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        videoView.stopPlayback();
        playList.clear();
        super.onDestroy();
    }

    /**
     * 显示控制条
     */
    private void showController() {
        controler.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
        mediaBackWindow.showAtLocation(videoView, Gravity.TOP, 0, 0);
        // Resizes the top bar to controlWidth by controlHeight from getScreenSize.
        mediaBackWindow.update(0, 0, controlWidth, controlHeight);
        isControllerShow = true;
    }

    /**
     * Portrait example on a 1080x1920 display: the control bar gets width 1080 and height 192. In
     * landscape the display reports 1920x1080, giving screenWidth 1080, screenHeight 1920, control
     * width 1920 and height 1080/7 = 154.
     */
    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        if (!isChangeScreen) {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            controlWidth = screenWidth;
            controlHeight = screenHeight / 10;

        } else {
            screenWidth = display.getHeight();
            screenHeight = display.getWidth();
            controlWidth = screenHeight;
            controlHeight = screenWidth / 7;

        }

    }

    private void cancelDelayHide() {
        myHandler.removeMessages(HIDE_CONTROLER);
    }

    private void hideControllerDelay() {
        // This does not remove earlier hide messages, so several can be queued; hideController's
        // isShowing check makes the extra ones harmless.
        myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
    }

    /**
     * 隐藏控制条
     */
    private void hideController() {
        // Only acts when the bar is showing, so repeated hide messages change nothing.
        if (controler.isShowing()) {
            controler.dismiss();
            mediaBackWindow.dismiss();
            isControllerShow = false;
        }
    }

    /**
     * 设置凭证面积,全屏还是会留边框?
     *
     * @param flag
     */
    private void setVideoScale(final int flag) {
        // 改为全屏看起来是按比例的,但是实际是按照按屏的宽铲进行缩放,所以全屏无法显示全屏内容?
        if (!isChangeScreen) {
            // Fits videoView's current width-to-height ratio into the portrait box. Box 1080x1920
            // with view 1080x608: 1080*1920 > 1080*608, so cHeight = 1080*608/1080 = 608 and the
            // result is 1080x608.
            int cWidth = screenWidth;
            int cHeight = screenHeight;
            int vWidth = videoView.getWidth();
            int vHeight = videoView.getHeight();

            // Skipped while the view has no size yet, so the full box is passed unchanged.
            if (vWidth > 0 && vHeight > 0) {
                if (vWidth * cHeight > cWidth * vHeight) {
                    cHeight = cWidth * vHeight / vWidth;
                } else if (vWidth * cHeight < cWidth * vHeight) {
                    cWidth = cHeight * vWidth / vHeight;
                }
            }
            videoView.setVideoScale(cWidth, cHeight);
        } else {
            // Landscape uses the swapped stored values, a box like 1920x1080, and forces the
            // fullscreen window flag. A view of 1920x1080 has an equal ratio and keeps the box
            // unchanged.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int cWidth = screenHeight;
            int cHeight = screenWidth;
            int vWidth = videoView.getWidth();
            int vHeight = videoView.getHeight();

            if (vWidth > 0 && vHeight > 0) {
                if (vWidth * cHeight > cWidth * vHeight) {
                    cHeight = cWidth * vHeight / vWidth;
                } else if (vWidth * cHeight < cWidth * vHeight) {
                    cWidth = cHeight * vWidth / vHeight;
                }
            }
            videoView.setVideoScale(cWidth, cHeight);
        }
    }

    /**
     * 响应按钮点击事件
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.media_back:

                // The position is saved before playBack, which may finish the activity.
                isExitActivity = true;
                saveMediaInfo();

                playBack();
                break;
            case R.id.leftBtn:
                isPlay = false;
                seekPlay();
                break;
            case R.id.rightBtn:

                isPlay = false;
                seekPlay();
                break;
            // cancelDelayHide prevents an old hide message from closing the bar right after a
            // pause. Only resuming schedules a new hide.
            case R.id.video_start_btn:// 播放暂停
                cancelDelayHide();

                if (isPaused) {
                    setMP3ViewStart();
                    videoView.start();
                    video_start_btn.setImageResource(R.drawable.player_off);
                    hideControllerDelay();
                } else {
                    setMP3ViewStop();
                    videoView.pause();
                    video_start_btn.setImageResource(R.drawable.player_play);
                }
                isPaused = !isPaused;
                break;
            case R.id.video_fullscreen_btn:// 屏滥切换
                // The flag is set before requesting the orientation, so the sensor listener will
                // not reverse it.
                if (isChangeScreen) {
                    isclickToNoFull = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    isclickToFull = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint({"HandlerLeak", "NewApi"})
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Runs every 1000 ms by reposting itself. The seek bar works in milliseconds
                // because onPrepared sets its max to the duration in ms.
                case PROGRESS_CHANGED:
                    int time = (int) videoView.getCurrentPosition();
                    seekbar.setProgress(time);

                    if (videoView.isPlaying()) {
                        /** 获取当前总时间 */
                        duration = (int) videoView.getDuration() / 1000;
                        // A second is counted only when the whole-second position differs from the
                        // last counted one, so paused time adds nothing. A seek back onto an
                        // earlier second counts it again.
                        if (otherDuration != time / 1000) {
                            sTotalBackTime++;
                            Log.d("devlog", "sTotalBackTime=" + sTotalBackTime);

                            otherDuration = time / 1000;
                        }
                    } else {
                        video_start_btn.setImageResource(R.drawable.player_play);
                        isPlay = false;
                    }

                    if (isOnline) {
                        int percent = videoView.getBufferPercentage();
                        // Buffer percent is scaled to the seek bar range; 40 percent of a 600000
                        // max gives 240000.
                        seekbar.setSecondaryProgress(percent * seekbar.getMax()
                                / 100);

                    } else {
                        seekbar.setSecondaryProgress(0);

                    }

                    // Milliseconds become hh:mm:ss: 3725400 ms is 3725 s, 62 min and 1 h; the
                    // remainders give 5 s and 2 min, so "01:02:05".
                    int secondTime = time / 1000;
                    int minTime = secondTime / 60;
                    int hourTime = minTime / 60;
                    secondTime = secondTime % 60;
                    minTime = minTime % 60;

                    play_time.setText(String.format("%02d:%02d:%02d", hourTime,
                            minTime, secondTime));
                    sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
                    break;
                case HIDE_CONTROLER:
                    hideController();
                    break;
            }

            super.handleMessage(msg);
        }
    };


    @Override
    public boolean onError(final int errorCode) {
        // Every error stops playback and clears isOnline, and both paths return false. Only codes
        // -1 and -2 show the non-cancelable dialog, whose negative button just closes it and whose
        // positive button closes the activity.
        videoView.stopPlayback();
        isOnline = false;
        if (errorCode == -2
                || errorCode == -1) {
            new AlertDialog.Builder(this).setTitle(ResourceUtils.getString(R.string.common_center_popup_title_txt))
                    .setMessage(ResourceUtils.getString(R.string.offline_detail_course_play_fail_hint))
                    .setNegativeButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_try), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog,
                                            final int whichButton) {
                        }
                    })
                    .setPositiveButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_exit),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog,
                                                    final int whichButton) {
                                    videoView.stopPlayback();
                                    dialog.cancel();
                                    ActivityUtils.finishActivity(VitamioPlayerActivity.this);
                                }
                            }).setCancelable(false).show();
            return false;
        }
        return false;
    }

    @Override
    public void onPrepared(
            final int i) {
        // 取得视频长度
        if (!isCarchLoad) {
            // The loading dialog is dismissed before the exit check so it never stays on screen.
            loadDialog.loadDialogDismiss();
        }
        if (isExitActivity) {//如果已经退出
            return;
        }
        isFullScreen = false;
        if (isControllerShow)
            showController();
        int intTotalTime = (int) videoView.getDuration();

        // The max is in milliseconds. The length is then stored on the bean and persisted as whole
        // seconds, which saveMediaInfo later parses as an integer.
        seekbar.setMax(intTotalTime);// 进度条
        intTotalTime = intTotalTime / 1000;
        mediaPlayBean.setVedioTime(intTotalTime + "");
        PlaybackMediaPlayBeanUtil.saveOrUpdate(mediaPlayBean);
        // 754321 ms is 754 s, 12 min and 0 h; the remainders are 34 s and 12 min, so "00:12:34".
        int minTotalTime = intTotalTime / 60;
        int hourTime = minTotalTime / 60;
        intTotalTime = intTotalTime % 60;
        minTotalTime = minTotalTime % 60;
        total_time.setText(String.format("%02d:%02d:%02d", hourTime,
                minTotalTime, intTotalTime));
        video_start_btn.setImageResource(R.drawable.player_off);
        hideControllerDelay();
        Log.d("devlog", "playedTime=" + playedTime + "     time=" + videoView.getCurrentPosition());
        duration = (int) videoView.getDuration() / 1000;
        Log.d("devlog", "duration=" + duration);
    }


    private void againPlay(int time) {
        //续播的时间参数
        Log.d("devlog", "time=" + time);
        // Zero or negative positions are not sought, so a missing resume time leaves playback
        // where it is.
        if (time > 0) {
            videoView.seekTo(time);
        }
    }

    @Override
    public void onCompletion() {
        completion();
    }

    private void completion() {
        // Saved before pausing, while the seek bar still holds the final position.
        saveMediaInfo();
        // 播放完所有视频，退出播放器
        int num = playList.size();

        isOnline = false;
        videoView.pause();
        playBack();
    }

    @Override
    public void onProgressChanged(
            final SeekBar seekBar, final int progress, final boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // The drag is applied only while playing; a drag made during pause is not sent to the
        // player.
        int playPosition = seekBar.getProgress();

        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.seekTo(playPosition);
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back press goes through playBack. In landscape that only rotates to portrait,
            // so a second press is needed to leave.
            isExitActivity = true;
            playBack();
        }
        return false;
    }

    @Override
    public long getInTime() {
        // Returns the counted played seconds, not inTime.
        return sTotalBackTime;
    }

    @Override
    public int getVideoViewCurrentPosition() {
        // Once completed, the total length in seconds is reported; otherwise the current position
        // is reported in whole seconds.
        if ((videoView.getPlayerState() == PlayerState.COMPLETED)) {
            return duration;
        } else {
            return (int) (videoView.getCurrentPosition() / 1000);
        }
    }

    private void seekPlay() {
        // playTime is zeroed after the seek, so later calls from info events or buttons do
        // nothing.
        againPlay(playTime);
        playTime = 0;
    }

    private void showMediaPlayTime() {
        // The "%s" in the string resource is replaced with the formatted resume time.
        Toast.makeText(this, ResourceUtils.getString(R.string.offline_detail_course_play_continue_hint)
                .replace("%s", mediaPlayTime), Toast.LENGTH_LONG)
                .show();
        seekPlay();
    }

    @Override
    public MediaPlayBean getMediaPlayBean() {
        return mediaPlayBean;
    }

    private void playBack() {
        // Leaving landscape takes priority. The call marks the rotation as click-driven and
        // returns without exiting.
        if (isChangeScreen) {//如果是横屏
            isclickToNoFull = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        // If playing, performClick goes through onClick and pauses, setting isPaused. A second
        // back press then finds it paused and does not toggle playback back on.
        if (!isPaused) {
            if (video_start_btn != null) {
                video_start_btn.performClick();
            }

            //当暂停时，再次点击返回则不再继续重复保存；
        }
        Log.d("devlog", "videoImpl=" + videoImpl);
        if (videoImpl != null) {
            videoImpl.playBack(this);
        } else {
            ActivityUtils.finishActivity(this);
        }
    }


    private void setMP3ViewStart() {
        // Acts only for audio items, where mp3View was made visible in onCreate.
        if (mp3View.getVisibility() == View.VISIBLE) {
            playLogo.setVisibility(View.VISIBLE);
            playLogoStop.setVisibility(View.GONE);
            playLogo.setGifImage(R.drawable.mp3logo_play);
        }
    }

    private void setMP3ViewStop() {
        if (mp3View.getVisibility() == View.VISIBLE) {
            playLogo.setVisibility(View.GONE);
            playLogoStop.setVisibility(View.VISIBLE);
            playLogoStop.setGifImage(R.drawable.mp3logo_stop);
        }
    }


    @Override
    public float getProgress() {
        // Returns the seek bar fraction, or 1.0 once completed; progress 300000 of max 600000
        // gives 0.5. A max of 0 before onPrepared returns 0.
        if (seekbar != null && seekbar.getMax() > 0) {
            return (videoView.getPlayerState() == PlayerState.COMPLETED ? seekbar.getMax()
                    : seekbar.getProgress()) / (float) seekbar.getMax();
        }

        return 0;
    }

    @Override
    public float getStudyProgress() {
        try {
            // Counted seconds divided by the stored length; 570 of "600" gives 0.95. A null or
            // non-numeric length is caught and returns 0.
            float totalTime = Float.parseFloat(mediaPlayBean.getVedioTime());
            return this.getStudyTime() / totalTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getStudyTime() {
        Log.d("devlog", "getStudyTime  ->  duration=" + duration);

        // 播放完成且已学时长达到总时长的95%时，计为学完整个视频
        if ((videoView.getPlayerState() == PlayerState.COMPLETED) && sTotalBackTime <= duration
                && sTotalBackTime >= duration * 0.95) {
            sTotalBackTime = duration + 1;
            return sTotalBackTime;
        }

        return sTotalBackTime;
    }


    @Override
    public String getVedioTime() {
        return mediaPlayBean.getVedioTime();
    }


    private void saveMediaInfo() {

        if (mediaPlayBean == null) {
            return;
        }
        // Only mp4 and mp3 items are persisted.
        if (("mp4".equals(mediaPlayBean.getUrlType())
                || "mp3".equals(mediaPlayBean.getUrlType()))) {
            // The seek bar is in milliseconds; the suspend point is stored in seconds.
            int progress = seekbar.getProgress() / 1000;

            // A position at or past the stored length resets to 0, so the next opening starts from
            // the beginning. With "600" stored, a seek bar at 600500 gives 600, which saves as 0.
            if (progress >= (TextUtils.isEmpty(mediaPlayBean.getVedioTime()) ? 0 : Integer.parseInt(mediaPlayBean.getVedioTime()))) {
                progress = 0;
            }
            mediaPlayBean.setSuspenddata(String.valueOf(progress));
            mediaPlayBean.setTotalTime(String.valueOf(sTotalBackTime));
            PlaybackMediaPlayBeanUtil.saveOrUpdate(mediaPlayBean);
        }

    }

    /**
     * 100%显示
     */
    private void showIncompleteDialog(final float progress) {
        Log.d("devlog", "progress=" + progress);
        // The right button dismisses the dialog and then runs completion; 0.734 shows as 73
        // percent.
        final CenterDialog centerDialog = new CenterDialog(VitamioPlayerActivity.this, true, true);
        centerDialog.getTitle().setText("温馨提示");
        centerDialog.getContent().setText("您已学完本课程的" + ((int) (progress * 100)) + "% 需要学完本课程进度的80%以上才算学完");
        centerDialog.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
                completion();
            }
        });
        centerDialog.show();

    }

    private void setMediaPlayBean() {
        // An existing record only gets its lesson status updated from the intent bean; otherwise
        // the intent bean is inserted.
        if (PlaybackMediaPlayBeanUtil.getMediaPlayBean(mediaPlayBean.getCourse_id(), mediaPlayBean.getItem_id()) != null) {
            PlaybackMediaPlayBeanUtil.updateMediaPlayStatus(mediaPlayBean.getCourse_id(), mediaPlayBean.getLesson_status(), mediaPlayBean.getItem_id());
        } else {
            PlaybackMediaPlayBeanUtil.saveOrUpdate(mediaPlayBean);
        }
        // mediaPlayBean is replaced by the stored record, so later reads such as the suspend data
        // come from storage, and the played-seconds count restarts at zero.
        mediaPlayBean = PlaybackMediaPlayBeanUtil.getMediaPlayBean(mediaPlayBean.getCourse_id(), mediaPlayBean.getItem_id());
        sTotalBackTime = 0;
    }
}
