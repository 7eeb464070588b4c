// Stand-in for DKPlayer 3.2 (com.dueeeke.videoplayer), which no registry serves: what a controller may do with its VideoView.
package com.dueeeke.videoplayer.controller;

public interface MediaPlayerControl {

    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();
}
