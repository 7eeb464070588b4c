// Stand-in for DKPlayer 3.2 (com.dueeeke.videoplayer), which no registry serves: the controller over a VideoView. It passes the player's states and, once startProgress is
// called, its position (about once a second while playing) to its control components and to the
// subclass hooks. Components added as private are not shown in the controller and are dropped when
// the player goes back to STATE_IDLE.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseVideoController extends FrameLayout implements IVideoController {
    protected ControlWrapper mControlWrapper;
    protected final LinkedHashMap<IControlComponent, Boolean> mControlComponents = new LinkedHashMap<IControlComponent, Boolean>();
    private boolean mIsStartProgress;

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int position = (int) mControlWrapper.getCurrentPosition();
            handleSetProgress((int) mControlWrapper.getDuration(), position);
            if (mControlWrapper.isPlaying()) {
                postDelayed(this, 1000 - position % 1000);
            } else {
                mIsStartProgress = false;
            }
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
    }

    /** The controller's own layout, or 0 for none. */
    protected abstract int getLayoutId();

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mControlWrapper = new ControlWrapper(mediaPlayer, this);
        for (IControlComponent component : mControlComponents.keySet()) {
            component.attach(mControlWrapper);
        }
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mControlComponents.put(component, isPrivate);
        if (mControlWrapper != null) {
            component.attach(mControlWrapper);
        }
        View view = component.getView();
        if (view != null && !isPrivate) {
            addView(view, 0);
        }
    }

    private void removeAllPrivateComponents() {
        for (Map.Entry<IControlComponent, Boolean> entry : new ArrayList<Map.Entry<IControlComponent, Boolean>>(mControlComponents.entrySet())) {
            if (entry.getValue()) {
                mControlComponents.remove(entry.getKey());
            }
        }
    }

    /** Whether to warn before playing on a mobile network instead of playing; this one never warns. */
    public boolean showNetWarning() {
        return false;
    }

    @Override
    public void startProgress() {
        if (mIsStartProgress || mControlWrapper == null) {
            return;
        }
        post(mShowProgress);
        mIsStartProgress = true;
    }

    @Override
    public void stopProgress() {
        if (!mIsStartProgress) {
            return;
        }
        removeCallbacks(mShowProgress);
        mIsStartProgress = false;
    }

    private void handleSetProgress(int duration, int position) {
        for (IControlComponent component : mControlComponents.keySet()) {
            component.setProgress(duration, position);
        }
        setProgress(duration, position);
    }

    /** Called by the VideoView with each VideoView.STATE_* change. */
    public void setPlayState(int playState) {
        for (IControlComponent component : new ArrayList<IControlComponent>(mControlComponents.keySet())) {
            component.onPlayStateChanged(playState);
        }
        onPlayStateChanged(playState);
    }

    /** Called by the VideoView with each VideoView.PLAYER_* change. */
    public void setPlayerState(int playerState) {
        for (IControlComponent component : mControlComponents.keySet()) {
            component.onPlayerStateChanged(playerState);
        }
        onPlayerStateChanged(playerState);
    }

    /** The play position, in ms, while progress is on. */
    protected void setProgress(int duration, int position) {
    }

    protected void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_IDLE) {
            stopProgress();
            removeAllPrivateComponents();
        }
    }

    protected void onPlayerStateChanged(int playerState) {
    }
}
