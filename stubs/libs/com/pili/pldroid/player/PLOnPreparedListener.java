// Stand-in for PLDroidPlayer (com.pili.pldroid.player), which no registry serves: the source is ready to play; preparedTime is the ms it took.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {

    void onPrepared(int preparedTime);
}
