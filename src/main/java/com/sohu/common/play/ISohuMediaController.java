/*
 * Playback control overlay that is attached to an anchor view and a player control, then shown or
 * hidden.
 */
package com.sohu.common.play;

import android.view.View;

public interface ISohuMediaController {

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setMediaPlayer(ISohuPlayerControl isohuplayercontrol);

    void show();

    void show(int paramInt);
}
