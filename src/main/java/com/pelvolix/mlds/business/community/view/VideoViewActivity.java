/*
 * Plays a video full screen from a URL or local path given in the intent, with a play/pause
 * button, a seek bar and time labels. A Handler drives the UI. START_TIME repeats each second to
 * move the seek bar and the elapsed time. SHOW_CONTROLLER shows the top and bottom bars and queues
 * HIDE_CONTROLLER five seconds later, and single taps toggle the bars through the gesture
 * detector. onPrepared sets the seek range from the duration and starts the progress loop, and
 * onDestroy hands a decrypted local file to FileDownloadService for deletion.
 */
package com.pelvolix.mlds.business.community.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.crc.mlearning.R;

import com.talviria.QNVideoView;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.service.FileDownloadService;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

/**
 * 云视频播放
 */
public class VideoViewActivity extends AppCompatActivity implements PLOnErrorListener, PLOnPreparedListener, PLOnCompletionListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	private QNVideoView videoView;// 播放器
	private ImageButton videoStartBtn;// 播放开始、暂停按钮
	private TextView totalTime = null;// 视频总时长
	private SeekBar seekbar = null;// 播放进度条
	private String url;
	private String title;
	/**
	 * Set from IS_DECRYPT; together with isLocal and the app's encryption switch it decides
	 * whether onDestroy asks for the file at url to be deleted.
	 */
	private boolean isDecrypt;
	private ImageButton mediaBack;
	private TextView mediaTitle;
	private ImageView videoFullScreenImg;
	private GestureDetector mGestureDetector;// 检测屏幕手势
	private FrameLayout bootomController;
	private FrameLayout topController;
	private ProgressBar loadView;

	/**
	 * True until onPrepared; the play button flips it.
	 */
	private boolean isPaused = true;
	private TextView playTime = null;

	/**
	 * Mirrors whether the bars are visible; only hideAndShowController writes it.
	 */
	private boolean isControllerShow = true;
	private static final int START_TIME = 101;
	private static final int SHOW_CONTROLLER = 102;
	private static final int HIDE_CONTROLLER = 103;
	/**
	 * Records that playback was running when the activity paused, so onResume restarts it only in
	 * that case.
	 */
	private boolean isPlaying = false;
	/**
	 * True when url is not an http(s) address and was played as a file path.
	 */
	private boolean isLocal = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_view_layout);
		videoView = (QNVideoView) findViewById(R.id.video_view);
		totalTime = (TextView) findViewById(R.id.total_time);
		playTime = (TextView) findViewById(R.id.play_time);
		videoStartBtn = (ImageButton) findViewById(R.id.video_start_btn);
		mediaBack = (ImageButton) findViewById(R.id.media_back);
		mediaTitle = (TextView) findViewById(R.id.media_title);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		loadView = (ProgressBar) findViewById(R.id.progressBar1);

		videoFullScreenImg = (ImageView) findViewById(R.id.video_fullscreen_btn);
		videoFullScreenImg.setVisibility(View.GONE);
		bootomController = (FrameLayout) findViewById(R.id.bootomController);
		topController = (FrameLayout) findViewById(R.id.topController);
		mediaTitle.setVisibility(View.GONE);

		url = getIntent().getStringExtra("URL");
		title = getIntent().getStringExtra("TITLE");
		isDecrypt = getIntent().getBooleanExtra("IS_DECRYPT", false);
		// With no URL there is nothing to play, so the activity closes at once.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		initGestureDetector();
		initView();
		if (url.startsWith("http://") || url.startsWith("https://")) {
			videoView.setVideoURI(Uri.parse(url));
		} else {
			videoView.setVideoPath(url);
			isLocal = true;
		}

		// Started before preparation finishes; onPrepared fills in the seek bar and the times
		// later.
		videoView.start();

		videoStartBtn.setOnClickListener(this);
		mediaBack.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);

		showController();
	}

	private void initGestureDetector() {
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Log.d("debuglog", "onSingleTapConfirmed");
				if (!isControllerShow) {
					showController();
				} else {
					hideController();
				}
				return true;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return super.onDoubleTapEvent(e);
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return super.onDown(e);
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

		});

	}

	private void initView() {
		videoView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
			public void onVideoSizeChanged(int cx, int cy) {
				// Display aspect ratio 1 is applied every time the video size changes.
				videoView.setDisplayAspectRatio(1);
			}
		});
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnInfoListener(new PLOnInfoListener() {
			@Override
			public void onInfo(int what, int extra) {
				if (what == 701) {
					// 开始缓冲
					loadView.setVisibility(View.VISIBLE);
				} else if (what == 702) {
					// 缓冲结束
					loadView.setVisibility(View.GONE);
				} else if (what == -4) {
					// 从头重新播放
					videoView.canSeekBackward();
					videoView.canSeekForward();
					videoView.seekTo(0);
					videoView.start();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the one-second progress loop before the player is released.
		handler.removeMessages(START_TIME);
		if (videoView != null) videoView.stopPlayback();
		// 删除解密后的本地文件
		if(AppInfoConfigure.IS_FILE_ENCRYPT && isDecrypt && isLocal){
			// The request goes through the application context and passes the file path as
			// DELETEPAT.
			Intent intent = new Intent(ZXYApplication.mContext, FileDownloadService.class);
			intent.putExtra("DELETEPAT", url);
			ZXYApplication.mContext.startService(intent);
		}
	}

	@Override
	public void onCompletion() {
	}

	@Override
	public boolean onError(int errorCode) {
		return false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seek bar units are milliseconds, because its max is the duration set in onPrepared; the
		// seek happens only when the drag ends.
		int seekBarProgress = seekBar.getProgress();
		videoView.seekTo(seekBarProgress);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onPrepared(int preparedTime) {
		loadView.setVisibility(View.GONE);
		// Duration in milliseconds, cast to int for the seek bar; the labels show whole seconds.
		int total = (int) videoView.getDuration();
		seekbar.setMax(total);
		totalTime.setText(getTotalTime(total / 1000));
		videoStartBtn.setImageResource(R.drawable.player_off);
		// Removing first keeps a single progress loop if preparation is reported again.
		handler.removeMessages(START_TIME);
		handler.sendEmptyMessage(START_TIME);
		isPaused = false;
	}

	/**
	 * Example: 3725 seconds gives minute 62, hour 1, second 5, then minute 62 % 60 = 2, shown as
	 * 01:02:05.
	 */
	private String getTotalTime(int time) {
		int minute = time / 60;
		int hour = minute / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	/**
	 * Created on the main thread during construction, so its messages run there and may touch
	 * views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case START_TIME:
					int current = (int) videoView.getCurrentPosition();
					seekbar.setProgress(current);
					playTime.setText(getTotalTime(current / 1000));
					handler.sendEmptyMessageDelayed(START_TIME, 1 * 1000);
					break;
				case SHOW_CONTROLLER:
					hideAndShowController(View.VISIBLE);
					// Each show schedules its own hide five seconds later.
					handler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 5 * 1000);
					break;
				case HIDE_CONTROLLER:
					hideAndShowController(View.GONE);
					break;
				default:
					break;
			}
		};
	};

	private void hideAndShowController(int visible) {
		bootomController.setVisibility(visible);
		topController.setVisibility(visible);
		isControllerShow = (visible == View.VISIBLE ? true : false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.video_start_btn:
				// isPaused starts true and only onPrepared sets it false, so a tap before
				// preparation calls start again.
				if (isPaused) {
					videoView.start();
					videoStartBtn.setImageResource(R.drawable.player_off);

				} else {
					videoView.pause();
					videoStartBtn.setImageResource(R.drawable.player_play);
				}
				isPaused = !isPaused;
				break;
			case R.id.media_back:
				finish();
				break;
		}
	}

	private void showController() {
		handler.sendEmptyMessage(SHOW_CONTROLLER);
	}

	private void hideController() {
		// Drops any queued show and delayed hide before hiding now, so nothing reopens or hides
		// the bars again afterwards.
		handler.removeMessages(SHOW_CONTROLLER);
		handler.removeMessages(HIDE_CONTROLLER);
		handler.sendEmptyMessage(HIDE_CONTROLLER);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView.isPlaying()) {
			isPlaying = videoView.isPlaying();
			videoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isPlaying) {
			videoView.start();
			isPlaying = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isTouchEvent = false;
		// Touches go to the gesture detector first; only events it does not consume reach the
		// default handling.
		isTouchEvent = mGestureDetector.onTouchEvent(event);
		if (!isTouchEvent) {
			return super.onTouchEvent(event);
		}
		return isTouchEvent;
	}

}
