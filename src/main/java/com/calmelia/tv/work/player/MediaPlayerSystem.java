/*
 * Wraps an android.media.MediaPlayer behind AbsMediaPlayer, tracking an integer state in
 * mPlayState and forwarding each platform callback to the matching listener field. Calls must
 * follow the order the state checks enforce: setDataSource acts only at state 0 and moves to 1,
 * prepareAsync acts only at 1, the prepared callback moves to 2, and start, pause and seekTo need
 * a later state. Most transitions are also reported as codes to mOnPlayStateChangeListener, with
 * extra codes 11, 12 and 13 sent before some of them.
 */
package com.calmelia.tv.work.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.work.player.base.AbsMediaPlayer;

import java.io.IOException;

public class MediaPlayerSystem extends AbsMediaPlayer {

    // Play state reported again once a seek has completed
    int stateBeforeSeek = 3;

    private MediaPlayer mMediaPlayer;

    public MediaPlayerSystem(Context context) {
        // Every platform callback is registered once here, and each forwarder null-checks its
        // listener at call time, so listeners may be set before or after construction.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogManager.d("cx", "mMediaPlayer onPrepared");
                // This is the only place state 2 is set. The preload listener is told before the
                // prepared listener, and no state code is sent.
                mPlayState = 2;
                if (mOnPreLoadListener != null) {
                    mOnPreLoadListener.onPreLoad(mp);
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion sends code 5 but leaves mPlayState unchanged, so start() can still
                // proceed afterwards.
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
                if (mOnPlayStateChangeListener != null) {
                    mOnPlayStateChangeListener.onPlayStateChange(5);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPlayState = -1;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(mp, what, extra);
                }
                if (mOnPlayStateChangeListener != null) {
                    mOnPlayStateChangeListener.onPlayStateChange(-1);
                }
                // Returning false tells the platform the error was not handled, so it then also
                // calls the completion callback, which sends code 5 after -1.
                return false;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mp);
                }
                // mPlayState stays 6 here, and listeners get back the 3 or 4 saved by seekTo.
                // Example: pause sets 4, seekTo(5000) saves 4 and sends 6, then completion sends
                // 4. A seek started from state 2 reuses whatever was saved last, initially 3.
                if (mOnPlayStateChangeListener != null
                        && (stateBeforeSeek == 3 ||
                        stateBeforeSeek == 4
                        )) {
                    mOnPlayStateChangeListener.onPlayStateChange(stateBeforeSeek);
                }
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
                if (mVideoSizeChangedListener != null) {
                    mVideoSizeChangedListener.onVideoSizeChanged(mp, arg1, arg2);
                }
            }
        });
    }

    @Override
    public void setDataSource(String path) {
        if (mPlayState == 0) {
            // State moves to 1 before the call. If it throws, the state becomes -1, as after an
            // error, so prepareAsync does nothing, and listeners are told -1. Nothing happens
            // unless the state is 0.
            mPlayState = 1;
            try {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(path);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                mPlayState = -1;
            } catch (SecurityException e) {
                e.printStackTrace();
                mPlayState = -1;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mPlayState = -1;
            } catch (IOException e) {
                e.printStackTrace();
                mPlayState = -1;
            }
            if (mPlayState == -1 && mOnPlayStateChangeListener != null) {
                mOnPlayStateChangeListener.onPlayStateChange(-1);
            }
        }
    }

    @Override
    public void start() {
        // Allowed from any state except 0 and -1, including 1 and 6. The state is set before the
        // platform call, and 11 is sent before 3.
        if (mPlayState == -1 || mPlayState == 0) {
            return;
        }
        mPlayState = 3;
        mMediaPlayer.start();
        if (mOnPlayStateChangeListener != null) {
            mOnPlayStateChangeListener.onPlayStateChange(11);
            mOnPlayStateChangeListener.onPlayStateChange(3);
        }
    }

    @Override
    public void pause() {
        // Same guard as start; the platform call comes before the state change, and 12 is sent
        // before 4.
        if (mPlayState == -1 || mPlayState == 0) {
            return;
        }
        mMediaPlayer.pause();
        mPlayState = 4;
        if (mOnPlayStateChangeListener != null) {
            mOnPlayStateChangeListener.onPlayStateChange(12);
            mOnPlayStateChangeListener.onPlayStateChange(4);
        }
    }

    @Override
    public void prepare() {
        // Sets state 1 without checking the current state, unlike prepareAsync. On either caught
        // exception the state stays 1 and no code is sent.
        mPlayState = 1;
        try {
            mMediaPlayer.prepare();
            if (mOnPlayStateChangeListener != null) {
                mOnPlayStateChangeListener.onPlayStateChange(1);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        // Acts only right after a successful setDataSource, because a failed one leaves -1 and
        // this call then does nothing.
        if (mPlayState == 1) {
            LogManager.d("cx", "prepareAsync");
            mPlayState = 1;
            mMediaPlayer.prepareAsync();
            if (mOnPlayStateChangeListener != null) {
                mOnPlayStateChangeListener.onPlayStateChange(1);
            }
        }
    }

    @Override
    public void stop() {
        // Code 13 goes out even when the guard below returns early, so listeners may see 13 with
        // no following 0.
        if (mOnPlayStateChangeListener != null) {
            mOnPlayStateChangeListener.onPlayStateChange(13);
        }
        if (mPlayState == 0 || mPlayState == -1) {
            return;
        }
        mMediaPlayer.stop();
        mPlayState = 0;
        if (mOnPlayStateChangeListener != null) {
            mOnPlayStateChangeListener.onPlayStateChange(0);
        }
    }

    @Override
    public void release() {
        // Sets 0 without telling the state listener, unlike reset and stop.
        mPlayState = 0;
        mMediaPlayer.release();
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
        mPlayState = 0;
        if (mOnPlayStateChangeListener != null) {
            mOnPlayStateChangeListener.onPlayStateChange(0);
        }
    }

    @Override
    public void seekTo(int msec) {
        // Only states 3 and 4 are saved, so a seek issued while another is pending (state 6) keeps
        // the state from before the first seek.
        if (mPlayState == 3 ||
                mPlayState == 4 ||
                mPlayState == 6 ||
                mPlayState == 2
                ) {
            if (mPlayState == 3
                    || mPlayState == 4
                    ) {
                stateBeforeSeek = mPlayState;
            }
            mPlayState = 6;
            mMediaPlayer.seekTo(msec);
            if (mOnPlayStateChangeListener != null) {
                mOnPlayStateChangeListener.onPlayStateChange(6);
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        // Outside states 2, 3, 4 and 6 this returns 0 instead of querying the platform player, so
        // callers see 0 before preparation finishes and after stop, reset or an error.
        if (mPlayState == 3 || mPlayState == 4 || mPlayState == 6 || mPlayState == 2

                ) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        // Same state guard and 0 fallback as getCurrentPosition.
        if (mPlayState == 3
                || mPlayState == 4
                || mPlayState == 6
                || mPlayState == 2
                ) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mMediaPlayer.setDisplay(sh);
    }

    @Override
    public boolean isPlaying() {
        // Checking the state first keeps the platform player from being queried at 0 or -1, which
        // covers the state after release() and reset().
        return mPlayState != 0 && mPlayState != -1 && mMediaPlayer.isPlaying();
    }

    @Override
    public void setOnPreparedListener(AbsMediaPlayer.OnPreparedListener listener) {
        // Replaces any earlier listener; passing null turns forwarding off, because each callback
        // null-checks its listener.
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(AbsMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(AbsMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

}
