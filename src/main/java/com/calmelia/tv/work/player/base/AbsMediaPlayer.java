/*
 * Defines the control calls a concrete player must implement and the callback interfaces it
 * reports through. Subclasses keep the current state in mPlayState and call the listener fields
 * when events occur. Callers register listeners and drive the player only through the abstract
 * methods.
 */
package com.calmelia.tv.work.player.base;

import android.view.SurfaceHolder;

/**
 * A media player with the listeners of the "work" player. Play states: -1 error, 0 idle or
 * stopped, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 seeking; state changes
 * also report 11 before start, 12 before pause and 13 before stop.
 */
public abstract class AbsMediaPlayer {

    /**
     * Starts at 0, the idle or stopped state listed above. Nothing in this class changes it
     * afterwards.
     */
    protected int mPlayState = 0;

    /**
     * Only the prepared, completion and error listeners have abstract setters here. This one and
     * the buffering, seek, size and state listeners must be assigned by subclasses or by
     * same-package code.
     */
    protected OnPreLoadListener mOnPreLoadListener;
    protected OnPreparedListener mOnPreparedListener;
    protected OnCompletionListener mOnCompletionListener;
    protected OnErrorListener mOnErrorListener;
    protected OnBufferingUpdateListener mOnBufferingUpdateListener;
    protected OnSeekCompleteListener mOnSeekCompleteListener;
    protected OnVideoSizeChangedListener mVideoSizeChangedListener;
    protected OnPlayStateChangeListener mOnPlayStateChangeListener;

    public abstract void setDataSource(String path);

    public abstract void start();

    public abstract void pause();

    public abstract void prepare();

    public abstract void prepareAsync();

    public abstract void stop();

    public abstract void release();

    public abstract void reset();

    public abstract void seekTo(int msec);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void setDisplay(SurfaceHolder sh);

    public abstract boolean isPlaying();

    public abstract void setOnPreparedListener(OnPreparedListener listener);

    public abstract void setOnCompletionListener(OnCompletionListener listener);

    public abstract void setOnErrorListener(OnErrorListener listener);

    /**
     * Every callback hands over the player as Object, so a listener casts it to whatever type the
     * concrete player passes.
     */
    public interface OnPreLoadListener {
        void onPreLoad(Object mediaPlayer);
    }

    public interface OnPreparedListener {
        void onPrepared(Object mediaPlayer);
    }

    public interface OnCompletionListener {
        void onCompletion(Object mediaPlayer);
    }

    public interface OnErrorListener {
        void onError(Object mediaPlayer, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(Object mediaPlayer, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(Object mediaPlayer);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(Object mediaPlayer, int width, int height);
    }

    /**
     * Receives only the state code, not the player. The codes include 11 to 13, which are reported
     * before start, pause and stop.
     */
    public interface OnPlayStateChangeListener {
        void onPlayStateChange(int state);
    }
}
