/*
 * A SurfaceView that plays a video through an IPlayer built by PlayerFactory and exposes play,
 * pause, seek and sizing to a media controller. Nothing opens until both a path (from initialize)
 * and a surface (from surfaceCreated) exist. openVideo then releases any old player, wires the
 * private listeners and calls prepareAsync; mPreparedListener later starts, pauses or seeks
 * according to mTargetState and the pending seek fields. mCurrentState tracks where the player is
 * and mTargetState where callers want it to be, using the numeric codes of the STATE constants.
 * The private listeners update that state first and then forward to the listeners the caller set.
 */
package com.sohu.common.play;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

public class ValsaRoView extends SurfaceView implements ISohuPlayerControl {
	/**
	 * The rest of the class writes these codes as bare numbers: -1 error, 0 idle, 1 preparing, 2
	 * prepared, 3 playing, 4 paused, 5 completed.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PREPARING = 1;
	private boolean fullScreen;
	/**
	 * Size that onMeasure reports once both values are positive; seeded by setScreenWidthAndHeight
	 * and recomputed by changeLogicVideoSize.
	 */
	int logicVideoHeight;
	int logicVideoWidth;
	private Context mContext;
	int mCurrentBufferPercentage;

	/**
	 * The player's actual state; mTargetState holds the state requested by start, pause or a
	 * callback, which onPrepared and onBufferingOK act on later.
	 */
	int mCurrentState = 0;
	private int mDuration;
	/**
	 * True while a seek is outstanding; another seekTo in that window is parked in
	 * mSeekWhenSeekComplete and issued from onSeekComplete.
	 */
	boolean mIsInSeeking = false;
	IPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	IPlayer.OnErrorListener mOnErrorListener;
	IPlayer.OnPreparedListener mOnPreparedListener;
	private onStartListener mOnStartListener;
	IPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

	private String mPath;
	int mPlayerType = 0;
	/**
	 * -1 means no queued seek, and the same holds for mSeekWhenPrepared.
	 */
	int mSeekWhenSeekComplete = -1;
	boolean mCanPause;
	private boolean mCanSeekBack;
	private boolean mCanSeekForward;
	ISohuMediaController mSohuMediaController;
	IPlayer mPlayer = null;

	IPlayer.SohuOnBufferingListener mSohuOnBufferingListener;
	IPlayer.SohuOnBufferingOKListener mSohuOnBufferingOKListener;
	/**
	 * Position applied after prepare; set by seekTo outside playback and by surfaceDestroyed so a
	 * recreated surface resumes at the same point.
	 */
	int mSeekWhenPrepared = -1;
	SurfaceHolder mSurfaceHolder = null;
	int mTargetState = 0;
	int mVideoHeight;
	int mVideoWidth;

	/**
	 * True between the buffering and buffering-OK callbacks; pause() does nothing while it is set,
	 * and onBufferingOK pauses again if the target is paused.
	 */
	boolean isSohuOnBuffering = false;
	
	/**
	 * After setScreenWidthAndHeight the larger dimension is always in screenWidth.
	 */
	private int screenHeight;
	
	private int screenWidth;
	
	/**
	 * Last non-fullscreen size computed by onMeasure, restored by setFullScreen(false).
	 */
	private int suitHeight;
	
	private int suitWidth;
	
	IPlayer.OnCompletionListener mOnCompletionListener;
	
	LoadingListener mLoadingListener;
	
	public ValsaRoView(Context context) {
		super(context);
		this.mContext = context;
		initVideoView();
	}

	/**
	 * Note the height-before-width order; the screen size must be stored before initVideoView so
	 * the logic size is seeded, and type picks the surface type and the factory player.
	 */
	public ValsaRoView(Context context, int type, int height, int width) {
		super(context);
		this.mContext = context;
		this.mPlayerType = type;
		setScreenWidthAndHeight(height, width);
		initVideoView();
	}

