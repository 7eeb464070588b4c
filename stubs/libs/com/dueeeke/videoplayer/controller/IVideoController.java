// Stand-in for DKPlayer 3.2 (com.dueeeke.videoplayer), which no registry serves: what a control component may ask of its controller.
package com.dueeeke.videoplayer.controller;

public interface IVideoController {

    /** Starts reporting the play position to the components, about once a second while playing. */
    void startProgress();

    void stopProgress();
}
