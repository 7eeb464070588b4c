// Stand-in for DKPlayer 3.2 (com.dueeeke.videoplayer), which no registry serves: makes the engine of each VideoView.
package com.dueeeke.videoplayer.player;

import android.content.Context;

public abstract class PlayerFactory<P extends AbstractPlayer> {

    public abstract P createPlayer(Context context);
}
