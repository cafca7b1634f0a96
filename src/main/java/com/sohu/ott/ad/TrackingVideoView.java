/*
 * Ad video view that reports playback end and errors first to the shared ad player proxy, so the
 * ad SDK sees them, and then to an optional OnPlayCallback. The constructor registers the view as
 * its own completion and error listener.
 */
package com.sohu.ott.ad;

import android.content.Context;
import android.media.MediaPlayer;

import com.valsaro.base.log.SdkLogger;

public class TrackingVideoView extends SplashVideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    OnPlayCallback onPlayCallback;

    public void setOnPlayCallback(OnPlayCallback onPlayCallback) {
        this.onPlayCallback = onPlayCallback;
    }

    public TrackingVideoView(Context context) {
        super(context);
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);
    }

    /**
     * Does nothing when no proxy exists.
     */
    public void setStoppedState() {
        if(AdPlayerManager.getInstance().getAdPlayerProxy() != null) {
            AdPlayerManager.getInstance().getAdPlayerProxy().setStoppedState();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        SdkLogger.d("onCompletion");
        if(AdPlayerManager.getInstance().getAdPlayerProxy() != null) {
            AdPlayerManager.getInstance().getAdPlayerProxy().onCompletion();
        }

        if (onPlayCallback != null) {
            onPlayCallback.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        SdkLogger.d("onError,what=" + what + ",extra=" + extra);
        if(AdPlayerManager.getInstance().getAdPlayerProxy() != null) {
            AdPlayerManager.getInstance().getAdPlayerProxy().onError();
        }

        if (onPlayCallback != null) {
            onPlayCallback.onError(mp, what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    public interface OnPlayCallback {
        void onCompletion(MediaPlayer mp);

        void onError(MediaPlayer mp, int what, int extra);
    }
}
