/*
 * Plays one audio or video URL from the MediaPlayBean passed in the intent, with a bottom control
 * popup and a top title popup laid over the video view. onCreate reads the saved position, sets
 * the URI and wires the gestures. onPrepared starts playback, either asks whether to resume or
 * restarts at zero, then starts a 100 ms progress loop on myHandler and a one-second Timer that
 * counts study seconds through a second handler. Single tap toggles the panels, double tap
 * rescales and long press toggles pause. Leaving by the back button or key goes through playBack,
 * which pauses and then hands off to videoImpl or finishes.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.ant.liao.GifView;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mp4视频播放界面
 */
public class MP4Activity extends VideoActivity implements View.OnClickListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
	// 屏幕状态
	private static final int SCREEN_FULL = 0;
	private static final int SCREEN_DEFAULT = 1;
	// 控制面板显示时间
	private static final int TIME = 6 * 1000 + 868;
	// 进度改变
	private static final int PROGRESS_CHANGED = 0;
	// 隐藏控制面板
	private static final int HIDE_CONTROLER = 1;
	// 没有网络
	public static final int DISCONNECT_NET = 0;
	// 有网络
	public static final int CONNECT_NET = 1;
	// 屏幕宽度
	private static int screenWidth = 0;
	// 屏幕高度
	private static int screenHeight = 0;
	// 控制面板高度
	private static int controlHeight = 0;
	// 控制面板宽度
	private static int controlWidth = 0;
	// 在线
	private boolean isOnline = false;
	// 是否切换视频
	private boolean isChangedVideo = false;
	// 视频view
	private MP4View videoView = null;
	// 播放进度
	private SeekBar seekbar = null;
	// 视频总时间
	private TextView total_time = null;
	// 播放时间
	private TextView play_time = null;
	// 手势面板
	private GestureDetector mGestureDetector = null;
	// 控制面板
	private View controlView = null;
	// 控制面板
	private PopupWindow controler = null;
	// 标题面板
	private View mediaBackView = null;
	// 标题面板
	private PopupWindow mediaBackWindow = null;
	// 控制面板显示
	private boolean isControllerShow = true;
	// 播放与停止
	private boolean isPaused = false;
	// 全屏与默认屏
	private boolean isFullScreen = false;
	// 播放Flag
	private boolean isPlay = true;
	// 播放时间(ms)
	private int playTime = 0;
	// 暂停时的播放位置
	private int playedTime;
	// 点击播放按钮
	private ImageButton video_start_btn = null;
	// 控制面板上的全屏按钮
	private View openFullScreenBtn;
	// 播放列表
	public static LinkedList<MovieInfo> playList = new LinkedList<MovieInfo>();
	// 播放视频位置
	private static int position = 0;
	// Mp3控件
	private RelativeLayout mp3View;
	// mp3播放
	private GifView playLogo;
	// mp3停止
	private GifView playLogoStop;
	/**
	 * Static, so it is shared by every instance and outlives the activity; playBack hands the exit
	 * to it when non-null and otherwise finishes the activity itself.
	 */
	public static VideoImpl videoImpl;
	/**
	 * Resume prompt, created lazily in showMediaPlayTime and reused; while it is showing, each
	 * PROGRESS_CHANGED tick pauses the video again.
	 */
	private CenterPopupWindow timePup;
	private Uri uri;
	/**
	 * Set by the back button, the back key and onDestroy; onPrepared checks it so it does not
	 * start the panels, progress loop or timer once leaving has begun.
	 */
	private boolean isExitActivity;
	/**
	 * Read from the intent extra "serializeEntity"; onPrepared writes the duration in seconds into
	 * it, which getStudyProgress and getVedioTime read back.
	 */
	private MediaPlayBean mediaPlayBean;
	/**
	 * When false, onCreate shows the loading dialog and onPrepared dismisses it.
	 */
	private boolean isCarchLoad;
	/**
	 * Whole seconds counted by the timer since the last onPrepared, which resets it to 0.
	 */
	private long studentTime;
	private String mediaPlayTime;
	private Timer timer;
	// 开始学习时间
	private long inTime = 0L;
	// 是否横屏
	private boolean isChangeScreen = false;

	/**
	 * requestWindowFeature must run before setContentView, or the platform throws.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.media_activity_mp4);

		Intent intent = getIntent();

		// 全面板显示
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			// Runs once, when the main queue first goes idle after onCreate, so the anchor view is
			// attached before the popups are shown; videoView is assigned further down but is set
			// by then. Returning false unregisters the handler.
			@Override
			public boolean queueIdle() {
				if (controler != null && videoView.isShown()) {
					controler.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
					controler.update(0, 0, screenWidth, controlHeight);
				}
				if (mediaBackWindow != null && videoView.isShown()) {
					mediaBackWindow.showAtLocation(videoView, Gravity.TOP, 0, 0);
					mediaBackWindow.update(0, 0, screenWidth, controlHeight);
				}
				return false;
			}

		});

		videoView = (MP4View) findViewById(R.id.video_view);
		mp3View = (RelativeLayout) findViewById(R.id.mp3View);
		playLogo = (GifView) findViewById(R.id.playLogo);
		playLogoStop = (GifView) findViewById(R.id.playLogoStop);

		// 控制面板
		controlView = getLayoutInflater().inflate(R.layout.video_view_page, null);
		openFullScreenBtn = controlView.findViewById(R.id.video_fullscreen_btn);
		// Hidden and given no listener; full screen is toggled only by double tap.
		openFullScreenBtn.setVisibility(View.INVISIBLE);
		controler = new PopupWindow(controlView);

		// 标题面板
		mediaBackView = getLayoutInflater().inflate(R.layout.media_play_back_page, null);
		mediaBackWindow = new PopupWindow(mediaBackView);
		ImageButton backButton = (ImageButton) mediaBackView.findViewById(R.id.media_back);
		TextView titleView = (TextView) mediaBackView.findViewById(R.id.media_title);
		backButton.setOnClickListener(this);

		total_time = (TextView) controlView.findViewById(R.id.total_time);
		play_time = (TextView) controlView.findViewById(R.id.play_time);
		video_start_btn = (ImageButton) controlView.findViewById(R.id.video_start_btn);
		seekbar = (SeekBar) controlView.findViewById(R.id.seekbar);

		video_start_btn.setOnClickListener(this);
		videoView.setOnErrorListener(this);
		// 接收传递过来的数据
		mediaPlayBean = (MediaPlayBean) intent.getSerializableExtra("serializeEntity");
		//播放的名字
		titleView.setText(mediaPlayBean.getMediaTitle());
		//接收上次挂起的时间
		String suspenddata = mediaPlayBean.getSuspenddata();
		//秒转为毫秒
		try {
			// Saved position arrives in seconds, e.g. "12.5" becomes "12500.0" ms; if parsing
			// fails the string is passed on unchanged.
			suspenddata = "" + Double.parseDouble(suspenddata)*1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		//转为格式化事件 用于显示
		mediaPlayTime = TimeUtil.switchTime(suspenddata);
		try {
			// Same string parsed again; null or non-numeric input leaves playTime at 0, so
			// onPrepared restarts from the beginning without prompting.
			playTime = (int)Double.parseDouble(suspenddata);
		} catch (Exception e) {
			playTime = 0;
		}
		// 判断是否是音频 为了设置背景和方向
		if (mediaPlayBean.getUrlType().equals("mp3")) {
			// Audio gets a fixed background, the animated logo and a portrait lock; video gets a
			// transparent background and the logo panel is hidden.
			videoView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.nav_left_bg));
			mp3View.setVisibility(View.VISIBLE);
			playLogo.setVisibility(View.VISIBLE);
			playLogoStop.setVisibility(View.GONE);
			playLogo.setGifImage(R.drawable.mp3logo_play);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			mp3View.setVisibility(View.GONE);
			videoView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
		}
		// 开始播放
		uri = Uri.parse(mediaPlayBean.getMideaUrl());
		if (uri != null) {
			// Any earlier playback is stopped before the new URI is set. isOnline enables seeking
			// from the seekbar and the buffer bar; onError and onCompletion clear it.
			videoView.stopPlayback();
			videoView.setVideoURI(uri);
			isOnline = true;
			video_start_btn.setImageResource(R.drawable.player_off);
		} else {
			video_start_btn.setImageResource(R.drawable.player_play);
		}

		// 显示loading界面
		isCarchLoad = intent.getBooleanExtra("isCarchLoad", false);
		if (!isCarchLoad) {
			loadDialog.loadDialogShow();
		}

		videoView.setMySizeChangeLinstener(new MP4View.MySizeChangeLinstener() {
			@Override
			public void doMyThings() {
				// Called by the view once the media size is known, so the first fit uses real
				// video dimensions.
				setVideoScale(SCREEN_DEFAULT);
			}
		});

		video_start_btn.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);
		// Sizes must exist before any popup is shown or the video is scaled.
		getScreenSize();

		mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isFullScreen) {
					setVideoScale(SCREEN_DEFAULT);
				} else {
					setVideoScale(SCREEN_FULL);
				}
				isFullScreen = !isFullScreen;
				// Panels are re-shown only when already visible, refreshing their position and
				// size.
				if (isControllerShow) {
					showController();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Showing schedules an auto-hide after TIME; hiding first cancels any pending hide
				// so it cannot fire later.
				if (!isControllerShow) {
					showController();
					hideControllerDelay();
				} else {
					cancelDelayHide();
					hideController();
				}
				return true;
			}

			public void onLongPress(MotionEvent e) {
				// Same pause toggle as the play button, except that pausing cancels the auto-hide,
				// so the panels stay up while paused.
				if (isPaused) {
					setMP3ViewStart();
					videoView.start();
					video_start_btn.setImageResource(R.drawable.player_off);
					cancelDelayHide();
					hideControllerDelay();
				} else {
					setMP3ViewStop();
					if (mp3View.getVisibility() == View.VISIBLE) {
						playLogo.setVisibility(View.GONE);
						playLogoStop.setVisibility(View.VISIBLE);
						playLogoStop.setGifImage(R.drawable.mp3logo_stop);
					}
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					cancelDelayHide();
					showController();
				}
				isPaused = !isPaused;
			}
		});
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		inTime = System.currentTimeMillis() / 1000;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the gesture detector first; only those it does not consume fall back to
		// the default handling.
		boolean flag = mGestureDetector.onTouchEvent(event);
		if (!flag) {
			return super.onTouchEvent(event);
		}
		return flag;
	}

	/**
	 * isChangeScreen tracks landscape, and the sizes are recomputed before rescaling; the panels
	 * are hidden and shown again so they take the new size, then auto-hide after TIME.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isChangeScreen = false;
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isChangeScreen = true;
		}
		getScreenSize();
		if (isFullScreen) {
			setVideoScale(SCREEN_FULL);
		} else {
			setVideoScale(SCREEN_DEFAULT);
		}
		cancelDelayHide();
		hideController();
		showController();
		hideControllerDelay();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		// The position saved here is restored in onResume.
		playedTime = videoView.getCurrentPosition();
		videoView.pause();
		video_start_btn.setImageResource(R.drawable.player_play);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Seeks back to the position from onPause and resumes only if the user had not paused.
		if (!isChangedVideo) {
			videoView.seekTo(playedTime);
			if (!isPaused) {
				videoView.start();
			}
		} else {
			isChangedVideo = false;
		}
		// The button and auto-hide follow whether the player is actually playing, not the flags.
		if (videoView.isPlaying()) {
			video_start_btn.setImageResource(R.drawable.player_off);
			hideControllerDelay();
		}
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Set first so a late onPrepared returns early.
		isExitActivity = true;
		if (controler.isShowing()) {
			controler.dismiss();
			mediaBackWindow.dismiss();
		}
		// The progress loop re-posts itself, so its messages must be removed here or it keeps
		// running; cancelling the timer stops study counting.
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);
		if (timer != null) {
			timer.cancel();
		}
		// 释放资源
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		// playList is static, so it is emptied for the next instance.
		playList.clear();
		super.onDestroy();
	}

	/** 显示控制面板 */
	private void showController() {
		// The popups were built with no size, so update gives them controlWidth by controlHeight
		// after showing.
		controler.showAtLocation(videoView, Gravity.BOTTOM, 0, 0);
		mediaBackWindow.showAtLocation(videoView, Gravity.TOP, 0, 0);
		mediaBackWindow.update(0, 0, controlWidth, controlHeight);
		controler.update(0, 0, controlWidth, controlHeight);
		isControllerShow = true;
	}

	// 保存每次横竖屏切换前的宽和高用于回旋转后赋值
	private void getScreenSize() {
		// Values are stored as portrait width and height: in landscape the display's sides are
		// swapped back. Example: portrait 1080x1920 gives controls 1080x192; landscape 1920x1080
		// gives screenWidth 1080, screenHeight 1920 and controls 1920x154 (1080 / 7).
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

	/** 取消延迟隐藏面板的请求 */
	private void cancelDelayHide() {
		// Pending hides are dropped so a panel just shown or held is not hidden by an older
		// request.
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	/** 延迟隐藏面板 */
	private void hideControllerDelay() {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/** 隐藏控制面板 */
	private void hideController() {
		// Both popups are dismissed together, and isControllerShow is cleared only if the bottom
		// one was showing.
		if (controler.isShowing()) {
			controler.dismiss();
			mediaBackWindow.dismiss();
			isControllerShow = false;
		}
	}

	/** 设置屏幕尺寸 */
	private void setVideoScale(int flag) {
		// Fits the video inside the bounds while keeping its aspect ratio. Portrait 1080x1920 with
		// a 1280x720 video: 1280*1920 > 1080*720, so height = 1080*720/1280 = 607. With zero video
		// size the full bounds are used.
		if (!isChangeScreen) {
			// 获取视频尺寸
			int vWidth = videoView.getVideoWidth();
			int vHeight = videoView.getVideoHeight();
			// 获取可设定的尺寸
			int width = screenWidth;
			int height = screenHeight;

			if (vWidth > 0 && vHeight > 0) {
				if (vWidth * height > width * vHeight) {
					height = width * vHeight / vWidth;
				} else if (vWidth * height < width * vHeight) {
					width = height * vWidth / vHeight;
				}
			}
			videoView.setVideoScale(width, height);

		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 获取视频实际尺寸
			int vWidth = videoView.getVideoWidth();
			int vHeight = videoView.getVideoHeight();
			// 获取可设定的尺寸
			int width = screenHeight;
			int height = screenWidth;
			if (vWidth > 0 && vHeight > 0) {
				if (vWidth * height > width * vHeight) {
					height = width * vHeight / vWidth;
				} else if (vWidth * height < width * vHeight) {
					width = height * vWidth / vHeight;
				}
			}
			videoView.setVideoScale(width, height);
		}
	}

	// 更新进度与隐藏控制面板
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main looper, so it may touch views directly.
			switch (msg.what) {
			case PROGRESS_CHANGED:
				// Keeps the video paused on every tick while the resume prompt is open, and no longer
				// once it is closed, by a button or by back. isPlay starts true and is cleared either
				// here or in onPrepared.
				if (isPlay || (timePup != null && timePup.isShowing())) {
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					isPlay = false;
				}
				// 进度条
				int time = videoView.getCurrentPosition();
				// Seekbar max is the duration in ms (set in onPrepared), so progress is also in
				// ms.
				seekbar.setProgress(time);
				// 在线才显示缓冲，否则设置为0
				if (isOnline) {
					// 获取视频缓冲进度绘图到缓冲层
					int buffer = videoView.getBufferPercentage();
					// Percent scaled to the bar's range, e.g. 40% of 300000 gives 120000.
					seekbar.setSecondaryProgress(buffer * seekbar.getMax() / 100);
				} else {
					seekbar.setSecondaryProgress(0);
				}
				// Example: 3725000 ms is 3725 s, minute 62, hour 1, second 5, minute 62 % 60 = 2,
				// shown as "01:02:05".
				time /= 1000;
				int minute = time / 60;
				int hour = minute / 60;
				int second = time % 60;
				minute %= 60;
				play_time.setText(String.format("%02d:%02d:%02d", hour, minute, second));
				// Re-posts itself every 100 ms; only onDestroy removes it.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;

			case HIDE_CONTROLER:
				hideController();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_start_btn: // 开始与暂停
			// Cancelled first so a pause keeps the panels visible; resuming schedules a fresh
			// auto-hide.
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

		case R.id.media_back: // 回退到上一层
			isExitActivity = true;
			playBack();

			break;

		case R.id.leftBtn: // 从头开始播放
			// The PROGRESS_CHANGED message below is handled only after this click returns, by
			// which time timePup is dismissed and isPlay is false, so that tick no longer pauses.
			isPlay = false;
			playTime = 0;
			againPlay(0);
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			timePup.dismiss();
			break;
		case R.id.rightBtn: // 继续播放
			// Resumes from the saved ms position before playTime is cleared.
			againPlay(playTime);
			isPlay = false;
			playTime = 0;
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			timePup.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Seeking from the bar and the buffer bar stop until playback is set up again.
		videoView.stopPlayback();
		isOnline = false;
		// Pop up a dialog box showing Video play failed
		new AlertDialog.Builder(MP4Activity.this).setTitle(ResourceUtils.getString(R.string.common_center_popup_title_txt))
				.setMessage(ResourceUtils.getString(R.string.offline_detail_course_play_fail_hint))
				.setNegativeButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_try), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						videoView.openVideo();
					}
				}).setPositiveButton(ResourceUtils.getString(R.string.offline_detail_course_play_fail_exit), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						videoView.stopPlayback();
						dialog.cancel();
						ActivityUtils.finishActivity(MP4Activity.this);
					}
				}).setCancelable(false).show();
		// The dialog cannot be cancelled, so the user must pick retry or exit. Returning true
		// keeps MediaPlayer from calling onCompletion, which would leave the screen at once.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Dismissed before the exit check, so the loading dialog goes away even when leaving.
		if (!isCarchLoad) {
			loadDialog.loadDialogDismiss();
		}
		if (isExitActivity) {
			return;
		}
		isFullScreen = false;
		if (isControllerShow) {
			showController();
		}
		// Duration in ms becomes the seekbar range and, in seconds, the bean's video time, e.g.
		// 300000 ms gives "300".
		int duration = videoView.getDuration();
		seekbar.setMax(duration);
		duration /= 1000;
		mediaPlayBean.setVedioTime(duration+"");
		int minute = duration / 60;
		int hour = minute / 60;
		int second = duration % 60;
		minute %= 60;
		total_time.setText(String.format("%02d:%02d:%02d", hour, minute, second));
		videoView.start();

		video_start_btn.setImageResource(R.drawable.player_off);
		hideControllerDelay();
		// At least one saved second (1000 ms) asks whether to resume; isPlay stays true in that
		// case, so the first progress tick pauses until the user answers.
		if (playTime >= 1000&&!isExitActivity) {
			// 弹出提示框区分是否从新开始
			showMediaPlayTime();
		} else if(!isExitActivity){
			// Nothing to resume: isPlay is cleared so progress ticks never pause, and playback
			// starts at 0.
			isPlay = false;
			playTime = 0;
			againPlay(0);
		}
		if(isExitActivity){
			return;
		}
		// 开始线程，更新进度条
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		
		// The count restarts on each prepare, and any earlier timer is cancelled so only one
		// ticks.
		studentTime = 0;
		
		// 每秒累加学习时间
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(true);
		// A TimerTask can be scheduled only once, so a new wrapper is scheduled each time and
		// reuses task's body.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
			}
		}, 0, 1000);
		
	}

	// 从头播放或从上次播放
	private void againPlay(int removeTime) {
		// Seek first so playback starts at the requested ms position.
		videoView.seekTo(removeTime);
		videoView.start();
		video_start_btn.setImageResource(R.drawable.player_off);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Play end
		int list = playList.size();

		// Moves the static position through playList; at or past its end, including when it is
		// empty, playback stops and the screen leaves.
		isOnline = false;
		position++;
		if (position < list) {
			videoView.setVideoPath(playList.get(position).path);
		} else {
			videoView.stopPlayback();
			playBack();
			
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek, and only while online; the loop's own setProgress calls have
		// fromUser false.
		if (fromUser && isOnline) {
			videoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The panels stay up during a drag and auto-hide TIME after it ends.
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/** 包含一个视频路劲 */
	public class MovieInfo {
		/**
		 * Path used by onCompletion to play the next entry.
		 */
		String path;
		String displayName;
	}
	
	//返回键处理
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Every key, back included, returns false without calling super.
	    switch (keyCode) {  
	      
	    case KeyEvent.KEYCODE_BACK://返回键  
	        isExitActivity = true;
			playBack();
	        return false;
	    }  
	    return false;  
	}  

	@Override
	public long getInTime() {
		return inTime;
	}
	@Override
	public int getVideoViewCurrentPosition() {
		// Current position in whole seconds.
		return videoView.getCurrentPosition()/1000;
	}
	/**
	 * 显示视频记录窗口
	 */
	private void showMediaPlayTime() {
		
		// Reused across prepares; "%s" in the hint is replaced with the formatted saved time, and
		// both buttons route to onClick.
		if (null == timePup) {
			timePup = new CenterPopupWindow(this, true);
		}
		timePup.showPopup(timePup.getContentView());// 显示窗口
		timePup.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		timePup.getContent().setText(ResourceUtils.getString(R.string.offline_detail_course_play_continue_hint).replace("%s", mediaPlayTime));
		timePup.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		timePup.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_continue_txt));
		timePup.getLeftBtn().setOnClickListener(this);
		timePup.getRightBtn().setOnClickListener(this);
	}

	
	
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// The Timer thread only posts what=1; the counter is changed on the main thread by
			// handler.
			Message message = new Message();
			message.what = 1;
			
			handler.sendMessage(message);
		}
	};
	
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// One tick per second, so studentTime is in seconds.
				studentTime++;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	/**
	 * 界面返回
	 */
	private void playBack(){
		//停止
		if (!isPaused&&video_start_btn != null) {
			// While playing, clicking the play button pauses through onClick, which also flips
			// isPaused, before leaving.
			video_start_btn.performClick();
		}
		//回调方法
		if (null != videoImpl) {
			videoImpl.playBack(MP4Activity.this);
		}else {
			ActivityUtils.finishActivity(this);
		}
		
	}

	//获取进度条长度
	@Override
	public float getProgress() {
		// Fraction of the duration played, e.g. 150000 / 300000 = 0.5; 0 while max is not set.
		if (seekbar != null && seekbar.getMax() > 0) {
			return (float)seekbar.getProgress()/(float)seekbar.getMax();
		}
		return 0.0f;
	}
	
	private void setMP3ViewStart(){
		// Only touches the logos when the audio panel is visible.
		if (mp3View.getVisibility() == View.VISIBLE) {
			playLogo.setVisibility(View.VISIBLE);
			playLogoStop.setVisibility(View.GONE);
			playLogo.setGifImage(R.drawable.mp3logo_play);
		}
	}
	
	private void setMP3ViewStop(){
		if (mp3View.getVisibility() == View.VISIBLE) {
			playLogo.setVisibility(View.GONE);
			playLogoStop.setVisibility(View.VISIBLE);
			playLogoStop.setGifImage(R.drawable.mp3logo_stop);
		}
	}
	

	@Override
	public float getStudyProgress() {
		try {
			// Example: studentTime 60, totalTime 90, vedioTime 300 gives 0.5. Cancelling the timer
			// stops the count; any exception, parse failures included, is caught and yields 0.
			float vedioTime = Float.parseFloat(mediaPlayBean.getVedioTime());
			float totalTime = Float.parseFloat(mediaPlayBean.getTotalTime());
			timer.cancel();
			timer = null;
			
			return (studentTime+totalTime)/vedioTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0f;
	}
	
	@Override
	public long getStudyTime() {
		return studentTime;
	}
	@Override
	public String getVedioTime() {
		return mediaPlayBean.getVedioTime();
	}
	

	
}
