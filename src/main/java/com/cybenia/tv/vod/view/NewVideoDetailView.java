/*
 * Callbacks a presenter uses to fill the detail screen part by part: album info, producer list,
 * commodities, recommendations, actor movies, the super house and actors. Each part that can fail
 * has its own error callback, so one failed request leaves the others shown. Like, chase and
 * ticket state updates and toasts also come through here.
 */
package com.cybenia.tv.vod.view;

import com.cybenia.tv.vod.lib.model.ActorMovies;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.SuperHouse;
import com.cybenia.tv.vod.lib.model.VideoDetailFilmCommodities;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;

import java.util.List;

/**
 * Callbacks of the album/video detail screen.
 */
public interface NewVideoDetailView {

    void showLoading();

    void hideLoading();

    void addAlbumData(AlbumInfo model);

    void onAlbumError(int status);

    void addPgcProducerList(List<AlbumInfo.DataEntity.ActorsEntity> actors);

    void onPgcProducerError();

    void addCommodityData(VideoDetailFilmCommodities response);

    void onCommodityError();

    void addRecommendData(VideoDetailRecommend response);

    void onRecommendError();

    void updateLikeStatus(boolean isLiked);

    void updateChaseStatus(int chased);

    void updateUserTicket();

    void postVideoDetailChaseSuccess();

    void postVideoDetailCancelChaseSuccess();

    void postVideoDetailChaseCompleted();

    void showToast(String text);

    void showToast(int resId);

    void addActorMovies(ActorMovies model);

    void addSuperHouse(SuperHouse model);

    void addActor(List<AlbumInfo.DataEntity.ActorsEntity> items);
}
