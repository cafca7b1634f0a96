// Stand-in for the player SDK's event interfaces (com.valsaro.base.manager.PlayEvent).
package com.valsaro.base.manager;

import com.valsaro.base.widget.VideoView;

public final class PlayEvent {

    private PlayEvent() {
    }

    public interface OnVideoViewBuildListener {
        void onBuild(VideoView videoView);
    }
}
