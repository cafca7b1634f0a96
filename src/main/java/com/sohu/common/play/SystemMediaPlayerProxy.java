/*
 * Adapts Android's MediaPlayer to IPlayer by forwarding each call to the one MediaPlayer created
 * in the constructor, so the framework's state rules apply unchanged, such as setDataSource before
 * prepare and no calls after release. Each listener setter wraps the IPlayer listener in a
 * MediaPlayer listener that reports this proxy instead of the MediaPlayer. The two Sohu buffering
 * setters store nothing.
 */
package com.sohu.common.play;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

public class SystemMediaPlayerProxy implements IPlayer {
    /**
     * Owned by this proxy for its whole life. release() frees it and nothing recreates it, so the
     * proxy cannot be reused after release.
     */
    private MediaPlayer mediaPlayer;

    public SystemMediaPlayerProxy() {
        this.mediaPlayer = new MediaPlayer();
    }

    public int getCurrentPosition() {
        return this.mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return this.mediaPlayer.getDuration();
    }

    public int getVideoHeight() {
        return this.mediaPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return this.mediaPlayer.getVideoWidth();
    }

    public boolean isPlaying() {
        return this.mediaPlayer.isPlaying();
    }

    public void pause() {
        this.mediaPlayer.pause();
    }

    /**
     * type is ignored. MediaPlayer.prepare() blocks until the player is ready, whereas
     * prepareAsync returns at once and signals through the prepared listener.
     */
    public void prepare(int type) throws IOException {
        this.mediaPlayer.prepare();
    }

    public void prepareAsync(int type) {
        this.mediaPlayer.prepareAsync();
    }

    public void release() {
        this.mediaPlayer.release();
    }

    public void reset() {
        this.mediaPlayer.reset();
    }

    /**
     * msec is passed through unchanged; the seek-complete listener reports when the seek is done.
     */
    public void seekTo(int msec) {
        this.mediaPlayer.seekTo(msec);
    }

    public void setAudioStreamType(int streamtype) {
        this.mediaPlayer.setAudioStreamType(streamtype);
    }

    public void setDataSource(String path) throws IOException {
        this.mediaPlayer.setDataSource(path);
    }

    public void setDisplay(SurfaceHolder sh) {
        this.mediaPlayer.setDisplay(sh);
    }

    /**
     * The listener must be non-null, because the adapter calls it without a check when MediaPlayer
     * fires the event.
     */
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        this.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(SystemMediaPlayerProxy.this, percent);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(SystemMediaPlayerProxy.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // The boolean goes back to MediaPlayer; returning false there makes MediaPlayer also
            // call the completion listener.
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(SystemMediaPlayerProxy.this, what, extra);
            }
        });
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // MediaPlayer supplies no radio flag, so true is always passed for isRadio.
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(SystemMediaPlayerProxy.this, true);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener onSeekCompleteListener) {
        this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) {
                onSeekCompleteListener.onSeekComplete(SystemMediaPlayerProxy.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        this.mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(SystemMediaPlayerProxy.this, width, height);
            }
        });
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * Discards the listener, so onBuffering never fires from this proxy.
     */
    public void setSohuOnBufferingListener(SohuOnBufferingListener sohuOnBufferingListener) {
    }

    /**
     * Also discarded, so onBufferingOK is never called here.
     */
    public void setSohuOnBufferingOKListener(SohuOnBufferingOKListener sohuOnBufferingOKListener) {
    }

    public void start() {
        this.mediaPlayer.start();
    }

    public void stop() {
        this.mediaPlayer.stop();
    }
}
