// Stand-in for the player SDK's empty PlayStatCallback (com.valsaro.sdk.PlayStatAdapter).
package com.valsaro.sdk;

import com.valsaro.sdk.entity.SohuPlayitemBuilder;

public class PlayStatAdapter implements PlayStatCallback {

    @Override
    public void onVV(SohuPlayitemBuilder builder) {
    }

    @Override
    public void onRealVV(SohuPlayitemBuilder builder, int loadingTime) {
    }

    @Override
    public void onHeartBeat(SohuPlayitemBuilder builder, int currentTime) {
    }

    @Override
    public void onEnd(SohuPlayitemBuilder builder, int allTime, boolean isStop) {
    }
}
