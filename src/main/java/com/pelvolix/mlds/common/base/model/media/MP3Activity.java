/*
 * Plays one audio stream in a full-screen screen with a seek bar, a play/pause button and animated
 * play and stop images. onCreate reads a MediaPlayBean from the intent, sets the stream URI and
 * converts the saved resume point to milliseconds. Once the player is prepared, onPrepared starts
 * playback, starts a 100 ms progress tick on myHandler and a one-second Timer that counts
 * listening seconds in studentTime. If the resume point is at least one second, a popup offers to
 * continue from it or restart. Playback ends through playBack, which pauses first and then hands
 * exit to the static videoImpl or finishes the activity.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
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
 * 音频播放器
 */
public class MP3Activity extends VideoActivity implements View.OnClickListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Delay in milliseconds passed to sendEmptyMessageDelayed for HIDE_CONTROLER; myHandler has no
     * case for that message, so it only takes up a queue slot until removed.
     */
    private final static int TIME = 6868;
    private final static int HIDE_CONTROLER = 1;
    private final static int PROGRESS_CHANGED = 0;

    /**
     * Display text of the resume point, put into the continue-popup message in place of "%s".
     */
    private String mediaPlayTime;
    /**
     * Resume point in milliseconds; cleared to 0 once a popup button or the short-resume path has
     * used it.
     */
    private int playTime = 0;

    public static final int DISCONNECT_NET = 0;//没有网络
    public static final int CONNECT_NET = 1;//有网络

    /**
     * True only between setting a URI and an error or completion; gates user seeking and the
     * buffered-progress display.
     */
    private boolean isOnline = false;

    /**
     * Static, so the queue is shared by every instance and emptied in onDestroy; onCompletion
     * walks it using the static position.
     */
    public static LinkedList<MovieInfo> playList = new LinkedList<>();
    private static int position = 0;
    private MP3View videoView = null;
    private SeekBar seekbar = null;
    private TextView total_time = null;
    private TextView play_time = null;
    private ImageButton video_start_btn = null;
    private boolean isControllerShow = true;
    private boolean isPaused = false;
    // 视頻來源url
    private Uri uri;
    private long inTime = 0; // 進入时间
    // 音频播放加上Gif图片
    private GifView playLogo;
    private GifView stopLogo;

    /**
     * When true, the loading dialog is neither shown in onCreate nor dismissed in onPrepared.
     */
    private boolean isCarchLoad;

    /**
     * Set before leaving so late callbacks (onPrepared, onError) do not start playback or show
     * dialogs.
     */
    private boolean isExitActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.view_mp3_play);

        Intent intent = getIntent();
        videoView = new MP3View(this);
        ImageButton media_back = (ImageButton) findViewById(R.id.media_back);
        TextView videoTitle_txt = (TextView) findViewById(R.id.media_title);
        media_back.setOnClickListener(this);
        total_time = (TextView) findViewById(R.id.total_time);
        play_time = (TextView) findViewById(R.id.play_time);
        video_start_btn = (ImageButton) findViewById(R.id.video_start_btn);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        playLogo = (GifView) findViewById(R.id.playLogo);
        stopLogo = (GifView) findViewById(R.id.stopLogo);
        playLogo.setGifImage(R.drawable.mp3logo_play);
        stopLogo.setGifImage(R.drawable.mp3logo_stop);
        setMP3Logo(true);
        video_start_btn.setOnClickListener(this);
        videoView.setOnErrorListener(this);

        mediaPlayBean = (MediaPlayBean) intent.getSerializableExtra("serializeEntity");
        videoTitle_txt.setText(mediaPlayBean.getMediaTitle());

        String suspenddata = mediaPlayBean.getSuspenddata();
        try {
            // Turns the saved seconds into milliseconds, e.g. "12.5" becomes "12500.0"; if parsing
            // fails the string is kept as it was.
            suspenddata = Double.parseDouble(suspenddata) * 1000 + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayTime = TimeUtil.switchTime(suspenddata);
        try {
            // Truncates the millisecond string to an int, e.g. 12500; if parsing fails playTime
            // stays 0, so no resume popup is offered.
            playTime = (int) Double.parseDouble(suspenddata);
        } catch (Exception e) {
            e.printStackTrace();
        }

        uri = Uri.parse(mediaPlayBean.getMideaUrl());
        if (uri != null) {
            // Stops any previous stream before the new URI is set on the view.
            videoView.stopPlayback();
            videoView.setVideoURI(uri);
            isOnline = true;
            video_start_btn.setImageResource(R.drawable.player_off);
        } else {

            video_start_btn.setImageResource(R.drawable.player_play);
        }

        isCarchLoad = intent.getBooleanExtra("isCarchLoad", false);
        // The loading dialog stays up until onPrepared dismisses it under the same flag.
        if (!isCarchLoad) {
            loadDialog.loadDialogShow();
        }
        video_start_btn.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);

        // Entry time in whole seconds since the epoch, returned by getInTime.
        inTime = System.currentTimeMillis() / 1000;
    }

    @Override
    protected void onDestroy() {
        isExitActivity = true;
        // Removes pending ticks so the progress handler does not touch the player after the
        // activity is gone.
        myHandler.removeMessages(PROGRESS_CHANGED);
        myHandler.removeMessages(HIDE_CONTROLER);
        if (timer != null) {
            timer.cancel();
        }
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        // Clears the shared static queue so a later instance starts with an empty list.
        playList.clear();
        super.onDestroy();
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

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.media_back:
                isExitActivity = true;
                playBack();
                break;
            case R.id.video_start_btn:
                cancelDelayHide();
                // isPaused is flipped after the branch, so each click switches between paused and
                // playing; resuming also schedules the delayed hide message.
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
                break;
            default:
                // Handles the two resume-popup buttons: the right one seeks to the saved playTime,
                // the left one to 0. isPlay is cleared so the next progress tick no longer pauses
                // playback.
                if (timePup != null && (v == timePup.getLeftBtn() || v == timePup.getRightBtn())) {
                    timePup.dismiss();
                    int seekTo = v == timePup.getRightBtn() ? playTime : 0;
                    playTime = 0;
                    isPlay = false;
                    againPlay(seekTo);
                }
                break;
        }

    }

    /**
     * When set, playBack hands leaving the screen to this object instead of finishing the activity
     * itself.
     */
    public static VideoImpl videoImpl;

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Stops the stream and marks it offline before asking the user to retry or exit; no dialog
        // is shown once leaving has started.
        setMP3Logo(false);
        videoView.stopPlayback();
        isOnline = false;
        if (!isExitActivity) {
            new AlertDialog.Builder(this)
                    .setTitle(
                            ResourceUtils
                                    .getString(R.string.common_center_popup_title_txt))
                    .setMessage(ResourceUtils.getString(R.string.course_cannot_play_to_contact))
                    .setNegativeButton(
                            ResourceUtils
                                    .getString(R.string.course_retry),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setMP3Logo(false);
                                    // Retry reopens the current URI on the same view; a successful
                                    // prepare runs onPrepared again.
                                    videoView.openVideo();
                                }
                            })
                    .setPositiveButton(
                            ResourceUtils
                                    .getString(R.string.course_exit),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setMP3Logo(false);
                                    videoView.stopPlayback();
                                    dialog.cancel();
                                    finish();
                                }
                            })
                    .setCancelable(false).show();
        }
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion and
        // the dialog decides whether to retry or leave.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!isCarchLoad) {
            loadDialog.loadDialogDismiss();
        }
        if (isExitActivity) {
            return;
        }
        if (isControllerShow) {
            showController();
        }
        // Duration is in milliseconds and becomes the seek-bar maximum, so seek-bar progress and
        // seek positions share that unit.
        int duration = videoView.getDuration();
        seekbar.setMax(duration);
        // Splits seconds into h:m:s, e.g. 3725000 ms gives 3725 s, 62 minutes, hour 1, second 5,
        // minute 2, shown as "01:02:05".
        duration /= 1000;
        int minute = duration / 60;
        int hour = minute / 60;
        int second = duration % 60;
        minute %= 60;
        total_time.setText(String.format("%02d:%02d:%02d", hour, minute, second));
        videoView.start();

        video_start_btn.setImageResource(R.drawable.player_off);
        hideControllerDelay();

            // A resume point of at least one second opens the continue popup. Because isPlay is
            // still true, the first progress tick then pauses playback until a popup button is
            // pressed.
            if (playTime >= 1000 && !isExitActivity) {
                try {
                    showMediaPlayTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!isExitActivity) {
                    // With no usable resume point, isPlay is cleared so the tick never pauses, and
                    // playback restarts from 0.
                    isPlay = false;
                    playTime = 0;
                    againPlay(0);
                }
            }
        if (isExitActivity) {
            return;
        }
        myHandler.sendEmptyMessage(PROGRESS_CHANGED);

        // Listening seconds restart from zero on each prepare, including after a retry.
        studentTime = 0;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        // The shared task is wrapped in a fresh TimerTask each time because a java.util.Timer can
        // schedule a given TimerTask instance only once.
        timer.schedule(new TimerTask() {
            public void run() {
                task.run();
            }
        }, 0, 1000);

    }

    /**
     * Seeks to the given millisecond offset and starts playback, showing the pause icon.
     */
    private  void againPlay(int playTime) {
        videoView.seekTo(playTime);
        videoView.start();
        video_start_btn.setImageResource(R.drawable.player_off);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int listSize = playList.size();
		isOnline=false;
        // Moves the shared position to the next queued path; with an empty or finished queue it
        // stops and leaves through playBack.
        if (++position < listSize) {
            videoView.setVideoPath(playList.get(position).path);
        } else {
            videoView.stopPlayback();
            playBack();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress is in milliseconds because the maximum is the duration; only user drags
            // while online cause a seek.
            if (isOnline) {
                videoView.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels the pending hide message while the user drags, and queues it again when the drag
        // ends.
        cancelDelayHide();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        hideControllerDelay();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through the same exit path as the back button; false is returned without
            // calling the superclass method.
            isExitActivity = true;
            playBack();
        }
        return false;
    }

    /**
     * Whole seconds counted by the Timer since the last prepare; it is incremented only on the
     * thread of handler.
     */
    private long studentTime = 0;

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    // While isPlay is set, the tick pauses playback once and shows the play icon.
                    if (isPlay) {
                        videoView.pause();
                        video_start_btn.setImageResource(R.drawable.player_play);
                        isPlay = false;
                    }
                    int time = videoView.getCurrentPosition();
                    seekbar.setProgress(time);
                    if (isOnline) {
                        int buffer = videoView.getBufferPercentage();

                        // Buffer percent is scaled to the millisecond range, e.g. 40% of a 200000
                        // ms maximum gives a secondary progress of 80000.
                        seekbar.setSecondaryProgress(buffer * seekbar.getMax() / 100);
                    } else {
                        seekbar.setSecondaryProgress(0);
                    }
                    // Same h:m:s split as in onPrepared, applied to the current position.
                    time /= 1000;
                    int minute = time / 60;
                    int hour = minute / 60;
                    int second = time % 60;
                    minute %= 60;
                    play_time.setText(String.format("%02d:%02d:%02d", hour, minute,
                            second));
                    sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Timer timer;
    /**
     * Runs on the Timer's background thread, so it only posts what 1 to handler instead of
     * changing studentTime directly.
     */
    private TimerTask task = new TimerTask() {

        public void run() {

            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

        }

    };

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    studentTime++;
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };
    /**
     * Starts true so that, when the resume popup is shown, the first progress tick pauses
     * playback; cleared by the popup buttons or the short-resume path.
     */
    private boolean isPlay = true;
    private MediaPlayBean mediaPlayBean;
    private CenterPopupWindow timePup;

    /**
     * The popup is created once and reused; its buttons report to onClick in this activity, which
     * tells them apart by reference.
     */
    private void showMediaPlayTime() {
        if (timePup == null) {
            timePup = new CenterPopupWindow(MP3Activity.this, true);
        }
        timePup.showPopup(
                timePup.getContentView()
        );

        timePup.getTitle()
                .setText(
                        ResourceUtils.getString(R.string.common_center_popup_title_txt));
        timePup.getContent().setText(
                ResourceUtils.getString(
                        R.string.offline_detail_course_play_continue_hint)
                        .replace("%s", mediaPlayTime));
        timePup.getLeftBtn().setText(
                ResourceUtils
                        .getString(R.string.common_center_popup_cancle_txt));
        timePup.getRightBtn().setText(
                ResourceUtils
                        .getString(R.string.common_center_popup_continue_txt));
        timePup.getLeftBtn().setOnClickListener(this);
        timePup.getRightBtn().setOnClickListener(this);
    }

    /**
     * Inner, non-static holder of a queue entry; onCompletion reads only path.
     */
    public class MovieInfo {
        String displayName;
        String path;
    }


    /**
     * Shows exactly one of the two GIF views: the play animation while playing, the stop image
     * otherwise.
     */
    private void setMP3Logo(boolean isplay) {
        if (isplay) {
            playLogo.setVisibility(View.VISIBLE);
            stopLogo.setVisibility(View.GONE);
        } else {
            playLogo.setVisibility(View.GONE);
            stopLogo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MediaPlayBean getMediaPlayBean() {
        return mediaPlayBean;
    }

    private void playBack() {
        // Pauses through the button's own click handler, so isPaused, the icon and the logo change
        // together before leaving.
        if(!isPaused&&video_start_btn!=null){
            video_start_btn.performClick();
        }


        if (videoImpl != null) {
            videoImpl.playBack(MP3Activity.this);
        } else {
            ActivityUtils.finishActivity(MP3Activity.this);
        }
    }

    @Override
    public int getVideoViewCurrentPosition() {
        // Current position in whole seconds, truncated from milliseconds.
        return videoView.getCurrentPosition() / 1000;
    }

    @Override
    public long getInTime() {
        return inTime;
    }

    @Override
    public float getProgress() {

        // Fraction of the seek bar, e.g. 60000 of 240000 gives 0.25; 0 before the maximum is set.
        if (seekbar != null && seekbar.getMax() > 0) {
            return (float) seekbar.getProgress() / (float) seekbar.getMax();
        } else {
            return 0;
        }
    }

    @Override
    public float getStudyProgress() {
        try {
            float videoTime = Float.parseFloat(mediaPlayBean.getVedioTime());
            float suspenddata = Float.parseFloat(mediaPlayBean.getTotalTime());

            // Stops the per-second counter, so studentTime stops growing once the study progress
            // has been read.
            timer.cancel();
            timer = null;

            // Saved time plus seconds listened, over the total, e.g. (120 + 30) / 300 = 0.5; any
            // parse failure returns 0.
            return (suspenddata + studentTime) / videoTime;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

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
