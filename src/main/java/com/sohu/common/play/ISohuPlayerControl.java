/*
 * Operations a playback control bar calls on a player: capability checks, buffering, position and
 * duration queries, and start, pause and seek.
 */
package com.sohu.common.play;

/**
 * 播放控制条对播放器的控制接口
 */
public interface ISohuPlayerControl {

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    int getBufferPercentage();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void pause();

    void seekTo(int msec);

    void start();
}
