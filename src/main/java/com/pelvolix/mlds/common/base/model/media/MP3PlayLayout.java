/*
 * Wraps an MP3 player in a view: it inflates the player layout, drives an MP3View, and keeps a
 * seek bar, elapsed and total time labels and a playing or stopped logo in step with playback.
 * startViewPlay must run first; it loads the track URI and the saved position and registers the
 * prepared, completion and seek listeners. onPrepared then starts playback, either asks whether to
 * resume or plays from the start, and starts a handler loop that refreshes the progress every 100
 * ms. onDestroy ends that loop and stops playback. The flags isPlay, isPaused, isOnline and
 * isExitActivity are shared by these callbacks.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.ant.liao.GifView;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.TimeUtil;

import java.util.LinkedList;

/**
 * @ClassName MP3PlayLayout
 * @Function MP3播放的封装
 * 
 */
public class MP3PlayLayout extends FrameLayout implements View.OnClickListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener {

	private CenterPopupWindow timePup;
	private String mediaPlayTime;
	private Uri uri;
	/**
	 * Static, so every instance shares one index into playList; onCompletion increments it and
	 * nothing here resets it.
	 */
	private static int position = 0;
	private final static int PROGRESS_CHANGED = 0;
	public static final int DISCONNECT_NET = 0;
	public static final int CONNECT_NET = 1;
	/**
	 * Delay in milliseconds used when posting HIDE_CONTROLER.
	 */
	private static final int TIME = 6868;
	private static final int HIDE_CONTROLER = 1;
	/**
	 * Static and shared by all instances; onDestroy clears it.
	 */
	public static LinkedList<MovieInfo> playList = new LinkedList<MovieInfo>();
	private LayoutInflater mInflater;
	private SimpleActivity activity;
	private MediaPlayBean mediaPlayBean;
	/**
	 * Set when a URI is loaded and cleared on error or completion; while false, user seeks are
	 * ignored and no buffer progress is drawn.
	 */
	private boolean isOnline = false;
	
	/**
	 * MP3主控件
	 */
	private MP3View videoView = null;
	
	/**
	 * 播放进度条
	 */
	private SeekBar seekbar = null;
	
	/**
	 * 总时长
	 */
	private TextView total_time = null;
	
	/**
	 * 播放时长
	 */
	private TextView play_time = null;
	
	private ImageButton video_start_btn;
	
	/**
	 * 标题
	 */
	private TextView media_title;

	private boolean isControllerShow = true;

	private boolean isCarchLoad;

	/**
	 * Toggled by the start button on each press; it is not changed when the handler pauses
	 * playback.
	 */
	private boolean isPaused = false;

	/**
	 * Set once by onDestroy so that later prepared or error callbacks show no dialogs and do not
	 * restart the progress loop.
	 */
	private boolean isExitActivity;
	
	private long inTime= 0;

	private GifView playLogo;

	private GifView stopLogo;

	/**
	 * While true, each progress tick pauses playback; onPrepared clears it when there is no saved
	 * position, and either popup button clears it otherwise.
	 */
	private boolean isPlay = true;

