// Stand-in for the native player (com.sohu.player.SohuMediaPlayer). The native player is not
// supported here: isSupportSohuPlayer() is false, so callers take the system player. An instance
// still plays, handing on to android.media.MediaPlayer (which outputs the sound itself, so no PCM
// is handed out) and reporting to its SohuMediaPlayerListenter. loadSo() loads the JNI stand-in
// that carries the natives of SohuMediaPlayerUtil, ValsaRoRender and SohuMediaSoftTranscoder.
package com.sohu.player;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

public class SohuMediaPlayer {

    private static final String TAG = "SohuMediaPlayer";

    private static SohuMediaPlayer sInstance;
    private static boolean sLoaded;

    private final MediaPlayer mPlayer = new MediaPlayer();
    private SohuMediaPlayerListenter mListener;
    private int mStartSec;

    public static boolean isSupportSohuPlayer() {
        return false;
    }

    public static boolean getIsSupportSohuPlayer() {
        return isSupportSohuPlayer();
    }

    public static synchronized void loadSo() {
        if (!sLoaded) {
            try {
                System.loadLibrary("sohuplayer");
                sLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                Log.w(TAG, "could not load libsohuplayer: " + e.getMessage());
            }
        }
    }

    public static void destroyDRMEnvironment() {
    }

    public static synchronized SohuMediaPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new SohuMediaPlayer();
        }
        return sInstance;
    }

    public void onRGBData(int width, int height, int size, ByteBuffer data) {
        Log.v(TAG, "onRGBData " + width + "x" + height + " " + size + " bytes, no consumer");
    }

    public SohuMediaPlayer() {
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mStartSec > 0) {
                    mp.seekTo(mStartSec * 1000);
                }
                if (mListener != null) {
                    mListener.onPrepared(true);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mListener != null) {
                    mListener.onComplete();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mListener != null) {
                    mListener.onErrorReport(what, extra);
                }
                return true;
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mListener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mListener.onBuffering(0);
                } else if (mListener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mListener.onBufferingOK();
                }
                return false;
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mListener != null) {
                    mListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    public void setDebugInfo(boolean debug) {
        DLog.setDLog(debug);
    }

    public void setPlayListener(SohuMediaPlayerListenter listener) {
        mListener = listener;
    }

    public void setTempPath(String path) {
        DLog.i(TAG, "setTempPath " + path);
    }

    public void setPacketRoot(String path, int sdkInt) {
        DLog.i(TAG, "setPacketRoot " + path + " " + sdkInt);
    }

    public void setContentURL(String url) {
        try {
            mPlayer.setDataSource(url);
        } catch (Exception e) {
            Log.w(TAG, "setContentURL " + url + ": " + e);
            if (mListener != null) {
                mListener.onErrorReport(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void setDisplay(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void prepare(int sec) {
        mStartSec = sec;
        try {
            mPlayer.prepare();
        } catch (Exception e) {
            Log.w(TAG, "prepare: " + e);
            if (mListener != null) {
                mListener.onPrepared(false);
            }
        }
    }

    public void prepareAsync(int sec) {
        mStartSec = sec;
        mPlayer.prepareAsync();
    }

    public void play() {
        mPlayer.start();
        if (mListener != null) {
            mListener.onStart();
        }
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stop() {
        try {
            mPlayer.stop();
        } catch (IllegalStateException e) {
            Log.w(TAG, "stop in state that cannot stop");
        }
        if (mListener != null) {
            mListener.onStop();
        }
    }

    public void reset() {
        mPlayer.reset();
    }

    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public int getPlayPostion() {
        return mPlayer.getCurrentPosition();
    }

    public int AudioDecodingHandler(byte[] pcm) {
        return 0;
    }
}
