/*
 * Runs one audio or video item at a time inside a FrameLayout hosted by a SimpleActivity, and
 * keeps its resume point and counted playing time in a local store through
 * PlaybackMediaPlayBeanUtil. A caller starts an item with startViewPlay, which replaces the
 * VideoView (resetPlay), sets its URI and starts it; onPrepared then sizes the seek bar, works out
 * the resume position and seeks to it. While timing is on, myHandler ticks once a second: it moves
 * the seek bar and the elapsed label, counts played seconds, pushes course progress to
 * CourseDetailActivity and saves locally every tenth counted second. The host screen must forward
 * onPause, onResume, onConfigurationChanged and onDestroy so playback and saved progress follow
 * the activity's lifecycle. When an item ends, completion saves the position, returns to portrait
 * and asks ClickPlayViewImpl for the next item.
 */
package com.pelvolix.mlds.common.base.model.media.vitamio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.crc.mlearning.R;

import com.ant.liao.GifView;
import com.talviria.VideoView;
import com.pelvolix.mlds.business.course.bean.CoursePlayMsgBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.course.view.DetailTitleView;
import com.pelvolix.mlds.business.newhome.PlaybackMediaPlayBeanUtil;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.VedioDatasBean;
import com.pelvolix.mlds.common.myview.dialog.CenterDialog;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StatusBarView;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;
import com.pelvolix.mlds.common.utils.rows.JumpPermissionManagement;
import com.pili.pldroid.player.AVOptions;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.wlf.filedownloader.util.NetworkUtil;

/**
 * Registers itself as the click, prepare, completion, error and seek-bar listener, so onClick
 * dispatches by view id and the MediaPlayer callbacks come from whichever VideoView resetPlay
 * created last.
 */
