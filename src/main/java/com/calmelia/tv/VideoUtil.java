/*
 * Converts between the playback record types: a Video becomes the PlayData the player starts from,
 * and a favourite becomes an album Video again.
 */
package com.calmelia.tv;

import com.sohu.app.entity.Collect;
import com.sohu.app.entity.Video;
import com.sohu.app.play.PlayData;
import com.sohu.common.util.FormatUtil;
import com.sohu.common.util.StringUtils;

/**
 * 视频、收藏和播放数据之间的转换
 */
public class VideoUtil {

    /**
     * 由视频生成播放数据：单个视频带上播放地址；专辑由播放页按专辑id和集数取地址
     */
    public static PlayData createPlayDataByVideo(Video video) {
        PlayData playData = new PlayData(FormatUtil.StringToInt(video.getCategoryId()));
        playData.setSubjectId(FormatUtil.StringToLong(video.getSubjectId()));
        playData.setPlayId(video.getPlayId());
        playData.setVideoTitle(video.getSubjectTitle());
        // Uses the large vertical poster and falls back to the small picture when the poster is
        // null or empty.
        playData.setPicPath(StringUtils.isNotEmpty(video.getVerBigPic()) ? video.getVerBigPic() : video.getSmallPic());
        playData.setTvIsFee(video.getTvIsFee());
        if (video.getVideoType() == Video.VIDEO_NORMAL_TYPE) {
            playData.setVcount(0);
            // Addresses are set only when the mobile, normal or high address is present; a low
            // address alone does not count, though it is still passed along.
            if (StringUtils.isNotEmpty(video.getMobileUrl()) || StringUtils.isNotEmpty(video.getUrl())
                    || StringUtils.isNotEmpty(video.getHighUrl())) {
                playData.setHttpUrl(video.getMobileUrl(), video.getLowUrl(), video.getUrl(), video.getHighUrl());
            }
        } else {
            // An album always gets at least one episode, so a vcount of 0 or below becomes 1.
            playData.setVcount(Math.max(1, video.getVcount()));
        }
        return playData;
    }

    /**
     * 由收藏记录生成专辑视频
     */
    public static Video createVideoByCollect(Collect collect) {
        Video video = new Video();
        video.setSubjectId(String.valueOf(collect.getSubjectId()));
        video.setSubjectTitle(collect.getSubjectTitle());
        video.setCategoryId(String.valueOf(collect.getCategoryId()));
        video.setVerBigPic(collect.getCollectPic());
        video.setMajorActor(collect.getActorName());
        // The favourite's boolean VIP flag becomes the 1/0 fee field, so true gives 1.
        video.setTvIsFee(collect.getIsVip() ? 1 : 0);
        return video;
    }
}
