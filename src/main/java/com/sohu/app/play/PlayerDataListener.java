/*
 * Callback for a player data request: onDataReady receives the data, onNoData receives a status
 * code.
 */
package com.sohu.app.play;

/**
 * PlayerDataProvider的回调：数据为PlayerDataHolder（或其列表），取不到时为null
 */
public interface PlayerDataListener {

    void onDataReady(Object data);

    void onNoData(int statusCode);
}
