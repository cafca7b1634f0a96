/*
 * A callback contract that a video player screen implements to receive loaded results: a
 * PermissionCheck, video and album info, recommendations, episode videos, PGC playlists and tag
 * lists. It also receives general and URL errors, loading show and hide requests, and a successful
 * like.
 */
package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.account.payment.PermissionCheck;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.EpisodeVideos;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.model.PgcAlbumInfo;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.model.VideoInfo;

import java.util.List;

public interface VideoPlayerView {
    void addMKey(PermissionCheck permissionCheck);
    void addVideoInfo(VideoInfo videoInfo);
    void addAlbumData(AlbumInfo data);
    void addRecommendData(VideoDetailRecommend videoDetailRecommend);
    void addAlbumVideosData(List<EpisodeVideos.Video> videos);
    void addPgcPlayList(List<PgcAlbumInfo.DataEntity.PlayListEntity> pgcPlayList);
    void addTagListData(List<ListAlbumModel> tagList);
    void onError();
    void onUrlError();
    void showLoading();
    void hideLoading();
    void likeSuccess();
}
