// Stand-in for PLDroidPlayer (com.pili.pldroid.player), which no registry serves: where a player is in its life.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR
}
