/*
 * Callbacks a video player screen implements so its data loader can hand over episode lists,
 * recommendations, video and album details, tag lists, the permission check result and program
 * playlists. It also receives loading and like-success updates and separate errors for general,
 * permission-key and URL failures.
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

public interface NewVideoPlayerView {

    void addAlbumVideosData(List<EpisodeVideos.Video> videos);

    void addRecommendData(VideoDetailRecommend videoDetailRecommend);

    void addVideoInfo(VideoInfo videoInfo);

    void addAlbumData(AlbumInfo albumInfo);

    void addTagListData(List<ListAlbumModel> data);

    /**
     * Receives the permission check result; failure to obtain it arrives through onMKeyError
     * instead.
     */
    void addMKey(PermissionCheck permissionCheck);

    void addPgcPlayList(List<PgcAlbumInfo.DataEntity.PlayListEntity> playLists);

    void likeSuccess();

    void hideLoading();

    void showLoading();

    void onError();

    void onMKeyError();

    void onUrlError();
}