	/**
	 * Saved resume position in milliseconds, or 0 when it is missing or cannot be parsed.
	 */
	private int playTime = 0;

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PROGRESS_CHANGED) {
				
				// Holds playback paused while the resume popup is open, so nothing plays until the
				// user picks a button.
				if(isPlay || (timePup != null && timePup.isShowing())){
					videoView.pause();
					video_start_btn.setImageResource(R.drawable.player_play);
					isPlay = false;
				}
				
				
				int time = videoView.getCurrentPosition();
				seekbar.setProgress(time);
				if (isOnline) {
					int buffer = videoView.getBufferPercentage();
					// The buffer percentage is scaled to the bar's range in milliseconds, e.g. 40%
					// of a 200000 max gives 80000.
					seekbar.setSecondaryProgress(buffer * seekbar.getMax() / 100);
				} else {
					seekbar.setSecondaryProgress(0);
				}

				// Example: 3725000 ms becomes 3725 s, then 62 minutes, 1 hour and 5 seconds, and
				// minute becomes 2, so the label reads "01:02:05".
				time /= 1000;
				int minute = time / 60;
				int hour = minute / 60;
				int second = time % 60;
				minute %= 60;
				play_time.setText(String.format("%02d:%02d:%02d", hour, minute,
						second));

				// Reposts itself, so the loop runs until onDestroy removes PROGRESS_CHANGED.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
			}
			super.handleMessage(msg);
		}

	};

	public MP3PlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With any other context nothing is inflated and all view fields stay null, so the other
		// methods need a SimpleActivity context.
		if (!(context instanceof SimpleActivity)) {
			return;
		}
		activity = (SimpleActivity) context;
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.media_palyview_mp3, this, true);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// The player is created in code rather than looked up in the inflated layout.
		videoView = new MP3View(activity);
		ImageButton media_back =(ImageButton) findViewById(R.id.media_back);
		media_back.setVisibility(View.INVISIBLE);
		media_title =(TextView) findViewById(R.id.media_title);
		total_time = (TextView) findViewById(R.id.total_time);
		play_time = (TextView) findViewById(R.id.play_time);
		video_start_btn = (ImageButton) findViewById(R.id.video_start_btn);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		playLogo = (GifView) findViewById(R.id.playLogo);
		stopLogo = (GifView)findViewById(R.id.stopLogo);
		
		playLogo.setGifImage(R.drawable.mp3logo_play);
		stopLogo.setGifImage(R.drawable.mp3logo_stop);
		
		setMP3Logo(true);
		this.video_start_btn.setOnClickListener(MP3PlayLayout.this);
		videoView.setOnErrorListener(this);
	}

	/**
	 * Activity绑定数据
	 * 
	 * @param vedio 当前传进来的对象
	 */
	public void startViewPlay(VedioDatasBean vedio) {
		mediaPlayBean = vedio.getMediaPlayBean();

		this.media_title.setText(mediaPlayBean.getMediaTitle());
		// 取得mph播放记录
		String videoPlayTime = mediaPlayBean.getSuspenddata();
		
		try {
			// The saved value is read as seconds and turned into milliseconds, e.g. "12.5" becomes
			// "12500"; if parsing throws, the original string is kept.
			videoPlayTime = (long)(Double.parseDouble(videoPlayTime)*1000)+"";
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		mediaPlayTime = TimeUtil.switchTime(videoPlayTime);

		try {
			// Repeats the parse on the millisecond string, so a value that failed above fails
			// again here and leaves playTime at 0.
			playTime = (int) Double.parseDouble(videoPlayTime);
		} catch (Exception e) {
			playTime = 0;
		}

		uri = Uri.parse(mediaPlayBean.getMideaUrl());
		if (uri != null) {
			videoView.stopPlayback();
			videoView.setVideoURI(uri);
			isOnline = true;
			video_start_btn.setImageResource(R.drawable.player_off);
		} else {
			video_start_btn.setImageResource(R.drawable.player_play);
		}

		isCarchLoad = vedio.isCarchLoad();

		video_start_btn.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);

		videoView.setOnPreparedListener(this);// 设置准备函数监听器
		videoView.setOnCompletionListener(this);// 设置播放结束函数监听器

		// Entry time in whole seconds since the epoch, returned by getInTime.
		inTime = System.currentTimeMillis() / 1000;
		
	}

	/**
	 * 当销毁activity时，执行以下操作
	 */
	public void onDestroy() {
		// Set before the messages are removed and playback is stopped, so callbacks that arrive
		// later see the exit.
		isExitActivity = true;
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);
		if (videoView != null)
			videoView.stopPlayback();
		playList.clear();
	}

	private void showController() {
		try {
			isControllerShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	private void hideControllerDelay() {
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * 点击事件.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.video_start_btn) {
			cancelDelayHide();
			// isPaused records the state before this click: true resumes playback, false pauses
			// it, and the flag is flipped afterwards.
			if (isPaused) {
				setMP3Logo(true);
				videoView.start();
				video_start_btn.setImageResource(R.drawable.player_off);
				hideControllerDelay();
			} else {
				setMP3Logo(false);
				videoView.pause();
				video_start_btn.setImageResource(R.drawable.player_play);
			}
			isPaused = !isPaused;
		} else if (timePup != null && v == timePup.getLeftBtn()) {
			timePup.dismiss();
			isPlay = false;
			playTime = 0;
			againPlay(0);
		} else if (timePup != null && v == timePup.getRightBtn()) {
			// The right button resumes at the saved playTime, then clears playTime.
			timePup.dismiss();
			isPlay = false;
			againPlay(playTime);
			playTime = 0;
		}
	}

	/**
	 * VideoView异常处理监听器
	 */
	@Override
	public boolean onError(MediaPlayer player, int arg1, int arg2) {
		setMP3Logo(false);
		videoView.stopPlayback();
		this.isOnline = false;

		// The dialog cannot be cancelled, so the user must pick either retry, which reopens the
		// source, or exit, which stops playback.
		if (!isExitActivity) {
			new AlertDialog.Builder(activity)
					.setTitle(ResourceUtils.getString(R.string.common_center_popup_title_txt))
					.setMessage(ResourceUtils.getString(R.string.course_cannot_play_to_contact))
					.setNegativeButton(ResourceUtils.getString(R.string.course_retry),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									setMP3Logo(false);
									videoView.openVideo();
								}
							})
					.setPositiveButton(ResourceUtils.getString(R.string.course_exit),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setMP3Logo(false);
									videoView.stopPlayback();
									dialog.cancel();
								}
							}).setCancelable(false).show();
		}
		return false;
	}

	/**
	 * 加载完毕后播放视频
	 */
	@Override
	public void onPrepared(MediaPlayer player) {

		// The activity's loading dialog is dismissed before the exit check, so it closes even
		// after onDestroy has run.
		if (!isCarchLoad)
			activity.loadDialog.loadDialogDismiss();

		if (isExitActivity) {
			return;
		}

		if (isControllerShow) {
			showController();
		}

		int duration = videoView.getDuration();
		// The bar's range is the duration in milliseconds, so progress values and seekTo positions
		// share one unit.
		seekbar.setMax(duration);
		duration /= 1000;
		int minute = duration / 60;

		int hour = minute / 60;
		int second = duration % 60;
		minute %= 60;

		total_time.setText(String.format("%02d:%02d:%02d", hour, minute, second));

		videoView.start();

		video_start_btn.setImageResource(R.drawable.player_off);

		hideControllerDelay();

		// A saved position of at least 1000 ms, one second, prompts the resume popup; anything
		// shorter plays from 0.
		if(playTime >= 1000 && !isExitActivity){
			try {
				showMediaPlayTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!isExitActivity) {
			// Clearing isPlay before the loop starts keeps the first tick from pausing this
			// playback.
			isPlay = false;
			playTime = 0;
			againPlay(0);
		}
			

		if (isExitActivity)
			return;

		// Starts the progress loop only after the resume choice is set up, so a shown popup is
		// held paused by the first tick.
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
	}

	/**
	 * 再次播放
	 * 
	 * @param second
	 *            播放的时间位置(毫秒)
	 */
	private void againPlay(int second) {
		videoView.seekTo(second);

		videoView.start();

		video_start_btn.setImageResource(R.drawable.player_off);
	}

	/**
	 * 播放结束的监听器
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		int listSize = playList.size();
		this.isOnline = false;
		// Moves to the next playList entry if there is one; with an empty or finished list,
		// playback stops.
		position++;
		if (position < listSize) {
			videoView.setVideoPath(playList.get(position).path);
		} else {
			videoView.stopPlayback();
		}
	}

	/**
	 * SeekBar拖动监听器
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user seek, and only while a source is loaded; programmatic setProgress
		// calls from the loop are ignored.
		if (fromUser && this.isOnline) {
			videoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		hideControllerDelay();
	}

	public class MovieInfo {
		String path;
		String displayName;
	}

	private void showMediaPlayTime() {
		if (timePup == null)
			timePup = new CenterPopupWindow(activity, true);
		// The popup is created once and reused; "%s" in the hint is replaced with the formatted
		// saved time.
		timePup.showPopup(timePup.getContentView());
		timePup.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		timePup.getContent().setText(ResourceUtils.getString(R.string.offline_detail_course_play_continue_hint)
				.replace("%s", mediaPlayTime));

		timePup.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		timePup.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_continue_txt));
		timePup.getLeftBtn().setOnClickListener(this);
		timePup.getRightBtn().setOnClickListener(this);
	}
	
	/**
	 * 设置MP3的Logo是否正在播放
	 * @param isPlay 是否正在播放 
	 */
	private void setMP3Logo(boolean isPlay){
		if(isPlay){
			playLogo.setVisibility(View.VISIBLE);
			stopLogo.setVisibility(View.GONE);
		}else{
			playLogo.setVisibility(View.GONE);
			stopLogo.setVisibility(View.VISIBLE);
		}
	}

	public MediaPlayBean getMediaPlayBean() {
		return this.mediaPlayBean;
	}

	/**
	 * 返回播放位置(秒)
	 */
	public int getVideoViewCurrentPosition(){
		// Integer division drops the remainder, e.g. 12999 ms gives 12.
		return videoView.getCurrentPosition()/1000;
	}
	
	public long getInTime() {
		// Stays 0 until startViewPlay has run.
		return inTime;
	}

}
