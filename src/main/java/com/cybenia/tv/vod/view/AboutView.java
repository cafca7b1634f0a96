/*
 * Callbacks a presenter uses to fill the about screen, offer an update, and report download
 * progress and the download result.
 */
package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.lib.model.AboutInfo;
import com.cybenia.tv.vod.lib.model.UpdateInfo;

public interface AboutView {

    void initAboutUI(AboutInfo aboutInfo);

    void addUpdateEvent(UpdateInfo updateInfo);

    void updateDownloadProgress(int progress);

    void responseDownloadResult(boolean isSucceeded, int updateStatus, int networkResponseCode);
}
