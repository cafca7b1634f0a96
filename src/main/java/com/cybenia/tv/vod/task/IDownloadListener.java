/*
 * Callbacks that a download reports through: the HTTP response code and progress.
 */
package com.cybenia.tv.vod.task;

public interface IDownloadListener {

    void setNetworkResponseCode(int responseCode);

    void updateProgress(int progress);
}
