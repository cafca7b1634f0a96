/*
 * Player abstraction that both SystemMediaPlayerProxy and HSohuMediaPlayerProxy implement,
 * mirroring the setDataSource, prepare, start, pause, seekTo, stop, reset and release calls of
 * Android's MediaPlayer. Events arrive through the nested listener interfaces. Each listener
 * receives the IPlayer itself rather than an underlying engine, so callers can compare it with the
 * instance they hold.
 */
package com.sohu.common.play;

import android.view.SurfaceHolder;

import java.io.IOException;

public interface IPlayer {

    /**
     * Equals MediaPlayer's own unknown-error code, so it matches the what value that the system
     * proxy forwards to onError.
     */
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(IPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(IPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(IPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        /**
         * isRadio is an extra flag that comes with preparation; SystemMediaPlayerProxy always
         * reports true.
         */
        void onPrepared(IPlayer mp, boolean isRadio);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(IPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IPlayer mp, int width, int height);
    }

    /**
     * Buffering callbacks beyond MediaPlayer's set; the system proxy accepts these listeners but
     * never calls them.
     */
    public interface SohuOnBufferingListener {
        void onBuffering(IPlayer mp, int progress);
    }

    public interface SohuOnBufferingOKListener {
        void onBufferingOK(IPlayer mp);
    }

    int getCurrentPosition();

    int getDuration();

    int getVideoHeight();

    int getVideoWidth();

    boolean isPlaying();

    void pause();

    /**
     * The int is handed to the implementation; SystemMediaPlayerProxy ignores it and calls
     * MediaPlayer.prepare().
     */
    void prepare(int drm) throws IOException;

    void prepareAsync(int drm);

    void release();

    void reset();

    void seekTo(int msec);

    void setAudioStreamType(int streamtype);

    void setDataSource(String path) throws IOException;

    void setDisplay(SurfaceHolder sh);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setSohuOnBufferingListener(SohuOnBufferingListener sohuOnBufferingListener);

    void setSohuOnBufferingOKListener(SohuOnBufferingOKListener sohuOnBufferingOKListener);

    void start();

    void stop();
}
