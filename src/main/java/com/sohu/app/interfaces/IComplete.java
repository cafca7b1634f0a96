/*
 * Callback asking the playback control bar to run its pending order.
 */
package com.sohu.app.interfaces;

/**
 * 播放控制条请求执行待处理的指令
 */
public interface IComplete {
    void onCexecuteOrder();
}