	public ValsaRoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.mContext = context;
		initVideoView();
	}

	public ValsaRoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initVideoView();
	}

	/**
	 * Hands this view to the controller as its player and anchors it to the parent when the parent
	 * is a View. It is called from both openVideo and setMediaController, so a controller set
	 * before or after opening still gets attached.
	 */
	private void attachMediaController() {
		if ((this.mSohuMediaController == null) || (this.mSohuMediaController == null))
			return;
		this.mSohuMediaController.setMediaPlayer(this);
		View anchorView;
		if (getParent() instanceof View)
			anchorView = (View) getParent();
		else
			anchorView = this;
		this.mSohuMediaController.setAnchorView(anchorView);
	}

	/**
	 * Fits the video's aspect ratio to the screen with 16/32-pixel alignment, returning true only
	 * when the logic size changed so the caller resizes the surface. Example: screen 1280x720 and
	 * video 640x480 take the first branch: height stays 720, width is 720*640/480 = 960, already a
	 * multiple of 32, so the result is 960x720.
	 */
	final boolean changeLogicVideoSize(int videoWidth, int videoHeight) {
		new StringBuilder().append(screenWidth).append("*").append(screenHeight);
		double videoRatio = (double) videoWidth / videoHeight;
		double screenRatio = (double) screenWidth / screenHeight;
		int width = screenWidth;
		int height = screenHeight;
		// Compares aspect ratios exactly by cross-multiplying integers; equal ratios keep the full
		// screen size.
		if (videoWidth * height != videoHeight * width) {
			if (screenRatio > videoRatio) {
				// align the height to 16 and round the scaled width up to a multiple of 32
				height = height / 16 * 16;
				int scaledWidth = height * videoWidth / videoHeight;
				width = ((scaledWidth % 32 != 0 ? 1 : 0) + scaledWidth / 32) * 32;
			} else {
				// Example: screen 1280x720 and video 1920x800, where the video is wider. 1280 is
				// already a multiple of 16, so the width stays 1280 and the height is
				// 1280*800/1920 = 533. A width like 1000 is not a multiple of 16 and drops a whole
				// block to (62-1)*16 = 976.
				int notAligned = width % 16 != 0 ? 1 : 0;
				width = (width / 16 - notAligned) * 16;
				height = width * videoHeight / videoWidth;
			}
		}
		if (width != this.logicVideoWidth || height != this.logicVideoHeight) {
			this.logicVideoWidth = width;
			this.logicVideoHeight = height;
			return true;
		}
		return false;
	}

	private void initVideoView() {
		this.mVideoWidth = 0;
		this.mVideoHeight = 0;
		// Playback cannot open until this callback delivers a surface in surfaceCreated.
		getHolder().addCallback(this.mSHCallback);
		// Player type 0 uses a push-buffer surface; any other type uses type 0, the normal
		// surface.
		if (mPlayerType == 0)
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		else
			getHolder().setType(0);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		this.mCurrentState = 0;
		this.mTargetState = 0;
	}

	/**
	 * Only prepared, playing, paused and completed (codes 2 to 5) with a live player count as
	 * playback states.
	 */
	private boolean isInPlaybackState() {
		return (this.mPlayer != null) && (this.mCurrentState != -1) && (this.mCurrentState != 0)
				&& (this.mCurrentState != 1);
	}

	/**
	 * Passing false keeps mTargetState, so a start requested before a reopen still applies when
	 * the new player is prepared.
	 */
	final void release(boolean cleartargetstate) {
		if (mPlayer != null) {
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
			mCurrentState = 0;
			if (cleartargetstate)
				mTargetState = 0;
		}
	}

	private void toggleMediaControlsVisiblity() {
		if (this.mSohuMediaController.isShowing())
			this.mSohuMediaController.hide();
		else
			this.mSohuMediaController.show();
	}

	public boolean canPause() {
		return this.mCanPause;
	}

	public boolean canSeekBackward() {
		return this.mCanSeekBack;
	}

	public boolean canSeekForward() {
		return this.mCanSeekForward;
	}

	public int getBufferPercentage() {
		if (this.mPlayer != null)
			return this.mCurrentBufferPercentage;
		return 0;
	}

	public int getCurrentPosition() {
		if (isInPlaybackState())
			return this.mPlayer.getCurrentPosition();
		return 0;
	}

	/**
	 * Caches the first positive duration from the player; outside playback it resets the cache to
	 * -1 and returns -1.
	 */
	public int getDuration() {
		if (isInPlaybackState()) {
			if (this.mDuration > 0)
				return this.mDuration;
			this.mDuration = this.mPlayer.getDuration();
			return this.mDuration;
		}
		this.mDuration = -1;
		return this.mDuration;
	}

	public boolean getFullScreen() {
		return this.fullScreen;
	}

	public boolean getIsInSeeking() {
		return this.mIsInSeeking;
	}

	/**
	 * seektoms is held in sec and passed to prepareAsync. If no surface exists yet, openVideo
	 * returns early and surfaceCreated opens later with the stored offset.
	 */
	public void initialize(String path, int seektoms) {
		this.mPath = path;
		this.sec = seektoms;
		openVideo();
	}

	public boolean isPlaying() {
		return (isInPlaybackState()) && (this.mPlayer.isPlaying());
	}

	/**
	 * isKeyCodeSupported is true for every key except the listed system and navigation keys, so
	 * media keys reach the controller branch. Only play/pause returns early; every other path ends
	 * in super.onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyCodeSupported;
		if ((keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_VOLUME_UP)
				&& (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) && (keyCode != KeyEvent.KEYCODE_MENU)
				&& (keyCode != KeyEvent.KEYCODE_CALL) && (keyCode != KeyEvent.KEYCODE_ENDCALL)
				&& (keyCode != KeyEvent.KEYCODE_ENTER) && (keyCode != KeyEvent.KEYCODE_DPAD_CENTER)
				&& (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) && (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)
				&& (keyCode != KeyEvent.KEYCODE_DPAD_UP) && (keyCode != KeyEvent.KEYCODE_DPAD_DOWN))
			isKeyCodeSupported = true;
		else
			isKeyCodeSupported = false;

		if ((isInPlaybackState())
				&& (isKeyCodeSupported)
				&& (this.mSohuMediaController != null)) {
			if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
					|| (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
				// A playing player is paused with the controller shown; otherwise it starts and
				// the controller hides.
				if (this.mPlayer.isPlaying()) {
					pause();
					this.mSohuMediaController.show();
					return true;
				}
				start();
				this.mSohuMediaController.hide();
				return true;
			}
			if ((keyCode == KeyEvent.KEYCODE_MEDIA_STOP) && (this.mPlayer.isPlaying())) {
				pause();
				this.mSohuMediaController.show();
			} else {
				// Any other supported key, and a stop key pressed while not playing, toggles the
				// controller.
				toggleMediaControlsVisiblity();
			}
		}
		
		if (((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
				|| (keyCode == KeyEvent.KEYCODE_DPAD_UP) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN))
				&& (isInPlaybackState()) && (this.mSohuMediaController != null)) {
			this.mSohuMediaController.show();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Size priority: the logic size when both parts are positive, then the screen size, then the
	 * default size derived from the video dimensions. In fullscreen with a known screen size, the
	 * screen size overrides the result.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		
		if ((logicVideoHeight <= 0) || (logicVideoWidth <= 0)) {
			if (screenHeight > 0 && screenWidth > 0) {
				height = screenHeight;
				width = screenWidth;
			} else {
				width = getDefaultSize(mVideoWidth, widthMeasureSpec);
				height = getDefaultSize(mVideoHeight, heightMeasureSpec);
			}
		} else {
			height = logicVideoHeight;
			width = logicVideoWidth;
		}
		
		// Remembers the non-fullscreen size even while in fullscreen, so setFullScreen(false) can
		// restore it.
		suitWidth = width;
		suitHeight = height;
		
		if (fullScreen && screenHeight > 0 && screenWidth > 0) {
			setMeasuredDimension(screenWidth, screenHeight);
			new StringBuilder("setMeasuredDimension:").append(screenWidth).append("*").append(screenHeight);
		} else {
			setMeasuredDimension(width, height);
			new StringBuilder("setMeasuredDimension:").append(width).append("*").append(height);
		}
		
	}

	public boolean onTouchEvent(MotionEvent event) {
		if ((isInPlaybackState()) && (this.mSohuMediaController != null))
			toggleMediaControlsVisiblity();
		// Returning false leaves the touch unconsumed after toggling the controller.
		return false;
	}

	public boolean onTrackballEvent(MotionEvent event) {
		if ((isInPlaybackState()) && (this.mSohuMediaController != null))
			toggleMediaControlsVisiblity();
		return false;
	}

	public void openVideo() {
		if ((this.mPath == null) || (this.mSurfaceHolder == null)) {
			new StringBuilder().append(this.mPath).append("openVideo() 159").append(this.mSurfaceHolder);
			return;
		}

		// ask the music service to pause so the audio does not overlap
		Intent pauseIntent = new Intent("com.android.music.musicservicecommand");
		pauseIntent.putExtra("command", "pause");
		this.mContext.sendBroadcast(pauseIntent);

		// Keeps the target state so a start requested earlier survives the reopen.
		release(false);
		try {
			mPlayer = PlayerFactory.CreatePlayer(mPlayerType, mContext);

			this.mPlayer.setDataSource(mPath);
			this.mPlayer.setOnPreparedListener(this.mPreparedListener);
			this.mPlayer.setOnVideoSizeChangedListener(this.mSizeChangedListener);
			this.mDuration = -1;
			this.mPlayer.setOnCompletionListener(this.mCompletionListener);
			this.mPlayer.setOnErrorListener(this.mErrorListener);
			this.mPlayer.setOnBufferingUpdateListener(this.mBufferingUpdateListener);
			this.mPlayer.setOnSeekCompleteListener(this.mSeekCompleteListener);

			this.mPlayer.setSohuOnBufferingListener(this.mTempSohuOnBufferingListener);
			this.mPlayer.setSohuOnBufferingOKListener(this.mTempSohuOnBufferingOKListener);

			this.mCurrentBufferPercentage = 0;
			this.mPlayer.setDisplay(this.mSurfaceHolder);
			// Stream type 3 is the value of AudioManager.STREAM_MUSIC.
			this.mPlayer.setAudioStreamType(3);
			this.mPlayer.setScreenOnWhilePlaying(true);

			// The start offset is used once; clearing it makes a later reopen start from zero
			// unless mSeekWhenPrepared holds a position.
			mPlayer.prepareAsync(sec);
			sec = 0;

			// Preparing; the prepared, size and error callbacks arrive later through the listeners
			// set above.
			this.mCurrentState = 1;
			attachMediaController();

		} catch (IOException e) {
			this.mCurrentState = -1;
			this.mTargetState = -1;
			this.mErrorListener.onError(this.mPlayer, 1, 0);
		} catch (IllegalArgumentException e) {
			mCurrentState = -1;
			mTargetState = -1;
			mErrorListener.onError(mPlayer, 1, 0);
		}
	}

	/**
	 * Pauses only a playing player that is not buffering, but always records the paused target so
	 * onBufferingOK or onPrepared can honour it later.
	 */
	public void pause() {
		if ((isInPlaybackState()) && (this.mPlayer.isPlaying()) && !isSohuOnBuffering) {
			this.mPlayer.pause();
			if (mOnStartListener != null) mOnStartListener.onPause();
			this.mCurrentState = 4;
		}
		this.mTargetState = 4;
	}

	/**
	 * During playback a seek goes straight to the player unless one is outstanding, in which case
	 * only the latest request is queued. Before prepare the position waits in mSeekWhenPrepared.
	 */
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			if (!mIsInSeeking) {
				mPlayer.seekTo(msec);
				mIsInSeeking = true;
			} else {
				this.mSeekWhenSeekComplete = msec;
			}

		} else {
			this.mSeekWhenPrepared = msec;
		}
	}

	/**
	 * Resizes the layout params to the screen size, or back to the last measured suit size;
	 * nothing changes when the size is unknown or there are no layout params.
	 */
	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		if (fullScreen) {
			if (screenHeight > 0 && screenWidth > 0) {
				ViewGroup.LayoutParams para = getLayoutParams();
				if (para != null) {
					para.height = screenHeight;
					para.width = screenWidth;
					setLayoutParams(para);
				}
			}
		} else {
			if (suitHeight > 0 && suitWidth > 0) {
				ViewGroup.LayoutParams para = getLayoutParams();
				if (para != null) {
					para.height = suitHeight;
					para.width = suitWidth;
					setLayoutParams(para);
				}
			}
		}
	}

	/**
	 * One-shot flag read by the next onPrepared and cleared there.
	 */
	public void setIsStartPause(boolean isStartPause) {
		this.isStartPause = isStartPause;
	}

	/**
	 * Completion marks both states completed, so isInPlaybackState stays true and start() can
	 * replay.
	 */
	private IPlayer.OnCompletionListener mCompletionListener = new IPlayer.OnCompletionListener() {
		public void onCompletion(IPlayer player) {
			mCurrentState = 5;
			mTargetState = 5;
			if (mSohuMediaController != null)
				mSohuMediaController.hide();
			if (mOnCompletionListener != null)
				mOnCompletionListener.onCompletion(mPlayer);
		}
	};
	
	private int sec = 0;
	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		public void surfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
		}

		// Before prepare, start() only sets the target to playing; onPrepared performs the real
		// start.
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			if (mLoadingListener != null) mLoadingListener.onStartLoading();
			openVideo();
			start();
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceHolder = null;
			if (mSohuMediaController != null)
				mSohuMediaController.hide();
			if (mPlayer != null) {
				// Saves the position so the next prepare seeks back to it, then releases and
				// clears the target.
				mSeekWhenPrepared = mPlayer.getCurrentPosition();
			}
			release(true);
		}
	};
	private boolean sreenOff = false;

	/**
	 * Recomputes the logic size from the player's reported dimensions and resizes the surface only
	 * when changeLogicVideoSize reports a change.
	 */
	IPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IPlayer.OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(IPlayer player, int width, int height) {
			mVideoWidth = player.getVideoWidth();
			mVideoHeight = player.getVideoHeight();
			new StringBuilder("onVideoSizeChanged mVideoWidth mVideoHeight:")
					.append(mVideoWidth).append("*").append(mVideoHeight);
			new StringBuilder("before changeLogicVideoSize logic:")
					.append(logicVideoWidth).append("*").append(logicVideoHeight);
			boolean b = changeLogicVideoSize(mVideoWidth, mVideoHeight);
			new StringBuilder("after changeLogicVideoSize logic:")
					.append(logicVideoWidth).append("*").append(logicVideoHeight);
			if (b) {
				getHolder().setFixedSize(logicVideoWidth, logicVideoHeight);
				new StringBuilder("onVideoSizeChanged if(b):")
						.append(logicVideoWidth).append("*").append(logicVideoHeight);
			}
		}
	};

	/**
	 * Marks the player prepared, clears seeking, forwards, and fixes the surface to the natural
	 * video size when known. If the target is playing and data is present, it starts and then
	 * applies a pending seek; without a pending seek it ends loading at once, otherwise
	 * onSeekComplete ends it. With isStartPause it starts and immediately pauses, seeking only for
	 * player type 0. Without data it leaves the player prepared.
	 */
	IPlayer.OnPreparedListener mPreparedListener = new IPlayer.OnPreparedListener() {
		public void onPrepared(IPlayer player, boolean hasDataStreamFlag) {
			ValsaRoView.this.mCurrentState = 2;
			mIsInSeeking = false;
			ValsaRoView.this.mCanPause = true;
			if (mOnPreparedListener != null)
				mOnPreparedListener.onPrepared(player, hasDataStreamFlag);
			ValsaRoView.this.mVideoWidth = player.getVideoWidth();
			ValsaRoView.this.mVideoHeight = player.getVideoHeight();

			if ((ValsaRoView.this.mVideoWidth != 0) && (ValsaRoView.this.mVideoHeight != 0)) {
				ValsaRoView.this.getHolder().setFixedSize(ValsaRoView.this.mVideoWidth, ValsaRoView.this.mVideoHeight);
			}
			if (mTargetState == 3) {
				if (hasDataStreamFlag) {
					start();
					if (mSeekWhenPrepared != -1) {
						seekTo(mSeekWhenPrepared);
						mSeekWhenPrepared = -1;
					} else {
						if (mLoadingListener != null) mLoadingListener.onEndLoading();
					}
				}
			} else {
				if (isStartPause && hasDataStreamFlag) {
					start();
					pause();
					if (mPlayerType == 0 && mSeekWhenPrepared != -1) {
						seekTo(mSeekWhenPrepared);
						mSeekWhenPrepared = -1;
					}
					if (mLoadingListener != null) mLoadingListener.onEndLoading();
				}
			}
			isStartPause = false;
		}
	};
	
	boolean isStartPause = false;
	
	/**
	 * Ends loading and clears seeking before issuing any queued seek, because seekTo only reaches
	 * the player while mIsInSeeking is false.
	 */
	private IPlayer.OnSeekCompleteListener mSeekCompleteListener = new IPlayer.OnSeekCompleteListener() {
		public void onSeekComplete(IPlayer player) {
			if (mLoadingListener != null) mLoadingListener.onEndLoading();
			mIsInSeeking = false;
			if (ValsaRoView.this.mSeekWhenSeekComplete != -1) {
				ValsaRoView.this.seekTo(mSeekWhenSeekComplete);
				mSeekWhenSeekComplete = -1;
			}
			if (mOnSeekCompleteListener != null) {
				mOnSeekCompleteListener.onSeekComplete(player);
			}
		}

	};

	private IPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IPlayer.OnBufferingUpdateListener() {
		public void onBufferingUpdate(IPlayer player, int percent) {
			if (ValsaRoView.this.mOnBufferingUpdateListener != null) {
				mOnBufferingUpdateListener.onBufferingUpdate(player, percent);
			}
			// Stored for getBufferPercentage.
			ValsaRoView.this.mCurrentBufferPercentage = percent;
		}
	};

	private IPlayer.SohuOnBufferingListener mTempSohuOnBufferingListener = new IPlayer.SohuOnBufferingListener() {
		public void onBuffering(IPlayer mp, int percent) {
			isSohuOnBuffering = true;
			if (mSohuOnBufferingListener != null) {
				mSohuOnBufferingListener.onBuffering(mp, percent);
			}
		}
	};

	private IPlayer.SohuOnBufferingOKListener mTempSohuOnBufferingOKListener = new IPlayer.SohuOnBufferingOKListener() {
		@Override
		public void onBufferingOK(IPlayer mp) {
			// Clearing the flag first lets pause() act when the target is paused.
			isSohuOnBuffering = false;
			if (mTargetState == 4) {
				pause();
			}
			// With a seek still pending, loading ends from a later seek or prepare callback
			// instead.
			if (mSeekWhenPrepared == -1) {
				if (mLoadingListener != null) mLoadingListener.onEndLoading();
			}
			mIsInSeeking = false;
			if (mSohuOnBufferingOKListener != null) {
				mSohuOnBufferingOKListener
						.onBufferingOK(mp);
			}
		}
	};

	private IPlayer.OnErrorListener mErrorListener = new IPlayer.OnErrorListener() {
		public boolean onError(IPlayer player, int what, int extra) {
			// stopPlayback sets the state to idle; the error code is written afterwards so it
			// sticks, and true is always returned whatever the caller's listener says.
			stopPlayback();
			ValsaRoView.this.mCurrentState = -1;
			ValsaRoView.this.mTargetState = -1;

			if (mSohuMediaController != null) {
				mSohuMediaController.hide();
			}
			if (mOnErrorListener != null
					&& (mOnErrorListener.onError(player, what, extra)))
				;
			return true;
		}
	};

	public void setLoadingListener(LoadingListener loadingListener) {
		this.mLoadingListener = loadingListener;
	}
	
	/**
	 * Hides the old controller before replacing it and attaching the new one.
	 */
	public void setMediaController(ISohuMediaController controller) {
		if (this.mSohuMediaController != null) {
			this.mSohuMediaController.hide();
		}
		this.mSohuMediaController = controller;

		attachMediaController();
	}

	public void setOnBufferingUpdateListener(IPlayer.OnBufferingUpdateListener listener) {
		this.mOnBufferingUpdateListener = listener;
	}

	public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
		this.mOnCompletionListener = listener;
	}

	public void setOnErrorListener(IPlayer.OnErrorListener listener) {
		this.mOnErrorListener = listener;
	}

	public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
		this.mOnPreparedListener = listener;
	}

	public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
		this.mOnSeekCompleteListener = listener;
	}

	public void setOnStartListener(onStartListener listener) {
		this.mOnStartListener = listener;
	}

	/**
	 * While this is true, start() does nothing at all, not even record the target.
	 */
	public void setScreenOff(boolean screenOff) {
		this.sreenOff = screenOff;
	}

	/**
	 * The larger value always becomes the width, and a positive size also seeds the logic size
	 * used by onMeasure.
	 */
	public void setScreenWidthAndHeight(int screenHeightTmp, int screenWidthTmp) {
		new StringBuilder("initVideoView:").append(screenWidth).append("*").append(screenHeight);
		if (screenWidthTmp > screenHeightTmp) {
			screenWidth = screenWidthTmp;
			screenHeight = screenHeightTmp;
		} else {
			screenHeight = screenWidthTmp;
			screenWidth = screenHeightTmp;
		}
		if ((screenWidth > 0) && (screenHeight > 0)) {
			logicVideoWidth = screenWidth;
			logicVideoHeight = screenHeight;
		}
	}

	public void setSohuOnBufferingListener(IPlayer.SohuOnBufferingListener listener) {
		this.mSohuOnBufferingListener = listener;
	}

	public void setSohuOnBufferingOKListener(IPlayer.SohuOnBufferingOKListener listener) {
		this.mSohuOnBufferingOKListener = listener;
	}

	/**
	 * Before prepare this only records the playing target; it starts the player only in a playback
	 * state where the player is not already playing.
	 */
	public void start() {
		if (!this.sreenOff) {
			this.mTargetState = 3;
			if (isInPlaybackState()) {
				if (!mPlayer.isPlaying()) {
					mPlayer.start();
					if (mOnStartListener != null) {
						mOnStartListener.onStart();
					}
					mCurrentState = 3;
				}
			}
		}
	}

	/**
	 * Same teardown as release(true): both states return to idle.
	 */
	public void stopPlayback() {
		if (this.mPlayer != null) {
			this.mPlayer.reset();
			this.mPlayer.release();
			this.mPlayer = null;
			this.mCurrentState = 0;
			this.mTargetState = 0;
		}
	}

	/**
	 * onStartLoading fires when a surface is created; onEndLoading fires after prepare, seek
	 * completion or buffering completes.
	 */
	public interface LoadingListener {
		void onEndLoading();
		void onStartLoading();
	}

	public static abstract interface onStartListener {
		public abstract void onPause();

		public abstract void onStart();
	}
}
