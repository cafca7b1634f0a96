// Stand-in for the player SDK's play statistics callback (com.valsaro.sdk.PlayStatCallback).
package com.valsaro.sdk;

import com.valsaro.sdk.entity.SohuPlayitemBuilder;

public interface PlayStatCallback {

    void onVV(SohuPlayitemBuilder builder);

    void onRealVV(SohuPlayitemBuilder builder, int loadingTime);

    void onHeartBeat(SohuPlayitemBuilder builder, int currentTime);

    void onEnd(SohuPlayitemBuilder builder, int allTime, boolean isStop);
}
