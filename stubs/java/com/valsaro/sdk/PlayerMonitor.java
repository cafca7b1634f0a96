// Stand-in for the player SDK's playback monitor (com.valsaro.sdk.PlayerMonitor): the callbacks
// ValsaRoPlayer reports to; the app overrides the ones it needs.
package com.valsaro.sdk;

import com.valsaro.sdk.entity.SohuPlayitemBuilder;

/**
 * Every callback here has an empty body except onError(error, extra), which discards extra and
 * calls the one-argument onError.
 */
public class PlayerMonitor {

    public void onPreparing() {
    }

    public void onPrepared() {
    }

    public void onPlay() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onError(PlayerError error) {
    }

    public void onError(PlayerError error, int extra) {
        onError(error);
    }

    public void onStartLoading() {
    }

    public void onLoadSuccess() {
    }

    public void onLoadFail(LoadFailure reason) {
    }

    public void onBuffering(int percent) {
    }

    public void onComplete() {
    }

    public void onPausedAdvertShown() {
    }

    public void onProgressUpdated(int currentPosition, int duration) {
    }

    public void onPlayItemChanged(SohuPlayitemBuilder builder, int index) {
    }

    public void onVideoClick() {
    }

    public void onSkipHeader() {
    }

    public void onSkipTail() {
    }

    public void onPreviousNextStateChange(boolean previousEnable, boolean nextEnable) {
    }

    public void onDefinitionChanged() {
    }

    public void onPlayOver(SohuPlayitemBuilder builder) {
    }

    public void onDecodeChanged(boolean hardwareDecode, int state, int errorCode) {
    }
}
