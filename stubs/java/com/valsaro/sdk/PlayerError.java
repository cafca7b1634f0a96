// Stand-in for the player SDK's error kinds (com.valsaro.sdk.PlayerError), as ValsaRoPlayer reports
// them from android.media.MediaPlayer.
package com.valsaro.sdk;

public enum PlayerError {
    DATA_SOURCE_ERROR, SERVER_DIED, PLAYBACK_ERROR
}
