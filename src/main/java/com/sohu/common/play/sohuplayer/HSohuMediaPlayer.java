/*
 * Wraps the native SohuMediaPlayer in a MediaPlayer-style API: control calls go straight to the
 * native player, while its callbacks arrive on mPlayerListener and are posted as Messages to
 * mListenerHandler, which calls whichever listener is registered on the handler's thread. Audio is
 * decoded natively but played here: the format reported through onReportAudioStatus builds an
 * AudioTrack, and each decode-ready callback fills a shared byte pool and writes it to that track.
 * start, pause, stop, completion and error keep mIsPlaying, the wake lock and the surface's
 * keep-screen-on flag in step through stayAwake.
 */
package com.sohu.common.play.sohuplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.SurfaceHolder;

import com.sohu.app.appHelper.properties.PropertiesHelper;
import com.sohu.common.util.StringUtils;
import com.sohu.player.SohuMediaPlayer;
import com.sohu.player.SohuMediaPlayerListenter;

public class HSohuMediaPlayer {

	private static final String TAG = HSohuMediaPlayer.class.getSimpleName();
	private boolean mIsPlaying = false;
	/**
	 * Channel, rate and bit fields start at -1 and stay there until the native player reports its
	 * audio format, so initAudioTrack builds nothing before that report.
	 */
	int mSampleRate = -1;
	int mChannels = -1;
	int mPcmBit = -1;
	AudioTrack mAudioTrack = null;
	/**
	 * Multiplier on the track buffer size for mPcmByte; a minimum buffer of 4096 bytes gives an
	 * 8192-byte pool.
	 */
	private final int MINI_AUDIO_POOL_SIZE = 2;
	/**
	 * Reallocated by every initAudioTrack, filled by the native decoder and then written to
	 * mAudioTrack.
	 */
	private byte[] mPcmByte = null;
	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * The surface is kept on only while both this flag and mStayAwake are true.
	 */
	private boolean mScreenOnWhilePlaying;
	private boolean mStayAwake;
	private SurfaceHolder mSurfaceHolder;
	private SohuMediaPlayer mSohuMediaPlayer = null;

	/**
	 * Native setup runs only when the native player reports support; otherwise no listener is
	 * attached, so no events or audio callbacks ever reach this object. The app data directory,
	 * with a trailing slash, serves as both temp path and packet root.
	 */
	public HSohuMediaPlayer(Context context) {
		mSohuMediaPlayer = new SohuMediaPlayer();

		 new StringBuilder("IsSupportSohuPlayer:").append(SohuMediaPlayer.getIsSupportSohuPlayer());
		if (SohuMediaPlayer.getIsSupportSohuPlayer()) {
			 
			String curPath = context.getApplicationInfo().dataDir + "/";
			mSohuMediaPlayer.setDebugInfo(canShow(PropertiesHelper.SHOW_PLAYER_LOG));
			mSohuMediaPlayer.setPlayListener(mPlayerListener);
			mSohuMediaPlayer.setTempPath(curPath);
			 new StringBuilder("setTempPath:").append(curPath);
			mSohuMediaPlayer.setPacketRoot(curPath, android.os.Build.VERSION.SDK_INT);
			 new StringBuilder("setPacketRoot:").append(curPath).append("|SDK_INT:").append(android.os.Build.VERSION.SDK_INT);
		}
	}


	public interface OnPreparedListener {
		void onPrepared(HSohuMediaPlayer mp, boolean bOk);
	}


	public interface OnCompletionListener {
		void onCompletion(HSohuMediaPlayer mp);
	}


	public interface OnBufferingListener {
		void onBuffering(HSohuMediaPlayer mp, int progress);
	}


	public interface OnBufferingOKListener {
		void onBufferingOK(HSohuMediaPlayer mp);
	}


	public interface OnErrorListener {
		boolean onError(HSohuMediaPlayer mp, int what, int extra);
	}


