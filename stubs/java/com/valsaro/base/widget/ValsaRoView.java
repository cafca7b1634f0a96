// Stand-in for the player SDK's native-renderer surface (com.valsaro.base.widget.ValsaRoView). The
// native player is not supported here, so this view only serves as SohuScreenView's placeholder.
package com.valsaro.base.widget;

import android.content.Context;

public class ValsaRoView extends VideoView {

    private boolean mIsFullScreen;
    private boolean mIsScalableFullScreen;

    public ValsaRoView(Context context) {
        super(context);
    }

    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    public void setIsScalableFullScreen(boolean isScalableFullScreen) {
        mIsScalableFullScreen = isScalableFullScreen;
    }
}