public class VitamioPlayerLayout extends FrameLayout implements
        View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    private SimpleActivity activity;
    private View mediaBackView;
    private View controlView;
    private View playViewImg;
    private RelativeLayout mp3View;
    private VideoView videoView;
    private GifView playLogo;
    private GifView playLogoStop;
    private SeekBar seekbar;
    private LinearLayout ll_pop_view;
    private LinearLayout ll_pop_view_open;
    FrameLayout videoBg;
    /**
     * Message codes for myHandler: HIDE_CONTROLER hides the control bar, PROGRESS_CHANGED runs one
     * progress tick and schedules the next; TIME is the hide delay in milliseconds.
     */
    private static final int HIDE_CONTROLER = 1;
    private static final int PROGRESS_CHANGED = 0;
    private static final int TIME = 3000; // 3秒后隐藏
    // 视频是否处于暂停状态
    private boolean isPaused = true;
    // 视频播放后为true,没有播放为false
    private boolean isPlay = true;
    private View loadView;
    private ImageView imgBgView;
    private TextView play_time;
    private TextView total_time;
    private TextView media_title;
    private ImageButton video_start_btn;
    private View openFullScreenBtn;
    OrientationEventListener mOrientationListener;
    /**
     * Resume position in whole seconds, set by initSeekTime and read by seekPlay; zero or less
     * means no seek on prepare.
     */
    private int playTime = 0;
    private String mediaPlayTime;
    public static final String INCOMPLETE = "incomplete";
    /**
     * Epoch time in seconds at which startViewPlay began the current item, exposed through
     * getInTime.
     */
    private long inTime = 0;
    /**
     * Time of the last touch-down that opened a double-tap window in diubleClick.
     */
    private long clickTime = 0;

    /**
     * Media length in seconds, refreshed on prepare and on every playing tick; it is the divisor
     * for the course progress percentage.
     */
    private int duration = 0;
    private FrameLayout.LayoutParams videoViewParams;
    /**
     * Whether the layout believes it is in landscape; showController overwrites it from the real
     * configuration, so it only drifts between such calls.
     */
    private boolean isFullScreen;
    public static final String MP3TYPE = "mp3";
    public static final String MP4TYPE = "mp4";
    /**
     * Static, so it is shared by every instance of this layout; onDestroy clears it for all of
     * them.
     */
    public static LinkedList<MovieInfo> playList = new LinkedList<MovieInfo>();
    // 各种参数
    private boolean isBlack;

    private MediaPlayBean mediaPlayBean;
    // 视频竖屏宽高
    private int poritVideoWidth;
    private int poritVideoHeight;
    /**
     * Read and set from outside through isSwitch and setSwitch; destroy and onPrepared clear it.
     */
    private boolean isSwitch;

    public static final String COMPLETED = "completed";
    /**
     * Keeps a single PROGRESS_CHANGED chain alive: the start callback sends the first message only
     * on a false-to-true change, and the stop callback removes pending ticks only on a
     * true-to-false change.
     */
    private AtomicBoolean isTiming = new AtomicBoolean(false);
    /**
     * Number of handler ticks in which the position moved forward since the last prepare; each
     * such tick adds exactly one, however far the position advanced.
     */
    private int sTotalBackTime = 0;
    public ClickPlayViewImpl clickPlayViewImpl;
    /**
     * Static flags set by the fullscreen button so the orientation listener does not turn the
     * screen straight back while the device is still held the other way; each is cleared once the
     * sensor reports the opposite range.
     */
    public static boolean isclickToFull = false;
    public static boolean isclickToNoFull = false;
    /**
     * Media length in seconds as a float, set in onPrepared and used as the divisor in
     * getVideoProgress.
     */
    float videoDuration = 0;

    private StringWriter sw = new StringWriter();

    /**
     * Lets initSeekTime copy the course's lesson location into the resume point only once per
     * layout instance; nothing sets it back to true.
     */
    private AtomicBoolean isOne = new AtomicBoolean(true);
    /**
     * Set by onPause; the next onPrepared consumes and clears it, and onResume uses it to seek
     * back to the seek bar's position.
     */
    private boolean activityPause = false;
    private GestureDetector mGestureDetector;
    private DetailTitleView titleView;
    /**
     * True from onPrepared until onCompletion; it gates the sensor switch to landscape and whether
     * the start button shows the loading view.
     */
    private boolean isPlayVedioNow;
    /**
     * Result of the stored-URL update in setMediaPlayBean; when true, initSeekTime keeps the
     * stored resume point instead of the course's lesson location.
     */
    private boolean isUpdateUrl;
    /**
     * Cleared once the user chooses to keep playing offline, so the no-network dialog does not
     * come back for this layout.
     */
    boolean needShowDialog = true;
    /**
     * Set from the orientation passed to onConfigurationChanged; setVideoScale picks the portrait
     * or the landscape layout from it.
     */
    private boolean isChangeScreen = false;
    /**
     * When true, startPlay skips starting the player once and clears the flag.
     */
    private boolean isChangedVideo;

    public VitamioPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With any other context the constructor returns before inflating, so activity and every
        // view field stay null.
        if (!(context instanceof SimpleActivity)) {
            return;
        }
        activity = (SimpleActivity) context;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.media_palyview_mp4_new, this, true);
        initView();
    }

    /**
     * Notified from the VideoView start and stop callbacks set up in initVideoView.
     */
    VideoViewStatusCallBackInterface mVideoViewStatusCallBackInterface;

    /**
     * 视频播放状态的回调
     */
    public void setVideoViewStatusCallBackInterface(VideoViewStatusCallBackInterface mVideoViewStatusCallBackInterface) {
        this.mVideoViewStatusCallBackInterface = mVideoViewStatusCallBackInterface;
    }

    private void initView() {
        ll_pop_view = (LinearLayout) findViewById(R.id.ll_pop_view);
        ll_pop_view_open = (LinearLayout) findViewById(R.id.ll_pop_view_open);
        videoBg = new FrameLayout(activity);
        videoBg.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoBg.setLayoutParams(layoutParams);
        loadView = LayoutInflater.from(activity).inflate(R.layout.play_load_view, null);
        imgBgView = new ImageView(activity);
        imgBgView.setLayoutParams(layoutParams);
        // Shared by every VideoView that resetPlay creates, centering it inside videoBg.
        videoViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoViewParams.gravity = Gravity.CENTER;
        // 添加视频容器
        addView(videoBg, 0);
        // Inserting at indexes 0, 1 and 2 places the black video container, the loading view and
        // the background image below the children inflated from the layout, so the controls always
        // draw above the picture.
        addView(loadView, 1);
        addView(imgBgView, 2);
        mp3View = (RelativeLayout) findViewById(R.id.mp3View);
        playLogo = (GifView) findViewById(R.id.playLogo);
        playLogoStop = (GifView) findViewById(R.id.playLogoStop);
        playViewImg = findViewById(R.id.playViewImg);
        controlView = findViewById(R.id.controlView);
        mediaBackView = findViewById(R.id.mediaBackView);
        mediaBackView.findViewById(R.id.media_back).setOnClickListener(this);
        media_title = (TextView) mediaBackView.findViewById(R.id.media_title);
        play_time = (TextView) controlView.findViewById(R.id.play_time);
        total_time = (TextView) controlView.findViewById(R.id.total_time);
        video_start_btn = (ImageButton) controlView.findViewById(R.id.video_start_btn);
        openFullScreenBtn = controlView.findViewById(R.id.video_fullscreen_btn);
        seekbar = (SeekBar) controlView.findViewById(R.id.seekbar);
        playLogo.setGifImage(R.drawable.mp3logo_play);
        playLogoStop.setGifImage(R.drawable.mp3logo_stop);
        playViewImg.setOnClickListener(this);
        video_start_btn.setOnClickListener(this);
        openFullScreenBtn.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);
        // Touches on this layout come here through onTouchEvent. Each toggle cancels any pending
        // HIDE_CONTROLER first, so an older timer cannot hide a bar the tap has just shown.
        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (controlView.getVisibility() == View.VISIBLE) {
                    cancelDelayHide();
                    hideController();
                } else {
                    cancelDelayHide();
                    showController();
                    hideControllerDelay();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                Log.d("VitamioPlayer", "double");
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                if (controlView.getVisibility() == View.VISIBLE) {
                    cancelDelayHide();
                    hideController();
                } else {
                    cancelDelayHide();
                    showController();
                    hideControllerDelay();
                }
                // Every touch-down also feeds the double-tap check that toggles play and pause.
                diubleClick();
                return super.onDown(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

        });
        // Both fields are still zero here, so the portrait size is always the screen width at
        // 16:9; for a 1080 px wide screen that gives 1080 × 607.
        if (poritVideoWidth == 0 || poritVideoHeight == 0) {
            poritVideoWidth = PhoneUtils.getScreenWidth(activity);
            poritVideoHeight = (int) (poritVideoWidth * 9f / 16);
        }
        // 消费控制栏自身的点击事件
        controlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The pop view takes five sevenths of the screen width at the video's height, e.g. 1080 ×
        // 5 / 7 = 771 px wide.
        FrameLayout.LayoutParams pop = (LayoutParams) ll_pop_view.getLayoutParams();
        pop.width = PhoneUtils.getScreenWidth(activity) * 5 / 7;
        pop.height = poritVideoHeight;
        ll_pop_view.setLayoutParams(pop);
    }

    private void diubleClick() {
        // A touch more than 1000 ms after the stored time only restarts the window. One within
        // 1000 ms presses the start button, and because clickTime is not moved then, a third touch
        // inside the same second toggles again.
        long thisTime = System.currentTimeMillis() - clickTime;
        if (thisTime > 1000) {
            clickTime = System.currentTimeMillis();
        } else {
            // When the large play overlay is showing, the double tap does nothing, leaving that
            // overlay's own click handler in charge.
            if (playViewImg.getVisibility() != View.VISIBLE) {
                video_start_btn.performClick();
            }
        }
    }

    /**
     * 初始化视频播放监听
     */
    private void initVideoView() {
        AVOptions options = new AVOptions();
        options.setInteger("fast-open", 1);
        options.setInteger("log-level", 10);
        // Must run on every new VideoView from resetPlay, because prepare, completion and error
        // events are only delivered to listeners set on that instance.
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setVideoScale(poritVideoWidth, poritVideoHeight);
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering while not yet playing keeps the loading view hidden; buffering during
                // playback shows it unless the activity is paused. Buffering end and first
                // rendered frame both hide it.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (!videoView.isPlaying()) {
                        loadView.setVisibility(View.GONE);
                    } else {
                        if (!activityPause) {
                            loadView.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    loadView.setVisibility(View.GONE);
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    loadView.setVisibility(View.GONE);
                }
                return true;
            }
        });
        videoView.setStartCallback(new VideoView.StartCallback() {
            @Override
            public void callBack() {
                // The first start after a stop begins the one-second tick chain and hides the
                // background image; a repeated start while timing is on only refreshes the chapter
                // state and the callback.
                if (isTiming.compareAndSet(false, true)) {
                    myHandler.sendEmptyMessage(PROGRESS_CHANGED);
                    imgBgView.setVisibility(View.GONE);
                }
                updateChapter();
                if (mVideoViewStatusCallBackInterface != null) {
                    mVideoViewStatusCallBackInterface.onPlay();
                }
            }

            @Override
            public void seekStart() {
                // The seek bar is disabled while the player seeks.
                seekbar.setEnabled(false);
            }
        });
        videoView.setStopCallback(new VideoView.StopCallback() {
            @Override
            public void callBack() {
                // Removing both message codes stops the tick chain and any pending auto-hide until
                // the next start callback.
                if (isTiming.compareAndSet(true, false)) {
                    myHandler.removeMessages(PROGRESS_CHANGED);
                    myHandler.removeMessages(HIDE_CONTROLER);
                    myHandler.removeCallbacks(null);
                }
                // With the play overlay up the item is seen as paused, so a loading view left from
                // buffering is hidden.
                if (playViewImg.getVisibility() == View.VISIBLE) {
                    loadView.setVisibility(View.GONE);
                }
                updateChapter();
                if (mVideoViewStatusCallBackInterface != null) {
                    mVideoViewStatusCallBackInterface.onStop();
                }

            }
        });
    }

    private void initOrientationEvent() {
        if (mOrientationListener == null) {
            // The listener is built and enabled only once. Sensor angles 0–30 and 330 and above
            // count as upright, 50–130 and 230–310 as landscape; readings in the gaps, and -1 for
            // an unknown angle, change nothing.
            mOrientationListener = new OrientationEventListener(activity) {
                @Override
                @SuppressLint("SourceLockedOrientationActivity")
                public void onOrientationChanged(int orientation) {
                    // 0至30或者330至360为上方向
                    if ((orientation >= 0 && orientation <= 30)
                            || orientation >= 330) {
                        // Reaching upright clears the exit-fullscreen button flag, but while the
                        // enter-fullscreen button flag is set the sensor may not force portrait.
                        isclickToNoFull = false;
                        if (isclickToFull) {
                            return;
                        }
                        if (!isFullScreen) {
                            // 已经是竖屏了，return
                            return;
                        }
                        // Back to portrait only when currently in fullscreen, hiding the top back
                        // bar that belongs to landscape.
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        isFullScreen = false;
                        mediaBackView.setVisibility(View.GONE);

                    } else if ((orientation >= 230 && orientation <= 310) || (orientation >= 50 && orientation <= 130)) {
                        // Reaching a landscape angle clears the enter flag. The switch is skipped
                        // after the exit button, when already landscape, or before any item has
                        // been prepared.
                        isclickToFull = false;
                        if (isclickToNoFull) {
                            return;
                        }
                        if (isFullScreen) {
                            // 已经是横屏了，return
                            return;
                        }
                        if (!isPlayVedioNow) {
                            return;
                        }
                        // Angles 50–130 request reverse landscape and 230–310 normal landscape, so
                        // the picture turns to match the way the device is rotated.
                        if (orientation >= 50 && orientation <= 130) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        isFullScreen = true;
                        // When nothing is playing, the rotation is still requested but the back
                        // bar is left as it was.
                        if (!videoView.isPlaying()) {
                            return;
                        }
                        // The top back bar is shown only when a title view was given and is
                        // currently hidden, so the two bars never show together.
                        if (titleView != null && titleView.getVisibility() != View.VISIBLE) {
                            mediaBackView.setVisibility(View.VISIBLE);
                        } else {
                            mediaBackView.setVisibility(View.GONE);
                        }
                    }
                }
            };
            mOrientationListener.enable();
        }
    }

    /**
     * 设置背景图，imgUrl为图片路径，courseType为course时使用课程默认图。
     */
    public void setDefaultImg(String imgUrl, String courseType) {
        // An empty URL and a failed load both end in the same blurred bundled image: the course
        // one when courseType equals "course" ignoring case, otherwise the route one.
        if (StringUtils.isEmpty(imgUrl)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    "course".equalsIgnoreCase(courseType) ? R.drawable.new_course_bg_1
                            : R.drawable.default_route);
            imgBgView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
        } else {
            try {
                ImageViewUtils.setBackground(imgUrl, imgBgView);
            } catch (Exception e) {
                e.printStackTrace();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        "course".equalsIgnoreCase(courseType) ? R.drawable.new_course_bg_1 : R.drawable.default_route);
                imgBgView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
            }
        }
    }

    /**
     * Only CourseDetailActivity hosts get their brief refreshed; other hosts are skipped.
     */
    private void refrashBrief() {
        if (activity instanceof CourseDetailActivity) {
            ((CourseDetailActivity) activity).refrashBrief();
        }
    }

    public void resetPlay() {
        // Tears down any previous player so each item gets a new VideoView with freshly set
        // listeners.
        destroy();
        videoView = new VideoView(activity);
        videoView.setLayoutParams(videoViewParams);
        // Index 0 puts the video below anything else later added to videoBg.
        videoBg.addView(videoView, 0);
        initVideoView();
    }

    /**
     * 页面销毁，把播放停止，播放对象置空
     */
    public void destroy() {
        // Pause then stop; after this videoView is null, which the null checks in isPlaying,
        // onResume, onClick and setStopOrPlay rely on.
        isSwitch = false;
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }
        videoBg.removeView(videoView);
        videoView = null;
    }

    /**
     * 开始显示视频
     */
    public void startViewPlay(VedioDatasBean vedioDatasBean, String courseType, String imgUrl) {
        refrashBrief();
        controlView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.VISIBLE);
        // Must come before setVideUri and startPlay, which both use the new VideoView.
        resetPlay();

        // courseType must not be null, since equals is called on it; the audio branch keeps a
        // blurred cover behind the audio logo and hides the fullscreen button.
        if (courseType.equals(MP3TYPE)) {
            if (!StringUtils.isEmpty(imgUrl)) {
                try {
                    Drawable background = ImageViewUtils.loadBlurredDrawable(imgUrl);
                    imgBgView.setBackgroundDrawable(background);
                } catch (Exception e) {
                    e.printStackTrace();
                    Bitmap bitmap = BitmapFactory
                            .decodeResource(getResources(), R.drawable.course_bg_play_default);
                    imgBgView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
                }
            } else {
                Bitmap bitmap = BitmapFactory
                        .decodeResource(getResources(), R.drawable.course_bg_play_default);
                imgBgView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
            }
            mp3View.setVisibility(View.VISIBLE);
            playLogo.setVisibility(View.VISIBLE);
            playLogoStop.setVisibility(View.GONE);
            // INVISIBLE keeps the button's space in the control bar, so the other controls do not
            // shift for audio items.
            openFullScreenBtn.setVisibility(View.INVISIBLE);
        } else {
            imgBgView.setVisibility(View.GONE);
            mp3View.setVisibility(View.GONE);
            openFullScreenBtn.setVisibility(View.VISIBLE);
        }
        // The bean has to be set before setVideUri, which reads its media URL.
        this.mediaPlayBean = vedioDatasBean.getMediaPlayBean();
        setVideUri();
        inTime = (System.currentTimeMillis() / 1000);
        startPlay();
    }

    /**
     * Runs from onPrepared after the seek bar is sized. It reloads the bean from the store and,
     * when that fails, shows a toast and opens the app settings two seconds later.
     */
    private void initSeekTime() {
        setMediaPlayBean();
        if (mediaPlayBean == null) {
            Toast.makeText(activity, "解析数据异常，请尝试清除app数据后重新播放", Toast.LENGTH_SHORT).show();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    JumpPermissionManagement.GoToSettingActivity(activity);
                }
            }, 2000);
            return;
        }
        media_title.setText(mediaPlayBean.getMediaTitle());
        // 从课程详情page跳过来
        if (activity != null && (activity instanceof CourseDetailActivity)) {
            CoursePlayMsgBean courseMsg = ((CourseDetailActivity) activity).getCoursePlayMsgBean();
            if (courseMsg != null) {
                // Only the first prepare in this layout takes the course's lesson location, and
                // only if the stored URL was not updated; later items keep their stored resume
                // point.
                boolean needUpdate = isOne.compareAndSet(true, false);//仅更新lessonLocation一次
                if (needUpdate) {
                    // 数据库有实时进度，就不用请求的缓存进度来覆盖
                    if (!isUpdateUrl) {
                        mediaPlayBean.setSuspenddata(courseMsg.getLessonLocation());
                    }
                }
            }
        }
        String suspenddata = mediaPlayBean.getSuspenddata();
        String vedioTime = mediaPlayBean.getVedioTime();
        // Both strings must parse as floats, or a NumberFormatException escapes; fractions are
        // cut, so "125.6" becomes 125.
        int seekTime = Float.valueOf(suspenddata).intValue();
        int videoTime = Float.valueOf(vedioTime).intValue();

        // A resume point in the last second restarts the item: with a 300 s item, 299 becomes 0
        // and 298 is kept.
        if (seekTime >= (videoTime - 1)) {
            seekTime = 0;
        }
        // Milliseconds are passed to TimeUtil, giving the text used by the resume toast.
        mediaPlayTime = TimeUtil.switchTime(String.valueOf(seekTime * 1000));
        playTime = seekTime;
        Log.d("VitamioPlayer", "playTime = " + playTime);
    }

    private void setMediaPlayBean() {
        // If a stored record exists for this course and item only its URL is updated; otherwise
        // the fresh bean is saved as a new record.
        if (PlaybackMediaPlayBeanUtil.getMediaPlayBean(
                mediaPlayBean.getCourse_id(), mediaPlayBean.getItem_id()) != null) {
            //数据库更新mp4地址
            isUpdateUrl = PlaybackMediaPlayBeanUtil.updateMediaPlayUrl(mediaPlayBean.getCourse_id(), mediaPlayBean.getLesson_status(),
                    mediaPlayBean.getItem_id(), mediaPlayBean.getMideaUrl());
        } else {
            PlaybackMediaPlayBeanUtil.saveOrUpdate(mediaPlayBean);
        }
        // Replaces the field with the stored record, so the stored resume point and length take
        // over from the fresh bean; the result may be null, which initSeekTime checks.
        mediaPlayBean = PlaybackMediaPlayBeanUtil.getMediaPlayBean(mediaPlayBean.getCourse_id(), mediaPlayBean.getItem_id());
        // The counted seconds start again for every item.
        sTotalBackTime = 0;
    }

    private void setVideUri() {
        HashMap<String, String> headMaps = new HashMap<String, String>();
        String mideaUrl = mediaPlayBean.getMideaUrl();
        String key = "\\/";
        mideaUrl = mideaUrl.replace(key, "/");
        Log.d("VitamioPlayer", "path=" + mideaUrl);
        Uri uri = Uri.parse(mideaUrl);
        if (uri != null) {
            // The header map with an empty Referer is passed only on Lollipop and later; older
            // releases get the URI alone.
            headMaps.put("Referer", "");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                videoView.setVideoURI(uri, headMaps);
            } else {
                videoView.setVideoURI(uri);
            }
        } else {
            video_start_btn.setImageResource(R.drawable.player_play);
            playViewImg.setVisibility(View.VISIBLE);
        }
    }

    public void onResume() {
        // After an activity pause the player is moved to the seek bar's last position in
        // milliseconds; a progress of 0 skips the seek.
        if (activityPause && videoView != null) {
            if (seekbar.getProgress() > 0) {
                videoView.seekTo(seekbar.getProgress());
            }
        }
        // isPlay starts true and is later set by onPause. videoView is null before a video is
        // loaded and after destroy(), so nothing is started then.
        if (isPlay && videoView != null) {
            loadView.setVisibility(View.VISIBLE);
            videoView.start();
            video_start_btn.setImageResource(R.drawable.player_off);
            playViewImg.setVisibility(View.GONE);
        }
    }

    /**
     * Called once per item from startViewPlay; the button and overlay are switched to the playing
     * look before the player reports that it is playing.
     */
    private void startPlay() {
        isFullScreen = false;
        if (!isChangedVideo){
            videoView.start();
            playViewImg.setVisibility(View.GONE);
            video_start_btn.setImageResource(R.drawable.player_off);
        }else {
            isChangedVideo = false;
        }

        // The controller auto-hide is scheduled only if playback is already running at this point.
        if (videoView.isPlaying()) {
            video_start_btn.setImageResource(R.drawable.player_off);
            playViewImg.setVisibility(View.GONE);
            hideControllerDelay();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures are tried first; anything the detector does not consume goes to the host
        // activity's own onTouchEvent.
        boolean result = mGestureDetector.onTouchEvent(event);
        if (!result) {
            result = activity.onTouchEvent(event);
        }
        return result;
    }

    /**
     * The host passes the new orientation constant; other values leave isChangeScreen and the
     * button margin as they are.
     */
    public void onConfigurationChanged(int newConfig) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) openFullScreenBtn.getLayoutParams();
        if (newConfig == Configuration.ORIENTATION_PORTRAIT) {
            //  竖屏
           isChangeScreen = false;
            // 2 dp of right margin in portrait and 35 dp in landscape for the fullscreen button.
            layoutParams.rightMargin = DisplayUtils.dip2px(getContext(), 2);
        }
        if (newConfig == Configuration.ORIENTATION_LANDSCAPE) {
           isChangeScreen = true;
            layoutParams.rightMargin = DisplayUtils.dip2px(getContext(), 35);
        }
        openFullScreenBtn.setLayoutParams(layoutParams);
        // The flip is followed by showController, which sets isFullScreen again from the actual
        // configuration.
        isFullScreen = !isFullScreen;
        // Resizing uses isChangeScreen, then the controls are shown with a fresh 3 s hide timer.
        setVideoScale();
        cancelDelayHide();
        showController();
        hideControllerDelay();
    }

    public void onPause() {
        // Remembers whether the item was playing, so onResume restarts it only then; with no
        // player this is false.
        isPlay = videoView != null && videoView.isPlaying();
        if (isPlay) {
            videoView.pause();
        }
        video_start_btn.setImageResource(R.drawable.player_play);
        playViewImg.setVisibility(View.VISIBLE);
        // Makes the next onPrepared return early and makes onResume seek back to the seek bar
        // position.
        activityPause = true;
    }

    public void onDestroy(boolean isFinish) {
        // isFinish decides, through isBlack, whether completion still asks for the next item.
        this.isBlack = isFinish;
        // Saves the position and counted time before the player is stopped below.
        completion();
        myHandler.removeMessages(PROGRESS_CHANGED);
        myHandler.removeMessages(HIDE_CONTROLER);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // 清空播放列表
        playList.clear();
    }

    /**
     * Shows the controls and derives isFullScreen from the real orientation; the top back bar is
     * visible only in landscape.
     */
    private void showController() {
        controlView.setVisibility(View.VISIBLE);
        isFullScreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mediaBackView.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
    }

    private void cancelDelayHide() {
        myHandler.removeMessages(HIDE_CONTROLER);
    }

    /**
     * Each call queues a new hide message; toggles call cancelDelayHide first so only the latest
     * timer applies.
     */
    private void hideControllerDelay() {
        myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
    }

    private void showNoNetDialog(final SimpleActivity activity, String s) {
        final CenterDialog dialog = new CenterDialog(activity, false, false);
        dialog.getTitle().setText("温馨提示");
        dialog.getContent().setText(s);
        dialog.getContent().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        dialog.getLeftBtn().setText("退出");
        dialog.getLeftBtn().setVisibility(View.VISIBLE);
        // The left button leaves the screen by finishing the activity.
        dialog.getLeftBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.getRightBtn().setText("继续播放");
        dialog.getRightBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing to continue turns the dialog off for the rest of this layout's life,
                // then restarts the player.
                needShowDialog = false;
                dialog.dismiss();
                videoView.start();
            }
        });
        dialog.show();
    }

    /**
     * Counts down once per counted second; saveLocalDuration stores at zero and resets it to 10,
     * so the store is written every tenth counted second.
     */
    private int saveCount = 10;

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        // Runs on the thread that built the layout. A progress tick reschedules itself every 1000
        // ms until the stop callback or onDestroy removes it.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    // 得到实时进度
                    int time = videoView.getCurrentPosition();
                    // otherDuration is -1 only before the first onPrepared, which sets it to 0 (the
                    // medium's start), so the first tick after playback starts counts its second.
                    if (otherDuration == -1) {
                        otherDuration = time;
                    }
                    if (videoView.isPlaying()) {
                        // Length in seconds, refreshed while playing; the percentage below divides
                        // by it.
                        duration = videoView.getDuration() / 1000;
                        // 每秒收集一次时长
                        if (time > otherDuration) {
                            // One tick adds one second, whatever the jump: a 60 s forward seek
                            // still adds one.
                            sTotalBackTime++;
                            if (activity instanceof CourseDetailActivity) {
                                CourseDetailActivity courseDetailActivity = (CourseDetailActivity) activity;
                                CoursePlayMsgBean coursePlayMsgBean = courseDetailActivity.getCoursePlayMsgBean();
                                try {
                                    float studiedTime = Float.parseFloat(coursePlayMsgBean.getTotalTime());
                                    if (coursePlayMsgBean.getIsScorms().equals("0")) {
                                        // Percentage is stored study time plus counted seconds
                                        // over length: 120 stored, 30 counted and a 600 s item
                                        // give (150 × 100) / 600 = 25.
                                        int progress = (int) Math.round((double) ((studiedTime + sTotalBackTime) * 100 / duration));
                                        // Values above 100 are not pushed; a missing course bean
                                        // or a bad number is caught and printed.
                                        if (progress <= 100) {
                                            courseDetailActivity.refreshCourseProgress(progress);
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Every submissionInterval counted seconds, e.g. at 60, 120 and so
                                // on for an interval of 60, a save is posted 100 ms later.
                                if (coursePlayMsgBean != null && sTotalBackTime % coursePlayMsgBean.getSubmissionInterval() == 0) {
                                    myHandler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (clickPlayViewImpl != null) {
                                                // The save runs only when a ClickPlayViewImpl is
                                                // set; offline, the player is paused and the
                                                // no-network dialog shown, unless the user already
                                                // chose to keep playing.
                                                if (!NetworkUtil.isNetworkAvailable(activity)) {
                                                    if (needShowDialog) {
                                                        videoView.pause();
                                                        showNoNetDialog(activity, "网络已断开,继续播放将无法保存学时");
                                                    }
                                                } else {
                                                    courseDetailActivity.getController().savePlayInfoRegularly();
                                                }
                                            }
                                        }
                                    }, 100);
                                }
                            }

                            Log.d("VitamioPlayer", "sTotalBackTime=" + sTotalBackTime);
                            saveCount--;
                            saveLocalDuration();

                            // Once the position moves forward the item is really playing, so any
                            // leftover loading view is hidden.
                            if (loadView.getVisibility() == View.VISIBLE) {
                                loadView.setVisibility(View.GONE);
                            }
                            // The new baseline means the next tick counts only if the position has
                            // moved past this point.
                            otherDuration = time;
                        }
                        // Clears a play overlay left visible while the player is in fact running.
                        if (playViewImg.getVisibility() == View.VISIBLE) {
                            playViewImg.setVisibility(View.GONE);
                        }
                    }
                    // Zero is skipped so the bar keeps its last value while the player reports no
                    // position.
                    if (time > 0) {
                        seekbar.setProgress(time);
                    }
                    // The elapsed label shows the player position in whole seconds, e.g. 65000 ms
                    // gives "00:01:05".
                    int progress = time / 1000;
                    play_time.setText(formatTime(progress));
                    // The next tick is queued even when paused, so the label keeps following seeks
                    // made while paused.
                    myHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
                    break;
                case HIDE_CONTROLER:
                    // 隐藏控制条
                    hideController();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Baseline position in milliseconds for counting seconds; onPrepared sets it to 0 and the seek
     * bar's onProgressChanged moves it too.
     */
    private int otherDuration = -1;


    private void saveLocalDuration() {
        // 每计时十次保存一次本地时长
        if (saveCount == 0) {
            // Writes the length and counted seconds into the bean and the store; the resume point
            // is left as it is here.
            saveCount = 10;
            if (mediaPlayBean != null) {
                mediaPlayBean.setVedioTime(String.valueOf(duration));
                mediaPlayBean.setTotalTime(String.valueOf(sTotalBackTime));
                PlaybackMediaPlayBeanUtil.saveOrUpdate(mediaPlayBean);
            }
        }
    }

    /**
     * Hides both the top back bar and the bottom control bar.
     */
    private void hideController() {
        mediaBackView.setVisibility(View.GONE);
        controlView.setVisibility(View.GONE);
    }

    // 实现横竖屏切换
    private void setVideoScale() {
        // Portrait uses the screen width at 16:9 for the container, the player and the pop view;
        // landscape uses the whole display.
        if (!isChangeScreen) {
            changeNoFullScreen();
            poritVideoWidth = PhoneUtils.getScreenWidth(activity);
            poritVideoHeight = (int) (poritVideoWidth * 9f / 16);
            setVideoBgSize(PhoneUtils.getScreenWidth(activity), (int) (PhoneUtils.getScreenWidth(activity) * 9f / 16));
            if (videoView != null) {
                videoView.setVideoScale(poritVideoWidth, poritVideoHeight);
            }
            FrameLayout.LayoutParams pop = (LayoutParams) ll_pop_view.getLayoutParams();
            pop.width = PhoneUtils.getScreenWidth(activity) * 5 / 7;
            pop.height = poritVideoHeight;
            ll_pop_view.setLayoutParams(pop);
        } else {
            changeFullScreen();
            // In landscape the container, the player and the pop view height all take the full
            // display size.
            Display display = activity.getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            setVideoBgSize(screenWidth, screenHeight);
            if (videoView != null) {
                videoView.setVideoScale(screenWidth, screenHeight);
            }

            FrameLayout.LayoutParams pop = (LayoutParams) ll_pop_view.getLayoutParams();
            pop.width = activity.getWindowManager().getDefaultDisplay().getWidth() * 5 / 7;
            pop.height = screenHeight;
            ll_pop_view.setLayoutParams(pop);
        }
    }

    /**
     * Sets the fullscreen window flags and hides any StatusBarView placed in the decor view, so
     * the video covers the top of the screen.
     */
    private void changeFullScreen() {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            if (decorView.getChildAt(i) instanceof StatusBarView) {
                decorView.getChildAt(i).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Reverses changeFullScreen: clears both window flags and shows the StatusBarView children
     * again.
     */
    private void changeNoFullScreen() {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            if (decorView.getChildAt(i) instanceof StatusBarView) {
                decorView.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // rightBtn seeks back to the saved resume point; leftBtn sets it to 0, and againPlay
            // ignores 0, so that choice only drops the seek.
            case R.id.rightBtn:
                seekPlay();
                break;
            case R.id.leftBtn:
                playTime = 0;
                againPlay(playTime);
                break;
            case R.id.media_back:
                playBack();
                break;
            case R.id.playViewImg:
                // 点击章节list跳转
                if (clickPlayViewImpl != null && videoView == null) {
                    // With a listener set and no player yet, the overlay asks the host to pick and
                    // load an item; otherwise it acts as the start button.
                    clickPlayViewImpl.clickPlayView();
                } else {
                    // 点击视频背景图播放
                    findViewById(R.id.video_start_btn).performClick();
                }
                break;
            case R.id.video_fullscreen_btn:
                if (!isFullScreen) {
                    // The flag stops the orientation listener from turning back to portrait until
                    // the device itself reaches landscape.
                    isclickToFull = true;
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    isclickToNoFull = true;
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            // 视频播放和暂停
            case R.id.video_start_btn:

                // Does nothing before an item is loaded or after destroy.
                if (videoView == null) {
                    return;
                }

                cancelDelayHide();
                // isPaused picks the action; it is flipped after either branch, so each press
                // alternates start and pause.
                if (isPaused) {
                    setMP3ViewStart();
                    // The loading view is shown only before the first prepare, when starting needs
                    // network work.
                    if (!isPlayVedioNow) {
                        loadView.setVisibility(View.VISIBLE);
                    }
                    videoView.start();
                    video_start_btn.setImageResource(R.drawable.player_off);
                    playViewImg.setVisibility(View.GONE);
                    hideControllerDelay();
                } else {
                    setMP3ViewStop();
                    videoView.pause();
                    video_start_btn.setImageResource(R.drawable.player_play);
                    playViewImg.setVisibility(View.VISIBLE);
                    loadView.setVisibility(View.GONE);
                }
                // The flip at the end keeps isPaused in step with the button image set above.
                isPaused = !isPaused;
                break;
            default:
                break;
        }

    }

    private void seekPlay() {
        againPlay(playTime);
    }

    private void showSeekErrorDialog() {
        final CenterDialog centerDialog = new CenterDialog(getContext(), true, true);
        centerDialog.getTitle().setText("温馨提示");
        centerDialog.getContent().setText("当前网络状态不佳，无法定位到学习位置，是否从0开始");
        // The right button restarts from zero; the left one tries the saved position again.
        centerDialog.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
                videoView.seekTo(0);
            }
        });
        centerDialog.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
                seekPlay();
            }
        });
        centerDialog.show();
    }

    /**
     * 转换时间方法，秒转为时:分:秒
     */
    private String formatTime(int time) {
        // Seconds to hours, minutes and seconds: 3725 gives 62 whole minutes, so 1 h, 2 min, 5 s,
        // "01:02:05"; hours are not wrapped, so 360000 s gives "100:00:00".
        int allTime = time / 60;
        int hour = allTime / 60;
        int second = time % 60;
        int minute = allTime % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 跳转到上次播放位置
     *
     * @param time 秒
     */
    private void againPlay(int time) {
        // Seconds are turned into milliseconds for the player; 0 or less does nothing.
        if (time > 0) {
            loadView.setVisibility(View.VISIBLE);
            Log.d("VitamioPlayer", "againPlay  -- seekTo = " + time);
            videoView.seekTo(time * 1000);
        }
    }

    /**
     * Saving must come first, because compleContrl pauses and rotates, and the saved position is
     * read from the seek bar.
     */
    private void completion() {
        saveMediaInfo();
        compleContrl();
    }

    private void showIncompleteDialog(float progress) {
        Log.d("VitamioPlayer", "progress=" + progress);
        final CenterDialog centerDialog = new CenterDialog(getContext(), true, true);
        centerDialog.getTitle().setText("温馨提示");
        // The fraction is shown as a whole percent: 0.456 becomes 45.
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

    private void saveMediaInfo() {
        if (mediaPlayBean == null) {
            return;
        }
        // Only mp4 and mp3 items are saved; the seek bar holds milliseconds, so 296500 becomes 296
        // seconds.
        if (MP4TYPE.equals(mediaPlayBean.getUrlType()) || MP3TYPE.equals(mediaPlayBean.getUrlType())) {
            int progress = seekbar.getProgress();
            int seconds = progress / 1000;
            // 接近播放结束时，续播位置置为0
            if (seconds + 5>= (TextUtils.isEmpty(mediaPlayBean.getVedioTime()) ? 0 :
                    (mediaPlayBean.getVedioTime().contains(".") ?
                            (int) Float.parseFloat(mediaPlayBean.getVedioTime()) :
                            Integer.parseInt(mediaPlayBean.getVedioTime())))) {
                // Within 5 s of the end the resume point goes back to 0: a 300 s item at 296 s
                // gives 301 ≥ 300. An empty stored length counts as 0, so such items always save
                // 0.
                seconds = 0;
            }
            mediaPlayBean.setSuspenddata(String.valueOf(seconds));
            // The counted seconds are saved with the resume point, replacing the stored total.
            mediaPlayBean.setTotalTime(String.valueOf(sTotalBackTime));
            PlaybackMediaPlayBeanUtil.saveOrUpdate(mediaPlayBean);
        }

    }

    private void compleContrl() {
        try {
            // Only a pause, so the VideoView stays ready; then the screen goes back to portrait.
            stopPlaybackAndCanCoutinue();
            playBack();
            // When the host is finishing, no next item is requested.
            if (isBlack) {
                return;
            }
            // A 100 ms delay on the calling thread's looper lets the pause and rotation run before
            // the next item is loaded; exceptions from any of these steps are only printed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clickPlayViewImpl != null) {
                        clickPlayViewImpl.nextPlayVedio();
                    }
                }
            }, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroes the counted seconds before saving, so the stored total is 0 once hours are submitted.
     */
    public void submitClassHourFinish() {
        sTotalBackTime = 0;
        saveMediaInfo();
    }

    /**
     * 暂停播放
     */
    public void stopPlaybackAndCanCoutinue() {
        // Pauses without stopping, so the same VideoView can resume later.
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resetVedioView(String defaultPath) {
        // Pauses, then shows the poster state: blurred cover, no audio logo, no controls, play
        // overlay visible.
        stopPlaybackAndCanCoutinue();
        if (StringUtils.isEmpty(defaultPath)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_course);
            imgBgView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
        } else {
            try {
                Drawable background = ImageViewUtils.loadBlurredDrawable(defaultPath);
                imgBgView.setBackgroundDrawable(background);
            } catch (Exception e) {
                e.printStackTrace();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_course);
                imgBgView.setBackgroundDrawable(ImageViewUtils.BoxBlurFilter(bitmap));
            }
        }
        playLogo.setVisibility(View.GONE);
        playLogoStop.setVisibility(View.GONE);
        mp3View.setVisibility(View.GONE);
        controlView.setVisibility(View.GONE);
        imgBgView.setVisibility(View.VISIBLE);
        playViewImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for handler updates and user drags alike, so a drag moves the counting baseline to
        // the dragged position.
        otherDuration = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar's max is the length in milliseconds, so progress can be passed straight to
        // seekTo.
        int progress = seekBar.getProgress();
        Log.d("VitamioPlayer", "onStopTrackingTouch progress = " + progress);
        if (videoView != null) {
            videoView.seekTo(progress);
        }
    }

    private void showMediaPlayTime() {
        // The %s in the hint string is replaced by the formatted resume time before the seek
        // starts.
        Toast.makeText(activity,
                ResourceUtils.getString(R.string.offline_detail_course_play_continue_hint)
                        .replace("%s", mediaPlayTime),
                Toast.LENGTH_LONG).show();
        seekPlay();
    }

    public MediaPlayBean getMediaPlayBean() {
        return mediaPlayBean;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the pause and save counters so the next item starts clean, then saves and moves
        // on through completion.
        isPlayVedioNow = false;
        Log.d("VitamioPlayer", "onCompletion = " + isPlayVedioNow);
        isPaused = true;
        saveCount = 10;
        completion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returns false, reporting the error as unhandled to the player.
        return false;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // A prepare following an activity pause is consumed once: it clears the flag and skips
        // setup and seeking.
        if (activityPause) {
            activityPause = false;
            return;
        }
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                // If onPause found the item not playing, playback starts after the next completed
                // seek and isPlay is set again.
                if (VitamioPlayerLayout.this.isPlay == false) {
                    videoView.start();
                    VitamioPlayerLayout.this.isPlay = true;
                }
            }
        });
        onPrepared();

        // No resume toast or seek when the resume point is under one second.
        if (playTime < 1) {
            return;
        }

        // The 200 ms delay runs the resume toast and seek after the prepare setup above has
        // finished.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showMediaPlayTime();
            }
        }, 200);
    }


    public void onPrepared() {
        loadView.setVisibility(View.GONE);
        // 已经开始播放视频
        isPlayVedioNow = true;
        Log.d("VitamioPlayer", "onPrepared = " + isPlayVedioNow);
        // Per-item counters start again: counted seconds at 0 and the counting baseline at the
        // start of the medium.
        isSwitch = false;
        sTotalBackTime = 0;
        otherDuration = 0;
        if (controlView.getVisibility() == View.VISIBLE) {
            showController();
            hideControllerDelay();
        }
        // 初始化进度条
        int duration = videoView.getDuration();
        // The seek bar works in milliseconds, so its max is the full length, e.g. 300000 for a 300
        // s item.
        seekbar.setMax(duration);
        int videoDuration = duration / 1000;
        this.videoDuration = videoDuration;
        // Written to the in-memory bean before initSeekTime; setMediaPlayBean stores it only when
        // no record existed, otherwise the reloaded record's own length applies.
        mediaPlayBean.setVedioTime(videoDuration + "");
        // 初始化续播位置
        initSeekTime();
        // Saves the reloaded bean so the store holds this item's current resume point.
        PlaybackMediaPlayBeanUtil.saveOrUpdate(mediaPlayBean);
        total_time.setText(formatTime(videoDuration));
        // Starts the 3 s hide timer for the controls shown above.
        hideControllerDelay();
        // 初始化视频总时长
        this.duration = videoView.getDuration() / 1000;
        // 更新进度条
        if (activity instanceof CourseDetailActivity) {
            // Lets a course screen redraw its progress from the course message once the item is
            // ready.
            CourseDetailActivity detailActivity = (CourseDetailActivity) activity;
            detailActivity.refreshCourseProgress(detailActivity.getCoursePlayMsgBean());
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void playBack() {
        // Forces portrait; the configuration change then reaches onConfigurationChanged through
        // the host.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private LayoutInflater mInflater;

    public long getInTime() {
        return inTime;
    }

    public int getVideoViewCurrentPosition() {
        // Read from the seek bar, not the player, so it gives the last tick or drag position in
        // whole seconds.
        return seekbar.getProgress() / 1000;
    }

    public interface VideoViewStatusCallBackInterface {
        void onPlay();

        void onStop();
    }

    /**
     * Element type of the static playList.
     */
    public class MovieInfo {
        String path;
        String displayName;
    }

    public void setClickPlayViewImpl(ClickPlayViewImpl clickPlayViewImpl) {
        this.clickPlayViewImpl = clickPlayViewImpl;
    }

    /**
     * clickPlayView is called when the overlay is tapped with no player loaded, and nextPlayVedio
     * 100 ms after an item finishes.
     */
    public interface ClickPlayViewImpl {
        void clickPlayView();

        void nextPlayVedio();
    }

    public float getVideoProgress() {
        // int over float gives a float fraction capped at 1: 90 of 120 s gives 0.75 and 150 gives
        // 1. Before onPrepared the divisor is 0, giving Infinity, capped to 1, or NaN for a zero
        // count.
        float videoDuration = sTotalBackTime / this.videoDuration;
        return videoDuration > 1 ? 1 : videoDuration;
    }

    public float getStudyProgress() {
        float duration = 0;
        try {
            // Uses the stored length, not the player; a missing bean or bad number returns 0, and
            // the result is not capped, e.g. 700 / 600 ≈ 1.17.
            duration = Float.parseFloat(mediaPlayBean.getVedioTime());
            long totalBackTime = getTotalBackTime();
            return totalBackTime / duration;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public long getTotalBackTime() {
        return sTotalBackTime;
    }

    /**
     * Same toggle as the start button, but pausing keeps the controls up with no hide timer and
     * the loading view is never shown; it also updates the course screen's isPlaying.
     */
    public void setStopOrPlay() {
        if (videoView == null) {
            return;
        }
        if (isPaused) {
            setMP3ViewStart();
            videoView.start();
            video_start_btn.setImageResource(R.drawable.player_off);
            playViewImg.setVisibility(View.GONE);
            cancelDelayHide();
            hideControllerDelay();
            if (activity instanceof CourseDetailActivity) {
                ((CourseDetailActivity) activity).isPlaying = true;
            }
        } else {
            setMP3ViewStop();
            videoView.pause();
            video_start_btn.setImageResource(R.drawable.player_play);
            playViewImg.setVisibility(View.VISIBLE);
            cancelDelayHide();
            showController();
            if (activity instanceof CourseDetailActivity) {
                ((CourseDetailActivity) activity).isPlaying = false;
            }
        }
        isPaused = !isPaused;
    }

    private void setMP3ViewStart() {
        // The audio logos change only while the audio panel is showing, so video items are not
        // affected.
        if (mp3View.getVisibility() == View.VISIBLE) {
            playLogo.setVisibility(View.VISIBLE);
            playLogoStop.setVisibility(View.GONE);
        }
    }

    private void setMP3ViewStop() {
        if (mp3View.getVisibility() == View.VISIBLE) {
            playLogo.setVisibility(View.GONE);
            playLogoStop.setVisibility(View.VISIBLE);
        }
    }

    public void setCanClickable(boolean isClickable) {
    }

    public LinearLayout getPopView() {

        return ll_pop_view;
    }

    public LinearLayout getPopViewOpen() {

        return ll_pop_view_open;
    }

    public View getPlayViewImg() {
        return playViewImg;
    }

    public void setVideoBgSize(int widthPixels, int heightPixels) {
        // videoBg was given FrameLayout params in initView, so this cast holds while it stays a
        // child of this layout.
        LayoutParams params = (LayoutParams) videoBg.getLayoutParams();
        params.width = widthPixels;
        params.height = heightPixels;
        videoBg.setLayoutParams(params);
    }

    public void setTitleView(DetailTitleView titleView) {
        this.titleView = titleView;
    }

    // 是否正在播放
    public boolean isPlaying() {
        // 由于提前调用了destroy方法，所以需要判断null处理
        if (videoView == null) {
            return false;
        }
        return videoView.isPlaying();
    }

    public boolean isPlayVedioNow() {
        // No counted second yet clears the flag, so callers see false until playback has really
        // advanced after prepare.
        if (sTotalBackTime == 0) {
            isPlayVedioNow = false;
        }
        return isPlayVedioNow;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    private void updateChapter() {
        // Tells a course screen's chapter list whether this item is playing, skipped once the
        // activity is finishing or before a bean and a player exist.
        if ((activity instanceof CourseDetailActivity) && !activity.isFinishing()) {
            if (mediaPlayBean != null && videoView != null) {
                ((CourseDetailActivity) activity).getNewDirView().updatePlayState(mediaPlayBean.getItem_id(), videoView.isPlaying());
            }
        }
    }

    public ImageView getVideoStartBtn() {
        return video_start_btn;
    }

    /**
     * Returns the text held in the StringWriter field.
     */
    public String getLogBuff() {
        return sw.toString();
    }
}
