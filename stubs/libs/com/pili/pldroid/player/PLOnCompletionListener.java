// Stand-in for PLDroidPlayer (com.pili.pldroid.player), which no registry serves: playback reached the end.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {

    void onCompletion();
}
