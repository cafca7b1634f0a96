// Stand-in for the player SDK's system player (com.valsaro.base.player.BasePlayer): the
// android.media.MediaPlayer the SDK stand-in ValsaRoPlayer plays content with.
package com.valsaro.base.player;

import android.media.MediaPlayer;

public class BasePlayer extends MediaPlayer {

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(BasePlayer player, int width, int height);
    }
}
