// Stand-in for PLDroidPlayer (com.pili.pldroid.player), which no registry serves: playback events such as buffering.
package com.pili.pldroid.player;

public interface PLOnInfoListener {

    void onInfo(int what, int extra);
}
