// Stand-in for the player SDK's play-address load failures (com.valsaro.sdk.LoadFailure).
package com.valsaro.sdk;

public enum LoadFailure {
    NO_PLAY_URL
}
