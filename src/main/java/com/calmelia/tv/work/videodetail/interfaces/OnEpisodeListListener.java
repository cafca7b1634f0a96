/*
 * Declares callbacks that episode-list code uses to ask its host to switch video, fill the play
 * queue, toggle full screen, report play order, save history and set a start time.
 */
package com.calmelia.tv.work.videodetail.interfaces;

import com.calmelia.tv.work.videodetail.entity.AlbumVideo;

import java.util.List;

/**
 * @description 集列表相关的业务的回调
 */
public interface OnEpisodeListListener {
    /**
     * 切换视频
     */
    public void play(AlbumVideo videoInfo);

    /**
     * 填充播放队列
     */
    public void fillPlayOrder(int startTime);

    /**
     * 设置全屏
     */
    public void setFullScreen(boolean bool);

    /**
     * 获得当前视频的播放顺序
     */
    public int getCurrentPlayOrder();

    /**
     * Returns the implementer's list of AlbumVideo entries.
     */
    public List<AlbumVideo> getVideoList();

    public void initAlbumTitleContainer(boolean visibility);

    /**
     * 保存播放记录
     */
    public void savePlayHistory();

    /**
     * Takes an int start time, the same type that fillPlayOrder receives.
     */
    void setStartTime(int startTime);
}
