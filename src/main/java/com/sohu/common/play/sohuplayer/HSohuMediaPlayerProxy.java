/*
 * Adapts an HSohuMediaPlayer to the IPlayer interface so callers can drive it like any other
 * IPlayer. Control calls such as prepare, start, seekTo and release pass straight to the one inner
 * player that the constructor creates. Each listener setter wraps the caller's IPlayer listener in
 * the matching HSohuMediaPlayer listener, so callbacks name this proxy as their source rather than
 * the inner player. Three setters do not forward: audio stream type is ignored, and
 * buffering-update and seek-complete listeners are only logged.
 */
package com.sohu.common.play.sohuplayer;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;

import com.sohu.common.play.IPlayer;
import com.sohu.common.play.IPlayer.OnBufferingUpdateListener;
import com.sohu.common.play.IPlayer.OnCompletionListener;
import com.sohu.common.play.IPlayer.OnErrorListener;
import com.sohu.common.play.IPlayer.OnPreparedListener;
import com.sohu.common.play.IPlayer.OnSeekCompleteListener;
import com.sohu.common.play.IPlayer.OnVideoSizeChangedListener;
import com.sohu.common.play.IPlayer.SohuOnBufferingListener;
import com.sohu.common.play.IPlayer.SohuOnBufferingOKListener;

public class HSohuMediaPlayerProxy implements IPlayer {

	/**
	 * The single wrapped player, assigned once in the constructor and never replaced, so every
	 * call and callback on this proxy reaches the same instance.
	 */
	private HSohuMediaPlayer sohuMediaPlayer = null;

	public HSohuMediaPlayerProxy(Context context) {
		super();
		sohuMediaPlayer = new HSohuMediaPlayer(context);
	}

	@Override
	public int getCurrentPosition() {
		return sohuMediaPlayer.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return sohuMediaPlayer.getDuration();
	}

	@Override
	public int getVideoHeight() {
		return sohuMediaPlayer.getVideoHeight();
	}

	@Override
	public int getVideoWidth() {
		return sohuMediaPlayer.getVideoWidth();
	}

	@Override
	public boolean isPlaying() {
		return sohuMediaPlayer.isPlaying();
	}

	@Override
	public void pause() {
		sohuMediaPlayer.pause();
	}

	@Override
	public void prepare(int wait_total) {
		// wait_total is passed through unchanged; its unit and meaning are whatever the inner
		// player gives it.
		sohuMediaPlayer.prepare(wait_total);
	}

	@Override
	public void prepareAsync(int wait_total) {
		sohuMediaPlayer.prepareAsync(wait_total);
	}

	@Override
	public void release() {
		sohuMediaPlayer.release();
	}

	@Override
	public void reset() {
		sohuMediaPlayer.reset();
	}

	@Override
	public void seekTo(int msec) {
		sohuMediaPlayer.seekTo(msec);
	}

	@Override
	public void setAudioStreamType(int audioStreamType) {
		// not supported by the underlying player
	}

	@Override
	public void setDataSource(String path) {
		sohuMediaPlayer.setDataSource(path);
	}

	@Override
	public void setDisplay(SurfaceHolder surfaceHolder) {
		sohuMediaPlayer.setDisplay(surfaceHolder);
	}

	@Override
	public void setOnBufferingUpdateListener(
			OnBufferingUpdateListener onBufferingUpdateListener) {
		// The listener is dropped and never called, so buffering progress reaches callers only
		// through setSohuOnBufferingListener.
		Log.i("HSohuMediaPlayerProxy",
				"not implements  setOnBufferingUpdateListener") ;
	}

	@Override
	public void setOnCompletionListener(
			final OnCompletionListener onCompletionListener) {
		// Passing the proxy instead of mp keeps callers on the IPlayer type. A null listener is
		// not rejected here; it would throw only when completion fires.
		HSohuMediaPlayer.OnCompletionListener oc = new HSohuMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(HSohuMediaPlayer mp) {
				onCompletionListener.onCompletion(HSohuMediaPlayerProxy.this);
			}
		};
		sohuMediaPlayer.setOnCompletionListener(oc);
	}

	@Override
	public void setOnErrorListener(final OnErrorListener onErrorListener) {
		HSohuMediaPlayer.OnErrorListener oe = new HSohuMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(HSohuMediaPlayer mdp, int arg1, int arg2) {
				// Both error codes and the caller's boolean result pass through unchanged, so the
				// inner player acts on whatever the caller's listener returns.
				return onErrorListener.onError(HSohuMediaPlayerProxy.this, arg1,
						arg2);
			}
		};
		sohuMediaPlayer.setOnErrorListener(oe);
	}

	@Override
	public void setOnPreparedListener(
			final OnPreparedListener onPreparedListener) {
		HSohuMediaPlayer.OnPreparedListener op = new HSohuMediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(HSohuMediaPlayer mp, boolean bSHCDN) {
				// The bSHCDN flag from the inner player is handed on as received, beside the proxy
				// as the source.
				onPreparedListener.onPrepared(HSohuMediaPlayerProxy.this, bSHCDN) ;

			}
		};

		sohuMediaPlayer.setOnPreparedListener(op);
	}

	@Override
	public void setOnSeekCompleteListener(
			OnSeekCompleteListener onSeekCompleteListener) {
		// Seek-complete events are not delivered, so code waiting on them after seekTo would never
		// be notified.
		Log.i("HSohuMediaPlayerProxy",
				"not implements  setOnSeekCompleteListener") ;
		
	}

	@Override
	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener onVideoSizeChangedListener) {
		HSohuMediaPlayer.OnVideoSizeChangedListener vl = new HSohuMediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(HSohuMediaPlayer arg0, int arg1,
					int arg2) {
				// The two size values keep their order, so callers get them exactly as the inner
				// player reported them.
				onVideoSizeChangedListener.onVideoSizeChanged(HSohuMediaPlayerProxy.this, arg1, arg2);
			}
		};
		sohuMediaPlayer.setOnVideoSizeChangedListener(vl);

	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		sohuMediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void setSohuOnBufferingListener(
			final SohuOnBufferingListener onBufferingListener) {
		HSohuMediaPlayer.OnBufferingListener ob = new HSohuMediaPlayer.OnBufferingListener() {
			@Override
			public void onBuffering(HSohuMediaPlayer mp, int percent) {
				// The buffering percent is forwarded unchanged, with the proxy as the player.
				onBufferingListener.onBuffering(HSohuMediaPlayerProxy.this, percent);
			}
		};
		sohuMediaPlayer.setOnBufferingListener(ob);
	}


	@Override
	public void setSohuOnBufferingOKListener(
			final SohuOnBufferingOKListener onBufferingOKListener) {
		HSohuMediaPlayer.OnBufferingOKListener bok=new HSohuMediaPlayer.OnBufferingOKListener(){
			@Override
			public void onBufferingOK(HSohuMediaPlayer arg0) {
				// Only the source player is swapped, since the callback has no other data to
				// carry.
				onBufferingOKListener.onBufferingOK(HSohuMediaPlayerProxy.this) ;
			}
		} ;
		sohuMediaPlayer.setOnBufferingOKListener(bok);
	}

	@Override
	public void start() {
		sohuMediaPlayer.start();
	}

	@Override
	public void stop() {
		sohuMediaPlayer.stop();
	}

}
