/*
 * Callbacks a player implementation reports to: start, prepare, stop and completion, buffering
 * progress, video size changes, play status, and audio or video status with error codes.
 */
package com.sohu.player;

public interface SohuMediaPlayerListenter {

	public void onErrorReport(int errcode, int report);

	public void onStart();

	public void onPrepared(boolean fisplaying);

	public void onStop();

	public void onComplete();

	public void onBufferingOK();

	public void onBuffering(int currentPosition);

	public void onVideoSizeChanged(int w, int h);

	public void onReportPlayStatus(int states);

	public void onReportAudioStatus(int type, int errCode, int value);

	public void onReportVideoStatus(int type, int errCode, int value);

	public void onAudioDecodeReady();
}