	public interface OnSeekCompleteListener {
		void onSeekComplete(HSohuMediaPlayer mp);
	}


	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(HSohuMediaPlayer mp, int width, int height);
	}


	OnPreparedListener mOnPreparedListener;
	OnCompletionListener mOnCompletionListener;
	OnBufferingListener mOnBufferingListener;
	OnBufferingOKListener mOnBufferingOKListener;
	OnErrorListener mOnErrorListener;
	OnSeekCompleteListener mOnSeekCompleteListener;
	OnVideoSizeChangedListener mOnVideoSizeChangedListener;

	/**
	 * Values for Message.what; MEDIA_ERROR carries the native error code in arg1 and its extra
	 * value in arg2.
	 */
	private static final int MEDIA_PREPARED = 1;
	private static final int MEDIA_PLAYBACK_COMPLETE = 2;
	private static final int MEDIA_BUFFERING = 3;
	private static final int MEDIA_BUFFERING_OK = 4;
	private static final int MEDIA_SEEK_COMPLETE = 5;
	private static final int MEDIA_SET_VIDEO_SIZE = 6;
	private static final int MEDIA_ERROR = 100;

	// Delivers player events to the listeners on the handler's thread
	Handler mListenerHandler = new Handler() {

		// Completion and error each call their listener first and then drop wake state and clear
		// mIsPlaying; the prepared result travels boxed in msg.obj.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MEDIA_PREPARED:
					if (mOnPreparedListener != null) {
						mOnPreparedListener.onPrepared(HSohuMediaPlayer.this, (Boolean) msg.obj);
					}
					break;
				case MEDIA_PLAYBACK_COMPLETE:
					if (mOnCompletionListener != null) {
						mOnCompletionListener.onCompletion(HSohuMediaPlayer.this);
					}
					stayAwake(false);
					mIsPlaying = false;
					break;
				case MEDIA_BUFFERING:
					if (mOnBufferingListener != null) {
						mOnBufferingListener.onBuffering(HSohuMediaPlayer.this, msg.arg1);
					}
					break;
				case MEDIA_BUFFERING_OK:
					if (mOnBufferingOKListener != null) {
						mOnBufferingOKListener.onBufferingOK(HSohuMediaPlayer.this);
					}
					break;
				case MEDIA_SEEK_COMPLETE:
					if (mOnSeekCompleteListener != null) {
						mOnSeekCompleteListener.onSeekComplete(HSohuMediaPlayer.this);
					}
					break;
				case MEDIA_SET_VIDEO_SIZE:
					if (mOnVideoSizeChangedListener != null) {
						mOnVideoSizeChangedListener.onVideoSizeChanged(HSohuMediaPlayer.this, msg.arg1, msg.arg2);
					}
					break;
				case MEDIA_ERROR:
					int framework_err = msg.arg1;
					int impl_err = msg.arg2;
					if (mOnErrorListener != null) {
						mOnErrorListener.onError(HSohuMediaPlayer.this, framework_err, impl_err);
					}
					stayAwake(false);
					mIsPlaying = false;
					break;
			}
		}
	};


	/**
	 * Returns false without touching anything until a positive rate, channel count and bit depth
	 * are known; otherwise it releases any previous track, so calling it again replaces the track
	 * with one for the latest format.
	 */
	private boolean initAudioTrack() {
		if (mSampleRate > 0 && mChannels > 0 && mPcmBit > 0) {
			if (mAudioTrack != null) {
				mAudioTrack.release();
			}

			int mChannelsAndroid = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			// One channel gives mono; two or more all collapse to stereo.
			if (mChannels >= 2)
				mChannelsAndroid = AudioFormat.CHANNEL_CONFIGURATION_STEREO;

			// 8 bits maps to 8-bit PCM and 16 or 32 bits to 16-bit PCM; any other depth leaves the
			// encoding invalid for the size query.
			int PcmBitAndroid = AudioFormat.ENCODING_INVALID;
			if (mPcmBit == 8)
				PcmBitAndroid = AudioFormat.ENCODING_PCM_8BIT;

			else if (mPcmBit == 16 || mPcmBit == 32)
				PcmBitAndroid = AudioFormat.ENCODING_PCM_16BIT;

			int bufferSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelsAndroid, PcmBitAndroid);

			// 32-bit PCM needs twice the buffer
			if (mPcmBit == 32) {
				// Example: 44100 Hz stereo at 32 bits queries the 16-bit stereo minimum and
				// doubles it.
				bufferSize *= 2;
			}

			// The track is always opened with 16-bit encoding, whichever depth was used for the
			// size query.
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mChannelsAndroid, AudioFormat.ENCODING_PCM_16BIT,
							bufferSize, AudioTrack.MODE_STREAM);

			// PCM pool holding several track buffers
			mPcmByte = new byte[bufferSize * MINI_AUDIO_POOL_SIZE];

			// Started at once so that later writes from audioDecodeReady stream out as soon as
			// they arrive.
			mAudioTrack.play();
			return true;
		}
		return false;
	}


	public void prepare(int sec) {
		 new StringBuilder("prepare(sec):").append(sec);
		mSohuMediaPlayer.prepare(sec);
	}


	public void prepareAsync(int sec) {
		 new StringBuilder("prepareAsync(sec):").append(sec);
		mSohuMediaPlayer.prepareAsync(sec);
	}


	/**
	 * Rebuilds the audio track from the last reported format before native play; before any format
	 * report this step does nothing and audioDecodeReady builds the track later.
	 */
	public void start() {
		stayAwake(true);
		initAudioTrack();
		mSohuMediaPlayer.play();
		mIsPlaying = true;
	}


	/**
	 * The native pause comes after the wake state is dropped, and mIsPlaying is cleared last, the
	 * same order stop() uses.
	 */
	public void pause() {
		stayAwake(false);
		mSohuMediaPlayer.pause();
		mIsPlaying = false;
	}


	public void stop() {
		stayAwake(false);
		mSohuMediaPlayer.stop();
		mIsPlaying = false;
	}


	public void setDisplay(SurfaceHolder sh) {
		if (sh != null) {
			mSurfaceHolder = sh;
			mSohuMediaPlayer.setDisplay(sh.getSurface());
			updateSurfaceScreenOn();
		}
	}


	/**
	 * Drops wake state, so the screen-on flag is cleared, and then stops native playback.
	 */
	public void release() {
		stayAwake(false);
		updateSurfaceScreenOn();
		mSohuMediaPlayer.stop();
	}


	/**
	 * Clearing queued messages keeps events raised before the reset from reaching listeners
	 * afterwards.
	 */
	public void reset() {
		mSohuMediaPlayer.reset();
		mListenerHandler.removeCallbacksAndMessages(null);
	}


	/**
	 * The isHeld checks keep repeated calls with the same value from acquiring twice or releasing
	 * a lock that is not held; the flag is stored and the surface refreshed even when no wake lock
	 * exists.
	 */
	final void stayAwake(boolean awake) {
		 new StringBuilder("stayAwake(awake):").append(awake);
		if (mWakeLock != null) {
			if (awake && !mWakeLock.isHeld()) {
				mWakeLock.acquire();
			} else if (!awake && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		}
		mStayAwake = awake;
		updateSurfaceScreenOn();
	}


	private void updateSurfaceScreenOn() {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
		}
	}


	@Override
	protected final void finalize() {
		mSohuMediaPlayer.stop();
	}


	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}


	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}


	public void setOnBufferingListener(OnBufferingListener listener) {
		mOnBufferingListener = listener;
	}


	public void setOnBufferingOKListener(OnBufferingOKListener listener) {
		mOnBufferingOKListener = listener;
	}


	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}


	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}


	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}


	/**
	 * Reports only the local flag set by start and cleared by pause, stop, completion and error;
	 * the native player is not queried.
	 */
	public boolean isPlaying() {
		 new StringBuilder("isPlaying() return:").append(mIsPlaying);
		return mIsPlaying;
	}


	public int getVideoWidth() {
		 new StringBuilder("getVideoWidth() return:").append(mSohuMediaPlayer.getVideoWidth());
		return mSohuMediaPlayer.getVideoWidth();
	}


	public int getVideoHeight() {
		 new StringBuilder("getVideoHeight() return:").append(mSohuMediaPlayer.getVideoHeight());
		return mSohuMediaPlayer.getVideoHeight();
	}


	public void setDataSource(String path) {
		mSohuMediaPlayer.setContentURL(path);
		 new StringBuilder("setDataSource:").append(path);
	}


	public void seekTo(int msec) {
		 new StringBuilder("seekTo(msec):").append(msec);
		mSohuMediaPlayer.seekTo(msec);
	}


	/**
	 * Runs initAudioTrack when no track exists yet, because mAudioTrack and mPcmByte are both
	 * created there; nSize bytes from the front of the pool are written.
	 */
	protected void audioDecodeReady() {
		// A track built here uses the last reported format; when none is known yet the decoded
		// audio is not pulled and the call returns.
		if (mAudioTrack == null && !initAudioTrack()) {
			return;
		}
		// The native handler fills the pool, and its return value is used as the number of bytes
		// to write from the start of the pool.
		int nSize = mSohuMediaPlayer.AudioDecodingHandler(mPcmByte);
		mAudioTrack.write(mPcmByte, 0, nSize);
	}

	// Native player callbacks, forwarded to mListenerHandler
	private SohuMediaPlayerListenter mPlayerListener = new SohuMediaPlayerListenter() {

		// Errors are queued rather than delivered directly so that the error listener and the
		// wake-state change run on the handler's thread.
		public void onErrorReport(int arg0, int arg1) {
			 new StringBuilder("onErrorReport(errCode,errExta):").append(arg0).append(",").append(arg1);
			Message message = new Message();
			message.what = MEDIA_ERROR;
			message.arg1 = arg0;
			message.arg2 = arg1;
			mListenerHandler.sendMessage(message);
		}


		public void onVideoSizeChanged(int width, int height) {
			 new StringBuilder("onVideoSizeChanged(width,height):").append(width).append(",").append(height);
			mListenerHandler.obtainMessage(MEDIA_SET_VIDEO_SIZE, width, height).sendToTarget();
		}


		public void onStart() {

		}


		// The track is released but mAudioTrack keeps the reference, so audioDecodeReady's null
		// check does not rebuild it; only start() (through initAudioTrack) makes a new one.
		public void onStop() {
			if (mAudioTrack != null) {
				mAudioTrack.release();
			}
		}


		public void onPrepared(boolean bOk) {
			 new StringBuilder("onPrepared(bOk):").append(bOk);
			// Boxed here and unboxed by the handler's MEDIA_PREPARED case.
			mListenerHandler.obtainMessage(MEDIA_PREPARED, Boolean.valueOf(bOk)).sendToTarget();
		}


		public void onBufferingOK() {
			mListenerHandler.sendEmptyMessage(MEDIA_BUFFERING_OK);
		}


		public void onBuffering(int percent) {
			 new StringBuilder("onBuffering(percent):").append(percent);
			// The percentage goes in arg1; arg2 is unused.
			mListenerHandler.obtainMessage(MEDIA_BUFFERING, percent, 0).sendToTarget();
		}


		// Not routed through mListenerHandler: decoding and the AudioTrack write run on whatever
		// thread the native player calls back on.
		public void onAudioDecodeReady() {
			audioDecodeReady();
		}


		public void onComplete() {
			mListenerHandler.sendEmptyMessage(MEDIA_PLAYBACK_COMPLETE);
		}


		public void onReportVideoStatus(int wVideo, int hVideo, int rFrameRate) {
			 new StringBuilder("onReportVideoStatus(width,height,rFrameRate):").append(wVideo).append(",").append(hVideo).append(",").append(rFrameRate);
		}


		// Only stores the format; it takes effect at the next start(), which rebuilds the track
		// from these values, or at the next decoded audio when no track exists yet.
		public void onReportAudioStatus(int rSampleRate, int rChannels, int rPcmBit) {
			 // Only stores the format; it takes effect at the next start(), which rebuilds the
			 // track from these values, or at the next decoded audio when no track exists yet.
			 new StringBuilder("onReportAudioStatus(sampleRate,channels,pcmBit):").append(rSampleRate).append(",").append(rChannels).append(",").append(rPcmBit);
			mSampleRate = rSampleRate;
			mChannels = rChannels;
			mPcmBit = rPcmBit;
		}


		public void onReportPlayStatus(int duration) {
			 new StringBuilder("onReportPlayStatus(duration):").append(duration);
		}
	};


	public boolean getIsSupportSohuPlayer() {
		return SohuMediaPlayer.getIsSupportSohuPlayer();
	}


	public void setDebugInfo(boolean isShow) {
		mSohuMediaPlayer.setDebugInfo(isShow);
		 new StringBuilder("setDebugInfo:").append(isShow);
	}


	public int getDuration() {
		 new StringBuilder("getDuration() return:").append(mSohuMediaPlayer.getDuration());
		return mSohuMediaPlayer.getDuration();
	}


	public int getCurrentPosition() {
		// Forwards the native play position unchanged.
		return mSohuMediaPlayer.getPlayPostion();
	}


	public void setScreenOnWhilePlaying(boolean screenOn) {
		 new StringBuilder("setScreenOnWhilePlaying(screenOn):").append(screenOn);
		// Acts only on a change of value; the surface flag is recomputed at once, so a change
		// while playing shows immediately.
		if (mScreenOnWhilePlaying != screenOn) {
			if (screenOn && mSurfaceHolder == null) { }
			mScreenOnWhilePlaying = screenOn;
			updateSurfaceScreenOn();
		}
	}


	public boolean canShow(String key) {
		// Missing properties default to "false"; only the exact, case-sensitive value "true"
		// enables the option, and an empty value gives false.
		String value = PropertiesHelper.getValue(key, "false");
		if(StringUtils.isNotEmpty(value)){
			return "true".equals(value);
		}
		return false;
	}
}
