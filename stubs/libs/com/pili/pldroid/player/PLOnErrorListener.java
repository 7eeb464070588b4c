// Stand-in for PLDroidPlayer (com.pili.pldroid.player), which no registry serves: playback failed.
package com.pili.pldroid.player;

public interface PLOnErrorListener {

    /** Any failure not told apart below. */
    int MEDIA_ERROR_UNKNOWN = -1;
    /** The source could not be opened. */
    int ERROR_CODE_OPEN_FAILED = -2;

    boolean onError(int errorCode);
}
