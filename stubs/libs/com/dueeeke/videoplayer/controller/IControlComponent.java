// Stand-in for DKPlayer 3.2 (com.dueeeke.videoplayer), which no registry serves: a view (or other part) that a controller keeps informed of the player's state.
package com.dueeeke.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

public interface IControlComponent {

    void attach(ControlWrapper controlWrapper);

    /** The view to show in the controller, or null. */
    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    /** One of the VideoView.STATE_* values. */
    void onPlayStateChanged(int playState);

    /** One of the VideoView.PLAYER_* values. */
    void onPlayerStateChanged(int playerState);

    /** Both in ms. */
    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);
}
